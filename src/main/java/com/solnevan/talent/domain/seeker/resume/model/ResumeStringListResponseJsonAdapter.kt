/*
 * Converts ResumeStringListResponse to and from a JSON object whose single "list" key holds an
 * array of strings. Element parsing is delegated to a Moshi adapter for List<String>. A bitmask
 * records whether "list" appeared, and that decides between the direct constructor and the cached
 * reflective default-argument constructor.
 */
package com.solnevan.talent.domain.seeker.resume.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ResumeStringListResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<ResumeStringListResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("list")

    /**
     * The parameterized type keeps the String element type, so Moshi parses each array item as a
     * string rather than a generic value.
     */
    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
        emptySet(), "list")

    @Volatile
    private var constructorRef: Constructor<ResumeStringListResponse>? = null

    /**
     * 46 is the sum of 21, 24 for the class name, and 1.
     */
    override fun toString(): String = buildString(
        46) {
            append("GeneratedJsonAdapter(").append("ResumeStringListResponse").append(')')
        }

    override fun fromJson(reader: JsonReader): ResumeStringListResponse {
        var list: List<String>? = null
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A missing array and a JSON null both leave list null, but only the
                    // present-key case clears bit 0.
                    list = nullableListOfStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -2 means "list" was read. Any other value, in practice -1, means it was absent and the
        // default must come from the Kotlin default-argument constructor.
        return if (mask0 == 0xfffffffe.toInt()) {
            ResumeStringListResponse(
                list = list
            )
        } else {
            // The reflective signature uses raw List::class.java because the String element type
            // is erased at runtime.
            val localConstructor: Constructor<ResumeStringListResponse> =
                this.constructorRef ?:
                    ResumeStringListResponse::class.java.getDeclaredConstructor(List::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this.constructorRef = it
                }
            localConstructor.newInstance(
                list,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: ResumeStringListResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("list")
        // The key is always written, and the list is written either as an array or as null.
        nullableListOfStringAdapter.toJson(writer, value_.list)
        writer.endObject()
    }
}
