/*
 * Collects the app's static helpers: logging to logcat and a debug file, building image URLs from
 * cached base addresses, JOSE-style AES-GCM encryption and concat key derivation, permission
 * checks that include app-ops, assembling signed wallet transaction JSON, audio file paths, and
 * reflective View adjustments. State lives in the object's fields, which cache the store flavor
 * and the reflected View members after the first lookup and never retry it, and in InitialManager
 * fields, which keep resolved URL bases. writeLogLine creates SessionHelper before reading its log
 * directory, then hands the stamped line to writeFile. buildTransactionJson builds the code first,
 * signs it for deposits, nests buildTransactionParams output and adds an order hash.
 */
package app.live.util

import android.app.AppOpsManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Binder
import android.os.Build
import android.os.Process
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewParent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import androidx.appcompat.widget.WithHint
import androidx.core.app.AppOpsManagerCompat
import androidx.core.util.ObjectsCompat
import api.model.AppConfig
import app.device.DeviceInfo
import app.live.rtc.FeeUtils
import app.live.zebra.ZebraManager
import app.util2.AppUtils
import app.util2.BackgroundExecutor
import app.util2.PrefsHelper
import app.util5.FileUtils
import text.StringUtils
import com.bumptech.glide.manager.SessionHelper
import com.ev.live.R
import com.ev.live.utils.InitialManager
import com.ev.live.zebra.utils.vmorder.AddressHasher
import com.nimbusds.jose.JOSEException
import com.nimbusds.jose.util.IntegerOverflowException
import com.ev.live.VisionApplication
import com.nimbusds.jose.EncryptionMethod
import com.nimbusds.jose.crypto.impl.AuthenticatedCipherText
import com.nimbusds.jose.util.Container
import com.nimbusds.jose.util.StandardCharset
import picker.TimeChangeListener
import ok.OrderSigner
import org.bouncycastle.crypto.InvalidCipherTextException
import org.bouncycastle.crypto.modes.GCMBlockCipher
import org.json.JSONArray
import org.json.JSONObject
import java.io.BufferedWriter
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileWriter
import java.io.IOException
import java.io.Writer
import java.lang.reflect.Field
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.math.BigInteger
import java.security.AlgorithmParameters
import java.security.GeneralSecurityException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.Provider
import java.security.spec.InvalidParameterSpecException
import java.text.DateFormat.FULL
import java.text.DateFormat.LONG
import java.text.DateFormat.MEDIUM
import java.text.DateFormat.SHORT
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.IllegalFormatException
import java.util.Locale
import java.util.regex.PatternSyntaxException
import javax.crypto.Cipher
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * As a Kotlin object, every field below is one shared instance for all callers, and no field
 * access is synchronized.
 */
object LogUtils : TimeChangeListener {

    var holder: Any? = null
    var names: Array<String>? = null

    /**
     * Holds -1 until resolveStoreFlavor runs, then 1 when the flavor name is "gp" and 0 otherwise;
     * storeFlavorName keeps the resource text read on that first call.
     */
    var storeFlavorState = -1
    var storeFlavorName: String? = null

    /**
     * Reflection caches: each *Fetched flag turns true after the first lookup even if it failed,
     * so a null member then stays null and later calls skip the work.
     */
    var setFrameMethod: Method? = null
    var setFrameFetched = false
    var viewFlagsField: Field? = null
    var viewFlagsFetched = false

    /**
     * Returned by checkAppPermission when the runtime permission is held but the matching app-op
     * is not allowed, so callers can tell it apart from PackageManager.PERMISSION_DENIED (-1).
     */
    private const val PERMISSION_DENIED_APP_OP = -2

    @JvmStatic
    fun d(msg: String) = logDebug(msg)

    @JvmStatic
    fun debug(msg: String) = logDebug(msg)

    @JvmStatic
    fun logDebug(msg: String) {
        Log.d("LIVE_APP", msg)
    }

    /**
     * This alias and the next five all forward to writeLogLine, so each may write to the debug
     * file and to logcat.
     */
    @JvmStatic
    fun D(msg: String) = writeLogLine(msg)

    @JvmStatic
    fun log(msg: String) = writeLogLine(msg)

    @JvmStatic
    fun logLine(msg: String) = writeLogLine(msg)

    @JvmStatic
    fun note(msg: String) = writeLogLine(msg)

    @JvmStatic
    fun writeLog(msg: String) = writeLogLine(msg)

    @JvmStatic
    fun logMessage(msg: String) = writeLogLine(msg)

    @JvmStatic
    fun logError(msg: String) {
        Log.e("LIVE_APP", msg)
    }

    /**
     * Formats with formatMessage before logging, so "{}" placeholders work here as well as printf
     * codes.
     */
    fun logError(tag: String, format: String, vararg args: Any?) {
        val msg = format.formatMessage(args)
        Log.e(tag, msg)
    }

    fun logInfo(tag: String, format: String, vararg args: Any?) {
        val msg = format.formatMessage(args)
        Log.i(tag, msg)
    }

