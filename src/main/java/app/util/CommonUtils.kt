/*
 * A grab bag of static helpers: time sync, certificate conversion, byte and stream codecs, a
 * compact hash-chain remover, text-mode cost selection, resource lookup, JSON and preference
 * parsing. State is shared through three mutable fields: `largeResFlag` caches the large-resource
 * check, and `updateServerTimeOffset` writes `serverTimeOffset` and `adjustedServerTime` for other
 * readers. `findEntryIndex` works only on tables made by `createHashTable` and accessed through
 * `getUnsignedEntry`/`setUnsignedEntry`. `findBreakIndex` depends on `computeMinimums`,
 * `isHighLatin1` and `isWordBreakChar`. The little-endian readers and writers pair with
 * `inflateStream` and `deflate` for length-prefixed binary data.
 */
package app.util

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.util.Base64
import android.view.MotionEvent
import android.widget.ImageView
import analytics.Analytics
import app.apksig.ApkSignatureUtils
import app.birth.CommonUtils as BirthCommonUtils
import resource.ResourceManager
import app.live.util.LogUtils
import app.util2.BackgroundExecutor
import app.util2.PrefsHelper
import com.bumptech.glide.Glide
import com.nimbusds.jose.util.Base64 as Base64Value
import com.nimbusds.jose.util.X509CertUtils
import item.ItemModel
import listitem.BaseItem as ItemTemplate
import app.model3.ChatMessage
import app.typeregistry.TypeRegistry
import app.util3.AppHelpers
import com.nimbusds.jose.JOSEException
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.security.InvalidAlgorithmParameterException
import java.security.NoSuchAlgorithmException
import java.security.Provider
import java.security.Signature
import java.security.GeneralSecurityException
import java.security.cert.CertificateException
import java.security.cert.X509Certificate
import java.security.spec.PSSParameterSpec
import java.text.ParseException
import java.util.ArrayDeque
import java.util.Collections
import java.util.HashMap
import java.util.HashSet
import java.util.LinkedList
import java.util.Locale
import java.util.zip.DataFormatException
import java.util.zip.Deflater
import java.util.zip.DeflaterOutputStream
import java.util.zip.Inflater
import kotlin.math.abs
import kotlin.math.ceil
import org.json.JSONObject

object CommonUtils {
    @JvmStatic
    fun throwIllegalCharacter(c: Char) {
        val hex = Integer.toHexString(c.code)
        // Left-pads the hex code to four digits, so a code of 0xE9 gives hex "e9", length 2, and
        // prefix "00", producing "00e9".
        val padded = "0000".substring(0, 4 - hex.length) + hex
        throw IllegalArgumentException("Illegal character: $c (0x$padded)")
    }

    /**
     * Tri-state cache: -1 means not checked yet, 0 means unavailable, 1 means available; once set
     * to 0 or 1 it is never re-evaluated.
     */
    var largeResFlag = -1

    /**
     * Milliseconds to add to the local clock to approximate server time; zero when no correction
     * is applied.
     */
    @JvmField
    var serverTimeOffset: Long = 0L

    /**
     * Snapshot of local time plus offset taken at the last successful update; it is not refreshed
     * on later reads.
     */
    @JvmField
    var adjustedServerTime: Long = 0L


    @JvmStatic
    fun isLargeResEnabled(): Boolean {
        // Queries `ResourceManager` only on the first call; later calls return the cached answer
        // even if readiness changes.
        if (largeResFlag < 0) {
            largeResFlag = if (ResourceManager.getInstance().isReady("large_res")) 1 else 0
        }
        return largeResFlag > 0
    }

    fun isMediaStoreUri(uri: Uri?): Boolean {
        return uri != null && "content" == uri.scheme && "media" == uri.authority
    }

    @JvmStatic
    fun isCurrentUser(userInfo: HashMap<String, String>?): Boolean {
        if (userInfo != null) {
            val userId = userInfo["user_id"]
            // Matches only when the map carries a non-empty "user_id" equal to the current
            // session's id; a null map or a missing id yields false.
            if (!TextUtils.isEmpty(userId) && userId == com.bumptech.glide.manager.SessionHelper.getUserId()) return true
        }
        return false
    }


