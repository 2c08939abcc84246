/*
 * Groups many unrelated helpers on the companion of AppUtils: elevation and corner helpers for
 * Material shape drawables, parsing of JWT payloads and JWK members, recursive conversion of
 * org.json trees into maps and lists, back-press and LiveData extensions, a reflection check,
 * binary search over sorted primitive arrays, argument checks and an Agora peer-message sender.
 * Apart from the instance and DEFAULT fields, the helpers keep no state and depend only on their
 * arguments. The JSON path runs from parseJwtPayload to parseJsonToMap, then into jsonObjectToMap
 * and jsonArrayToList, which call each other for every nested value. An AppUtils object also acts
 * as an ElementMaker, forwarding to a reflective call, and as a V2TIMCallback whose success
 * handler shuts down the IM login manager.
 */
package app.util4

import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.view.View
import androidx.activity.OnBackPressedDispatcher
import androidx.activity.OnBackPressedCallback
import androidx.collection.ArrayMap
import androidx.core.view.ViewCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.viewmodel.R
import app.live.observer.ImLoginManager
import app.util.CommonUtils
import com.bumptech.glide.manager.SessionHelper
import com.google.android.gms.common.internal.Preconditions
import com.tencent.imsdk.v2.V2TIMCallback
import io.agora.rtm.ResultCallback
import io.agora.rtm.RtmClient
import io.agora.rtm.RtmMessage
import io.agora.rtm.SendMessageOptions
import java.io.File
import java.io.UnsupportedEncodingException
import java.lang.reflect.Field
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.text.ParseException
import java.util.ArrayList
import java.util.Collections
import java.util.LinkedList
import com.google.android.material.shape.CornerTreatment
import com.google.android.material.shape.CutCornerTreatment
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.RoundedCornerTreatment
import com.google.android.material.shape.ShapePath
import com.nimbusds.jose.Algorithm
import com.nimbusds.jose.jwk.KeyOperation
import com.nimbusds.jose.jwk.KeyType
import com.nimbusds.jose.jwk.KeyUse
import com.nimbusds.jose.util.JSONObjectUtils
import kotlin.reflect.KClass
import loader.ElementMaker
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

open class AppUtils : ElementMaker, V2TIMCallback {
    override fun makePathElements(pathList: Any?, files: ArrayList<*>?, suppressedExceptions: ArrayList<*>?): Array<Any?>? {
        // Delegates to SessionHelper.invokeMethod, naming the target "makePathElements" and
        // passing pathList, the List and File class objects, files, a null and
        // suppressedExceptions in that order; the result is cast unchecked, so anything that is
        // not an array fails here with ClassCastException.
        return SessionHelper.invokeMethod(pathList,
            "makePathElements",
            MutableList::class.java,
            files,
            File::class.java,
            null,
            MutableList::class.java,
            suppressedExceptions
        ) as Array<Any?>?
    }
    override fun onSuccess() {
        Log.d("TIMManager", "logut succ")
        // After logging, the success callback also shuts down the ImLoginManager singleton, so
        // registering this object as a V2TIMCallback ends that manager's session whenever the call
        // succeeds.
        ImLoginManager.getInstance().shutdown()
    }
    override fun onError(code: Int, desc: String?) {

    }

    open fun attachShape(fabCenterX: Float, fabCenterY: Float, shapeAppearanceModel: ShapePath?) {
        throw NullPointerException()
    }

