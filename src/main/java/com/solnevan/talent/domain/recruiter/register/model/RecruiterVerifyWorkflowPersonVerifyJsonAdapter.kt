/*
 * Converts RecruiterVerifyWorkflowPersonVerify to and from a JSON object with string keys
 * real_name and id_number. fromJson records which keys arrived in a two-bit mask; with both
 * present it calls the primary constructor, otherwise a cached reflective constructor fills the
 * missing ones from the class's defaults.
 */
package com.solnevan.talent.domain.recruiter.register.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RecruiterVerifyWorkflowPersonVerifyJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RecruiterVerifyWorkflowPersonVerify>() {
    private val options: JsonReader.Options = JsonReader.Options.of("real_name", "id_number")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "realName")

    @Volatile
    private var constructorRef: Constructor<RecruiterVerifyWorkflowPersonVerify>? = null

    /**
     * 57 is the exact length: 21 prefix characters, 35 for the class name and 1 for the
     * parenthesis.
     */
    override fun toString(): String = buildString(57) {
        append("GeneratedJsonAdapter(").append("RecruiterVerifyWorkflowPersonVerify").append(')')
    }

    @Suppress("UNCHECKED_CAST", "UNREACHABLE_CODE")
    override fun fromJson(reader: JsonReader): RecruiterVerifyWorkflowPersonVerify {
        reader.beginObject()
        var realName: String? = null
        var idNumber: String? = null
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null throws here instead of falling back to the empty default;
                    // unknown keys are skipped with their values.
                    realName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("realName",
                            "real_name", reader)
                    mask0 = mask0 and (0x1).inv()
                }
                1 -> {
                    idNumber = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("idNumber",
                            "id_number", reader)
                    mask0 = mask0 and (0x2).inv()
                }
            }
        }
        reader.endObject()
        // 0xfffffffc is -1 with bits 0x1 and 0x2 cleared. Example: {"real_name":"A"} leaves
        // 0xfffffffe, so the reflective constructor sees bit 0x2 set and idNumber becomes empty.
        if (mask0 == 0xfffffffc.toInt()) {
            return RecruiterVerifyWorkflowPersonVerify(
                realName = realName as String,
                idNumber = idNumber as String)
        } else {
            @Suppress("DEPRECATION")
            val localConstructor = this.constructorRef ?:
                    RecruiterVerifyWorkflowPersonVerify::class.java.getDeclaredConstructor(
                    String::class.java, String::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructorRef = it }
            // The trailing null fills the marker parameter of the synthetic defaults constructor.
            return localConstructor.newInstance(
                realName,
                idNumber,
                mask0,
                null
            )
        }
    }

    /**
     * Always writes both keys, including empty strings; a null value throws unless wrapped with
     * nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: RecruiterVerifyWorkflowPersonVerify?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("real_name")
        stringAdapter.toJson(writer, value.realName)
        writer.name("id_number")
        stringAdapter.toJson(writer, value.idNumber)
        writer.endObject()
    }
}