    // Picks the mode with the lowest accumulated cost for the text ahead of startIndex
    @JvmStatic
    fun findBreakIndex(text: String, startIndex: Int, prevBreak: Int): Int {
        // At or past the end of the text, the previous mode is kept.
        if (startIndex >= text.length) return prevBreak

        val costs: FloatArray
        // A previous mode of 0 starts every other mode one unit behind; otherwise all modes pay an
        // extra unit except the previous one, which starts free.
        if (prevBreak == 0) {
            costs = floatArrayOf(0f, 1f, 1f, 1f, 1f, 1.25f)
        } else {
            costs = floatArrayOf(1f, 2f, 2f, 2f, 2f, 2.25f)
            costs[prevBreak] = 0f
        }

        var count = 0
        while (true) {
            val i = startIndex + count
            // End of text reached: mode 0 wins whenever it is at the minimum, even tied; otherwise
            // a sole minimum among modes 5, 4, 2, 3 wins in that order, and everything else falls
            // back to 1.
            if (i == text.length) {
                val takesBack = ByteArray(6)
                val tmp = IntArray(6)
                val minCost = computeMinimums(costs, tmp, takesBack)
                var tieCount = 0
                for (j in 0 until 6) {
                    tieCount += takesBack[j]
                }
                if (tmp[0] == minCost) {
                    return 0
                }
                if (tieCount == 1 && takesBack[5] > 0) {
                    return 5
                }
                if (tieCount == 1 && takesBack[4] > 0) {
                    return 4
                }
                if (tieCount == 1 && takesBack[2] > 0) {
                    return 2
                }
                if (tieCount == 1 && takesBack[3] > 0) {
                    return 3
                }
                return 1
            }
            val ch = text[i]
            count++

            if (ch in '0'..'9') {
                costs[0] += 0.5f
            } else if (isHighLatin1(ch)) {
                costs[0] = ceil(costs[0]) + 2.0f
            } else {
                costs[0] = ceil(costs[0]) + 1.0f
            }

            // Modes 1 and 2 cost two thirds for their favoured characters (space, digits, and
            // uppercase or lowercase letters respectively), twice that for other ASCII and four
            // times for high Latin-1.
            costs[1] += when {
                ch == ' ' || ch in '0'..'9' || ch in 'A'..'Z' -> 0.6666667f
                isHighLatin1(ch) -> 2.6666667f
                else -> 1.3333334f
            }

            costs[2] += when {
                ch == ' ' || ch in '0'..'9' || ch in 'a'..'z' -> 0.6666667f
                isHighLatin1(ch) -> 2.6666667f
                else -> 1.3333334f
            }

            // Mode 3 is cheap only for characters accepted by `isWordBreakChar`.
            costs[3] += when {
                isWordBreakChar(ch) -> 0.6666667f
                isHighLatin1(ch) -> 4.3333335f
                else -> 3.3333333f
            }

            // Mode 4 is cheap for the contiguous range from space to '^'.
            costs[4] += when {
                ch in ' '..'^' -> 0.75f
                isHighLatin1(ch) -> 4.25f
                else -> 3.25f
            }

            // Mode 5 pays a flat unit per character regardless of content.
            costs[5] += 1.0f

            // A decision is attempted only after at least four characters have been costed.
            if (count >= 4) {
                val tmp = IntArray(6)
                val takesBack = ByteArray(6)
                computeMinimums(costs, tmp, takesBack)
                var tieCount = 0
                for (j in 0 until 6) {
                    tieCount += takesBack[j]
                }
                val firstCost = tmp[0]
                val lastCost = tmp[5]
                // Mode 0 wins outright only when its rounded cost is strictly below all five
                // others.
                if (firstCost < lastCost && firstCost < tmp[1] && firstCost < tmp[2] &&
                    firstCost < tmp[3] && firstCost < tmp[4]
                ) {
                    return 0
                }
                // If mode 5 is strictly cheaper than mode 0, or none of modes 1–4 share the
                // minimum, control reaches the final return of 5.
                if (lastCost >= firstCost) {
                    if (takesBack[1] + takesBack[2] + takesBack[3] + takesBack[4] != 0) {
                        // A single minimum among modes 4, 2 or 3 is taken directly; ties among
                        // them fall through to the mode-1 test.
                        if (tieCount == 1 && takesBack[4] > 0) return 4
                        if (tieCount == 1 && takesBack[2] > 0) return 2
                        if (tieCount == 1 && takesBack[3] > 0) return 3

                        // Mode 1 is chosen only if it stays ahead of modes 0, 5, 4 and 2 even
                        // after a one-unit penalty.
                        val upperCost = tmp[1]
                        val nextCost = upperCost + 1
                        if (nextCost < firstCost && nextCost < lastCost && nextCost < tmp[4] && nextCost < tmp[2]) {
                            val breakCost = tmp[3]
                            if (upperCost < breakCost) {
                                return 1
                            }
                            // When modes 1 and 3 tie, the text is scanned forward through
                            // characters accepted by `isWordBreakChar`; hitting '\r', '*' or '>'
                            // picks mode 3, anything else picks mode 1.
                            if (upperCost == breakCost) {
                                var j = startIndex + count + 1
                                while (j < text.length) {
                                    val breakChar = text[j]
                                    if (breakChar == '\r' || breakChar == '*' || breakChar == '>') {
                                        return 3
                                    }
                                    if (!isWordBreakChar(breakChar)) {
                                        break
                                    }
                                    j++
                                }
                                return 1
                            }
                        }
                        // No decisive winner yet, so another character is consumed and the costs
                        // re-evaluated.
                        continue
                    }
                }
                return 5
            }
        }
    }

