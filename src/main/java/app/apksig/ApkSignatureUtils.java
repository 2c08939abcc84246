/*
 * Gathers unrelated static helpers. One group builds messages for unsupported JOSE algorithms,
 * mixes hash codes and formats prices and counts, either with the rupee sign and en-IN number
 * formatting or with a region's currency symbol. Others create the float-view managers lazily,
 * edit arrays and check indices, and build web3j contract-call selectors and signatures. The
 * largest part verifies an APK's v2 signing block: readSigningCertificates finds the EOCD, central
 * directory and signing block, then hands the v2 entry to verifyApkSignatureV2. That method runs
 * each signer through verifySigner, which checks its signature and records the claimed content
 * digest, then asks computeContentDigests to recompute those digests over three file sections in
 * 1048576-byte chunks for comparison. The buffer readers share one format: a 4-byte length in the
 * buffer's byte order, then that many bytes, read from the current position, which they advance.
 */
package app.apksig;

import android.text.TextUtils;
import android.util.Pair;

import apkverify.ApkSigningBlockInfo;
import apkverify.ChannelSection;
import apkverify.DigestSection;
import appcontext.AppContextHolder;
import camera.CameraHolder;
import com.nimbusds.jose.JWEAlgorithm;
import com.nimbusds.jose.EncryptionMethod;
import com.nimbusds.jose.JWSAlgorithm;
import floatview.FloatViewHelper;
import app.util3.AppHelpers;
import app.util2.AppUtils;
import app.util.MapUtil;

import com.ev.live.master.wait.widget.FloatMasterWaitView;
import com.ev.live.master.wait.widget.FloatUserWaitView;
import com.ev.live.widget.floatingview.view.FloatServiceView;
import java.util.zip.ZipException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.math.BigDecimal;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.security.DigestException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.MGF1ParameterSpec;
import java.security.spec.PSSParameterSpec;
import java.security.spec.X509EncodedKeySpec;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

public final class ApkSignatureUtils {


    public static  final  AppHelpers lock = new AppHelpers();
    /**
     * Process-wide singletons, each created by its getter on first call and null until then, so
     * read them through the getters.
     */
    public static FloatViewHelper serviceFloatManager;
    public static FloatViewHelper masterWaitFloatManager;
    public static FloatViewHelper userWaitFloatManager;

    /**
     * Builds "Unsupported JWE encryption method X, must be …", with the allowed values joined by
     * joinAlternatives.
     */
    public static String unsupportedEncryptionMethodMessage(EncryptionMethod method, Set supported) {
        StringBuilder sb = new StringBuilder();
        sb.append("Unsupported JWE encryption method ");
        sb.append(method);
        sb.append(", must be ");
        sb.append(joinAlternatives(supported));
        return sb.toString();
    }

    /**
     * Follows the set's iteration order. The last element is preceded by " or " and every earlier
     * non-first element by ", ", so {A, B, C} gives "A, B or C", {A} gives "A" and an empty set
     * gives "".
     */
    public static String joinAlternatives(Set alternatives) {
        StringBuilder sb = new StringBuilder();
        Object[] arr = alternatives.toArray();
        for (int i = 0; i < arr.length; i++) {
            if (i != 0) {
                if (i < arr.length - 1) {
                    sb.append(", ");
                } else if (i == arr.length - 1) {
                    sb.append(" or ");
                }
            }
            sb.append(arr[i].toString());
        }
        return sb.toString();
    }

    /**
     * Same message shape as unsupportedEncryptionMethodMessage, worded for a JWE key-management
     * algorithm.
     */
    public static String unsupportedJweAlgorithmMessage(JWEAlgorithm algorithm, Set supported) {
        StringBuilder sb = new StringBuilder();
        sb.append("Unsupported JWE algorithm ");
        sb.append(algorithm);
        sb.append(", must be ");
        sb.append(joinAlternatives(supported));
        return sb.toString();
    }

    /**
     * Same message shape again, for a JWS algorithm.
     */
    public static String unsupportedJwsAlgorithmMessage(JWSAlgorithm algorithm, Set supported) {
        StringBuilder sb = new StringBuilder();
        sb.append("Unsupported JWS algorithm ");
        sb.append(algorithm);
        sb.append(", must be ");
        sb.append(joinAlternatives(supported));
        return sb.toString();
    }

    /**
     * Throws NullPointerException carrying message when object is null and otherwise does nothing.
     */
    public static void requireNonNull(Object object, String message) {
        if (object == null) {
            throw new NullPointerException(message);
        }
    }

    /**
     * Buckets n by inclusive upper bounds 16, 33, 50, 67 and 85 into 0 to 5. For example 16 gives
     * 0, 40 gives 2, 85 gives 4 and 86 gives 5; zero and negative values give 0.
     */
    public static int sizeBucket(int n) {
        if (n <= 16) {
            return 0;
        }

        if (n <= 33) {
            return 1;
        }

        if (n <= 50) {
            return 2;
        }

        if (n <= 67) {
            return 3;
        }

        return n <= 85 ? 4 : 5;

    }

    public static int smear(int hashCode) {
        // Multiplies in long arithmetic but casts to int before the rotate and after the second
        // multiply, so the result equals the plain 32-bit wrap-around computation in hashOf.
        return (int) (Integer.rotateLeft((int) (hashCode * -862048943L), 15) * 461845907L);
    }

    public static int hashOf(Object object) {
        // A null object hashes as 0, and 0 stays 0 through both multiplies and the rotate.
        int hashCode = object == null ? 0 : object.hashCode();
        int multiplier1 = -862048943;
        int multiplier2 = 461845907;

        int k = hashCode * multiplier1;
        k = Integer.rotateLeft(k, 15);
        k *= multiplier2;

        return k;
    }

    /**
     * Null or empty text gives 0.0, and so does text Double.valueOf rejects, so "abc" and "0" both
     * give 0.0. Forms such as "1e3" parse to 1000.0.
     */
    public static double parseDoubleOrZero(String str) {
        double result;
        if (TextUtils.isEmpty(str)) {
            result = 0.0d;
        } else {
            try {
                result = Double.valueOf(str);
            } catch (Exception e) {
                result = 0.0d;
            }
        }
        return result;
    }

    /**
     * In India mode the value is formatted by formatIndianNumber, with at most two fraction digits
     * and none kept when they are zero, so 3.0 gives "₹3". Otherwise Double.toString is appended
     * untouched, so 12.0 gives the region's symbol followed by "12.0".
     */
    public static String formatPriceDouble(double d) {
        if (AppContextHolder.isIndia()) {
            StringBuilder builder = new StringBuilder("₹");
            builder.append(formatIndianNumber(d));
            return builder.toString();
        } else {
            StringBuilder builder2 = new StringBuilder();

            // The symbol comes from the region CameraHolder reports as current, so the output
            // changes with that state.
            int current = CameraHolder.currentRegion();
            String symbol = CameraHolder.currencySymbol(current);
            builder2.append(symbol);
            builder2.append(d);
            return builder2.toString();
        }
    }

    /**
     * Integer variant of formatPriceDouble. Outside India the int is appended as is, so 5 gives
     * the symbol followed by "5".
     */
    public static String formatPriceInt(int i) {
        if (AppContextHolder.isIndia()) {
            StringBuilder builder = new StringBuilder("₹");
            builder.append(formatIndianNumber((double) i));
            return builder.toString();
        } else {
            StringBuilder builder2 = new StringBuilder();

            int current = CameraHolder.currentRegion();
            String symbol = CameraHolder.currencySymbol(current);
            builder2.append(symbol);
            builder2.append(i);
            return builder2.toString();
        }
    }

