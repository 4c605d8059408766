/*
 * Collects unrelated helpers that share no state. A class writes a GIF's source bytes to a file
 * for Glide's disk cache and builds empty collections for Gson, with the collection kind chosen by
 * its integer `type`. Other helpers drain a packet chain into a byte array, walk nested JSON dicts
 * and build signature-style error messages for those lookups, report missing serialized fields
 * from a bit mask, and visit a view tree child-first. The rest convert time units, turn events and
 * ad revenue into Bundles, and read a base URL from remote config.
 */
package app.util

import I5.A_2
import I5.B_2
import I5.C_2
import I5.D_2
import I5.E_2
import I5.n_2
import I5.q_2
import I5.s_2
import I5.t_2
import I5.v_2
import I5.w_2
import I5.x_2
import I5.y_2

import V5.o0_2

import X0.H_2

import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup

import androidx.core.view.allViews
import androidx.core.view.children

import com.applovin.mediation.MaxAd

import com.bumptech.glide.load.EncodeStrategy
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.ResourceEncoder
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.util.ByteBufferUtil

import com.google.gson.internal.ObjectConstructor

import config.RemoteConfig

import java.io.Closeable
import java.io.EOFException
import java.io.File
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.charset.Charset

import kotlin.reflect.KClass
import kotlin.reflect.javaType

import org.json.JSONArray
import org.json.JSONObject

/**
 * One object serves as both a Glide GIF encoder and a Gson object constructor; `type` only affects
 * `construct()`, and the encoder methods ignore it.
 */
class ObfuscatedSupport(@JvmField val type: Int) : ResourceEncoder<GifDrawable>, ObjectConstructor<Any> {

    /**
     * Fixes `type` to 1, so `construct()` returns an ArrayList, and hands `component` to
     * `x8.g_2.b`.
     */
    constructor(component: K5.l_2) : this(1) {
        x8.g_2.b(component)
    }

    /**
     * SOURCE tells Glide to cache the original, untransformed data, which fits because `encode`
     * writes the GIF's raw buffer.
     */
    override fun getEncodeStrategy(options: Options): EncodeStrategy = EncodeStrategy.SOURCE

    override fun encode(data: Resource<GifDrawable>, file: File, options: Options): Boolean {
        val drawable = data.get()
        val success: Boolean
        try {
            // Writes the drawable's undecoded source buffer, not rendered frames. An IOException
            // leaves the result false, and the warning is logged only when the "GifEncoder" tag is
            // loggable at WARN.
            ByteBufferUtil.toFile(drawable.buffer, file)
            success = true
        } catch (e: IOException) {
            if (Log.isLoggable("GifEncoder", Log.WARN)) {
                Log.w("GifEncoder", "Failed to encode GIF drawable data", e)
            }
            return false
        }
        return success
    }

    // Type 15 builds a map, every other type a list.
    override fun construct(): Any = when (type) {
        // LinkedHashMap keeps keys in insertion order.
        15 -> LinkedHashMap<Any?, Any?>()
        else -> ArrayList<Any?>()
    }

    companion object {

        /**
         * Repeated calls on one view return the same object, because both the tag container and
         * its entry at key 0 are created once and stored. An existing entry that is not a `c6.k_2`
         * is replaced by a new `w5.f_2`.
         */
        @JvmStatic
        fun getOrCreateViewState(view: View): c6.k_2 {
            if (view is c6.k_2) return view

            val states = view.getTag(R.id.div_view_posted_states_for_target_view_id) as? u.k_2<Any?>
                ?: u.k_2<Any?>().also { view.setTag(R.id.div_view_posted_states_for_target_view_id, it) }

            val viewState = states.b(0, null) as? c6.k_2 ?: w5.f_2().also { states.d(0, it) }

            return viewState
        }

    }
}

/**
 * Copies the full readable byte count into one array, walking packets from the head. Example: 10
 * bytes split 6 + 4 copies 6, fetches the next packet, copies 4, then releases that last packet.
 * If the chain ends early, `rem` stays positive and an EOFException reports how many bytes were
 * missing.
 */
