/*
 * Converts JSON objects to and from IdcardOcrResult with Moshi. fromJson clears one mask bit per
 * known key, then uses the primary constructor when both keys appeared and otherwise the cached
 * synthetic defaults constructor, so a missing key takes its empty-string default. toJson always
 * writes both keys.
 */
package com.solnevan.talent.domain.recruiter.register.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class IdcardOcrResultJsonAdapter(moshi: Moshi) : JsonAdapter<IdcardOcrResult>() {
    private val options: JsonReader.Options = JsonReader.Options.of("real_name", "id_number")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "realName")

    @Volatile
    private var constructorRef: Constructor<IdcardOcrResult>? = null

    /**
     * Capacity 37 equals 21 prefix characters, 15 for the class name and 1 for the closing
     * parenthesis.
     */
    override fun toString(): String = buildString(37) {
            append("GeneratedJsonAdapter(").append("IdcardOcrResult").append(')') }

    override fun fromJson(reader: JsonReader): IdcardOcrResult {
        var realName: String? = null
        var idNumber: String? = null
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A present but null value throws rather than falling back to the empty-string
                    // default; the same holds for id_number.
                    realName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("realName",
                        "real_name", reader)
                    mask0 = mask0 and (1).inv()
                }
                1 -> {
                    idNumber = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("idNumber",
                        "id_number", reader)
                    mask0 = mask0 and (1 shl 1).inv()
                }
            }
        }
        reader.endObject()
        // 0xfffffffc has only bits 0 and 1 clear. Example: a body with only real_name leaves mask0
        // at 0xfffffffe, so the defaults constructor runs and idNumber becomes the empty string.
        if (mask0 == 0xfffffffc.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return IdcardOcrResult(
                realName = realName!!,
                idNumber = idNumber!!
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor (DefaultConstructorMarker is
            // the last parameter)
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<IdcardOcrResult> =
                this.constructorRef ?: IdcardOcrResult::class.java.getDeclaredConstructor(
                String::class.java, String::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            return localConstructor.newInstance(
                realName,
                idNumber,
                mask0, // mask
                null // DefaultConstructorMarker
            )
        }
    }

    /**
     * Both keys are always written; a null value throws unless the adapter is wrapped with
     * nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: IdcardOcrResult?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("real_name")
        stringAdapter.toJson(writer, value_.realName)
        writer.name("id_number")
        stringAdapter.toJson(writer, value_.idNumber)
        writer.endObject()
    }
}
