// Stands in for com.google.firebase.perf.network.FirebasePerfOkHttpClient of Firebase Performance (firebase-perf, not
// to be had here): it would time the call; here the call just runs.
package com.google.firebase.perf.network;

import java.io.IOException;
import okhttp3.Call;
import okhttp3.Response;

public class FirebasePerfOkHttpClient {
  public static Response execute(Call call) throws IOException {
    return call.execute();
  }
}