@Throws(IOException::class)
fun i8.d_2.readAllBytes(): ByteArray {
    val byteCount = n()

    if (byteCount > Integer.MAX_VALUE.toLong()) throw IllegalArgumentException("Unable to convert to a ByteArray: packet is too big")

    val arraySize = byteCount.toInt()
    // A zero count returns the shared `j8.c_2.a` without allocating or touching any packet.
    if (arraySize == 0) return j8.c_2.a

    val array = ByteArray(arraySize)
    var rem = arraySize
    var offset = 0

    j8.c_2.b(this, 1)?.let { first ->
        var packet = first
        // The current head is released unless fetching the next head failed or ran out
        var release = true
        try {
            while (true) {
                // Each copy is capped by both the bytes still needed and `packet.c - packet.b`, so
                // a packet holding more than needed is only partly copied.
                val size = Math.min(rem, packet.c - packet.b)
                A2.a_2.z(packet, array, offset, size)
                rem -= size
                offset += size
                if (rem <= 0) break
                release = false
                packet = j8.c_2.c(this, packet) ?: break
                release = true
            }
        } finally {
            if (release) {
                j8.c_2.a(this, packet)
            }
        }
    }

    if (rem > 0) {
        throw EOFException("Premature end of stream: expected $rem bytes")
    }

    return array
}

@Throws(IOException::class)
fun i8.d_2.readString(charset: Charset): String {
    // A new decoder is made per call, since a CharsetDecoder keeps state between uses.
    val decoder = charset.newDecoder()
    return H_2.p(decoder, this, Int.MAX_VALUE)
}

/**
 * Nulls indices `from` inclusive to `to` exclusive. If `from >= to`, nothing changes.
 */
fun <T> Array<T?>.clearRange(from: Int, to: Int) {
    for (i in from until to) this[i] = null
}

/**
 * Declared Nothing, so callers treat it as never returning.
 */
fun throwDictError(functionName: String, detail: String?, args: List<Any?>): Nothing {
    V5.i.i("dict", functionName, args, detail, false)
}

/**
 * `args[0]` is the dict, the middle entries are the path and the last entry is the key. Example:
 * [dict, "a", "b"] yields dict.a.b. `opt` returns null for a missing hop, which then fails at
 * `dict!!`, and that failure is turned into the missing-property error. `isMethod` only shapes the
 * error text.
 */
fun getDictValue(functionName: String, args: List<Any?>, isMethod: Boolean): Any {
    var dict: JSONObject? = args.first() as JSONObject?
    for (i in 1 until args.size - 1) {
        val propName = args[i] as String
        dict = runCatching { dict!!.opt(propName) as? JSONObject }.getOrElse {
            throwDictArgumentError(
                args,
                isMethod,
                functionName,
                message = "Missing property \"$propName\" in the dict."
            )
        }
    }

    val propName = args.last() as String
    return runCatching { dict!!.get(propName) }.getOrElse {
        throwDictArgumentError(
            args,
            isMethod,
            functionName,
            message = "Missing property \"$propName\" in the dict."
        )
    }
}

/**
 * The dict is at index 0 for methods and index 1 for functions. Any hop that is not a JSONObject
 * returns `defaultValue`, but a missing final key returns null from `opt`.
 */
fun getOptionalValue(args: List<Any?>, defaultValue: Any?, isMethod: Boolean): Any? {
    var index = if (isMethod) 0 else 1
    var dict = args[index] as? JSONObject ?: return defaultValue
    index++
    while (index < args.size - 1) {
        dict = dict.optJSONObject(args[index] as String) ?: return defaultValue
        index++
    }
    return dict.opt(args.last() as String)
}

