// Stand-in for Amazon S3 (AWS's storage service, which cannot be had here); not S3.
package stubs.backend;

import com.sun.net.httpserver.HttpExchange;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HexFormat;
import java.util.Map;

/**
 * Object uploads as S3 takes them at a path-style address (the app's S3 client is pointed here by the system property
 * "ev.s3.endpoint"): a PUT to /BUCKET/KEY keeps the object's bytes (an aws-chunked body unchunked) under "BUCKET/KEY"
 * and answers 200 with the ETag S3 gives, the bytes' MD5 in hex, quoted, which the client checks against what it sent.
 */
final class S3Api {
  static void put(Map<String, byte[]> objects, HttpExchange ex) throws Exception {
    byte[] body = ex.getRequestBody().readAllBytes();
    if (String.valueOf(ex.getRequestHeaders().getFirst("x-amz-content-sha256")).startsWith("STREAMING-")) {
      body = unchunk(body);
    }
    objects.put(ex.getRequestURI().getPath().substring(1), body);
    ex.getResponseHeaders().set("ETag", "\"" + HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(body)) + "\"");
    ex.sendResponseHeaders(200, -1);
    ex.close();
  }

  /** The data of an aws-chunked body: chunks "HEXSIZE;chunk-signature=SIG\r\nDATA\r\n", the last of size 0. */
  private static byte[] unchunk(byte[] body) {
    ByteArrayOutputStream data = new ByteArrayOutputStream();
    String text = new String(body, StandardCharsets.ISO_8859_1);
    for (int at = 0, size; (size = Integer.parseInt(text.substring(at, text.indexOf(';', at)), 16)) > 0; at += size + 2) {
      at = text.indexOf("\r\n", at) + 2;
      data.write(body, at, size);
    }
    return data.toByteArray();
  }
}