    /**
     * Converts a list of `Base64Value` entries into parsed certificates; non-`Base64Value` entries
     * cause a `ClassCastException`.
     */
    @Throws(ParseException::class)
    fun toX509Certificates(certs: List<*>?): LinkedList<X509Certificate>? {
        if (certs == null) return null
        val output = LinkedList<X509Certificate>()
        val total = certs.size
        for (j in 0 until total) {
            // Null entries are skipped silently, unlike `toCertificateStrings`, which rejects
            // them.
            if (certs[j] == null) continue
            val rawCert = (certs[j] as Base64Value).decode()
            var cert: X509Certificate? = null
            try {
                cert = X509CertUtils.parseWithException(rawCert)
            } catch (ex: CertificateException) {
                // reported as an invalid certificate below
            }
            // A certificate that fails to parse, whether by exception or null result, becomes a
            // `ParseException` carrying its list position.
            if (cert == null) {
                throw ParseException("Invalid X.509 certificate at position $j", 0)
            }
            output.add(cert)
        }
        return output
    }

    /**
     * Loops because a single `read` may return fewer bytes than requested; end of stream before
     * `expectedSize` bytes throws.
     */
    fun readFully(stream: InputStream, expectedSize: Int): ByteArray {
        val out = ByteArray(expectedSize)
        var offset = 0
        while (offset < expectedSize) {
            val n = stream.read(out, offset, expectedSize - offset)
            if (n < 0) throw IllegalStateException("Not enough bytes to read: $expectedSize")
            offset += n
        }
        return out
    }

    /**
     * Inflates exactly `compressedSize` input bytes from the stream into a buffer of
     * `expectedSize`, reading in chunks of at most 2048 bytes.
     */
    @Throws(IOException::class)
    fun inflateStream(
        stream: InputStream,
        compressedSize: Int,
        expectedSize: Int
    ): ByteArray {
        val inflater = Inflater()
        val bytes: ByteArray
        try {
            bytes = ByteArray(expectedSize)
            val buffer = ByteArray(2048)
            var totalRead = 0
            var readSoFar = 0
            // Stops when the inflater finishes, needs a preset dictionary, or all compressed bytes
            // have been fed.
            while (!inflater.finished() && !inflater.needsDictionary() &&
                totalRead < compressedSize
            ) {
                // Never reads past `compressedSize`, so bytes after the compressed block stay in
                // the stream for the caller.
                val read = stream.read(buffer, 0, minOf(buffer.size, compressedSize - totalRead))
                if (read < 0) throw IllegalStateException("Invalid zip data. Stream ended after $totalRead bytes. Expected $compressedSize bytes")
                inflater.setInput(buffer, 0, read)
                // Output is written at the running offset, so each chunk's inflated bytes append
                // after the previous ones.
                val remaining = expectedSize - readSoFar
                try {
                    readSoFar += inflater.inflate(bytes, readSoFar, remaining)
                    totalRead += read
                } catch (e: DataFormatException) {
                    throw IllegalStateException(e.message)
                }
            }
            // Rejects both truncated input and an inflater that stopped early, for example on a
            // dictionary request.
            if (totalRead != compressedSize) {
                throw IllegalStateException("Didn't read enough bytes during decompression. expected=$compressedSize actual=$totalRead")
            }
            if (!inflater.finished()) {
                throw IllegalStateException("Inflater did not finish")
            }
        } finally {
            // Releases the inflater's native resources on every path, including the error paths.
            inflater.end()
        }
        return bytes
    }