fun throwDictArgumentError(
    args: List<Any?>,
    isMethod: Boolean,
    functionName: String,
    message: String
): Nothing {
    // Skips `args[0]`. For functions it writes "<dict>, " in its place, so "f(<dict>, a, b)"
    // mirrors the call with each argument rendered by `o0_2.g`.
    val argumentsString =
        args.subList(1, args.size).joinToString(
            prefix = "$functionName(${if (isMethod) "" else "<dict>, "}",
            separator = ", ",
            postfix = ")",
            transform = o0_2.g
        )
    U5.c_2.c(null, argumentsString, message)
}

fun throwIncorrectType(functionName: String, args: List<Any?>, expected: U5.d_2, currentValue: Any, isMethod: Boolean): Nothing {
    // `JSONObject.NULL` must be checked before the other cases; any Number (Int, Long, Double)
    // reads as "Number". Other values fall back to their class's simple name, such as "String".
    val currentTypeName = when {
        currentValue == JSONObject.NULL -> "Null"
        currentValue is Number -> "Number"
        currentValue is JSONObject -> "Dict"
        currentValue is JSONArray -> "Array"
        else -> currentValue.javaClass.simpleName
    }
    val expectedTypeName = expected.`getTypeName$div_evaluable`()

    throwDictArgumentError(
        args,
        isMethod,
        functionName,
        message = "Incorrect value type: expected $expectedTypeName, got $currentTypeName."
    )
}

/**
 * Rethrows only VM errors, ThreadDeath and LinkageError, and returns normally for everything else
 * so the caller can handle it.
 */
fun Throwable.rethrowFatal() {
    when (this) {
        is VirtualMachineError -> throw this
        is ThreadDeath, is LinkageError -> throw this
    }
}

internal fun throwMissingFields(seenFlags: Int, requiredMask: Int, descriptor: k9.e_2): Nothing {
    val missingFields = arrayListOf<String>().apply {
        // Bits that are required but not seen. Example: seen 0b101, required 0b111 gives 0b010, so
        // only the name of element 1 is reported. All 32 bits are scanned, lowest first.
        var flags = seenFlags.inv() and requiredMask
        repeat(32) { bitIndex ->
            if ((flags and 1) != 0) {
                add(descriptor.g(bitIndex))
            }
            flags = flags ushr 1
        }
    }
    val serialName = descriptor.a()
    val message = if (missingFields.size == 1) {
        "Field '${missingFields[0]}' is required for type with serial name '$serialName', but it was missing"
    } else {
        "Fields $missingFields are required for type with serial name '$serialName', but they were missing"
    }
    throw i9.e_2(missingFields, message, null)
}

/**
 * Visits depth-first with children before their parent. The first `when` decides whether a
 * ViewGroup's children are visited, and unlisted ViewGroups are always descended. The second
 * `when` dispatches on the first matching type: most go to G, and t_2, v_2, I5.h_2 and D_2 go to
 * X, Y, W and Z, while unlisted views go to a0.
 */
internal fun visitViewTree(
    visitor: B0.d_2,
    view: View
) {

    if (view is ViewGroup) {
        val visitsChildren = when (view) {
            is E_2,
                is I5.i,
                is I5.k_2,
                is I5.r_2,
                is t_2,
                is v_2,
                is A_2,
                is C_2,
                is I5.h_2 -> true
            is x_2,
                is I5.j_2,
                is n_2,
                is q_2,
                is s_2,
                is y_2,
                is w_2,
                is D_2,
                is B_2 -> false
            else -> true
        }
        if (visitsChildren) {
            for (child in view.children) {
                visitViewTree(
                    visitor = visitor,
                    view = child
                )
            }
        }
    }

    when (view) {
        is E_2 -> visitor.G(view)
        is I5.i -> visitor.G(view)
        is I5.k_2 -> visitor.G(view)
        is I5.r_2 -> visitor.G(view)
        is t_2 -> visitor.X(view)
        is v_2 -> visitor.Y(view)
        is A_2 -> visitor.G(view)
        is C_2 -> visitor.G(view)
        is I5.h_2 -> visitor.W(view)
        is x_2 -> visitor.G(view)
        is I5.j_2 -> visitor.G(view)
        is n_2 -> visitor.G(view)
        is q_2 -> visitor.G(view)
        is s_2 -> visitor.G(view)
        is y_2 -> visitor.G(view)
        is w_2 -> visitor.G(view)
        is D_2 -> visitor.Z(view)
        is B_2 -> visitor.G(view)
        else -> visitor.a0(view)
    }
}