    /**
     * Turns each "{}" into %s and formats with the given args, so "user {} paid {}" with ("a", 3)
     * gives "user a paid 3". A null args array counts as no arguments. Too few args, or a stray %
     * such as "50%", raises an IllegalFormatException, and the error text comes back in place of
     * the message.
     */
    fun String.formatMessage(args: Array<out Any?>?): String {

        return try {

            // Locale.ENGLISH keeps digits and decimal marks the same whatever the device language.
            String.format(
                Locale.ENGLISH, this.replace("\\{\\}".toRegex(), "%s"), *(args ?: emptyArray())
            )
        } catch (e: PatternSyntaxException) {
            "log message error : ${e.message}"
        } catch (e: IllegalFormatException) {
            "log message error : ${e.message}"
        }
    }

    /**
     * The line is appended only in debug mode. It gets a "MM-dd HH:mm:ss : " prefix and goes to
     * live_log_5.txt under SessionHelper.logDirectory, and the directory and file are created on first use. Logcat
     * output depends only on DeviceInfo.initialized.
     */
    @JvmStatic
    fun writeLogLine(logLine: String) {
        if (DeviceInfo.debugMode) {
            // The instance is created before logDirectory is read, so the directory path is
            // available from the first log call on.
            if (SessionHelper.instance == null) {
                SessionHelper.instance = SessionHelper()
            }
            val logDir = SessionHelper.logDirectory
            var isOk = false
            // The path is joined by plain concatenation, so SessionHelper.logDirectory must end with a separator.
            val file = File(logDir + "live_log_5.txt")
            // The directory and file are only checked and created when the file is missing; once
            // it exists each call skips straight to writing.
            if (!file.exists()) {
                try {

                    val f = File(logDir)
                    if (!f.exists()) {
                        f.mkdirs()
                    }
                    // Failures while creating the directory or file are swallowed, leaving isOk
                    // false so the line is not written but still reaches logcat below.
                    if (!f.canWrite()) {
                        f.setWritable(true)
                    }

                    // 创建初始化文件
                    val ff = File(logDir + "live_log_5" + ".txt")
                    if (!ff.exists()) ff.createNewFile()
                    isOk = ff.exists()
                } catch (e: Exception) {
                }
            } else {
                isOk = true
            }
            if (isOk) {
                val time = System.currentTimeMillis()
                val str = Date(time)
                // A new formatter per call uses the default locale and has no year, so a line
                // reads like "03-07 14:05:09 : message".
                val format = SimpleDateFormat("MM-dd HH:mm:ss")
                val ti = format.format(str)
                val writeLogLineStr = "$ti : $logLine"
                writeFile(writeLogLineStr)
            }
        }
        // Logcat output is gated separately from the file, so a line can go to the file, to
        // logcat, to both or to neither.
        if (DeviceInfo.initialized) {
            logDebug(logLine)
        }
    }