    /**
     * Assembles `length` bytes with the first byte least significant: bytes 0x34, 0x12 give
     * 0x1234.
     */
    fun readLittleEndianLong(stream: InputStream, length: Int): Long {
        val bytes = readFully(stream, length)
        var value = 0L
        for (i in 0 until length) {
            // Masking with 255 prevents negative bytes from sign-extending into higher bits.
            value += ((bytes[i].toInt() and 255).toLong() shl i * 8)
        }
        return value
    }

    fun readLittleEndianShort(stream: InputStream): Int =
        readLittleEndianLong(stream, 2).toInt()

    /**
     * Finds and unlinks the entry whose key (and value, when `values` is non-null) matches,
     * returning its 0-based index or -1. `mask` is the low-bit mask selecting the bucket; the bits
     * above it in `next` hold part of the hash.
     */
    fun findEntryIndex(
        key: Any?,
        value: Any?,
        mask: Int,
        table: Any,
        next: IntArray,
        keys: Array<Any?>,
        values: Array<Any?>?
    ): Int {
        val keyHash = ApkSignatureUtils.hashOf(key)
        val slot = keyHash and mask
        // Bucket heads and chain links are 1-based positions, so 0 marks an empty bucket or the
        // end of a chain.
        var entryPos = getUnsignedEntry(slot, table)

        if (entryPos == 0) {
            return -1
        }

        // Each `next` entry packs the high hash bits (outside `mask`) with the next position
        // (inside `mask`); with mask 7 and hash 0x2B, the slot is 3 and the stored tag is 0x28.
        val hashMask = mask.inv()
        val taggedKeyHash = keyHash and hashMask
        var lastPos = -1

        while (true) {
            val index = entryPos - 1

            val nextEntry = next[index]

            // Comparing the packed high hash bits first avoids calling equality on most
            // non-matching keys.
            val sameHash = (nextEntry and hashMask) == taggedKeyHash
            val keyMatches = sameHash && com.bumptech.glide.manager.SessionHelper.areEqual(key, keys[index])

            if (keyMatches) {
                // With no `values` array, a key match alone is enough to remove the entry.
                val sameValue = if (values == null) true else com.bumptech.glide.manager.SessionHelper.areEqual(value, values[index])
                if (sameValue) {
                    val nextPos = nextEntry and mask

                    // Removing the bucket's first entry repoints the table slot; otherwise the
                    // predecessor's link bits are replaced while its hash bits are kept.
                    if (lastPos == -1) {
                        setUnsignedEntry(slot, nextPos, table)
                    } else {
                        next[lastPos] = (next[lastPos] and hashMask) or (nextPos and mask)
                    }
                    return index
                }
            }

            entryPos = nextEntry and mask

            if (entryPos == 0) {
                return -1
            }

            lastPos = index
        }
    }

    /**
     * Loads a drawable from the large-resource package, through Glide when `scale` is set or
     * directly into the view otherwise; failures are reported to `Analytics` rather than thrown.
     */
    @JvmStatic
    fun loadLargeResImage(
        context: Context,
        fileName: String,
        view: ImageView,
        scale: Boolean
    ) {
        val resourceId = getDrawableId(fileName)
        try {
            if (scale) {
                Glide.with(context).load(resourceId).into(view)
            } else {
                view.setImageResource(resourceId)
            }
        } catch (e: Exception) {
            Analytics.track("large_res_feature_error", fileName, e.message)
        }
    }