fun ByteArray.toByteReadChannel(): io.ktor.utils.io.a_2 =
    io.ktor.utils.io.a_2(ByteBuffer.wrap(this, 0, size))

/**
 * Builds one Bundle per event, in list order, holding its type and timestamp. An empty list gives
 * an empty result.
 */
fun ArrayList<f3.l_2>.toBundles(): ArrayList<Bundle> {

    val bundle = ArrayList<Bundle>()

    for (i in this) {
        val dummyBundle = Bundle().apply {
            putInt("event_type", i.a())
            putLong("event_timestamp", i.b())
        }
        bundle.add(dummyBundle)
    }
    return bundle
}

inline fun <E> Array<E?>.rangeEquals(offset: Int, size: Int, other: List<E>): Boolean {
    // A size mismatch fails before any element is read. Otherwise the slice [offset, offset +
    // size) is compared with `==`, and an empty slice against an empty list is true.
    if (size != other.size) return false

    return (0 until size).all { index ->
        this[offset + index] == other[index]
    }
}

inline fun <E> Array<E>.arrayToString(offset: Int, size: Int, collection: y8.e_2<*>): String = buildString(capacity = size * 3 + 2) {
    append("[")

    (0 until size).forEach { index ->
        if (index > 0) append(", ")
        val e = this@arrayToString[offset + index]
        // A self-reference prints as a marker, so a collection holding itself does not recurse
        // into its own toString. Example: elements 1 and 2 give "[1, 2]".
        if (e === collection) append("(this Collection)")
        else append(e)
    }

    append("]")
}

internal fun StringBuilder.appendTo(value: Any?, lazyMessage: ((Any?) -> CharSequence)?) {
    when {
        // `lazyMessage` takes priority for every value. Otherwise null appends "null" and a Char
        // appends the character, not its code.
        lazyMessage != null -> this.append(lazyMessage(value))
        value == null || value is CharSequence -> this.append(value as CharSequence?)
        value is Char -> this.append(value)
        else -> this.append(value.toString())
    }
}

@OptIn(ExperimentalStdlibApi::class)
fun f8.a_2.typeInfoImpl(): f8.a_2 {
    // Uses the first type argument of `c`. A null `c` or a star projection throws an NPE, and a
    // type-parameter classifier fails the KClass cast.
    val typeNode = c!!.arguments[0].type!!
    return f8.a_2(
        typeNode.classifier as KClass<*>,
        typeNode.javaType,
        typeNode
    )
}

internal fun View.clearTags() {
    // `allViews` includes the receiver itself. A holder is created and stored even where none
    // existed, and its entries run last-added first.
    for (view in allViews) {
        val holder = view.getTag(R.id.div_holder_tag) as a0.b_2? ?: a0.b_2().also {
            view.setTag(R.id.div_holder_tag, it)
        }

        for (i in holder.a.lastIndex downTo 0) {
            holder.a[i].a()
        }
    }
}

fun isDownloadUri(uri: Uri?, divViewFacade: d5.x_2): Boolean {
    // True only when all three hold, e.g. authority "download" with a `url` query parameter on a
    // `B5.m_2` facade.
    return uri != null && "download" == uri.authority && uri.getQueryParameter("url") != null
            && divViewFacade is B5.m_2
}

internal fun requirePositive(parallelism: Int) {
    // Zero or negative throws IllegalArgumentException with the value in the message.
    require(parallelism >= 1) { "Expected positive parallelism level, but got $parallelism" }
}

internal fun require(message: String, value: Boolean) {
    if (!value) {
        throw IllegalArgumentException(message)
    }
}

