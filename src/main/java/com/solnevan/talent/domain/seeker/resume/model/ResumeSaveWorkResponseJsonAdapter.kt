/*
 * Maps ResumeSaveWorkResponse to and from a JSON object carrying one work_id key. While parsing,
 * unknown keys are skipped, and bit 0 of mask0 tracks whether work_id was seen. That bit decides
 * whether the object is built directly or through a reflectively found default-argument
 * constructor, which is looked up once and cached. Writing always emits work_id, null included.
 */
package com.solnevan.talent.domain.seeker.resume.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ResumeSaveWorkResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<ResumeSaveWorkResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("work_id")

    /**
     * The field name is passed to moshi.adapter for use in lookup error messages. No qualifier
     * annotations apply.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "workId")

    @Volatile
    private var constructorRef: Constructor<ResumeSaveWorkResponse>? = null

    /**
     * 44 is 21 for "GeneratedJsonAdapter(", 22 for the class name and 1 for ")".
     */
    override fun toString(): String = buildString(
        44) {
            append("GeneratedJsonAdapter(").append("ResumeSaveWorkResponse").append(')')
        }

    override fun fromJson(reader: JsonReader): ResumeSaveWorkResponse {
        var workId: Int? = null
        // All bits start set. Reading work_id clears bit 0, so the mask then becomes -2.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    workId = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return if (mask0 == 0xfffffffe.toInt()) {
            ResumeSaveWorkResponse(
                workId = workId
            )
        } else {
            val localConstructor: Constructor<ResumeSaveWorkResponse> =
                this.constructorRef ?:
                    ResumeSaveWorkResponse::class.java.getDeclaredConstructor(Int::class.javaObjectType,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    // Caching avoids a reflective lookup on every parse that lacks work_id. The
                    // field is @Volatile, so a stored constructor becomes visible to other
                    // threads.
                    this.constructorRef = it
                }
            localConstructor.newInstance(
                workId,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: ResumeSaveWorkResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("work_id")
        // The nested Int? adapter writes a number, or a JSON null when workId is null.
        nullableIntAdapter.toJson(writer, value_.workId)
        writer.endObject()
    }
}