    /**
     * Reads table slots as unsigned, so a byte table can hold positions up to 255 and a short
     * table up to 65535.
     */
    fun getUnsignedEntry(index: Int, table: Any): Int = when (table) {
        is ByteArray -> table[index].toInt() and 255
        is ShortArray -> table[index].toInt() and 65535
        else -> (table as IntArray)[index]
    }

    /**
     * Stores by truncating to the table's element width; values must fit the range that
     * `getUnsignedEntry` reads back.
     */
    fun setUnsignedEntry(index: Int, value: Int, table: Any) {
        when (table) {
            is ByteArray -> table[index] = value.toByte()
            is ShortArray -> table[index] = value.toShort()
            else -> (table as IntArray)[index] = value
        }
    }

    /**
     * Rethrows errors that should not be swallowed (VM errors, thread death, linkage errors); any
     * other throwable returns normally for the caller to handle.
     */
    fun rethrowIfFatal(e: Throwable) {
        if (e is VirtualMachineError) {
            throw e
        }
        if (e is ThreadDeath) {
            throw e
        }
        if (e is LinkageError) {
            throw e
        }
    }

    /**
     * Wraps each entry as a `Base64Value` without decoding it; null or non-String entries abort
     * with a `ParseException` naming the position.
     */
    fun toCertificateStrings(certs: List<*>?): LinkedList<Base64Value>? {
        if (certs == null) return null
        val output = LinkedList<Base64Value>()
        var index = 0
        val total = certs.size
        while (index < total) {
            val entry = certs[index]
                ?: throw ParseException("The X.509 certificate at position $index must not be null", 0)
            if (entry is String) {
                output.add(Base64Value(entry))
            } else {
                throw ParseException("The X.509 certificate at position $index must be encoded as a Base64 string", 0)
            }
            index++
        }
        return output
    }

    /**
     * Writes the low `length` bytes of `value`, least significant first: 0x1234 with length 2
     * writes 0x34, 0x12.
     */
    fun writeLittleEndianLong(stream: ByteArrayOutputStream, value: Long, length: Int) {
        val bytes = ByteArray(length)
        var i = 0
        while (i < length) {
            bytes[i] = (((value shr i * 8) and 255L).toInt().toByte())
            i++
        }
        stream.write(bytes)
    }

    fun writeLittleEndianShort(stream: ByteArrayOutputStream, value: Int) =
        writeLittleEndianLong(stream, value.toLong(), 2)

    /**
     * Places `value` in the upper 32 bits; the lower 32 bits are always zero.
     */
    fun packIntHigh(value: Int): Long {
        val valueShift = value.toLong() shl 32
        val mask = 0L and 0xFFFFFFFFL
        return valueShift or mask
    }

    @JvmStatic
    fun packFloatPair(x: Float, y: Float): Long {
        val xBits = x.toBits().toLong()
        val yBits = y.toBits().toLong()
        // The mask keeps `y`'s sign-extended upper bits from overwriting `x`, e.g. -1f has bits
        // 0xBF800000 that would otherwise fill the high word.
        val composite = (xBits shl 32) or (yBits and 0xFFFFFFFFL)
        return composite
    }

    /**
     * Splits 0..1 into two ramps: 0.25 gives [0.5, 0] and 0.75 gives [0, 0.5]; at most one output
     * is non-zero.
     */
    fun splitProgress(out: FloatArray, progress: Float) {
        if (progress <= 0.5f) {
            out[0] = 1.0f - progress * 2.0f
            out[1] = 0.0f
        } else {
            out[0] = 0.0f
            out[1] = progress * 2.0f - 1.0f
        }
    }

    /**
     * Estimates the offset from a server timestamp, optionally corrected by half the request round
     * trip.
     */
    @JvmStatic
    fun updateServerTimeOffset(serverTimeMs: Long, clientRequestTimeMs: Long) {
        val now = System.currentTimeMillis()
        // A missing or non-positive server time clears the offset and leaves `adjustedServerTime`
        // untouched.
        if (serverTimeMs <= 0L) {
            serverTimeOffset = 0L
            return
        }
        val diff = serverTimeMs - now
        // Differences under five seconds are treated as clock noise and ignored.
        if (abs(diff) < 5000L) {
            serverTimeOffset = 0L
        } else {
            val roundTrip = now - clientRequestTimeMs
            // A round trip over ten seconds is considered too unreliable and clears the offset.
            if (clientRequestTimeMs != 0L && roundTrip > 10000L) {
                serverTimeOffset = 0L
            } else if (clientRequestTimeMs == 0L) {
                serverTimeOffset = diff
            } else {
                // Server 100000, now 110000, request sent at 108000: diff -10000, round trip 2000,
                // offset -9000.
                serverTimeOffset = serverTimeMs - now + roundTrip / 2L
            }
        }
        adjustedServerTime = System.currentTimeMillis() + serverTimeOffset
    }