internal fun requireNonNegative(packetLen: Int) {
    // Zero is allowed; a negative value throws an IllegalArgumentException with no message.
    if (packetLen < 0) {
        throw IllegalArgumentException()
    }
}

internal fun requireNotNull(value: Any?, message: String) {
    // Throws NullPointerException, not IllegalArgumentException.
    if (value == null) throw NullPointerException(message)
}

internal fun Closeable.closeQuietly() {
    try {
        // Only IOException is swallowed; runtime exceptions still propagate.
        close()
    } catch (_: IOException) {
    }
}

fun throwDiscardWriteError(n: Int, available: Int): Nothing {
    // Reported as EOFException, like the read-side variant below.
    throw EOFException(
        "Unable to discard $n bytes: only $available available for writing"
    )
}

internal fun Double.convertTime(source: U8.c_2, targetUnit: U8.c_2): Double {
    // TimeUnit.convert truncates, so converting one source unit gives 0 when the source is the
    // smaller unit. Example: 1500.0 ms to seconds gives delta 0 and divides by 1000, giving 1.5.
    // Seconds to ms gives delta 1000 and multiplies.
    val delta = targetUnit.`getTimeUnit$kotlin_stdlib`().convert(1L, source.`getTimeUnit$kotlin_stdlib`())
    return if (delta > 0) {
        this * delta
    } else {
        this / source.`getTimeUnit$kotlin_stdlib`().convert(1L, targetUnit.`getTimeUnit$kotlin_stdlib`())
    }
}

internal fun Long.convert(sourceUnit: U8.c_2, targetUnit: U8.c_2): Long {
    // TimeUnit.convert truncates toward zero, e.g. 1500 ms to seconds gives 1, and saturates at
    // Long.MIN_VALUE or MAX_VALUE on overflow.
    return targetUnit.`getTimeUnit$kotlin_stdlib`().convert(this, sourceUnit.`getTimeUnit$kotlin_stdlib`())
}

val MaxAd.toBundle: Bundle
    get() {
        return N.d_2.a(
            x8.j_2("valuemicros", (revenue * 1_000_000).toLong()),
            x8.j_2("value", revenue.toFloat()),
            x8.j_2("currency", "USD"),
            x8.j_2(
                "precision",
                when (revenuePrecision) {
                    "publisher_defined" -> 2
                    "exact" -> 3
                    "estimated" -> 1
                    else -> 0
                }
            ),
            x8.j_2("adunitid", adUnitId),
            x8.j_2("mediation", "applovin"),
            x8.j_2("ad_format", format.label),
            x8.j_2("network", networkName ?: "unknown")
        )
    }

fun <T : Enum<T>> createEnumDescriptor(serialName: String, values: Array<T>, names: Array<String?>, entryAnnotations: Array<Array<Annotation>?>): m9.C_2<T> {

    val descriptor = m9.A_2(serialName, values.size)
    for (i in values.indices) {
        // Falls back to the constant's own name when `names` is shorter or holds null at that
        // index.
        val name = names.getOrNull(i) ?: values[i].name

        descriptor.k(name, false)
        val annotations = entryAnnotations.getOrNull(i)
        if (annotations != null) {
            for (annotation in annotations) {
                // The annotation list at `descriptor.f[descriptor.d]` is created on the first
                // annotation and added to on later ones.
                val list = descriptor.f[descriptor.d]
                    ?: ArrayList<Annotation>(1).also { descriptor.f[descriptor.d] = it }
                list.add(annotation)
            }
        }
    }

    val serializer = m9.C_2(serialName, values)
    // The serializer uses the descriptor built above, not one it would make itself.
    serializer.b = descriptor

    return serializer
}

internal fun throwDiscardReadError(n: Int, available: Int): Nothing {
    throw EOFException(
        "Unable to discard $n bytes: only $available available for reading"
    )
}

fun f1.w_2.toIdentifier(): f1.n_2 = f1.n_2(a, t)

fun assetsBaseUrl(): String =
    RemoteConfig.getString("storage_base_url", "https://storage.example") + "/assets/"
