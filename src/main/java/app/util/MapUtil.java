package app.util;

import java.util.HashMap;

import app.util5.ApiClient;
import okhttp3.Request;
import text.StringUtils;

/** Request parameters from alternating keys and values, and one-parameter request URLs. */
public class MapUtil {

  public static HashMap<String, String> hashMapOf(String k1, Object v1, String k2, Object v2) {
    return put(single(k1, v1), k2, v2);
  }

  public static HashMap<String, String> mapOf(String k1, Object v1, String k2, Object v2) {
    return hashMapOf(k1, v1, k2, v2);
  }

  public static HashMap<String, String> buildMap(String k1, Object v1, String k2, Object v2) {
    return hashMapOf(k1, v1, k2, v2);
  }

  public static HashMap<String, String> newHashMap(String k1, Object v1, String k2, Object v2) {
    return hashMapOf(k1, v1, k2, v2);
  }

  private static HashMap<String, String> single(String key, Object value) {
    return put(new HashMap<>(), key, value);
  }

  /** Puts the value as text (a null value stays null) and gives the map back. */
  private static HashMap<String, String> put(HashMap<String, String> map, String key, Object value) {
    map.put(key, value == null ? null : String.valueOf(value));
    return map;
  }

  /** The request URL of path with key=value. */
  public static String buildUrl(String key, Object value, String path) {
    return ApiClient.buildSignedUrl(path, single(key, value));
  }

  public static String buildParams(String key, Object value, String path) {
    return buildUrl(key, value, path);
  }

  public static String buildRequestParams(String key, Object value, String path) {
    return buildUrl(key, value, path);
  }

  public static String buildRequest(String key, Object value, String path) {
    return buildUrl(key, value, path);
  }

  public static String singleParam(String key, Object value, String path) {
    return buildUrl(key, value, path);
  }

  public static String urlWithParam(String key, Object value, String path) {
    return buildUrl(key, value, path);
  }

  /** The request of path with key=value. */
  public static Request singleParamRequest(String key, Object value, String path) {
    return ApiClient.buildRequest(path, single(key, value));
  }

  public static String format(String a, Object b, String c) {
    return StringUtils.concat(a, b, c);
  }
}
