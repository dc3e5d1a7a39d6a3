/*
 * Converts ResumeSaveEducationResponse to and from a JSON object with one optional edu_id integer
 * key. fromJson reads the keys and uses a bitmask to record which ones it saw. It then calls
 * either the plain constructor or a cached reflective default-argument constructor. toJson always
 * writes edu_id.
 */
package com.solnevan.talent.domain.seeker.resume.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ResumeSaveEducationResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<ResumeSaveEducationResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("edu_id")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "eduId")

    @Volatile
    private var constructorRef: Constructor<ResumeSaveEducationResponse>? = null

    /**
     * The capacity 49 is the exact text length: 21 for the prefix, 27 for the class name and 1 for
     * the closing parenthesis.
     */
    override fun toString(): String = buildString(
        49) {
            append("GeneratedJsonAdapter(").append("ResumeSaveEducationResponse").append(')')
        }

    override fun fromJson(reader: JsonReader): ResumeSaveEducationResponse {
        var eduId: Int? = null
        // -1 sets every bit, and bit 0 stays set only while edu_id is unseen, which means its
        // default should apply.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    eduId = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The mask equals 0xfffffffe (-2) only when edu_id was present, even as an explicit null.
        // If the key repeats, the later value overwrites eduId.
        return if (mask0 == 0xfffffffe.toInt()) {
            ResumeSaveEducationResponse(
                eduId = eduId
            )
        } else {
            // When the key is absent, this Kotlin default-argument constructor receives the mask,
            // and its set bit 0 makes it apply the null default. The lookup is cached, and
            // concurrent first calls may each store it.
            val localConstructor: Constructor<ResumeSaveEducationResponse> =
                this.constructorRef ?: ResumeSaveEducationResponse::class.java.getDeclaredConstructor(Int::class.javaObjectType,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this.constructorRef = it
                }
            localConstructor.newInstance(
                eduId,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: ResumeSaveEducationResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("edu_id")
        nullableIntAdapter.toJson(writer, value_.eduId)
        writer.endObject()
    }
}
