/*
 * Holds unrelated top-level helpers: a bit-mask test, a routine that fixes a widget's anchors per
 * axis through the linear system, and two collection-to-array copiers that cope with a collection
 * whose size and iterator disagree. It also holds constant tables, including two Firebase arrays
 * paired by position, and several module-level CollectionHelper and DialogHolder instances.
 * CollectionHelper's overrides are one-line delegations, and it declares no fields.
 */
package app.util

import com.google.firebase.messaging.FirebaseMessagingRegistrar
import com.meldafen.bukhari.urdu.R

import e5.p1_2
import e5.q1_2
import e5.r1_2

import java.security.KeyFactory
import java.security.NoSuchAlgorithmException
import java.security.Provider
import java.util.Arrays

import q4.dp1
import q4.fd2
import q4.lf2
import q4.pp2
import q4.q4_2
import q4.qs0
import q4.vr0
import q4.yk0

import ui.DialogHolder

import y4.ya

var flags = booleanArrayOf(false, false, false)

/**
 * True only when every bit of mask is also set in value: value 0b1011 with mask 0b0011 gives true,
 * and a mask of 0 always gives true.
 */
fun hasAllFlags(value: Int, mask: Int): Boolean {
    return (value and mask) == mask
}

/**
 * n and o are reset to -1 and set to 2 only for an axis that is handled, which requires the
 * container's T entry to not be 2 and the widget's to be 4.
 */
fun solveDimensionAnchors(constraintWidgetContainer: t.e_2, linearSystem: r.d_2, widget: t.d_2) {
    var mapFrom: Int
    var mapTo: Int
    widget.n = -1
    widget.o = -1
    if (constraintWidgetContainer.T[0] != 2 && widget.T[0] == 4) {
        // Example: left.g 10, right.g 20 and container r() 300 give mapFrom 10 and mapTo 280, so Z
        // is 10 and V is 270; a c0 of 300 would raise V to 300.
        val left = widget.I
        mapFrom = left.g
        val right = widget.K
        mapTo = constraintWidgetContainer.r() - right.g
        val leftAnchor = widget.I
        leftAnchor.i = linearSystem.l(leftAnchor)
        val rightAnchor = widget.K
        rightAnchor.i = linearSystem.l(rightAnchor)
        linearSystem.e(widget.I.i, mapFrom)
        linearSystem.e(widget.K.i, mapTo)
        widget.n = 2
        widget.Z = mapFrom
        widget.V = mapTo - mapFrom
        val width = widget.V
        val minWidth = widget.c0
        if (width < minWidth) {
            widget.V = minWidth
        }
    }
    if (constraintWidgetContainer.T[1] != 2 && widget.T[1] == 4) {
        val top = widget.J
        mapFrom = top.g
        val bottom = widget.L
        mapTo = constraintWidgetContainer.l() - bottom.g
        val topAnchor = widget.J
        topAnchor.i = linearSystem.l(topAnchor)
        val bottomAnchor = widget.L
        bottomAnchor.i = linearSystem.l(bottomAnchor)
        linearSystem.e(widget.J.i, mapFrom)
        linearSystem.e(widget.L.i, mapTo)
        // The M anchor is set b0 past the top only when b0 is positive or h0 is 8; mapFrom 40 with
        // b0 12 puts it at 52.
        if (widget.b0 > 0 || widget.h0 == 8) {
            val baselineAnchor = widget.M
            baselineAnchor.i = linearSystem.l(baselineAnchor)
            linearSystem.e(widget.M.i, mapFrom + widget.b0)
        }
        widget.o = 2
        widget.a0 = mapFrom
        widget.W = mapTo - mapFrom
        val height = widget.W
        val minHeight = widget.d0
        if (height < minHeight) {
            widget.W = minHeight
        }
    }
}

/**
 * The iterator wins over the reported size: if it stops early, the result is trimmed to the
 * elements read, and if it yields more, the array grows. An empty collection, judged by size or by
 * iterator, returns the shared EMPTY_ARRAY.
 */
fun toObjectArray(collection: kotlin.collections.Collection<*>): Array<Any?> {
    val size = collection.size
    if (size != 0) {
        val iterator = collection.iterator()
        if (iterator.hasNext()) {
            var objectArray = arrayOfNulls<Any>(size)
            var index = 0
            while (true) {
                val next = index + 1
                objectArray[index] = iterator.next()
                if (next >= objectArray.size) {
                    if (!iterator.hasNext()) {
                        return objectArray
                    }
                    // grow by half when the collection yields more elements than its size reported
                    var newSize = (next * 3 + 1).ushr(1)
                    // Growth example: next 4 gives 13 >>> 1 = 6. If next*3+1 wraps past the Int
                    // range, the result stops exceeding next. The size is then capped at
                    // 2147483645, or OutOfMemoryError is thrown once next has reached that cap.
                    if (newSize <= next) {
                        if (next >= 2147483645) {
                            throw java.lang.OutOfMemoryError()
                        }
                        newSize = 2147483645
                    }
                    objectArray = Arrays.copyOf(objectArray, newSize)
                } else if (!iterator.hasNext()) {
                    // A reported size of 5 with only 3 elements keeps just the first 3 slots.
                    return Arrays.copyOf(objectArray, next)
                }
                index = next
            }
        }
    }
    return EMPTY_ARRAY
}

