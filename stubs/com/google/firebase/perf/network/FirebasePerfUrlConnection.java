// Stands in for com.google.firebase.perf.network.FirebasePerfUrlConnection of Firebase Performance (firebase-perf, not
// to be had here): it would wrap a URLConnection to time it; here the connection is used as it is.
package com.google.firebase.perf.network;

import java.io.IOException;

public class FirebasePerfUrlConnection {
  public static Object instrument(Object connection) throws IOException {
    return connection;
  }
}