    /**
     * Uses `Locale.US` so numbers format the same whatever the device language; needs
     * `BackgroundExecutor.appContext` to be set.
     */
    @JvmStatic
    fun formatString(resId: Int, vararg args: Any?): String {
        val context = BackgroundExecutor.appContext
        val format = context.getString(resId)
        return String.format(Locale.US, format, *args)
    }

    /**
     * Message comes before the condition, the reverse of the usual argument order.
     */
    fun checkArgument(message: String, condition: Boolean) {
        if (!condition) {
            throw IllegalArgumentException(message)
        }
    }

    @JvmStatic
    fun getString(resId: Int, vararg args: Any?): String = formatString(resId, *args)

    /**
     * The RTM account of a user: name and id joined by "_", the id being the last segment.
     */
    @JvmStatic
    fun concat(name: String?, id: String?): String = name + "_" + id

    @JvmStatic
    fun checkNotNull(value: Any?) {
        if (value == null) {
            throw NullPointerException("Argument must not be null")
        }
    }

    /**
     * Compresses at level 1 into a fresh byte array.
     */
    @Throws(IOException::class)
    fun deflate(input: ByteArray): ByteArray {
        val deflater = Deflater(1)
        val output = ByteArrayOutputStream()
        try {
            val stream = DeflaterOutputStream(output, deflater)
            var failed = false
            try {
                stream.write(input)
            } catch (ex: Throwable) {
                // Close errors during a failed write are attached as suppressed so the original
                // write failure is what propagates.
                failed = true
                try {
                    stream.close()
                } catch (suppressed: Throwable) {
                    ex.addSuppressed(suppressed)
                }
                throw ex
            }
            if (!failed) {
                stream.close()
            }
        } finally {
            // A caller-supplied `Deflater` is not ended by closing the stream, so it is ended here
            // explicitly.
            deflater.end()
        }
        return output.toByteArray()
    }

    /**
     * Builds a model for each entry whose type is registered in `TypeRegistry`; unregistered types
     * are skipped.
     */
    @JvmStatic
    fun convertTemplates(rawList: List<*>?): ArrayList<itemmodel.ItemModel>? {
        if (rawList == null) {
            return null
        }
        val size = rawList.size
        val list = ArrayList<itemmodel.ItemModel>()
        for (i in 0 until size) {
            // This cast sits outside the try, so a non-template entry aborts the whole conversion.
            val entry = rawList[i] as ItemTemplate
            try {
                val typeName = entry.type
                val clazz = TypeRegistry.typeRegistry.get(typeName)
                if (clazz != null) {
                    val instance = clazz.newInstance() as ItemModel
                    instance.bind(entry)
                    list.add(instance)
                }
            } catch (ex: Exception) {
                // Instantiation or bind failures drop only that entry and are logged.
                ex.printStackTrace()
            }
        }
        return list
    }

    /**
     * Rejects sizes that are not powers of two between 2 and 2^30.
     */
    fun createHashTable(size: Int): Any {
        if (size >= 2 && size <= 1073741824 && Integer.highestOneBit(size) == size) {
            return when {
                // Picks the narrowest element type: size 256 gives a `ByteArray`, 512 a
                // `ShortArray`, 131072 an `IntArray`.
                size <= 256 -> ByteArray(size)
                size <= 65536 -> ShortArray(size)
                else -> IntArray(size)
            }
        } else {
            throw IllegalArgumentException("must be power of 2 between 2^1 and 2^30: $size")
        }
    }