/**
 * Follows the Collection.toArray(T[]) contract. The caller's array is filled if it is large
 * enough; otherwise reflection makes one with the same component type. An empty collection returns
 * the caller's array with slot 0 nulled, if it has one.
 */
fun toTypedArray(collection: kotlin.collections.Collection<*>, array: Array<Any?>): Array<Any?> {
    val size = collection.size
    if (size == 0) {
        if (array.isNotEmpty()) {
            array[0] = null
        }
        return array
    }
    val iterator = collection.iterator()
    if (!iterator.hasNext()) {
        if (array.isNotEmpty()) {
            array[0] = null
        }
        return array
    }
    @Suppress("UNCHECKED_CAST")
    var result = if (size <= array.size) {
        array
    } else {
        java.lang.reflect.Array.newInstance(array.javaClass.componentType, size) as Array<Any?>
    }
    var index = 0
    while (true) {
        val next = index + 1
        result[index] = iterator.next()
        if (next >= result.size) {
            if (!iterator.hasNext()) {
                return result
            }
            // grow by half when the collection yields more elements than its size reported
            var newSize = (next * 3 + 1).ushr(1)
            if (newSize <= next) {
                if (next >= 2147483645) {
                    throw java.lang.OutOfMemoryError()
                }
                newSize = 2147483645
            }
            result = Arrays.copyOf(result, newSize)
        } else if (!iterator.hasNext()) {
            // For a length-5 caller array holding 3 elements, slot 3 becomes null to mark the end,
            // and later slots keep their old contents.
            if (result === array) {
                array[next] = null
                return array
            }
            return Arrays.copyOf(result, next)
        }
        index = next
    }
}

@JvmField
val LOTTIE_ATTRS = intArrayOf(
        R.attr.lottie_autoPlay, R.attr.lottie_cacheComposition, R.attr.lottie_colorFilter, R.attr.lottie_enableMergePathsForKitKatAndAbove,
        R.attr.lottie_fallbackRes, R.attr.lottie_fileName, R.attr.lottie_imageAssetsFolder, R.attr.lottie_loop,
        R.attr.lottie_progress, R.attr.lottie_rawRes, R.attr.lottie_renderMode, R.attr.lottie_repeatCount,
        R.attr.lottie_repeatMode, R.attr.lottie_scale, R.attr.lottie_speed, R.attr.lottie_url)

/**
 * Returned by toObjectArray for empty input; with no slots, sharing it cannot expose changes.
 */
@JvmField
val EMPTY_ARRAY = arrayOfNulls<Any>(0)

val dialog = DialogHolder()

val CollectionHeleprTwo = CollectionHelper()

val CollectionHelperOne = yk0()

val dialogHolder = DialogHolder()

val CollectionHelpserThree = dp1()

val CollectionHelpserTwo = CollectionHelper()

val CollectionHelperInstance = CollectionHelper()

/**
 * Typed as c7.f_2, so users of this value see only that interface.
 */
val componentFactory: c7.f_2 = CollectionHelper()

val CollectionNow = CollectionHelper()

/**
 * Paired by index with FIREBASE_PARAM_KEYS, and both hold 15 entries; first_open_time at index 1
 * matches _fot.
 */
@JvmField
val FIREBASE_EVENT_NAMES = arrayOf(
        "firebase_last_notification", "first_open_time", "first_visit_time", "last_deep_link_referrer",
        "user_id", "last_advertising_id_reset", "first_open_after_install", "lifetime_user_engagement",
        "session_user_engagement", "non_personalized_ads", "ga_session_number", "ga_session_id",
        "last_gclid", "session_number", "session_id")

/**
 * _sno and _sid each appear twice, so a key alone does not identify one name.
 */
@JvmField
val FIREBASE_PARAM_KEYS = arrayOf(
    "_ln", "_fot", "_fvt", "_ldl",
    "_id", "_lair", "_fi", "_lte",
    "_se", "_npa", "_sno", "_sid",
    "_lgclid", "_sno", "_sid")

class CollectionHelper : p1_2, c7.f_2, lf2, fd2, vr0, h3.m_2, pp2 {

    // Throws ClassCastException when obj is not a qs0.
    override fun d(obj: Any) {
        (obj as qs0).d()
    }

    override fun c(value: q4_2) {
    }

    @Throws(NoSuchAlgorithmException::class)
    override fun b(str: String, provider: Provider?): Any {
        return if (provider == null) KeyFactory.getInstance(str) else KeyFactory.getInstance(str, provider)
    }

    override fun zza_3(): Any {
        val flagHolder: q1_2 = r1_2.b
        return ya.q.zza_2().a()
    }

    override fun e(container: c7.d_2): Any? {
        return FirebaseMessagingRegistrar.`_lambda$getComponents$0$FirebaseMessagingRegistrar`(container)
    }

}
