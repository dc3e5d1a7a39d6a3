/*
 * Reads and writes ResumeSaveTrainingResponse as a JSON object with a single training_id key.
 * fromJson matches the key by index, skips every other key and notes in a bitmask whether
 * training_id arrived. That mask decides between a direct constructor call and the reflective
 * default-argument constructor, which is cached in constructorRef. toJson emits the one key
 * unconditionally.
 */
package com.solnevan.talent.domain.seeker.resume.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ResumeSaveTrainingResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<ResumeSaveTrainingResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("training_id")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "trainingId")

    @Volatile
    private var constructorRef: Constructor<ResumeSaveTrainingResponse>? = null

    /**
     * The length is 21 prefix chars, plus 26 for the class name, plus 1, giving 48.
     */
    override fun toString(): String = buildString(
        48) {
            append("GeneratedJsonAdapter(").append("ResumeSaveTrainingResponse").append(')')
        }

    override fun fromJson(reader: JsonReader): ResumeSaveTrainingResponse {
        var trainingId: Int? = null
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns 0 for training_id, its index in options, and -1 for any other
            // key. The -1 case discards both the name and its value.
            when (reader.selectName(options)) {
                0 -> {
                    trainingId = nullableIntAdapter.fromJson(reader)
                    // Clearing bit 0 turns -1 into -2 and marks training_id as supplied, even when
                    // its value is null.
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
            ResumeSaveTrainingResponse(
                trainingId = trainingId
            )
        } else {
            // This path runs only when training_id never appeared. The trailing Int parameter
            // carries the mask, in which a set bit 0 asks Kotlin to fill in the default.
            val localConstructor: Constructor<ResumeSaveTrainingResponse> =
                this.constructorRef ?:
                    ResumeSaveTrainingResponse::class.java.getDeclaredConstructor(Int::class.javaObjectType,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this.constructorRef = it
                }
            localConstructor.newInstance(
                trainingId,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: ResumeSaveTrainingResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("training_id")
        nullableIntAdapter.toJson(writer, value_.trainingId)
        writer.endObject()
    }
}