    public static final long hashLong(long j) {
        // Arithmetic shift keeps the upper 32 bits, and Long.hashCode is the upper half XOR the
        // lower half. Both go to AppHelpers.packFloatPair.
        int high = (int) (j >> 32);
        int low = Long.hashCode(j);
        return AppHelpers.packFloatPair(high, low);
    }

    public static String formatPriceString(String str) {
        // Null or empty input becomes "0". In India mode text that AppUtils.isDouble rejects is
        // kept verbatim after the rupee sign, and outside India the text is never reformatted.
        String valueOf = TextUtils.isEmpty(str) ? "0" : str;
        if (AppContextHolder.isIndia()) {
            return AppUtils.isDouble(valueOf) ? new StringBuilder("₹").append(formatIndianNumberString(valueOf)).toString() : "₹" + valueOf;
        }
        StringBuilder sb = new StringBuilder();

        int current = CameraHolder.currentRegion();

        String cs = CameraHolder.currencySymbol(current);
        sb.append(cs);
        sb.append(valueOf);
        return sb.toString();
    }

    /**
     * Only a trailing ".0" is cut, so 5.0 gives "5", 5.5 gives "5.5" and 1.0E10 stays "1.0E10".
     */
    public static String formatDoubleAsString(double d) {
        return stripTrailingZero(String.valueOf(d));
    }

    /**
     * Takes the India choice from the caller instead of AppContextHolder and does not replace
     * empty input with "0".
     */
    public static String formatPriceStringWithFlag(String priceVal, boolean isIndia) {

        if (isIndia) {
            return AppUtils.isDouble(priceVal) ? new StringBuilder("₹").append(formatIndianNumberString(priceVal)).toString() : "₹" + priceVal;
        }
        StringBuilder sb = new StringBuilder();

        int currentCam = CameraHolder.currentRegion();

        String cs = CameraHolder.currencySymbol(currentCam);
        sb.append(cs);
        sb.append(priceVal);
        return sb.toString();
    }

    public static String formatPriceDoubleForType(double price, int type) {
        // Type 1 selects the rupee path. Any other type is passed straight to currencySymbol as
        // the region, whereas formatPriceDouble asks CameraHolder for the current region.
        if (type == 1) {
            StringBuilder sb = new StringBuilder("₹");
            sb.append(formatIndianNumber(price));
            return sb.toString();
        }
        StringBuilder sb2 = new StringBuilder();
        String symbol = CameraHolder.currencySymbol(type);
        sb2.append(symbol);
        sb2.append(price);
        return sb2.toString();
    }

    /**
     * Like formatPriceString, but the region comes from type. Empty input still becomes "0".
     */
    public static String formatPriceStringForType(int type, String raw) {
        String value = TextUtils.isEmpty(raw) ? "0" : raw;
        if (type == 1) {
            return AppUtils.isDouble(value) ? new StringBuilder("₹").append(formatIndianNumberString(value)).toString() : "₹" + value;
        }
        StringBuilder sb = new StringBuilder();
        String symbol = CameraHolder.currencySymbol(type);
        sb.append(symbol);
        sb.append(value);
        return sb.toString();
    }