    companion object {
        @JvmField
        var instance: AppUtils? = null

        @JvmField
        val DEFAULT = AppUtils()

        /**
         * Sets the elevation of the view's background if it is a [MaterialShapeDrawable].
         */
        @JvmStatic
        fun setBackgroundOffset(view: View, z: Float) {
            val background = view.background
            // The elevation is set only on MaterialShapeDrawable backgrounds; for any other
            // background, or none, the call does nothing.
            if (background is MaterialShapeDrawable) {
                background.setElevation(z)
            }
        }

        /**
         * Updates the parent elevation of the view's background if it is a [MaterialShapeDrawable].
         */
        @JvmStatic
        fun refreshParentOffset(view: View) {
            val background = view.background
            if (background is MaterialShapeDrawable) {
                updateParentOffset(view, background)
            }
        }

        /** Sums the elevation of all parents of the given view into the drawable's state. */
        @JvmStatic
        fun updateParentOffset(view: View, shapeDrawable: MaterialShapeDrawable) {
            // When the elevation overlay is off the parent elevation is never used, so the walk up
            // the tree is skipped.
            if (shapeDrawable.isElevationOverlayEnabled) {
                var f = 0.0f
                var parent = view.parent
                // Adds up the elevation of every ancestor that is a View and stops at the first
                // non-View parent, such as the view root; for example, ancestors at 2 and 4 give
                // 6.
                while (parent is View) {
                    f += ViewCompat.getElevation(parent as View)
                    parent = parent.parent
                }

                // The setter runs only when the sum has changed.
                if (shapeDrawable.parentAbsoluteElevation != f) {
                    shapeDrawable.parentAbsoluteElevation = f
                }
            }
        }


        @JvmStatic
        fun parseJwtPayload(jwt: String): MutableMap<String?, Any?> {
            Preconditions.checkNotEmpty(jwt)
            // A JWT is comprised of JWTHeader.JWTPayload.JWTClaim (or JWTSig)
            // So simply split the token string and extract the middle String
            val tokenStrings = jwt.split("\\.".toRegex()).toTypedArray()
            if (tokenStrings.size < 2) {
                Log.e("FirebaseAppCheck", "Invalid token (too few subsections)")
                // A token with no dot yields an empty map rather than null, so callers never get
                // null from this method.
                return Collections.emptyMap<String?, Any?>()
            }
            // Base64URL-encoded claims subsection
            val rawPayload = tokenStrings[1]
            try {
                val decodedPayload: String = String(
                    Base64.decode(rawPayload, Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING),
                    charset("UTF-8")
                )
                val claims: MutableMap<String?, Any?>? = parseJsonToMap(decodedPayload)
                // parseJsonToMap returns null only for empty input; that case becomes an empty map
                // here, like the other failure paths.
                return if (claims == null) Collections.emptyMap<String?, Any?>() else claims
            } catch (ex: UnsupportedEncodingException) {
                Log.e("FirebaseAppCheck", "Unable to decode token (charset unknown):\n$ex")
                return Collections.emptyMap<String?, Any?>()
            }
        }

        /** Parses a map representing a JSON object, if any, otherwise returns `null`.  */
        @JvmStatic
        fun parseJsonToMap(maybeJson: String?): MutableMap<String?, Any?>? {
            // Null and "" both return null, while text that fails to parse returns an empty map
            // below, so callers can tell missing input from bad input.
            if (TextUtils.isEmpty(maybeJson)) {
                return null
            }

            try {
                val json: JSONObject = JSONObject(maybeJson)
                return if (json != JSONObject.NULL) jsonObjectToMap(json) else null
            } catch (ex : Exception) {
                val logFormat = "Failed to parse JSONObject into Map:\n$ex"
                if (Log.isLoggable("FirebaseAppCheck", Log.DEBUG)) {
                    Log.d("FirebaseAppCheck", logFormat, null)
                }
                // Parse failures are logged only when DEBUG logging is enabled for the tag and are
                // otherwise dropped silently.
                return Collections.emptyMap<String?, Any?>()
            }
        }

        @JvmStatic
        @Throws(JSONException::class)
        fun jsonObjectToMap(json: JSONObject): ArrayMap<String?, Any?> {
            // Every key is copied and every value converted, so the result holds only maps, lists,
            // primitives, strings and null.
            val map = ArrayMap<String?, Any?>()
            val keysItr: MutableIterator<String?> = json.keys()
            while (keysItr.hasNext()) {
                var k = keysItr.next()
                var v: Any? = json.get(k)
                // Nested arrays and objects are converted recursively, so {"a":[{"b":1}]} becomes
                // a map whose "a" is a list holding a map.
                if (v is JSONArray) {
                    v = jsonArrayToList(v)
                } else if (v is JSONObject) {
                    v = jsonObjectToMap(v)
                } else if (v == JSONObject.NULL) {
                    // JSONObject.NULL becomes Kotlin null inside objects.
                    v = null
                }
                map[k] = v
            }
            return map
        }

        @JvmStatic
        @Throws(JSONException::class)
        fun jsonArrayToList(array: JSONArray): ArrayList<Any?> {
            val list = ArrayList<Any?>()
            for (i in 0 until array.length()) {
                // Unlike jsonObjectToMap, this loop does not convert JSONObject.NULL, so null
                // elements of an array stay as that sentinel object in the list.
                var v: Any? = array[i]
                if (v is JSONArray) {
                    v = jsonArrayToList(v)
                } else if (v is JSONObject) {
                    v = jsonObjectToMap(v)
                }
                list.add(v)
            }
            return list
        }

        /**
         * Add an [onBackPressedCallback] to [this] [dispatcherOwner].
         *
         * By passing in the [LifecycleOwner] of a screen in your app, the callback will be
         * automatically managed and only receive callbacks when your screen is visible.
         *
         * @param dispatcherOwner The owner of the [androidx.activity.OnBackPressedDispatcher] that
         * will manage your callback.
         * @param onBackPressedCallback The callback to add
         */
        @JvmStatic
        fun OnBackPressedDispatcher.addCallback(
            dispatcherOwner: LifecycleOwner? = null,
            onBackPressedCallback: OnBackPressedCallback.() -> Unit,
            enabled: Boolean = true
        ): OnBackPressedCallback {
            val callback = object : OnBackPressedCallback(enabled) {
                // The lambda runs with the callback as its receiver, so it can disable or remove
                // itself while handling a back press.
                override fun handleOnBackPressed() = onBackPressedCallback(this)
            }
            if (dispatcherOwner != null) {
                // With an owner, the dispatcher ties the callback to that lifecycle; without one
                // it stays registered until remove() is called.
                addCallback(dispatcherOwner, callback)
            } else {
                addCallback(callback)
            }
            return callback
        }

        @JvmStatic
        fun isFieldAssignableTo(field: Field, vararg parent: KClass<*>): Boolean {
            var result = false

            // Only the first class in parent is checked and any others are ignored; an empty
            // vararg gives false.
            if (parent.isNotEmpty()) {
                val fieldKClass = parent.first()

                /**
                 * If the field's type is a [ParameterizedType], convert the [fieldKClass] to
                 * a [java.lang.Class] and compare with the field's raw [java.lang.Class].
                 */
                when (val fieldType: Type = field.type) {
                    is ParameterizedType -> {
                        val fieldClass = fieldType.rawType as java.lang.Class<*>
                        // The check passes when the field's class equals the given class or is a
                        // subtype, so a field of type ArrayList checked against List::class gives
                        // true.
                        result = fieldKClass.java.isAssignableFrom(fieldClass)
                    }
                    else -> {
                        val fieldClass = fieldType as java.lang.Class<*>
                        result = fieldKClass.java.isAssignableFrom(fieldClass)
                    }
                }
            }

            return result
        }

        @JvmStatic
        @Throws(ParseException::class)
        fun parseKeyType(jwkObject: MutableMap<String?, Any?>): KeyType? {
            return try {
                val keyType: String? = JSONObjectUtils.getString(jwkObject, "kty")
                KeyType.parse(keyType)
            } catch (e: IllegalArgumentException) {
                // The IllegalArgumentException from KeyType.parse is rethrown as ParseException at
                // offset 0, so callers handle a single exception type.
                throw ParseException(e.message,
                    0
                )
            }
        }

        /**
         * Parses the JWK 'use' parameter, which identifies the intended use of the public key.
         *
         * @param jwkObject The public JWK parameters.
         * @return The public key use, `null` if not specified.
         * @throws ParseException If the JWK 'use' value is ill-formed.
         */
        @JvmStatic
        @Throws(ParseException::class)
        fun parsePublicKeyUse(jwkObject: MutableMap<String, Any?>): KeyUse? {

            val use: String? = JSONObjectUtils.getString(jwkObject, "use")

            // A missing "use" gives null, the two standard values map to the shared KeyUse
            // constants, and any other non-blank value becomes a new custom KeyUse.
            return if (use == null) {
                null
            } else if (use == KeyUse.SIGNATURE.identifier()) {
                KeyUse.SIGNATURE
            } else if (use == KeyUse.ENCRYPTION.identifier()) {
                KeyUse.ENCRYPTION
            } else {
                // The trim removes every character at or below the space character, so a value of
                // only spaces or control characters is rejected.
                if (use.trim { it <= ' ' }.isEmpty()) {
                    throw ParseException(
                        "JWK use value must not be empty or blank",
                        0
                    )
                }
                KeyUse(use)
            }
        }

        @JvmStatic
        fun parseKeyOps(jwkObject: MutableMap<String?, Any>): MutableSet<*>? {
            // The "key_ops" member is read as a string list and handed to KeyOperation.parse,
            // which turns it into the set returned here.
            return KeyOperation.parse(JSONObjectUtils.getStringList(jwkObject, "key_ops") )
        }

        @JvmStatic
        fun parseAlgorithm(json: MutableMap<String, Any>): Algorithm? {
            val algName: String? = JSONObjectUtils.getString(json, "alg")

            return if (algName == null) {
                null
            } else Algorithm(algName)
        }

        /**
         * Parses the JWK 'kid' parameter.
         *
         * @param jwkObject The public JWK parameters.
         * @return The Key ID, `null` if not specified.
         */
        @JvmStatic
        fun getKeyId(jwkObject: MutableMap<String?, Any?>): String? {
            return JSONObjectUtils.getString(jwkObject, "kid")
        }

        /**
         * Returns the X.509 certificate chain (`x5c`) parameter.
         *
         * @param jwkObject The public JWK parameters.
         * @return The certificate chain, or `null` if not specified or empty.
         */
        @JvmStatic
        fun parseX5c(jwkObject: MutableMap<String, Any?>): LinkedList<*>? {
            return CommonUtils.toCertificateStrings(
                JSONObjectUtils.getStringList(
                    jwkObject,
                    "x5c"
                )
            )
                ?.ifEmpty { null }
        }

        /**
         * Creates the corner treatment for the given type: 1 gives a cut corner,
         * anything else a rounded one.
         */
        @JvmStatic
        fun createByType(type: Int): CornerTreatment {
            // Type 0 and every unlisted value give the rounded treatment.
            return when (type) {
                0 -> RoundedCornerTreatment()
                1 -> CutCornerTreatment()

                else -> RoundedCornerTreatment()
            }
        }

        @JvmStatic
        fun checkNonNegative(value: Int) {
            // Zero is accepted; only negative values throw, and the exception has no message.
            if (value < 0) {
                throw IllegalArgumentException()
            }
        }

        @JvmStatic
        fun binarySearchInts(length: Int, key: Int, array: IntArray): Int {
            var lo = 0
            var hi = length - 1
            while (lo <= hi) {
                // An unsigned shift halves the sum, which keeps mid correct even if lo + hi
                // overflows Int.
                val mid = (lo + hi) ushr 1
                val midVal = array[mid]
                if (midVal < key) {
                    lo = mid + 1
                } else if (midVal > key) {
                    hi = mid - 1
                } else {
                    return mid
                }
            }
            // On a miss returns the bitwise inverse of the insertion point: for [1, 3, 5] and key
            // 4, lo ends at 2, so the result is -3; any negative result means not found.
            return lo.inv()
        }

        @JvmStatic
        fun binarySearchLongs(array: LongArray, length: Int, key: Long): Int {
            var lo = 0
            var hi = length - 1
            while (lo <= hi) {
                val mid = (lo + hi) ushr 1
                val midVal = array[mid]
                if (midVal < key) {
                    lo = mid + 1
                } else if (midVal > key) {
                    hi = mid - 1
                } else {
                    return mid
                }
            }
            return lo.inv()
        }

        /**
         * Returns the [ViewModelStoreOwner] tagged on the view or on the nearest of its
         * parents, or `null` if there is none.
         */
        @JvmStatic
        fun findViewTreeViewModelStoreOwner(view: View): ViewModelStoreOwner? {
            var owner = view.getTag(R.id.view_tree_view_model_store_owner) as ViewModelStoreOwner?
            if (owner != null) {
                return owner
            }
            var parent = view.parent
            // Climbs one parent at a time and stops at the first tagged ancestor or at the first
            // parent that is not a View.
            while (owner == null && parent is View) {
                owner = parent.getTag(R.id.view_tree_view_model_store_owner) as ViewModelStoreOwner?
                parent = parent.parent
            }
            return owner
        }

        @JvmStatic
        fun sendPeerMessage(
            mRtmClient: RtmClient,
            message: RtmMessage,
            account: String,
            resultCallback: ResultCallback<Void?>
        ) {
            val options = SendMessageOptions()
            // Offline messaging is turned off for each send; the outcome is reported only through
            // resultCallback.
            options.enableOfflineMessaging = false
            mRtmClient.sendMessageToPeer(account, message, options, resultCallback)
        }

        @JvmStatic
        fun <T> LiveData<T>.wrapAsMediatorLiveData(): MediatorLiveData<T> {
            val mediator = MediatorLiveData<T>()
            val uninitialized = this
            // Each value the source emits is copied into the mediator, and MediatorLiveData
            // observes the source only while the mediator itself has active observers.
            val observer = Observer<T> { mediator.value = it }
            mediator.addSource(uninitialized, observer)

            return mediator
        }


        @JvmStatic
        fun buildMessageJson(type: Int, isConsumeTop: Int, isPlus: Int, msg :String?, hasMoney: Boolean): String {
            // Stays "" if any put throws, since the catch leaves json unchanged.
            var json = ""
            var obj = JSONObject();
            try {
                obj.put("type", type)
                run {
                    obj.put("isConsumeTop", isConsumeTop)
                    obj.put("isPlus", isPlus)
                    // org.json removes a key when put is given null, so a null msg leaves "msg"
                    // out of the JSON entirely.
                    obj.put("msg", msg)
                    obj.put("hasMoney", hasMoney)
                    json = obj.toString()
                }
            } catch (e: Exception) {
            }
            return json
        }

        @JvmStatic
        fun maxDistanceToCorner(centerX: Float, centerY: Float, width: Float, height: Float): Float {
            // Each of the four values is the distance from the center to one corner of the
            // width-by-height box: top-left, top-right, bottom-right and bottom-left.
            var maxDist = Math.hypot((0f - centerX).toDouble(), (0f - centerY).toDouble()).toFloat()
            val distanceX = Math.hypot((width - centerX).toDouble(), (0f - centerY).toDouble()).toFloat()
            val distanceY = Math.hypot((width - centerX).toDouble(), (height - centerY).toDouble()).toFloat()
            val distance = Math.hypot((0f - centerX).toDouble(), (height - centerY).toDouble()).toFloat()
            // The chain returns the largest of the four even when some are equal; for center (0,
            // 0) in a 3 by 4 box the distances are 0, 3, 5 and 4, so the result is 5.
            if (maxDist > distanceX && maxDist > distanceY && maxDist > distance) {
                // max distance initialized to that one
            } else if (distanceX > distanceY && distanceX > distance) {
                maxDist = distanceX
            } else if (distanceY > distance) {
                maxDist = distanceY
            } else {
                maxDist = distance
            }
            return maxDist
        }

        @JvmStatic
        fun checkArgument(expression: Boolean, errorMessage: String?) {
            if (!expression) {
                // The exception carries errorMessage, which may be null.
                throw IllegalArgumentException(errorMessage)
            }
        }

        @JvmStatic
        fun checkNotNull(reference: Any?, errorMessage: String?) {
            if (reference == null) {
                // Checks only for null; the reference itself is not returned.
                throw NullPointerException(errorMessage)
            }
        }

        @JvmField
        val EMPTY_INTS = intArrayOf()
        @JvmField
        val EMPTY_LONGS = longArrayOf()
        @JvmField
        val EMPTY_OBJECTS = arrayOfNulls<Any>(0)

        @JvmStatic
        fun checkNoNullElements(size: Int, array: Array<Any?>) {
            // Only indices below size are checked, so size must not exceed array.size; the
            // exception message gives the first null index.
            for (i in 0 until size) {
                if (array[i] == null) {
                    throw NullPointerException("at index $i")
                }
            }
        }
    }
}
