/*
 * Converts ResumeIntentionBatchResponse to and from a JSON object with one key, intention_ids,
 * which is read and written through a Moshi List<Int> adapter. fromJson records in a bitmask
 * whether that key appeared. If it did, the constructor is called directly. Otherwise a reflected
 * default-argument constructor, cached in constructorRef, is invoked so the class default applies.
 * toJson writes the same key back.
 */
package com.solnevan.talent.domain.seeker.resume.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ResumeIntentionBatchResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ResumeIntentionBatchResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("intention_ids")

    private val nullableListOfIntAdapter: JsonAdapter<List<Int>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Int::class.javaObjectType),
            emptySet(), "intentionIds")

    /**
     * Cached on first use; if threads race on the first call, each only repeats the same
     * reflective lookup.
     */
    @Volatile
    private var constructorRef: Constructor<ResumeIntentionBatchResponse>? = null

    override fun toString(): String = buildString(50) {
        append("GeneratedJsonAdapter(").append("ResumeIntentionBatchResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): ResumeIntentionBatchResponse {
        var intentionIds: List<Int>? = null
        // All bits start set, and bit 0 is cleared once intention_ids is read, even when its value
        // is null. For {} the mask stays -1 and the default is used; for {"intention_ids": null}
        // it becomes 0xfffffffe and null is passed directly.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    intentionIds = nullableListOfIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                -1 -> {
                    // selectName leaves an unmatched name unconsumed, so both the name and its
                    // value are skipped.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        if (mask0 == 0xfffffffe.toInt()) {
            return ResumeIntentionBatchResponse(
                intentionIds = intentionIds
            )
        } else {
            val localConstructor: Constructor<ResumeIntentionBatchResponse> = this.constructorRef ?:
                ResumeIntentionBatchResponse::class.java.getDeclaredConstructor(List::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            return localConstructor.newInstance(
                intentionIds,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: ResumeIntentionBatchResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("intention_ids")
        nullableListOfIntAdapter.toJson(writer, value_.intentionIds)
        writer.endObject()
    }
}