    /**
     * Only values strictly above 1000 are shortened. They are divided by 1000 and rounded half-up
     * to one decimal, so 2500 gives "2.5K" and 2000 gives "2.0K" with no trimming. A value of
     * exactly 1000 takes the other branch and gives "1000".
     */
    public static String formatCompactNumber(double value) {
        if (value > 1000.0d) {
            BigDecimal bigDecimal = new BigDecimal(value / 1000.0d);
            BigDecimal scaledDecimal = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP);
            double v = scaledDecimal.doubleValue();
            return v + "K";
        }
        return stripTrailingZero(String.valueOf(value));
    }

    /**
     * Returns the caller's own text whenever it is not shortened. "12.0" stays "12.0", non-numeric
     * text comes back unchanged, and null makes Double.valueOf throw, which is caught, so null is
     * returned.
     */
    public static String shortenNumericString(String value) {
        boolean isNumeric = false;
        try {
            Double.valueOf(value);
            isNumeric = true;
        } catch (Error | Exception e) {
        }
        if (isNumeric) {
            // Parsed a second time through parseDoubleOrZero, which cannot fail here because
            // Double.valueOf already accepted the text.
            double numeric = parseDoubleOrZero(value);
            if (numeric > 1000.0d) {
                BigDecimal bigDecimal = new BigDecimal(numeric / 1000.0d);
                BigDecimal scaledDecimal = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP);
                double v = scaledDecimal.doubleValue();
                String formatted = v + "K";
                value = formatted;
            }
        }
        return value;
    }

    /**
     * Decompresses a DEFLATE stream into a growing byte array, reading 1024 bytes at a time until
     * read reports no more data. Corrupt or truncated input surfaces as an IOException from the
     * stream.
     */
    public static byte[] inflate(byte[] input) throws IOException {
        Inflater inflater = null;
        InflaterInputStream in = null;
        try {
            // The true flag selects raw DEFLATE, so input carrying a zlib header and checksum is
            // not accepted.
            inflater = new Inflater(true);
            in = new InflaterInputStream(new ByteArrayInputStream(input), inflater);
            ByteArrayOutputStream result = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            while (true) {
                int i = in.read(buffer);
                if (i > 0) {
                    result.write(buffer, 0, i);
                } else {
                    return result.toByteArray();
                }
            }
        } finally {
            if (in != null) {
                in.close();
            }
            // Ending the Inflater frees its native buffers. Both releases sit in finally so they
            // also run when reading throws.
            if (inflater != null) {
                inflater.end();
            }
        }
    }

    /**
     * new BigDecimal(double) takes the exact binary value before rounding, so 1.005, stored as
     * 1.00499999…, rounds to 1.0 rather than 1.01.
     */
    public static double roundToTwoDecimals(double value) {
        BigDecimal bigDecimal = new BigDecimal(value);
        BigDecimal scaledDecimal = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
        return scaledDecimal.doubleValue();
    }

    /**
     * Allows at most two fraction digits and requires none, so 2.5 gives "2.5", 3.0 gives "3" and
     * 1.234 gives "1.23". Digit grouping follows the en-IN locale.
     */
    public static String formatIndianNumber(double value) {
        Locale indianLocale = new Locale("en", "IN");
        NumberFormat formatter = NumberFormat.getNumberInstance(indianLocale);
        formatter.setMaximumFractionDigits(2);
        formatter.setMinimumFractionDigits(0);
        String result = formatter.format(value);
        return result;
    }

    public static String formatIndianNumberString(String s) {
        // Text AppUtils.isDouble rejects is formatted as 0, giving "0".
        double dbl = AppUtils.isDouble(s) ? Double.parseDouble(s) : 0.0d;

        Locale indianLocale = new Locale("en", "IN");
        NumberFormat formatter = NumberFormat.getNumberInstance(indianLocale);
        formatter.setMaximumFractionDigits(2);
        formatter.setMinimumFractionDigits(0);
        String result = formatter.format(dbl);
        return result;
    }

    /**
     * Cuts at the first '.', so "12.0" and "12.00" give "12" while "12.50" and "1.0E10" are
     * returned unchanged. Null and empty strings pass through.
     */
    public static String stripTrailingZero(String s) {
        if (!TextUtils.isEmpty(s) && (s.endsWith(".0") || s.endsWith(".00"))) {
            int indexCurr = s.indexOf(".");

            String sInt = s.substring(0, indexCurr);
            return sInt;
        }
        return s;
    }

    public static FloatViewHelper getServiceFloatManager() {
        // Double-checked creation. The outer test skips the lock once the manager exists, and the
        // inner test stops a second thread from building another. AppContextHolder.context must
        // already be set, because the view is built from it.
        if (serviceFloatManager == null) {
            synchronized (FloatViewHelper.class) {
                if (serviceFloatManager == null) {
                    FloatServiceView floatView = new FloatServiceView(AppContextHolder.context);
                    serviceFloatManager = new FloatViewHelper(floatView);
                }
            }
        }
        return serviceFloatManager;
    }

    public static FloatViewHelper getMasterWaitFloatManager() {
        if (masterWaitFloatManager == null) {
            // Shares the FloatViewHelper class lock with the other two getters, so creation of any
            // of the three managers is serialised.
            synchronized (FloatViewHelper.class) {
                if (masterWaitFloatManager == null) {
                    FloatMasterWaitView floatView = new FloatMasterWaitView(AppContextHolder.context);
                    masterWaitFloatManager = new FloatViewHelper(floatView);
                }
            }
        }
        return masterWaitFloatManager;
    }

    public static FloatViewHelper getUserWaitFloatManager() {
        if (userWaitFloatManager == null) {
            synchronized (FloatViewHelper.class) {
                if (userWaitFloatManager == null) {
                    FloatUserWaitView floatView = new FloatUserWaitView(AppContextHolder.context);
                    userWaitFloatManager = new FloatViewHelper(floatView);
                }
            }
        }
        return userWaitFloatManager;
    }

    /**
     * Digest id 1 yields 32 bytes and id 2 yields 64, matching SHA-256 and SHA-512 in
     * getContentDigestAlgorithmName. Any other id throws.
     */
    public static int getContentDigestLength(int jcaDigestAlgorithm) {
        switch (jcaDigestAlgorithm) {
            case 1:
                return 32;
            case 2:
                return 64;
            default:
                StringBuilder sb = new StringBuilder(44);
                sb.append("Unknown content digest algorthm: ");
                sb.append(jcaDigestAlgorithm);
                throw new IllegalArgumentException(sb.toString());
        }
    }

    /**
     * Maps signature ids to digest ids: 257, 259, 513 and 769 give 1, and 258, 260 and 514 give 2,
     * in line with the SHA-256 and SHA-512 JCA names verifySigner uses for them. Unknown ids throw
     * with the id in hex.
     */
    public static int getDigestAlgorithmForSignature(int sigAlgorithm) {
        switch (sigAlgorithm) {
            case 257:
            case 259:
                return 1;
            case 258:
            case 260:
                return 2;
            case 513:
                return 1;
            case 514:
                return 2;
            case 769:
                return 1;
            default:
                StringBuilder sb = new StringBuilder(String.valueOf(Long.toHexString((long) sigAlgorithm)).length() + 33);
                sb.append("Unknown signature algorithm: 0x");
                sb.append(Long.toHexString((long) sigAlgorithm));
                throw new IllegalArgumentException(sb.toString());
        }
    }

    public static String getContentDigestAlgorithmName(int jcaDigestAlgorithm) {
        switch (jcaDigestAlgorithm) {
            case 1:
                return "SHA-256";
            case 2:
                return "SHA-512";
            default:
                StringBuilder sb = new StringBuilder(44);
                sb.append("Unknown content digest algorthm: ");
                sb.append(jcaDigestAlgorithm);
                throw new IllegalArgumentException(sb.toString());
        }
    }

    /**
     * Returns a view of the next size bytes that shares content and keeps the same byte order,
     * then moves source past them. The source limit is narrowed only for slice() and restored in
     * finally.
     */
    public static ByteBuffer sliceBuffer(int size, ByteBuffer source) {
        int i = size;
        ByteBuffer byteBuffer = source;
        int originalLimit = source.limit();
        int originalPosition = source.position();
        int limit3 = originalPosition + i;
        // Catches negative sizes and int wrap-around, since either makes the end fall before
        // position, as well as overruns. For example, position 10, limit 20 and size 15 give an
        // end of 25, which throws.
        if (limit3 < originalPosition || limit3 > originalLimit) {
            throw new BufferUnderflowException();
        }
        byteBuffer.limit(limit3);
        try {
            ByteBuffer result = source.slice();
            result.order(byteBuffer.order());
            byteBuffer.position(limit3);
            return result;
        } finally {
            byteBuffer.limit(originalLimit);
        }
    }

    /**
     * Reads the 4-byte length in buf's byte order. Bytes 03 00 00 00 on a little-endian buffer
     * followed by three value bytes return a 3-byte slice and advance buf by 7. A negative length
     * throws IllegalArgumentException rather than IOException.
     */
    public static ByteBuffer readLengthPrefixedBuffer(ByteBuffer buf) throws IOException {
        StringBuilder stringBuilder;
        if (buf.remaining() < 4) {
            stringBuilder = new StringBuilder(93);
            stringBuilder.append("Remaining buffer too short to contain length of length-prefixed field. Remaining: ");
            stringBuilder.append(buf.remaining());
            throw new IOException(stringBuilder.toString());
        }
        int len = buf.getInt();
        if (len < 0) {
            throw new IllegalArgumentException("Negative length");
        } else if (len > buf.remaining()) {
            stringBuilder = new StringBuilder(101);
            stringBuilder.append("Length-prefixed field longer than remaining buffer. Field length: ");
            stringBuilder.append(len);
            stringBuilder.append(", remaining: ");
            stringBuilder.append(buf.remaining());
            throw new IOException(stringBuilder.toString());
        } else {
            return sliceBuffer(len, buf);
        }
    }

    /**
     * Writes value little-endian into result[1] through result[4] and leaves result[0] for the
     * caller's marker byte, so result needs at least five bytes. For example, 1048576 becomes 00
     * 00 10 00.
     */
    public static void writeUint32LittleEndian(int value, byte[] result) {
        result[1] = (byte) (value & 255);
        result[2] = (byte) ((value >>> 8) & 255);
        result[3] = (byte) ((value >>> 16) & 255);
        result[4] = (byte) (value >> 24);
    }

    /**
     * Copying counterpart of readLengthPrefixedBuffer. The length is read without first checking
     * that four bytes remain, so a short buffer raises BufferUnderflowException, while a negative
     * length here raises IOException.
     */
    public static byte[] readLengthPrefixedBytes(ByteBuffer source) throws IOException {
        int valueLength = source.getInt();
        if (valueLength < 0) {
            throw new IOException("Negative length");
        } else if (valueLength > source.remaining()) {
            int remaining = source.remaining();
            StringBuilder sb = new StringBuilder(90);
            sb.append("Underflow while reading length-prefixed value. Length: ");
            sb.append(valueLength);
            sb.append(", available: ");
            sb.append(remaining);
            throw new IOException(sb.toString());
        } else {
            byte[] result = new byte[valueLength];
            source.get(result);
            return result;
        }
    }

    /**
     * Rejects zero and negatives, with a message such as "count > 0 required but it was 0".
     */
    public static void checkPositive(int value, String desc) {
        if (value <= 0) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(desc);
            stringBuilder.append(" > 0 required but it was ");
            stringBuilder.append(value);
            throw new IllegalArgumentException(stringBuilder.toString());
        }
    }

    /**
     * Reads the signer certificate chains from the APK Signature Scheme v2 block. It finds the ZIP
     * End of Central Directory (EOCD) and the Central Directory that must end exactly at it, then
     * the APK Signing Block that must end exactly where the Central Directory starts. The first v2
     * entry in that block goes to verifyApkSignatureV2. Any layout break throws ZipException, and the file
     * is closed on every path.
     */
    public static X509Certificate[][] readSigningCertificates(String apkFilePath) throws ZipException, IOException {
        X509Certificate[][] verifyApkSignatureV2;
        String path = apkFilePath;
        RandomAccessFile in = new RandomAccessFile(path, "r");
        try {
            Pair incomingData;
            long fileLength = in.length();
            // Files shorter than the 22-byte minimum ZIP EOCD record skip the search and fail
            // below with "Not an APK file".
            if (fileLength < 22) {
                incomingData = null;
            } else {
                // Tries SessionHelper with 0 first and retries with 65535 only when that returns
                // null. Each call yields the EOCD buffer together with its file offset.
                incomingData = com.bumptech.glide.manager.SessionHelper.findEndOfCentralDirectory(in, 0);
                if (incomingData == null) {
                    incomingData = com.bumptech.glide.manager.SessionHelper.findEndOfCentralDirectory(in, 65535);
                }
            }
            Pair eocdAndOffsetInFile = incomingData;
            if (eocdAndOffsetInFile == null) {
                StringBuilder stringBuilder = new StringBuilder(102);
                stringBuilder.append("Not an APK file: ZIP End of Central Directory record not found in file with ");
                stringBuilder.append(fileLength);
                stringBuilder.append(" bytes");
                ZipException zipFormatException = new ZipException(stringBuilder.toString());
                throw zipFormatException;
            }
            ByteBuffer eocd = (ByteBuffer) eocdAndOffsetInFile.first;
            long eocdOffset = ((Long) eocdAndOffsetInFile.second).longValue();
            // The ZIP64 locator check runs only when at least 20 bytes precede the EOCD.
            long zip64EocdLocatorOffset = eocdOffset - 20;
            if (zip64EocdLocatorOffset >= 0) {
                in.seek(zip64EocdLocatorOffset);
                // ZIP64 end of central directory locator signature
                if (in.readInt() == 1347094023) {
                    ZipException zipFormatException2 = new ZipException("ZIP64 APK not supported");
                    throw zipFormatException2;
                }
            }
            com.bumptech.glide.manager.SessionHelper.checkLittleEndian(eocd);
            // The central directory offset sits 16 bytes into the EOCD and is masked to read as
            // unsigned, so a stored int of -1 means 4294967295.
            long cdStartOffset = ((long) eocd.getInt((eocd.position() + 8) + 8)) & 4294967295L;
            if (cdStartOffset >= eocdOffset) {
                StringBuilder stringBuilder2 = new StringBuilder(122);
                stringBuilder2.append("ZIP Central Directory offset out of range: ");
                stringBuilder2.append(cdStartOffset);
                stringBuilder2.append(". ZIP End of Central Directory offset: ");
                stringBuilder2.append(eocdOffset);
                ZipException zipFormatException3 = new ZipException(stringBuilder2.toString());
                throw zipFormatException3;
            }

            com.bumptech.glide.manager.SessionHelper.checkLittleEndian(eocd);
            // The central directory size sits 12 bytes into the EOCD, also read as unsigned.
            long cdSizeBytes = ((long) eocd.getInt((8 + eocd.position()) + 4)) & 4294967295L;

            if (cdStartOffset + cdSizeBytes != eocdOffset) {
                ZipException zipFormatException4 = new ZipException("ZIP Central Directory is not immediately followed by End of Central Directory");
                throw zipFormatException4;
            }

            // There must be room for the 24-byte footer and the block's leading 8-byte size field,
            // which is 32 bytes, before the central directory.
            if (cdStartOffset < 24 + 8) {
                StringBuilder sb = new StringBuilder(87);
                sb.append("APK too small for APK Signing Block. ZIP Central Directory offset: ");
                sb.append(cdStartOffset);
                ZipException zipFormatException5 = new ZipException(sb.toString());
                throw zipFormatException5;
            }
            // Footer layout: the block size at offset 0 and the two magic longs at 8 and 16, read
            // little-endian.
            ByteBuffer footer = ByteBuffer.allocate(24);
            footer.order(ByteOrder.LITTLE_ENDIAN);
            in.seek(cdStartOffset - ((long) footer.capacity()));
            in.readFully(footer.array(), footer.arrayOffset(), footer.capacity());
            // magic of the APK Signing Block footer
            if (footer.getLong(8) != 2334950737559900225L || footer.getLong(16) != 3617552046287187010L) {
                ZipException zipFormatException6 = new ZipException("No APK Signing Block before ZIP Central Directory");
                throw zipFormatException6;
            }
            long apkSigBlockSizeInFooter = footer.getLong(0);
            // The size must cover at least the footer and still fit an int once the 8-byte leading
            // size field is added.
            if (apkSigBlockSizeInFooter < ((long) footer.capacity()) || apkSigBlockSizeInFooter > ((long) Integer.MAX_VALUE) - 8) {
                StringBuilder stringBuilder3 = new StringBuilder(57);
                stringBuilder3.append("APK Signing Block size out of range: ");
                stringBuilder3.append(apkSigBlockSizeInFooter);
                ZipException zipFormatException7 = new ZipException(stringBuilder3.toString());
                throw zipFormatException7;
            }
            // The size field excludes itself, so a footer size of 4096 means a 4104-byte block
            // starting 4104 bytes before the central directory.
            int totalSize = (int) (8 + apkSigBlockSizeInFooter);
            long apkSigBlockOffset = cdStartOffset - ((long) totalSize);
            if (apkSigBlockOffset < 0) {
                StringBuilder stringBuilder4 = new StringBuilder(59);
                stringBuilder4.append("APK Signing Block offset out of range: ");
                stringBuilder4.append(apkSigBlockOffset);
                ZipException zipFormatException8 = new ZipException(stringBuilder4.toString());
                throw zipFormatException8;
            }
            ByteBuffer apkSigBlock = ByteBuffer.allocate(totalSize);
            apkSigBlock.order(ByteOrder.LITTLE_ENDIAN);
            in.seek(apkSigBlockOffset);
            in.readFully(apkSigBlock.array(), apkSigBlock.arrayOffset(), apkSigBlock.capacity());
            long apkSigBlockSizeInHeader = apkSigBlock.getLong(0);

            // The whole block is read, including its leading size, so the header and footer copies
            // of the size can be compared.
            if (apkSigBlockSizeInHeader != apkSigBlockSizeInFooter) {
                StringBuilder stringBuilder5 = new StringBuilder(103);
                stringBuilder5.append("APK Signing Block sizes in header and footer do not match: ");
                stringBuilder5.append(apkSigBlockSizeInHeader);
                stringBuilder5.append(" vs ");
                stringBuilder5.append(apkSigBlockSizeInFooter);
                ZipException zipFormatException9 = new ZipException(stringBuilder5.toString());
                throw zipFormatException9;
            }
            Pair apkSignatureSchemeBlockAndOffset = Pair.create(apkSigBlock, Long.valueOf(apkSigBlockOffset));
            ByteBuffer apkSignatureSchemeBlock = (ByteBuffer) apkSignatureSchemeBlockAndOffset.first;
            long signingBlockOffset = ((Long) apkSignatureSchemeBlockAndOffset.second).longValue();
            if (apkSignatureSchemeBlock.order() != ByteOrder.LITTLE_ENDIAN) {
                throw new IllegalArgumentException("ByteBuffer byte order must be little endian");
            }
            long j = 8;

            // The ID-value pairs lie between the 8-byte leading size and the 24-byte footer. A
            // 4104-byte block gives pairs at bytes 8 to 4080.
            int end = apkSignatureSchemeBlock.capacity() - 24;
            if (end < j) {
                StringBuilder var = new StringBuilder(38);
                var.append("end < start: ");
                var.append(end);
                var.append(" < ");
                var.append(j);
                throw new IllegalArgumentException(var.toString());
            }

            int size = apkSignatureSchemeBlock.capacity();
            if (end > apkSignatureSchemeBlock.capacity()) {
                StringBuilder var2 = new StringBuilder(41);
                var2.append("end > capacity: ");
                var2.append(end);
                var2.append(" > ");
                var2.append(size);
                throw new IllegalArgumentException(var2.toString());
            }
            // The original position and limit are saved so the block buffer is left as it was
            // after slicing.
            int originalLimit = apkSignatureSchemeBlock.limit();

            int originalPosition = apkSignatureSchemeBlock.position();

            ByteBuffer pairs;
            try {
                apkSignatureSchemeBlock.position(0);
                apkSignatureSchemeBlock.limit(end);
                apkSignatureSchemeBlock.position(8);
                pairs = apkSignatureSchemeBlock.slice();
                pairs.order(apkSignatureSchemeBlock.order());
            } finally {
                apkSignatureSchemeBlock.position(0);
                apkSignatureSchemeBlock.limit(originalLimit);
                apkSignatureSchemeBlock.position(originalPosition);
            }

            int entryCount = 0;

            // Each entry is an 8-byte length, then a 4-byte ID, then the value. The length counts
            // the ID and the value, which is why it must be at least 4.
            while (pairs.hasRemaining()) {
                entryCount++;
                if (pairs.remaining() < 8) {
                    StringBuilder builder3 = new StringBuilder(70);
                    builder3.append("Insufficient data to read size of APK Signing Block entry #");
                    builder3.append(entryCount);
                    throw new ZipException(builder3.toString());
                }
                long lenLong = pairs.getLong();
                if (lenLong < 4 || lenLong > 2147483647L) {
                    StringBuilder builder = new StringBuilder(76);
                    builder.append("APK Signing Block entry #");
                    builder.append(entryCount);
                    builder.append(" size out of range: ");
                    builder.append(lenLong);
                    throw new ZipException(builder.toString());
                }

                int len2 = (int) lenLong;
                // The next entry's start is computed before the ID is read, so skipping to it does
                // not depend on how much of the entry was consumed.
                int nextEntryPos = pairs.position() + len2;
                if (len2 > pairs.remaining()) {
                    int remaining = pairs.remaining();

                    StringBuilder sb = new StringBuilder(91);
                    sb.append("APK Signing Block entry #");
                    sb.append(entryCount);
                    sb.append(" size out of range: ");
                    sb.append(len2);
                    sb.append(", available: ");
                    sb.append(remaining);
                    throw new ZipException(sb.toString());
                }

                if (pairs.getInt() == 1896449818) {
                    // v2 signature
                    int dataSize = len2 - 4;
                    ByteBuffer data = sliceBuffer(dataSize, pairs);

                    // Bundles the v2 value with the signing block offset, central directory
                    // offset, EOCD offset and EOCD buffer, which verifyApkSignatureV2 reads back
                    // as block fields.
                    ApkSigningBlockInfo block = new ApkSigningBlockInfo(
                            data,
                            signingBlockOffset,
                            cdStartOffset,
                            eocdOffset,
                            eocd
                    );
                    FileChannel ch = in.getChannel();
                    verifyApkSignatureV2 = verifyApkSignatureV2(ch, block);
                    in.close();
                    return verifyApkSignatureV2;
                }

                pairs.position(nextEntryPos);
            }
            // Reached only after every entry has been walked without a v2 ID.
            throw new ZipException("No APK Signature Scheme v2 block in APK Signing Block");
        } finally {
            try {
                in.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Splits the first three sections into chunks of up to 1048576 bytes, and no chunk spans two
     * sections. Each chunk digest covers a marker byte, the chunk length and the chunk bytes. The
     * final digest for each algorithm covers another marker, the chunk count and all chunk digests
     * in order. Results are indexed like digestAlgorithms.
     */
    public static byte[][] computeContentDigests(int[] digestAlgorithms, DigestSection[] sections) throws DigestException {
        long totalInputSize = 0;
        for (int sectionIdx = 0; sectionIdx < 3; sectionIdx++) {
            DigestSection section = sections[sectionIdx];
            // Ceiling division: a 2500000-byte section gives (2500000 + 1048575) / 1048576 = 3
            // chunks, and an empty section gives 0.
            totalInputSize += (long) ((section.getSize() + 1048576) - 1) / 1048576;
        }
        if (totalInputSize < 2097151) {
            int chunkCount = (int) totalInputSize;
            byte[][] result = new byte[digestAlgorithms.length][];
            for (int i = 0; i < digestAlgorithms.length; i++) {
                int digestAlgorithm = digestAlgorithms[i];
                // Five header bytes (marker plus little-endian count) followed by one slot per
                // chunk. Three SHA-256 chunks need 5 + 3 × 32 = 101 bytes.
                byte[] concatenationOfChunkCountAndChunkDigests = new byte[(getContentDigestLength(digestAlgorithm) * chunkCount) + 5];
                concatenationOfChunkCountAndChunkDigests[0] = (byte) 90;
                writeUint32LittleEndian(chunkCount, concatenationOfChunkCountAndChunkDigests);
                result[i] = concatenationOfChunkCountAndChunkDigests;
            }
            // The marker is set once and only bytes 1 to 4, the chunk length, are rewritten for
            // each chunk.
            byte[] chunkContentPrefix = new byte[5];
            chunkContentPrefix[0] = (byte) -91;
            MessageDigest[] mds = new MessageDigest[digestAlgorithms.length];
            for (int i2 = 0; i2 < digestAlgorithms.length; i2++) {
                String jcaAlgorithm = getContentDigestAlgorithmName(digestAlgorithms[i2]);
                try {
                    mds[i2] = MessageDigest.getInstance(jcaAlgorithm);
                } catch (NoSuchAlgorithmException e) {
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append(jcaAlgorithm);
                    stringBuilder.append(" digest not supported");
                    throw new RuntimeException(stringBuilder.toString(), e);
                }
            }
            int chunkIndex = 0;
            int sectionIndex = 0;
            for (int sectionIdx = 0; sectionIdx < 3; sectionIdx++) {
                DigestSection section2 = sections[sectionIdx];
                // sectionIndex stays at the current section's zero-based number during its chunks
                // and is used only in the failure message.
                int sectionIndex2 = sectionIndex + 1;
                long sectionSize = section2.getSize();
                long chunkOffsetInSection = 0;
                while (sectionSize > 0) {
                    // Every chunk is a full 1048576 bytes except possibly the last one of each
                    // section.
                    int chunkSize = (int) Math.min(sectionSize, 1048576L);
                    writeUint32LittleEndian(chunkSize, chunkContentPrefix);
                    // The length prefix goes into every digest before the section supplies the
                    // chunk itself through digestChunk.
                    for (MessageDigest update : mds) {
                        update.update(chunkContentPrefix);
                    }
                    try {
                        section2.digestChunk(mds, chunkOffsetInSection, chunkSize);
                        for (int i3 = 0; i3 < digestAlgorithms.length; i3++) {
                            int digestAlgorithm2 = digestAlgorithms[i3];
                            byte[] concatenationOfChunkCountAndChunkDigests2 = result[i3];
                            int chunkDigestOutputSize = getContentDigestLength(digestAlgorithm2);
                            MessageDigest md = mds[i3];
                            String str = "Unexpected output size of ";
                            int outputOffset = (chunkIndex * chunkDigestOutputSize) + 5;
                            // Writes the chunk digest into its slot and resets the MessageDigest,
                            // so the next chunk starts from a clean state.
                            int actualOutputSize = md.digest(concatenationOfChunkCountAndChunkDigests2, outputOffset, chunkDigestOutputSize);
                            if (actualOutputSize != chunkDigestOutputSize) {
                                String digestAlgorithmName = md.getAlgorithm();
                                StringBuilder stringBuilder2 = new StringBuilder(((String.valueOf(str).length() + 46) + String.valueOf(digestAlgorithmName).length()));
                                stringBuilder2.append(str);
                                stringBuilder2.append(digestAlgorithmName);
                                stringBuilder2.append(" digest: ");
                                stringBuilder2.append(actualOutputSize);
                                throw new RuntimeException(stringBuilder2.toString());
                            }
                        }
                        sectionSize -= chunkSize;
                        chunkIndex++;
                        chunkOffsetInSection += chunkSize;
                    } catch (IOException e2) {
                        StringBuilder stringBuilder3 = new StringBuilder(59);
                        stringBuilder3.append("Failed to digest chunk #");
                        stringBuilder3.append(chunkIndex);
                        stringBuilder3.append(" of section #");
                        stringBuilder3.append(sectionIndex);
                        throw new DigestException(stringBuilder3.toString(), e2);
                    }
                }
                sectionIndex = sectionIndex2;
            }
            int i4 = 0;
            // Second pass: fresh digests hash each concatenation whole, giving the values compared
            // with the signers' claims.
            byte[][] result2 = new byte[digestAlgorithms.length][];
            while (i4 < digestAlgorithms.length) {
                int digestAlgorithm3 = digestAlgorithms[i4];
                byte[] input = result[i4];
                String jcaAlgorithm2 = getContentDigestAlgorithmName(digestAlgorithm3);
                try {
                    MessageDigest md2 = MessageDigest.getInstance(jcaAlgorithm2);
                    result2[i4] = md2.digest(input);
                    i4++;
                } catch (NoSuchAlgorithmException e3) {
                    StringBuilder stringBuilder4 = new StringBuilder();
                    stringBuilder4.append(jcaAlgorithm2);
                    stringBuilder4.append(" digest not supported");
                    throw new RuntimeException(stringBuilder4.toString(), e3);
                }
            }
            return result2;
        }
        // Totals of 2097151 chunks or more are rejected before anything is allocated or read.
        StringBuilder stringBuilder5 = new StringBuilder();
        stringBuilder5.append("Too many chunks: ");
        stringBuilder5.append(totalInputSize);
        throw new DigestException(stringBuilder5.toString());
    }

    /**
     * Verifies every signer, merging their content digests into one map keyed by digest id, then
     * recomputes those digests over the file and compares. Returns one certificate array per
     * signer, in block order. Parse and verification failures are reported as SecurityException.
     */
    public static X509Certificate[][] verifyApkSignatureV2(FileChannel inFile, ApkSigningBlockInfo block) {
        HashMap<Integer, byte[]> contentDigests = new HashMap<>();
        List<X509Certificate[]> signerCerts = new ArrayList<>();

        CertificateFactory certFactory;
        try {
            certFactory = CertificateFactory.getInstance("X.509");
        } catch (CertificateException e4) {
            throw new RuntimeException("Failed to obtain X.509 CertificateFactory", e4);
        }
        ByteBuffer signers;
        try {
            signers = ApkSignatureUtils.readLengthPrefixedBuffer(block.signatureBlock);
        } catch (IOException e3) {
            throw new SecurityException("Failed to read list of signers", e3);
        }
        int signerCount = 0;
        while (signers.hasRemaining()) {
            signerCount++;
            try {
                // Each signer is itself length-prefixed inside the list, so a short or malformed
                // signer fails here with its number.
                signerCerts.add(ApkSignatureUtils.verifySigner(ApkSignatureUtils.readLengthPrefixedBuffer(signers), contentDigests, certFactory));
            } catch (BufferUnderflowException | IOException | SecurityException e) {
                StringBuilder stringBuilder = new StringBuilder(48);
                stringBuilder.append("Failed to parse/verify signer #");
                stringBuilder.append(signerCount);
                stringBuilder.append(" block");
                throw new SecurityException(stringBuilder.toString(), e);
            }
        }
        if (signerCount <= 0) {
            throw new SecurityException("No signers found");
        }
        if (contentDigests.isEmpty()) {
            throw new SecurityException("No content digests found");
        }
        // The digested sections are bytes 0 up to block.signingBlockOffset, block.centralDirOffset
        // up to block.eocdOffset, and the EOCD copy, so the signing block's own bytes are left
        // out.
        long contentSize = block.signingBlockOffset;
        long apkSigningBlockOffset = block.centralDirOffset;
        long centralDirOffset = block.eocdOffset;
        ByteBuffer eocd = block.eocd;
        if (contentDigests.isEmpty()) {
            throw new SecurityException("No digests provided");
        }
        DigestSection beforeApkSigningBlock = new ChannelSection(inFile, 0, contentSize);
        DigestSection apkSigningBlock = new ChannelSection(inFile, apkSigningBlockOffset, centralDirOffset - apkSigningBlockOffset);
        // The duplicate has its own position and byte order, so block.eocd keeps its position
        // while the offset is overwritten.
        ByteBuffer eocdBuf = eocd.duplicate();
        eocdBuf.order(ByteOrder.LITTLE_ENDIAN);
        com.bumptech.glide.manager.SessionHelper.checkLittleEndian(eocdBuf);
        // Same central directory offset field that readSigningCertificates read at position plus
        // 16.
        int cdStartOffsetFieldPositionInEocd = eocdBuf.position() + 16;
        // The replacement offset is written as 32 bits, so it must lie between 0 and 4294967295.
        if (contentSize < 0 || contentSize > 4294967295L) {
            StringBuilder stringBuilder3 = new StringBuilder(47);
            stringBuilder3.append("uint32 value of out range: ");
            stringBuilder3.append(contentSize);
            throw new IllegalArgumentException(stringBuilder3.toString());
        }
        // the digested EOCD points its central directory offset at the APK Signing Block
        eocdBuf.putInt(eocdBuf.position() + cdStartOffsetFieldPositionInEocd, (int) contentSize);
        DigestSection eocdDigestSection = new ByteBufferSection(eocdBuf);
        int digestCount = contentDigests.size();
        int[] digestAlgorithms = new int[digestCount];
        // Copies the digest ids in the map's iteration order. The computed digests come back in
        // that same order, so index i pairs each expected digest with its computed one.
        Iterator iterator = contentDigests.keySet().iterator();
        int index = 0;
        while (iterator.hasNext()) {
            digestAlgorithms[index] = (Integer) iterator.next();
            index++;
        }
        byte[][] actualDigests;
        try {
            actualDigests = computeContentDigests(digestAlgorithms, new DigestSection[]{beforeApkSigningBlock, apkSigningBlock, eocdDigestSection});
        } catch (DigestException e2) {
            throw new SecurityException("Failed to compute digest(s) of contents", e2);
        }
        for (int i = 0; i < digestCount; i++) {
            int digestAlgorithm = digestAlgorithms[i];
            // Any mismatch for any digest id fails the whole APK.
            if (!MessageDigest.isEqual(contentDigests.get(digestAlgorithm), actualDigests[i])) {
                StringBuilder stringBuilder2 = new StringBuilder();
                stringBuilder2.append(getContentDigestAlgorithmName(digestAlgorithm));
                stringBuilder2.append(" digest of contents did not verify");
                throw new SecurityException(stringBuilder2.toString());
            }
        }
        return (X509Certificate[][]) signerCerts.toArray(new X509Certificate[signerCerts.size()][]);
    }

    /**
     * Parses and verifies one signer block. Signed data, signatures and public key are read in
     * that order, and the certificates only after the signature verifies. The first three reads
     * advance signerBlock and the certificates follow the digests inside the signed data, so this
     * order cannot change. Records the signer's content digest in
     * contentDigests and returns its certificates.
     */
    public static X509Certificate[] verifySigner(ByteBuffer signerBlock, HashMap<Integer, byte[]> contentDigests, CertificateFactory certFactory) throws SecurityException, IOException {
        ByteBuffer signedData = readLengthPrefixedBuffer(signerBlock);
        ByteBuffer signatures = readLengthPrefixedBuffer(signerBlock);
        byte[] publicKeyBytes = readLengthPrefixedBytes(signerBlock);
        List<Integer> sigAlgorithms = new ArrayList<>();
        byte[] contentDigest = null;
        int bestSigAlgorithm = -1;
        int signatureCount = 0;
        byte[] bestSigAlgorithmSignatureBytes = null;
        // Every record's ID goes into sigAlgorithms, including unknown ones, because the later
        // comparison with the digest records needs the full list in order. Unknown IDs are then
        // skipped.
        while (signatures.hasRemaining()) {
            signatureCount++;
            try {
                ByteBuffer sigRecord = readLengthPrefixedBuffer(signatures);
                // A record needs at least the 4-byte ID and a 4-byte signature length.
                if (sigRecord.remaining() < 8) {
                    throw new SecurityException("Signature record too short");
                }
                int sigAlgorithm = sigRecord.getInt();
                sigAlgorithms.add(Integer.valueOf(sigAlgorithm));
                if (sigAlgorithm != 513 && sigAlgorithm != 514 && sigAlgorithm != 769) {
                    switch (sigAlgorithm) {
                        case 257:
                        case 258:
                        case 259:
                        case 260:
                            break;
                        default:
                            continue;
                    }
                }
                // The first supported record wins until one appears that raises a SHA-256 choice
                // to SHA-512. Records 259 then 258 pick 258, and records 258 then 259 keep 258.
                if (bestSigAlgorithm != -1) {
                    int newDigestAlgorithm = getDigestAlgorithmForSignature(sigAlgorithm);
                    int bestDigestAlgorithm = getDigestAlgorithmForSignature(bestSigAlgorithm);
                    // only replace a SHA-256 based choice with a SHA-512 based one
                    if (newDigestAlgorithm == 1 || bestDigestAlgorithm != 1) {
                        continue;
                    }
                }
                // Only the chosen record's signature bytes are copied out.
                bestSigAlgorithmSignatureBytes = readLengthPrefixedBytes(sigRecord);
                bestSigAlgorithm = sigAlgorithm;
            } catch (IOException | BufferUnderflowException e) {
                StringBuilder stringBuilder2 = new StringBuilder(45);
                stringBuilder2.append("Failed to parse signature record #");
                stringBuilder2.append(signatureCount);
                throw new SecurityException(stringBuilder2.toString(), e);
            }
        }
        // An empty list and a list of only unknown IDs fail with different messages.
        if (bestSigAlgorithm == -1) {
            if (signatureCount == 0) {
                throw new SecurityException("No signatures found");
            }
            throw new SecurityException("No supported signatures found");
        }
        String keyAlgorithm;
        if (bestSigAlgorithm == 513 || bestSigAlgorithm == 514) {
            keyAlgorithm = "EC";
        } else if (bestSigAlgorithm == 769) {
            keyAlgorithm = "DSA";
        } else {
            switch (bestSigAlgorithm) {
                case 257:
                case 258:
                case 259:
                case 260:
                    keyAlgorithm = "RSA";
                    break;
                default:
                    StringBuilder sb = new StringBuilder(String.valueOf(Long.toHexString((long) bestSigAlgorithm)).length() + 33);
                    sb.append("Unknown signature algorithm: 0x");
                    sb.append(Long.toHexString((long) bestSigAlgorithm));
                    throw new IllegalArgumentException(sb.toString());
            }
        }
        Pair signatureParams;
        switch (bestSigAlgorithm) {
            case 257:
                // PSS with MGF1 using the same hash, salt lengths of 32 and 64 bytes, and trailer
                // field 1.
                signatureParams = Pair.create("SHA256withRSA/PSS", new PSSParameterSpec("SHA-256", "MGF1", MGF1ParameterSpec.SHA256, 32, 1));
                break;
            case 258:
                signatureParams = Pair.create("SHA512withRSA/PSS", new PSSParameterSpec("SHA-512", "MGF1", MGF1ParameterSpec.SHA512, 64, 1));
                break;
            case 259:
                signatureParams = Pair.create("SHA256withRSA", null);
                break;
            case 260:
                signatureParams = Pair.create("SHA512withRSA", null);
                break;
            case 513:
                signatureParams = Pair.create("SHA256withECDSA", null);
                break;
            case 514:
                signatureParams = Pair.create("SHA512withECDSA", null);
                break;
            case 769:
                signatureParams = Pair.create("SHA256withDSA", null);
                break;
            default:
                StringBuilder sb = new StringBuilder(String.valueOf(Long.toHexString((long) bestSigAlgorithm)).length() + 33);
                sb.append("Unknown signature algorithm: 0x");
                sb.append(Long.toHexString((long) bestSigAlgorithm));
                throw new IllegalArgumentException(sb.toString());
        }
        String jcaSignatureAlgorithm = (String) signatureParams.first;
        AlgorithmParameterSpec jcaSignatureAlgorithmParams = (AlgorithmParameterSpec) signatureParams.second;
        boolean verified;
        try {
            // The public key field holds an X.509 SubjectPublicKeyInfo encoding, decoded with the
            // key type chosen above.
            PublicKey publicKey = KeyFactory.getInstance(keyAlgorithm).generatePublic(new X509EncodedKeySpec(publicKeyBytes));
            Signature sig = Signature.getInstance(jcaSignatureAlgorithm);
            sig.initVerify(publicKey);
            if (jcaSignatureAlgorithmParams != null) {
                sig.setParameter(jcaSignatureAlgorithmParams);
            }
            // update consumes signedData up to its limit.
            sig.update(signedData);
            verified = sig.verify(bestSigAlgorithmSignatureBytes);
        } catch (NoSuchAlgorithmException | InvalidKeySpecException | InvalidKeyException | InvalidAlgorithmParameterException | SignatureException e4) {
            StringBuilder stringBuilder7 = new StringBuilder((27 + String.valueOf(jcaSignatureAlgorithm).length()));
            stringBuilder7.append("Failed to verify ");
            stringBuilder7.append(jcaSignatureAlgorithm);
            stringBuilder7.append(" signature");
            throw new SecurityException(stringBuilder7.toString(), e4);
        }
        if (!verified) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(jcaSignatureAlgorithm);
            stringBuilder.append(" signature did not verify");
            throw new SecurityException(stringBuilder.toString());
        }
        // clear() rewinds signedData to its start so its fields can be read. It is a slice, so its
        // capacity equals its length.
        signedData.clear();
        // The signed data starts with the digest list, and the certificate list follows, read at
        // 1094.
        ByteBuffer digests = readLengthPrefixedBuffer(signedData);
        List<Integer> digestAlgorithms = new ArrayList<>();
        int digestCount = 0;
        while (digests.hasRemaining()) {
            digestCount++;
            try {
                ByteBuffer record = readLengthPrefixedBuffer(digests);
                if (record.remaining() < 8) {
                    throw new IOException("Record too short");
                }
                int signatureAlgorithm = record.getInt();
                digestAlgorithms.add(Integer.valueOf(signatureAlgorithm));
                // Keeps the digest whose ID equals the chosen signature's ID. If several match,
                // the last one wins; if none matches, contentDigest stays null.
                if (signatureAlgorithm == bestSigAlgorithm) {
                    contentDigest = readLengthPrefixedBytes(record);
                }
            } catch (BufferUnderflowException | IOException e2) {
                StringBuilder stringBuilder4 = new StringBuilder(42);
                stringBuilder4.append("Failed to parse digest record #");
                stringBuilder4.append(digestCount);
                throw new IOException(stringBuilder4.toString(), e2);
            }
        }
        // The lists must hold the same IDs in the same order, unsupported ones included.
        if (!sigAlgorithms.equals(digestAlgorithms)) {
            throw new SecurityException("Signature algorithms don't match between digests and signatures records");
        }
        int bestSigAlgorithmDigestAlgorithm = getDigestAlgorithmForSignature(bestSigAlgorithm);
        // A second signer using the same digest id must claim identical bytes, or verification
        // stops.
        byte[] previousSignerDigest = contentDigests.put(Integer.valueOf(bestSigAlgorithmDigestAlgorithm), contentDigest);
        if (previousSignerDigest != null && !MessageDigest.isEqual(previousSignerDigest, contentDigest)) {
            StringBuilder stringBuilder6 = new StringBuilder();
            stringBuilder6.append(getContentDigestAlgorithmName(bestSigAlgorithmDigestAlgorithm));
            stringBuilder6.append(" contents digest does not match the digest specified by a preceding signer");
            throw new SecurityException(stringBuilder6.toString());
        }
        ByteBuffer certificates = readLengthPrefixedBuffer(signedData);
        List<X509Certificate> certs = new ArrayList<>();
        int certificateCount = 0;
        while (certificates.hasRemaining()) {
            certificateCount++;
            // Each certificate is length-prefixed DER. A bad length here propagates as
            // IOException, not SecurityException.
            byte[] encodedCert = readLengthPrefixedBytes(certificates);
            X509Certificate certificate;
            try {
                certificate = (X509Certificate) certFactory.generateCertificate(new ByteArrayInputStream(encodedCert));
            } catch (CertificateException e3) {
                StringBuilder stringBuilder5 = new StringBuilder(41);
                stringBuilder5.append("Failed to decode certificate #");
                stringBuilder5.append(certificateCount);
                throw new SecurityException(stringBuilder5.toString(), e3);
            }
            certs.add(certificate);
        }
        if (certs.isEmpty()) {
            throw new SecurityException("No certificates listed");
        }
        // Compares encodings byte for byte, so the first certificate's key must be exactly the key
        // the signature was checked with.
        if (!Arrays.equals(publicKeyBytes, ((X509Certificate) certs.get(0)).getPublicKey().getEncoded())) {
            throw new SecurityException("Public key mismatch between certificate and signature record");
        }
        return (X509Certificate[]) certs.toArray(new X509Certificate[certs.size()]);
    }

    /**
     * Same behaviour as requireNonNull.
     */
    public static void checkNotNull(Object reference, String message) {
        if (reference == null) {
            throw new NullPointerException(message);
        }
    }

    /**
     * Valid indices run from 0 to size - 1, so index 3 on a 3-element list throws.
     */
    public static final void checkElementIndex(int index, List list) {
        boolean inBounds;
        int size = list.size();

        if (index >= 0 && index < size) inBounds = true;
        else inBounds = false;

        if (!inBounds) {
            String message = "Index " + index + " is out of bounds. The list has " + size + " elements.";
            throw new IndexOutOfBoundsException(message);
        }
    }

    /**
     * Accepts 0 ≤ fromIndex ≤ toIndex ≤ size. Reversed indices are checked first and throw
     * IllegalArgumentException, so -1 and -2 report disorder. A negative fromIndex in order falls
     * through to the final IndexOutOfBoundsException.
     */
    public static final void checkRangeIndices(int fromIndex, int toIndex, List list) {
        int size = list.size();

        if (fromIndex <= toIndex) {
            if (fromIndex >= 0) {
                if (toIndex <= size) return;
                else {
                    String msg2 = "toIndex (" + toIndex + ") is more than than the list size (" + size + ')';
                    throw new IndexOutOfBoundsException(msg2);
                }
            }
        } else {
            String msg = "Indices are out of order. fromIndex (" + fromIndex + ") is greater than toIndex (" + toIndex + ").";
            throw new IllegalArgumentException(msg);
        }

            String msg3 = MapUtil.format("fromIndex (", fromIndex, ") is less than 0.");
            throw new IndexOutOfBoundsException(msg3);
        

    }

    /**
     * i must lie in 0 to length. [a, b, c] with i = 1 gives [a, arg1, arg2, b, c].
     */
    public static final Object[] insertTwoElements(Object[] array, int i, Object arg1, Object arg2) {
        Object[] result = new Object[(array.length + 2)];
        System.arraycopy(array, 0, result, 0, i);
        System.arraycopy(array, i, result, i + 2, array.length - i);
        result[i] = arg1;
        result[i + 1] = arg2;
        return result;
    }

    /**
     * Drops the pair at i and i + 1, so i + 2 must not exceed the length. [a, b, c, d] with i = 1
     * gives [a, d].
     */
    public static final Object[] removeTwoElements(int i, Object[] array) {
        Object[] result = new Object[(array.length - 2)];
        System.arraycopy(array, 0, result, 0, i);

        System.arraycopy(array, i + 2, result, i, array.length - i - 2);

        return result;
    }

    /**
     * Drops the element at i. [a, b, c] with i = 0 gives [b, c].
     */
    public static final Object[] removeElement(int i, Object[] array) {
        Object[] result = new Object[(array.length - 1)];
        System.arraycopy(array, 0, result, 0, i);
        System.arraycopy(array, i + 1, result, i, array.length - i - 1);
        return result;
    }

    public static final long combineToLong(int high, int low) {
        // Masking stops low from sign-extending over high: high 1 and low -1 give 8589934591,
        // whereas without the mask the result would be -1.
        return (((long) high) << 32) | (((long) low) & 4294967295L);
    }

    /**
     * Method id (0x + first four bytes of the Keccak hash of the signature) of the wallet
     * contract's calls: 1 deposit, 2 mint the master's launch passes, 3 lock gems and start a
     * consult, 4 unlock gems and close it. Calls 2-4 take what the typed-data hashes in TaggedListener
     * / ConsultSession / ConsultController sign, then the wallet address first and the signature last
     * (the mint also its pass count).
     */
    public static String functionSelector(byte code) {
        String signature;
        switch (code) {
            case 1:
                signature = "deposit(uint256)";
                break;
            case 2:
                signature = "launchPass(address,uint256,uint256,bytes)";
                break;
            case 3:
                signature = "lockGemsAndStartConsult(address,uint256,bytes)";
                break;
            case 4:
                signature = "unlockGemsAndCloseConsult(address,uint256,uint256,uint256,bytes)";
                break;
            default:
                throw new IllegalArgumentException("Unknown contract call " + code);
        }
        // web3j's hex string starts with "0x", so the first 10 characters are the prefix plus
        // eight hex digits. The signatures are ASCII, so the default charset of getBytes does not
        // change the bytes hashed.
        return org.web3j.utils.Numeric.toHexString(org.web3j.crypto.Hash.sha3(signature.getBytes())).substring(0, 10);
    }

    /**
     * Signs a hex-encoded 32-byte hash with the wallet key of ZebraManager's account; returns
     * r, s and v as hex (65 bytes).
     */
    public static String sign(String hashHex) {
        app.dto.TokenDto account = app.live.zebra.ZebraManager.getInstance().account;
        // The account's private key text is parsed as a hex number to build the key pair.
        org.web3j.crypto.ECKeyPair keyPair = org.web3j.crypto.ECKeyPair.create(org.web3j.utils.Numeric.toBigInt(account.privateKey));
        // The false flag tells web3j to sign the decoded bytes as given, without hashing them
        // again.
        org.web3j.crypto.Sign.SignatureData signature = org.web3j.crypto.Sign.signMessage(org.web3j.utils.Numeric.hexStringToByteArray(hashHex), keyPair, false);
        byte[] out = new byte[65];
        System.arraycopy(signature.getR(), 0, out, 0, 32);
        System.arraycopy(signature.getS(), 0, out, 32, 32);
        // Takes the first byte of the v value web3j returns, giving the 65-byte r, s, v layout.
        out[64] = signature.getV()[0];
        return org.web3j.utils.Numeric.toHexString(out);
    }

}
