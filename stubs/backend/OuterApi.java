// Stand-in for the app's backend server (cannot be had); not the real server.
package stubs.backend;

import static stubs.backend.Db.o;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import stubs.backend.BackendServer.Req;

/**
 * The other outside services, answered plainly: the astrology API (base URL + "/astroapi/v1/...",
 * biorhythm computed from the birth date; daily predictions from the moon-sign arithmetic below)
 * and FCM send ("/fcm/send": messages are kept in the "fcm" table and handed, as their data payload, to the phone of
 * this process that holds the token they are sent to, once it is there: {@link BackendServer#phone}).
 */
final class OuterApi {
  private static final String[] SIGNS = {"Aries", "Taurus", "Gemini", "Cancer", "Leo", "Virgo", "Libra", "Scorpio",
      "Sagittarius", "Capricorn", "Aquarius", "Pisces"};
  private static final String[] AREAS = {"health", "emotions", "profession", "luck", "personal_life", "travel"};
  private static final String[] MOODS = {"calls for patience", "brings steady progress", "favours bold steps",
      "asks you to rest", "opens a new door", "rewards careful planning"};

  static void register(BackendServer s) {
    Db db = s.db;
    s.on(r -> {
      if (!r.path.endsWith("/geo_details")) return astro(r);
      // places whose name has a word starting with what was typed, at most maxRows
      String q = r.s("place").trim().toLowerCase();
      com.google.gson.JsonArray found = new com.google.gson.JsonArray();
      for (com.google.gson.JsonElement e : db.seed.getAsJsonArray("places")) {
        String name = e.getAsJsonObject().get("place_name").getAsString().toLowerCase();
        if (!q.isEmpty() && (" " + name.replace(",", " ")).contains(" " + q) && found.size() < r.i("maxRows", 10)) found.add(e);
      }
      return o("geonames", found);
    }, "/astroapi");
    s.on(r -> {
      JsonObject msg = r.json != null ? r.json : new JsonObject();
      if (!msg.has("to")) return o("success", 0, "failure", 1, "results", Db.arr(java.util.List.of(o("error", "MissingRegistration"))));
      JsonObject row;
      synchronized (db) {
        row = db.insert("fcm", JsonParser.parseString(msg.toString()).getAsJsonObject());
        row.addProperty("delivered", 0);
      }
      handOver(s, Db.str(msg, "to"));
      return o("multicast_id", Long.parseLong(Db.str(row, "id")), "success", 1, "failure", 0,
          "results", Db.arr(java.util.List.of(o("message_id", "m" + Db.str(row, "id")))));
    }, "/fcm/send");
  }

  /** Hands the pushes kept for the token, oldest first, to the phone that holds it, if one does. */
  static void handOver(BackendServer s, String token) {
    java.util.function.Consumer<java.util.Map<String, String>> phone = s.phones.get(token);
    if (phone == null) return;
    java.util.List<java.util.Map<String, String>> pushes = new java.util.ArrayList<>();
    synchronized (s.db) {
      for (JsonObject row : s.db.where("fcm", x -> Db.str(x, "to").equals(token) && Db.num(x, "delivered") == 0)) {
        row.addProperty("delivered", 1);
        java.util.Map<String, String> data = new java.util.LinkedHashMap<>();
        JsonObject d = row.has("data") && row.get("data").isJsonObject() ? row.getAsJsonObject("data") : new JsonObject();
        for (String k : d.keySet()) data.put(k, Db.str(d, k));
        pushes.add(data);
      }
    }
    for (java.util.Map<String, String> data : pushes) phone.accept(data);
  }

  private static JsonObject astro(Req r) {
    String api = r.path.replaceFirst("^/astroapi(/v1)?/", "");
    LocalDate birth = LocalDate.of(r.i("year", 2000), Math.max(1, Math.min(12, r.i("month", 1))), Math.max(1, Math.min(28, r.i("day", 1))));
    LocalDate today = LocalDate.now();
    if (api.startsWith("biorhythm")) {
      long days = ChronoUnit.DAYS.between(birth, today);
      int p = wave(days, 23);
      int e = wave(days, 28);
      int i = wave(days, 33);
      return o("physical", o("percent", p), "emotional", o("percent", e), "intellectual", o("percent", i),
          "average", o("percent", Math.round((p + e + i) / 3f)));
    }
    if (api.endsWith("/previous")) today = today.minusDays(1);
    if (api.endsWith("/next")) today = today.plusDays(1);
    // Sidereal moon sign by the moon's mean daily motion (13.176 degrees) from the birth date.
    long sinceEpoch = ChronoUnit.DAYS.between(LocalDate.of(2000, 1, 6), birth);
    double moon = ((sinceEpoch * 13.176358) % 360 + 360) % 360;
    int sign = (int) (moon / 30);
    int nak = (int) (moon / (360 / 27.0));
    JsonObject pred = new JsonObject();
    for (int k = 0; k < AREAS.length; k++) {
      int mood = (int) ((today.toEpochDay() + sign * 7L + k * 3L) % MOODS.length);
      pred.addProperty(AREAS[k], "For " + SIGNS[sign] + " moon, " + AREAS[k].replace('_', ' ') + " " + MOODS[mood] + " today.");
    }
    JsonObject out = o("birth_moon_sign", SIGNS[sign], "birth_moon_nakshatra", "Nakshatra " + (nak + 1),
        "prediction_date", today.toString());
    if (api.contains("consolidated")) {
      StringBuilder sb = new StringBuilder();
      for (String k : AREAS) sb.append(pred.get(k).getAsString()).append(' ');
      out.addProperty("prediction", sb.toString().trim());
    } else {
      out.add("prediction", pred);
    }
    return out;
  }

  private static int wave(long days, int period) {
    return (int) Math.round(100 * Math.sin(2 * Math.PI * days / period));
  }
}