    /**
     * Accepts upper- and lowercase hex digits; "0aff" gives bytes 0x0a and 0xff (-1 as a signed
     * byte).
     */
    fun hexToBytes(hex: String): ByteArray {
        if (hex.length % 2 != 0) throw IllegalArgumentException("Expected a string of even length")

        val bytes = ByteArray(hex.length / 2)

        for (i in 0 until hex.length step 2) {
            val c0 = hex[i]
            val c1 = hex[i + 1]

            val h0 = Character.digit(c0, 16)
            val h1 = Character.digit(c1, 16)

            if (h0 == -1 || h1 == -1) {
                throw IllegalArgumentException("input is not hexadecimal")
            }

            bytes[i / 2] = ((h0 * 16) + h1).toByte()
        }

        return bytes
    }

    fun bytesToHex(data: ByteArray): String {
        val hexChars = "0123456789abcdef"
        val sb = StringBuilder(data.size * 2)

        data.forEach { b ->
            val i = b.toInt() and 0xFF
            // Masking first keeps negative bytes in range, so -1 becomes "ff"; output is always
            // lowercase.
            sb.append(hexChars[i ushr 4])
            sb.append(hexChars[i and 0x0F])
        }

        return sb.toString()
    }

    /**
     * Rounds each cost up into `dst` and flags in `ties` every index equal to the minimum; {0, 1,
     * 1, 1, 1, 1.25} gives {0, 1, 1, 1, 1, 2}, minimum 0, flagged at index 0 only.
     */
    fun computeMinimums(src: FloatArray, dst: IntArray, ties: ByteArray): Int {
        ties.fill(0)
        var minValue = Int.MAX_VALUE

        for (i in 0 until 6) {
            val intValue = ceil(src[i]).toInt()
            dst[i] = intValue

            // A new, lower minimum clears the flags set for the old one.
            if (minValue > intValue) {
                minValue = intValue
                ties.fill(0)
            }

            if (minValue == intValue) {
                ties[i]++
            }
        }

        return minValue
    }

    fun getDrawableId(id: String): Int {
        return try {
            val context = BackgroundExecutor.appContext
            // Resolves the name within the package formed by the app package plus ".large_res";
            // `getIdentifier` yields 0 when no match exists, and exceptions also map to 0.
            context.resources.getIdentifier(id, "drawable", context.packageName + ".large_res")
        } catch (e: Exception) {
            LogUtils.writeLogLine("live large, exception = $e")
            0
        }
    }

    /**
     * Prefixes "get" and capitalises an ASCII lowercase first letter: "name" becomes "getName";
     * empty input throws.
     */
    fun toGetterName(input: String): String {
        val length = input.length
        val builder = CharArray(length + 3)
        builder[0] = 'g'
        builder[1] = 'e'
        builder[2] = 't'
        var firstCharValue = input[0].code
        if (firstCharValue in 'a'.code..'z'.code) {
            // Subtracting 32 maps 'a'..'z' to 'A'..'Z'; other first characters are kept unchanged.
            firstCharValue -= 32
        }
        val firstCapitalChar = firstCharValue.toChar()
        builder[3] = firstCapitalChar
        for (i in 1 until length) {
            builder[i + 3] = input[i]
        }
        return String(builder)
    }

