/*
 * Reads and writes the BaseResponse envelope with Moshi, handing each field to a per-type adapter
 * built once, with the payload adapter taken from the single type argument. fromJson streams the
 * object and records in a bitmask which defaulted fields it saw. It then calls either the primary
 * constructor or a cached reflective constructor that fills in the defaults. toJson writes all six
 * fields in a fixed order.
 */
package com.solnevan.talent.core.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.lang.reflect.Type

class BaseResponseJsonAdapter<T>(moshi: Moshi, types: Array<Type>) : JsonAdapter<BaseResponse<T>>() {
    init {
        // Exactly one Type is needed because types[0] resolves the payload adapter; any other
        // count fails construction.
        require(types.size == 1) {
            "TypeVariable mismatch: Expecting 1 type for generic type variables [T], but received ${types.size}"
        }
    }

    /**
     * selectName returns indexes 0 to 5 in this name order, and fromJson branches on them, so
     * reordering would misroute fields.
     */
    private val options = JsonReader.Options.of("code", "message", "data", "request_id", "action", "retry_after")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "code")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "message")
    private val dataAdapter: JsonAdapter<T> = moshi.adapter<T>(types[0], emptySet(), "data")
    /**
     * Shared by request_id and action, since both are nullable strings.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "requestId")
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "retryAfter")
    /**
     * Set after the first reflective lookup; volatile so other threads see it, and a race only
     * repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<BaseResponse<T>>? = null

    override fun toString(): String = "GeneratedJsonAdapter(BaseResponse)"

    @Suppress("UNCHECKED_CAST")
    override fun fromJson(reader: JsonReader): BaseResponse<T> {
        // Bits 1 to 5 track message through retry_after and each read clears its bit, so with all
        // five present -1 and ~62 gives -63; code has no bit because it has no default.
        var mask = -1
        var code: Int? = null
        var message: String? = null
        var data: T? = null
        var requestId: String? = null
        var action: String? = null
        var retryAfter: Int? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for code or message fails at once rather than counting as absent.
                0 -> code = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code", "code", reader)
                1 -> {
                    message = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("message", "message", reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    // These four fields accept JSON null, which still clears their bit, so an
                    // explicit null overrides the default.
                    data = dataAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }
                3 -> {
                    requestId = nullableStringAdapter.fromJson(reader)
                    mask = mask and 8.inv()
                }
                4 -> {
                    action = nullableStringAdapter.fromJson(reader)
                    mask = mask and 16.inv()
                }
                5 -> {
                    retryAfter = nullableIntAdapter.fromJson(reader)
                    mask = mask and 32.inv()
                }
                -1 -> {
                    // Unknown keys are skipped with their values, so extra fields from the server
                    // do not fail parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // All optional properties were present: call the primary constructor directly
        if (mask == -63) {
            return BaseResponse(
                code = code ?: throw Util.missingProperty("code", "code", reader),
                message = message!!,
                data = data,
                requestId = requestId,
                action = action,
                retryAfter = retryAfter,
            )
        }

        // When a defaulted field was absent, the default-argument constructor takes the mask, and
        // any bit still set gets its declared default; e.g. reading only code leaves mask -1, so
        // message becomes empty and the rest null.
        val constructor = constructorRef ?: (BaseResponse::class.java.getDeclaredConstructor(
            Int::class.javaPrimitiveType,
            String::class.java,
            Any::class.java,
            String::class.java,
            String::class.java,
            Int::class.javaObjectType,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER,
        ) as Constructor<BaseResponse<T>>).also { constructorRef = it }
        return constructor.newInstance(
            code ?: throw Util.missingProperty("code", "code", reader),
            message,
            data,
            requestId,
            action,
            retryAfter,
            mask,
            null,
        )
    }

    override fun toJson(writer: JsonWriter, value: BaseResponse<T>?) {
        // A null value is rejected here; callers must wrap the adapter with nullSafe to write
        // null.
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("code")
        intAdapter.toJson(writer, value.code)
        writer.name("message")
        stringAdapter.toJson(writer, value.message)
        writer.name("data")
        dataAdapter.toJson(writer, value.data)
        writer.name("request_id")
        nullableStringAdapter.toJson(writer, value.requestId)
        writer.name("action")
        nullableStringAdapter.toJson(writer, value.action)
        writer.name("retry_after")
        nullableIntAdapter.toJson(writer, value.retryAfter)
        writer.endObject()
    }
}
