/*
 * Small static helpers that build strings and write them to the app log.
 */
package audio;

import app.live.util.LogUtils;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;

public final class LogHelper {

    public static float scaleOffset(float min, float max, float target, float offset) {
        // Returns (min - max) * target + offset. For example, min 0, max 10, target 0.5 and offset
        // 10 give -5 + 10 = 5.
        return (min - max) * target + offset;
    }

    public static void appendErrorAndLog(Exception e, StringBuilder errorMsg) {
        // The exception message is appended to whatever the builder already holds, and the whole
        // builder is logged.
        errorMsg.append(e.getMessage());
        LogUtils.writeLogLine(errorMsg.toString());
    }

    public static void appendAll(StringBuilder stringBuilder, String first, String second, String third, String fourth) {
        stringBuilder.append(first);
        stringBuilder.append(second);
        stringBuilder.append(third);
        stringBuilder.append(fourth);
    }

    public static String joinWithOid(String prefix, ASN1ObjectIdentifier oid, String suffix) {
        // The OID is inserted through string concatenation, so its toString form is used.
        return prefix + oid + suffix;
    }

    public static void logWithValue(String msg, int value) {
        LogUtils.writeLogLine(msg + value);
    }
}