    /**
     * Opens the file in append mode for every line and closes it again, so no handle stays open
     * between calls; write errors are printed and never thrown to the caller.
     */
    private fun writeFile(line: String) {
        try {
            val file =
                File(SessionHelper.logDirectory + "live_log_5.txt")
            val outputStreamWriter: Writer = FileWriter(file, true)
            outputStreamWriter.use {
                val bufferedWriter = BufferedWriter(outputStreamWriter)
                bufferedWriter.use {
                    bufferedWriter.write(line)
                    bufferedWriter.newLine()
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * Only logs the callback; no state changes when the picked time changes.
     */
    override fun onTimeSelectChanged() {
        Log.i("pvTime", "onTimeSelectChanged")
    }

    /**
     * Reads the resource once; if reading throws, the name stays null and the result is fixed at
     * 0, and it is not retried because the state is no longer -1.
     */
    fun resolveStoreFlavor(): Int {
        if(storeFlavorState == -1){
            if (TextUtils.isEmpty(storeFlavorName)) {
                try {
                    storeFlavorName =
                        BackgroundExecutor.appContext.getString(R.string.store_flavor_name)
                } catch (e: Exception) {
                }
            }
            storeFlavorState = if ("gp" == storeFlavorName) 1 else 0
        }
       return storeFlavorState
    }

    /******
     * create card image url
     */
    @JvmStatic
    fun buildCardImageUrl(url: String?): String {
        // Null, empty or the literal text "null" all give an empty string, so callers get no URL
        // rather than one ending in "null".
        return if (TextUtils.isEmpty(url) || TextUtils.equals("null",url)) "" else {
            // The base comes from InitialManager.countryCode when set; otherwise from the saved
            // preference or the built-in default, which is then stored in
            // InitialManager.countryCode so later calls skip the preference read.
            val cardImageBaseUrl = if (TextUtils.isEmpty(InitialManager.countryCode)) {
                val savedUrl = PrefsHelper.getString("sp_home_card_base_url_key")
                val urlHome = if (TextUtils.isEmpty(savedUrl)) "https://img.app.example/public/static/images/backgroundimage/" else savedUrl
                InitialManager.countryCode = urlHome
                urlHome
            } else {
                InitialManager.countryCode
            }
            StringUtils.appendAndBuild(StringBuilder(), cardImageBaseUrl, url)
        }
    }

    /******
     * create master   head url
     */
    @JvmStatic
    fun buildMasterImageUrl(url: String?): String {
        return if (TextUtils.isEmpty(url) || TextUtils.equals("null",url)) "" else {
            // The file name is the MD5 of "master-" plus the id, so the same id always maps to the
            // same image name under the base.
            val thumbnailUrl: String = AppUtils.md5("master-" + url)
            val baseHeadUrl = if (TextUtils.isEmpty(InitialManager.avatarUrl)) {
                val savedUrl = PrefsHelper.getString("sp_head_master_url_key")
                val urlHome = if (TextUtils.isEmpty(savedUrl)) "https://img.app.example/master/" else savedUrl
                InitialManager.avatarUrl = urlHome
                urlHome
            } else {
                InitialManager.avatarUrl
            }
            // For base B and id 42 the result is B + md5("master-42") + ".jpg".
            StringUtils.concat(baseHeadUrl, thumbnailUrl, "." + "jpg")
        }
    }

    /******
     * create user head url
     */
    @JvmStatic
    fun getAvatarUrl(masterId: String?): String = buildMasterImageUrl(masterId)

    @JvmStatic
    fun toImageUrl(masterId: String?): String = buildMasterImageUrl(masterId)

    @JvmStatic
    fun buildUserHeadUrl(headPath: String?): String {
        // Same flow as buildMasterImageUrl but hashes with a different prefix and keeps its
        // resolved base in InitialManager.nickname under its own preference key.
        return if (TextUtils.isEmpty(headPath) || TextUtils.equals("null",headPath)) "" else {
            val outcomeLine: String =
                AppUtils.md5("guruji-" + headPath)
            val baseHeadUrl = if (TextUtils.isEmpty(InitialManager.nickname)) {
                val savedUrl = PrefsHelper.getString("sp_head_user_url_key")
                val urlHome = if (TextUtils.isEmpty(savedUrl)) "https://img.app.example/head/" else savedUrl
                InitialManager.nickname = urlHome
                urlHome
            } else {
                InitialManager.nickname
            }
            StringUtils.concat(baseHeadUrl, outcomeLine, "." + "jpg")
        }
    }

    /**
     * Throws IndexOutOfBoundsException when offset plus length runs past the input or either is
     * negative.
     */
    fun copyRange(input: ByteArray, offset: Int, length: Int): ByteArray {
        val output = ByteArray(length)
        System.arraycopy(input, offset, output, 0, length)
        return output
    }

    /**
     * Throws IllegalArgumentException; for value -1 and message "length" the text is "length
     * cannot be negative but was: -1".
     */
    fun requireNonNegative(value: Int, message: String) {
        require(value >= 0) { "$message cannot be negative but was: $value" }
    }

    @Throws(JOSEException::class)
    fun encryptAesGcm(
        cek: SecretKey?,
        iv: Container<ByteArray>,
        plainText: ByteArray,
        aad: ByteArray,
        provider: Provider?
    ): AuthenticatedCipherText {
        val keySpec = if (cek != null) SecretKeySpec(cek.encoded, "AES") else null
        val iv128: ByteArray = iv.get()
        val cipher: Cipher = try {
            val instance = if (provider != null) {
                Cipher.getInstance("AES/GCM/NoPadding", provider)
            } else {
                Cipher.getInstance("AES/GCM/NoPadding")
            }
            // The 128-bit tag length here matches the 16 bytes (128 shr 3) split off the output
            // below.
            instance.init(Cipher.ENCRYPT_MODE, keySpec, GCMParameterSpec(128, iv128))
            instance
        } catch (e: GeneralSecurityException) {
            throw JOSEException("Couldn't create AES/GCM/NoPadding cipher: ${e.message}", e)
        } catch (e: NoClassDefFoundError) {
            // Fall back to BouncyCastle when the platform cipher is unavailable
            val aesGcm: GCMBlockCipher = SessionHelper.newAesGcmCipher(keySpec, true, iv128, aad)
            // Encrypt
            val out = ByteArray(aesGcm.getOutputSize(plainText.size))
            var len = aesGcm.processBytes(plainText, 0, plainText.size, out, 0)
            len += try {
                aesGcm.doFinal(out, len)
            } catch (ex: InvalidCipherTextException) {
                throw JOSEException("Couldn't generate GCM authentication tag: ${ex.message}", ex)
            }
            // The engine appends the 16-byte tag after the ciphertext, so for a 20-byte plaintext
            // out holds 36 bytes: bytes 0-19 become the ciphertext and 20-35 the tag.
            val ciphertext = ByteArray(len - (128 shr 3))
            val tag = ByteArray(128 shr 3)
            System.arraycopy(out, 0, ciphertext, 0, ciphertext.size)
            System.arraycopy(out, ciphertext.size, tag, 0, tag.size)
            return AuthenticatedCipherText(ciphertext, tag)
        }
        // AAD must be fed before doFinal, since GCM authenticates it together with the ciphertext.
        cipher.updateAAD(aad)
        val outputWithTag = try {
            cipher.doFinal(plainText)
        } catch (e: GeneralSecurityException) {
            throw JOSEException("Couldn't encrypt with AES/GCM/NoPadding: ${e.message}", e)
        }
        // doFinal returns ciphertext followed by the tag; for a 20-byte plaintext the output is 36
        // bytes, giving a 20-byte ciphertext and a 16-byte tag.
        val ciphertextLength = outputWithTag.size - (128 shr 3)
        val ciphertext: ByteArray = copyRange(outputWithTag, 0, ciphertextLength)
        val tag: ByteArray = copyRange(outputWithTag, ciphertextLength, 128 shr 3)
        // sanity check
        val params: AlgorithmParameters = cipher.parameters
            ?: throw JOSEException("AES GCM ciphers are expected to make use of algorithm parameters")
        val spec: GCMParameterSpec = try {
            params.getParameterSpec(GCMParameterSpec::class.java)
        } catch (ex: InvalidParameterSpecException) {
            throw JOSEException(ex.message, ex)
        }
        // The provider's own parameters are read back to confirm the IV and tag it used rather
        // than trusting the ones passed in.
        val returnedIV = spec.iv
        val returnedTagBitLength = spec.tLen
        val usedIVBitLength =
            if (returnedIV == null) 0 else {
                // The bit count is computed as a Long and rejected if it would not fit an Int; a
                // 12-byte IV gives 96 bits, the only length accepted below.
                val bits = returnedIV.size * 8L
                if (bits.toInt().toLong() != bits) {
                    throw IntegerOverflowException()
                }
                bits.toInt()
            }
        val requiredIVBitLength = 96
        if (usedIVBitLength == requiredIVBitLength) {
            val authTagLength = 128
            if (returnedTagBitLength != authTagLength) {
                throw JOSEException(
                    String.format(
                        "Authentication tag length of %d bits is required, got %d",
                        authTagLength,
                        returnedTagBitLength
                    )
                )
            }
            // The IV the cipher reports is written back into the container so the caller sends the
            // IV that was really used.
            iv.set(returnedIV)
            return AuthenticatedCipherText(ciphertext, tag)
        }
        throw JOSEException(
            String.format(
                "IV length of %d bits is required, got %d",
                requiredIVBitLength,
                usedIVBitLength
            )
        )
    }

    /******
     * Copies the hint of the nearest hint-providing parent into outAttrs
     * @param editText
     * @param outAttrs
     * @param ic
     */
    fun setHintFromParent(editText: View, outAttrs: EditorInfo, ic: InputConnection?) {
        // Does nothing when there is no input connection or the editor already supplied a hint.
        if (ic != null && outAttrs.hintText == null) {
            // If the view has no hint of its own, use the hint of the nearest parent that provides one
            var view: ViewParent? = editText.parent
            // The walk stops at the first parent that is not a View, such as the view root, so it
            // ends without a hint when no ancestor implements WithHint.
            while (view is View) {
                if (view is WithHint) {
                    outAttrs.hintText = view.hint
                    return
                }
                view = view.parent
            }
        }
        return
    }

    /**
     * Null entries are skipped, so ([1,2], null, [3]) gives [1,2,3] and all-null input gives an
     * empty array.
     */
    fun concatBytes(
        vararg values: ByteArray?
    ): ByteArray {
        try {
            val stream = ByteArrayOutputStream()
            for (bytes in values) {
                if (bytes != null) {
                    stream.write(bytes)
                }
            }
            return stream.toByteArray()
        } catch (e: IOException) {
            throw IllegalStateException(e.message, e)
        }
    }

    /**
     * Each mask bit selects a default: 1 separator ", ", 2 empty prefix, 4 empty postfix, 8 no
     * limit (-1, otherwise 0), 0x10 truncation text "...", 0x20 no transform. With mask 0x3F, the
     * list [1, "a", 'c'] gives "1, a, c".
     */
    fun joinListToString(list: ArrayList<*>, separator: String?, transform: ((Any?) -> Any?)?, mask: Int): String {
        // Bits of mask mark the arguments that take their default value
        val separatorText = if ((mask and 1) != 0) ", " else separator
        val prefix: String? = if ((mask and 2) != 0) "" else null
        val postfix: String? = if ((mask and 4) != 0) "" else null
        val limit = if ((mask and 8) != 0) -1 else 0
        val truncated: String? = if ((mask and 0x10) != 0) "..." else null
        val transformer = if ((mask and 0x20) != 0) null else transform
        val builder = StringBuilder()
        builder.append(prefix)
        var count = 0
        for (index in 0 until list.size) {
            val element = list[index]
            count++
            if (count > 1) {
                builder.append(separatorText)
            }
            // The separator is appended before this check, so when the limit is hit the truncation
            // text follows a separator.
            if (limit >= 0 && count > limit) {
                break
            }
            if (transformer != null) {
                builder.append(transformer.invoke(element) as CharSequence?)
            } else if (element == null || element is CharSequence) {
                builder.append(element as CharSequence?)
            } else if (element is Char) {
                builder.append(element)
            } else {
                builder.append(element.toString())
            }
        }
        if (limit >= 0 && count > limit) {
            builder.append(truncated)
        }
        builder.append(postfix)
        return builder.toString()
    }

    /**
     * True when any of the low 32 bits is set.
     */
    fun isLowWordNonZero(value: Long): Boolean {
        return (value and 0xFFFFFFFFL).toInt() != 0
    }
    /**
     * A value with nonzero low bits sorts before one without; otherwise the high 32 bits are read
     * as floats and compared by sign, so high words of 1.0f and 2.0f give -1, and a NaN difference
     * gives 0.
     */
    fun compareFloatBits(a: Long, b: Long): Int {
        val aIsLowNonZero: Boolean = isLowWordNonZero(a)
        if (aIsLowNonZero != isLowWordNonZero(b)) {
            return if (aIsLowNonZero) -1 else 1
        }
        val aHigh = (a shr 32).toInt()
        val bHigh = (b shr 32).toInt()
        return Math.signum(Float.fromBits(aHigh) - Float.fromBits(bHigh)).toInt()
    }

    /**
     * Returns PERMISSION_GRANTED, PERMISSION_DENIED or PERMISSION_DENIED_APP_OP: the runtime
     * permission is checked first for this process, then the app-op tied to the permission, if
     * any.
     */
    fun checkAppPermission(
        context: Context,
        permission: String,
    ): Int {
        val pid: Int = Process.myPid()
        val uid: Int = Process.myUid()
        var myPkgName: String? = context.packageName
        // A denied runtime check turns into null here and falls through to the PERMISSION_DENIED
        // at the end.
        return context.checkPermission(permission, pid, uid)
            .takeIf { result ->
                result != PackageManager.PERMISSION_DENIED
            }
            ?.let {
                val op = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) AppOpsManagerCompat.permissionToOp(permission)
                else null
                // A permission with no app-op, and every permission below Android M where no op is
                // looked up, counts as granted once the runtime check passes.
                if (op == null) {
                    PackageManager.PERMISSION_GRANTED
                } else {
                    // Without a package name, the first package registered for this uid is used; a
                    // uid with no packages is denied.
                    if (myPkgName == null) {
                        val packages =
                            context.packageManager.getPackagesForUid(uid)
                        if (packages == null || packages.size <= 0) {
                            return PackageManager.PERMISSION_DENIED
                        }
                        myPkgName = packages[0]
                    }
                    // The strict check applies only when uid and package belong to this app
                    val isSelf = Process.myUid() == uid && ObjectsCompat.equals(context.packageName, myPkgName)
                    // On Android Q and later, when the package matches this app, the op must be
                    // allowed both for the calling uid and for this uid with its op package name;
                    // the second check runs only when the first allows.
                    val mode =
                        if (isSelf && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            val appOpsManager = context.getSystemService(AppOpsManager::class.java)!!
                            val strictMode = appOpsManager.checkOpNoThrow(
                                op,
                                Binder.getCallingUid(),
                                myPkgName,
                            ).let {
                                if (it == AppOpsManager.MODE_ALLOWED) {
                                    appOpsManager.checkOpNoThrow(
                                        op,
                                        uid,
                                        context.opPackageName,
                                    )
                                } else {
                                    it
                                }
                            }
                            strictMode
                        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            val appOpsManager: AppOpsManager =
                                context.getSystemService(AppOpsManager::class.java)!!
                            // Between Android M and P the op is noted as a proxy operation for the
                            // package name instead.
                            appOpsManager.noteProxyOpNoThrow(op, myPkgName)
                        } else {
                            AppOpsManager.MODE_IGNORED
                        }
                    // Any mode other than MODE_ALLOWED, including ignored or errored, maps to the
                    // app-op denial code.
                    if (mode == AppOpsManager.MODE_ALLOWED) {
                        PackageManager.PERMISSION_GRANTED
                    } else {
                        PERMISSION_DENIED_APP_OP
                    }
                }
            }
            ?: PackageManager.PERMISSION_DENIED
    }

    /**
     * Returns the last value reached from min by steps of step without passing max. For min 1, max
     * 10, step 3 this gives 10; for min 0 it gives 9. If min is not on the step's side of max, max
     * comes back unchanged.
     */
    fun alignToStep(min: Int, max: Int, step: Int): Int {
        var res = max
        if (step > 0) {
            if (min < max) {
                val dRight = max % step
                val dAdj = if (dRight < 0) dRight + step else dRight
                val startRem = min % step
                val xStart: Int = if (startRem < 0) startRem + step else startRem
                val xOffset = (dAdj - xStart) % step
                val xOffset2 = if (xOffset < 0) xOffset + step else xOffset
                res = max - xOffset2
            }
        } else if (step < 0) {
            // Mirrors the positive case counting down: min 10, max 0, step -3 walks 10, 7, 4, 1
            // and returns 1.
            if (min > max) {
                val negStep = -step
                val dLeft = min % negStep
                val dAdj2 = if (dLeft < 0) dLeft + negStep else dLeft
                val endRem = max % negStep
                val xEnd: Int = if (endRem < 0) endRem + negStep else endRem
                val xOffset3 = (dAdj2 - xEnd) % negStep
                val xOffset4 = if (xOffset3 < 0) xOffset3 + negStep else xOffset3
                res = max + xOffset4
            }
        } else {
            // A zero step always throws IllegalArgumentException with this message.
            require(false) { "Step is zero." }
        }
        return res
    }

    /**
     * Builds US-style patterns from java.text.DateFormat style constants; for MEDIUM date and
     * SHORT time the pattern is "MMM d, yyyy h:mm a". Any other style value throws
     * IllegalArgumentException.
     */
    fun createDateTimeFormat(dateStyle: Int, timeStyle: Int): SimpleDateFormat {
        val formatString = StringBuilder()
        when (dateStyle) {
            FULL -> formatString.append("EEEE, MMMM d, yyyy")
            LONG -> formatString.append("MMMM d, yyyy")
            MEDIUM -> formatString.append("MMM d, yyyy")
            SHORT -> formatString.append("M/d/yy")
            else -> throw IllegalArgumentException("Unknown DateFormat style: $dateStyle")
        }

        formatString.append(" ")

        when (timeStyle) {
            FULL, LONG -> formatString.append("h:mm:ss a z")
            MEDIUM -> formatString.append("h:mm:ss a")
            SHORT -> formatString.append("h:mm a")
            else -> throw IllegalArgumentException("Unknown DateFormat style: $timeStyle")
        }
        // Locale.US keeps month names and AM/PM markers in English on every device.
        return SimpleDateFormat(formatString.toString(), Locale.US)
    }

    /**
     * ONE_INT_BYTES and ZERO_INT_BYTES are four-byte big-endian 1 and 0, used as the round counter
     * and empty length fields in deriveConcatKey.
     */
    val ONE_INT_BYTES = byteArrayOf(0, 0, 0, 1)
    val ZERO_INT_BYTES = byteArrayOf(0, 0, 0, 0)
    val LABEL_BYTES_E = byteArrayOf('E'.code.toByte(), 'n'.code.toByte(),
        'c'.code.toByte(), 'r'.code.toByte(),
        'y'.code.toByte(), 'p'.code.toByte(), 't'.code.toByte(),
        'i'.code.toByte(), 'o'.code.toByte(),
        'n'.code.toByte())
    val LABEL_BYTES_F = byteArrayOf('I'.code.toByte(), 'n'.code.toByte(),
        't'.code.toByte(), 'e'.code.toByte(),
        'g'.code.toByte(), 'r'.code.toByte(), 'i'.code.toByte(),
        't'.code.toByte(), 'y'.code.toByte())

    @JvmField
    val FIXED_0011 = byteArrayOf(0, 0, 1, 1)
    @JvmField
    val FIXED_0100 = byteArrayOf(0, 1, 0, 0)
    @JvmField
    val FIXED_0001 = byteArrayOf(0, 0, 0, 1)
    @JvmField
    val FIXED_0110 = byteArrayOf(0, 1, 1, 0)
    @JvmField
    val FIXED_0111 = byteArrayOf(0, 1, 1, 1)
    @JvmField
    val FIXED_0010 = byteArrayOf(0, 0, 1, 0)
    @JvmField
    val FIXED_1111 = byteArrayOf(1, 1, 1, 1)

    // RTM raw-message markers of the call flow, named by the message they tag.
    @JvmField
    val CHANNEL_MESSAGE_BYTES = FIXED_1111
    /**
     * This is the same array instance as CHANNEL_MESSAGE_BYTES, so the two markers cannot be told
     * apart by content, and changing either array changes both.
     */
    @JvmField
    val chargedMessageFlag = FIXED_1111
    @JvmField
    val CONNECTED_MESSAGE = FIXED_0011
    @JvmField
    val CONNECT_FAILED_MESSAGE = FIXED_0100
    // the bare end that the master's hang-up sends those watching her call (RtmCallManager.sendToAllPeers): the
    // watchers' observer (ObserverDispatcher case 8) ends the watch on FIXED_0001 alone
    @JvmField
    val PEER_RAW_MESSAGE = FIXED_0001
    /**
     * Each marker refers to a shared FIXED_* array, not a copy, so these arrays must not be
     * modified.
     */
    @JvmField
    val rawMessageData = FIXED_0110

    /**
     * Logs the path before trying; a null or empty path only logs, and any exception is printed
     * and never passed on.
     */
    @JvmStatic
    fun deleteFileQuietly(filePath: String?) {
        writeLogLine("live audio, delete file = $filePath")
        try {
            if (!TextUtils.isEmpty(filePath)) {
                val file = File(filePath!!)
                if (file.exists()) {
                    // The file is made executable when it is not before delete is called, and the
                    // result of delete is ignored.
                    if (!file.canExecute()) {
                        file.setExecutable(true)
                    }
                    file.delete()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Hashes a concat-KDF input of counter 1, the key bytes, the key length in bits, the
     * encryption method name, length-prefixed apu and apv (zero length when null) and a fixed
     * label. For a 32-byte key that is 256 bits, so SHA-256 is used and an HMACSHA256 key
     * returned.
     */
    @Throws(JOSEException::class)
    fun deriveConcatKey(cek: SecretKey, enc: EncryptionMethod, apu: ByteArray?, apv: ByteArray?): SecretKeySpec {
        val value = ByteArrayOutputStream()
        var keyBitLength = 0
        try {

            // 01
            value.write(ONE_INT_BYTES)

            // cek
            val cekBytes = cek.encoded
            value.write(cekBytes)

            // keydatalen
            keyBitLength = cekBytes.size * 8
            // The bit length both goes into the hashed input and picks the digest name below.
            value.write(SessionHelper.toBigEndianBytes(keyBitLength))

            // algid
            value.write(enc.name.toByteArray(StandardCharset.UTF_8))

            // ptyuinfo
            if (apu != null) {
                value.write(SessionHelper.toBigEndianBytes(apu.size))
                value.write(apu)
            } else {
                // A null party value writes a zero length and no data, which is not the same input
                // as an empty array with its own length prefix.
                value.write(ZERO_INT_BYTES)
            }

            // ptyvinfo
            if (apv != null) {
                value.write(SessionHelper.toBigEndianBytes(apv.size))
                value.write(apv)
            } else {
                value.write(ZERO_INT_BYTES)
            }

            // suppriv
            value.write(LABEL_BYTES_F)
        } catch (e: IOException) {
            throw JOSEException(e.message, e)
        }
        val derived = value.toByteArray()
        var md: MessageDigest
        md = try {
            // A key length without a matching digest name makes getInstance fail, which surfaces
            // as JOSEException.
            MessageDigest.getInstance("SHA-$keyBitLength")
        } catch (e: NoSuchAlgorithmException) {
            throw JOSEException(e.message, e)
        }
        val keyBytes = md.digest(derived)
        // The key is the full digest, so its length equals the digest size.
        return SecretKeySpec(keyBytes, "HMACSHA$keyBitLength")
    }

    /**
     * Packs a SHA-256 of the server time with an expiry and two fixed fields into one BigInteger;
     * returns null only when SHA-256 is unavailable.
     */
    fun buildTransactionCode(): BigInteger? {
        val time = FeeUtils.currentServerTime()
        try {
            val h: MessageDigest = MessageDigest.getInstance("SHA-256")
            // The hash input is the decimal text of the time, so equal times give equal hash
            // fields.
            val codeBytes: ByteArray = h.digest(time.toString().toByteArray())
            val fingerprint = BigInteger(1, codeBytes).toString(16)
            val v = BigInteger(fingerprint, 16)
            val size = 128
            val ONE_CON = BigInteger.ONE
            // low 128 hash bits moved to the top, expiry second at bit 96, chain id 204 at bits 64 and 32
            val compact = v.and(ONE_CON.shiftLeft(size).subtract(ONE_CON)).shiftLeft(size)

            val expire = 86400 // 24hours
            // Time is divided by 1000, so it is taken as milliseconds; for time 5000 the expiry
            // field holds 5 + 86400 = 86405. The lowest 32 bits stay zero.
            val code = compact.add(BigInteger.valueOf(time / 1000 + expire).shiftLeft(96))
                    .add(BigInteger.valueOf(204).shiftLeft(64))
                    .add(BigInteger.valueOf(204).shiftLeft(32))
            return code
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()

        }
        return null
    }

    /**
     * Fills one transaction entry: text is the action and data the session id as passed by
     * buildTransactionJson.
     */
    fun buildTransactionParams(
        text: String,
        code: BigInteger?,
        data: String,
        signature: String
    ): JSONObject {
        val params = JSONObject()
        try {
            params.put("text", text)
            params.put("app", "TellerX")
            params.put("owner", ZebraManager.getInstance().eoaAddress)
            val wallet = ZebraManager.getInstance().account
            val vwAddress = if (wallet != null) wallet.vwAddress else ""

            params.put("sender", vwAddress)
            params.put("wallet", vwAddress)
            params.put("manager", "0x4b88f06b6b1b58c675243932d35f674972194fd7")
            // A null code throws here and the exception is swallowed, so the object comes back
            // with only the fields put before this line.
            params.put("code", code!!.toString())
            var service = "0x3343045c399c879af5e88c51c63ea32a0a0d629c"
            val config = VisionApplication.instance?.configLiveData?.value as AppConfig?
            val rewards = config?.contractParam
            // The service address is replaced by the config's rewards value only when the config,
            // its contract params and a non-empty rewards string are all present.
            if (rewards != null && !TextUtils.isEmpty(rewards.rewards as String?)) {
                service = rewards.rewards as String
            }
            params.put("service", service)
            params.put("data", data)
            params.put("chainId", 204)
            params.put("isGateWay", 0)
            params.put("workflowHash", "0x000000")
            params.put("gasToken", "0x0000000000000000000000000000000000000000")
            params.put("gasTokenPrice", "0")
            params.put("priorityFee", "0")
            params.put("gasLimit", "1000000")
            params.put("signature", signature)
            params.put("proof", "")
        } catch (e: Exception) {
        }
        return params
    }

    /**
     * Builds the request body holding a single transaction with id 1 plus the order hash and
     * sender; any exception is swallowed, so the result may be "{}" or lack later fields.
     */
    @JvmStatic
    fun buildTransactionJson(sessionId: String, action: String): String {
        val jsonBody = JSONObject()
        try {
            val code = buildTransactionCode()
            val proof =
                if ("deposit" == action) {
                    // Only deposits get a proof signed over the code and session id; a null code
                    // here throws and leaves the body empty.
                    OrderSigner.sign(code!!.toString(), sessionId)
                } else {
                    ""
                }

            val txs = JSONArray();
            val withdraw = JSONObject()
            withdraw.put("id", 1)
            // The session id goes in as the data field and the action as the text field.
            withdraw.put("vw", buildTransactionParams(action, code, sessionId, proof))
            withdraw.put("createPays", JSONArray())
            withdraw.put("executePays", JSONArray())
            withdraw.put("dependenceIds", JSONArray())
            txs.put(withdraw)
            jsonBody.put("txs", txs)
            val eoaAddress = ZebraManager.getInstance().eoaAddress
            // The order hash depends on the EOA address and session id, so repeating both gives
            // the same hash.
            jsonBody.put("orderHash", AddressHasher.keccakAddressSalt(eoaAddress, sessionId))
            jsonBody.put("sender", eoaAddress)
        } catch (e: Exception) {
        }

        val result = jsonBody.toString()
        return result
    }

    @JvmStatic
    fun getAudioDirectory(): String {
        // Ends with a separator so callers can append a file name directly.
        return (FileUtils.getAppFilesDir().path + File.separator + "audio" + File.separator)
    }

    /**
     * Both aliases forward to getAudioFilePath, so each creates the directory and an empty file as
     * a side effect.
     */
    @JvmStatic
    fun buildFilePath(fileName: String): String = getAudioFilePath(fileName)

    @JvmStatic
    fun getAudioPath(fileName: String): String = getAudioFilePath(fileName)

    /**
     * Creates the audio directory and an empty file with this name if missing; creation errors are
     * swallowed.
     */
    fun getAudioFilePath(fileName: String): String {
        var file: File? = null
        try {
            val tempAudioFilePath = getAudioDirectory()
            val f = File(tempAudioFilePath)
            if (!f.exists()) {
                f.mkdirs()
            }
            file = File(tempAudioFilePath + fileName)
            if (!file.exists()) {
                file.createNewFile()
            }
        } catch (e: Exception) {
        }
        // The path comes back even when file creation failed; an empty string means the path
        // itself could not be built.
        return file?.absolutePath ?: ""
    }

    /**
     * Calls View.setFrame through reflection to set all four edges in one step.
     */
    fun setLeftTopRightBottom(view: View, left: Int, top: Int, right: Int, bottom: Int) {
        if (!setFrameFetched) {
            try {
                val method = View::class.java.getDeclaredMethod(
                    "setFrame",
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType
                )
                setFrameMethod = method
                method.isAccessible = true
            } catch (e: NoSuchMethodException) {
                Log.i("ViewUtilsBase", "Failed to retrieve setFrame method", e)
            }
            // The flag is set even after a failed lookup, so a missing method is looked up once
            // and then the call quietly does nothing.
            setFrameFetched = true
        }
        val method = setFrameMethod
        if (method != null) {
            try {
                method.invoke(view, left, top, right, bottom)
            } catch (e: IllegalAccessException) {
            } catch (e: InvocationTargetException) {
                // Exceptions thrown inside setFrame are rethrown unwrapped in a RuntimeException;
                // access failures are ignored.
                throw RuntimeException(e.cause)
            }
        }
    }

    /**
     * Writes the visibility bits straight into mViewFlags instead of calling setVisibility, so
     * none of the normal visibility-change handling runs.
     */
    fun setTransitionVisibility(visibility: Int, view: View) {
        if (!viewFlagsFetched) {
            try {
                val field = View::class.java.getDeclaredField("mViewFlags")
                viewFlagsField = field
                field.isAccessible = true
            } catch (e: NoSuchFieldException) {
                Log.i("ViewUtilsBase", "fetchViewFlagsField: ")
            }
            viewFlagsFetched = true
        }
        val field = viewFlagsField
        if (field != null) {
            try {
                // Bits 0xC hold visibility; with flags 0x18 and VISIBLE (0) the new value is 0x10,
                // keeping every other bit.
                val flags = field.getInt(view)
                // replace the visibility bits of the view flags
                viewFlagsField!!.setInt(view, visibility or (flags and 0xc.inv()))
            } catch (e: IllegalAccessException) {
            }
        }
    }

}