    @JvmStatic
    fun parseTokenParts(data: String?): ChatMessage {
        val msg = ChatMessage()

        // 데이터가 비었으면 파싱 안 함
        val tokens = if (!TextUtils.isEmpty(data)) {
            // The separator "&;&" contains no regex metacharacters, so it matches literally;
            // trailing empty pieces are dropped.
            data!!.split("&;&".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        } else null

        // 파싱 결과 설정
        if (tokens != null) {
            // "u1&;&Hi&;&Body" sets userId "u1", title "Hi", text "Body"; tokens beyond the third
            // are ignored.
            if (tokens.isNotEmpty()) msg.userId = tokens[0]
            if (tokens.size > 1) msg.title = tokens[1]
            if (tokens.size > 2) msg.text = tokens[2]
        }

        return msg
    }

    /**
     * Returns null only when nothing is stored; malformed JSON yields an empty map.
     */
    @JvmStatic
    fun loadPhoneCache(): HashMap<String, String>? {
        val hasRaw = PrefsHelper.getString("phone_num_cache_json")

        if (TextUtils.isEmpty(hasRaw)) { return null }
        val result = HashMap<String, String>()

        try {
            // `optString` returns an empty string for missing keys, so every key is present after
            // a successful parse.
            val json = JSONObject(hasRaw)
            val countryCode = json.optString("country_code")
            val phoneInput = json.optString("number_inputted")
            val uid = json.optString("user_id")

            result["country_code"] = countryCode
            result["number_inputted"] = phoneInput
            result["user_id"] = uid
        } catch (e: Exception) { /* 파싱 실패 시 무시 */ }

        return result
    }

    fun getCachedPhoneNumber(): String {
        val cachedNumbers = loadPhoneCache() ?: return ""

        val cachedUserId = cachedNumbers["user_id"]
        // Returns "" unless the cache belongs to the current session user, keeping one user's
        // number from surfacing for another.
        if (TextUtils.isEmpty(cachedUserId) || cachedUserId != com.bumptech.glide.manager.SessionHelper.getUserId()) {
            return ""
        }

        val countryCode = cachedNumbers["country_code"]
        val phone = cachedNumbers["number_inputted"]

        // Joins without a separator: country code "1" and number "5550100" give "15550100".
        return if (TextUtils.isEmpty(countryCode) || TextUtils.isEmpty(phone)) "" else
            countryCode + phone
    }

    /**
     * Creates a `Signature`, using the given provider when non-null; an unavailable algorithm
     * returns null rather than throwing.
     */
    @Throws(JOSEException::class)
    fun getSignatureInstance(
        jcaAlgName: String?,
        jcaProvider: Provider?,
        pssParams: PSSParameterSpec?
    ): Signature? {
        // create the Signature instance
        val sig: Signature
        try {
            if (jcaProvider != null) {
                sig = Signature.getInstance(jcaAlgName, jcaProvider)
            } else {
                sig = Signature.getInstance(jcaAlgName)
            }
        } catch (e: NoSuchAlgorithmException) {
            return null
        }
        if (pssParams != null) {
            try {
                // PSS parameters are applied only when supplied; rejection is wrapped as a
                // `JOSEException`.
                sig.setParameter(pssParams)
            } catch (e: InvalidAlgorithmParameterException) {
                throw JOSEException("Invalid RSASSA-PSS salt length parameter: " + e.message, e)
            }
        }
        return sig
    }


    /**
     * Encodes the package name with `android.util.Base64` using flags 10 and appends "_" plus
     * `prefix`; null is treated as empty.
     */
    @JvmStatic
    fun buildKeyId(packageName: String?, prefix: String): String {
        val rawKey = packageName ?: ""
        // Names longer than 15 characters are cut to their first 14; underscores are removed after
        // that cut.
        val safeKey = if (rawKey.length > 15) rawKey.substring(0, 14) else rawKey
        val normalizedKey = safeKey.replace("_", "")
        val result = Base64.encodeToString(normalizedKey.toByteArray(), 10)
        return "${result}_$prefix"
    }

    /**
     * True for U+0080 through U+00FF.
     */
    fun isHighLatin1(c: Char): Boolean {
        return c >= '\u0080' && c <= '\u00FF'
    }

    /**
     * Accepts '\r', '*', '>', space, digits and uppercase ASCII letters.
     */
    fun isWordBreakChar(c: Char): Boolean {
        return c == '\r' || c == '*' || c == '>' || c == ' ' || c in '0'..'9'
                || c in 'A'..'Z'
    }


    fun isSpecialType(type: Int): Boolean {
        return type == 2 || type == 7 || type == 3
    }

    /**
     * Type 5 pairs only with 5, type 6 only with 6 or 5, and type 4 only with 4; type 3 rejects 2,
     * 7, 1 and 8.
     */
    fun isIncompatibleType(type: Int, otherType: Int): Boolean {
        var type = type
        if (type == 5) {
            if (otherType != 5) return true
            type = 5
        }
        if (type == 6) {
            if (otherType != 6 && otherType != 5) return true
            type = 6
        }
        if (type == 4 && otherType != 4) return true
        if (type == 3) {
            if (otherType == 2 || otherType == 7) return true
            if (otherType == 1 || otherType == 8) return true
        }
        // Type 2 rejects 1 and 8; every other combination not caught above is compatible.
        return type == 2 && (otherType == 1 || otherType == 8)
    }
}
