/*
 * Converts JSON objects with "tag_id" and "tag_name" keys to and from JobWelfareTag through
 * per-field Moshi adapters. fromJson reads the keys in any order and records in a bitmask which
 * ones appeared. It then builds the object directly, or through a reflected defaults constructor
 * that is cached after first use. toJson writes both keys in a fixed order.
 */
package com.solnevan.talent.domain.recruiter.job.management.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class JobWelfareTagJsonAdapter(
    moshi: Moshi
) : JsonAdapter<JobWelfareTag>() {
    /**
     * Positions match the fromJson branches: 0 is tag_id, 1 is tag_name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("tag_id", "tag_name")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "tagId")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "tagName")

    @Volatile
    private var constructorRef: Constructor<JobWelfareTag>? = null

    override fun toString(): String {
        return buildString(35) {
            append("GeneratedJsonAdapter(").append("JobWelfareTag").append(')') }
    }

    override fun fromJson(reader: JsonReader): JobWelfareTag {
        var tagId: Int? = null
        var tagName: String? = null
        // Each key read clears its bit, and a bit still set tells the defaults constructor to use
        // that field's default; for example, reading only tag_name leaves 0xfffffffd, so tagId is
        // defaulted.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    tagId = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0000001.inv()
                }
                1 -> {
                    tagName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0000002.inv()
                }
                -1 -> {
                    // Unknown keys and their values are skipped, not rejected.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Both low bits cleared means every field was present, even if given as an explicit null.
        return if (mask0 == 0xfffffffc.toInt()) {
            JobWelfareTag(
                tagId = tagId,
                tagName = tagName
            )
        } else {
            val localConstructor = this.constructorRef
                ?: JobWelfareTag::class.java.getDeclaredConstructor(Int::class.javaObjectType,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    // Stored in a volatile field; concurrent first calls may each look it up and
                    // store the same constructor.
                    this.constructorRef = it
                }
            localConstructor.newInstance(
                tagId,
                tagName,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: JobWelfareTag?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("tag_id")
        nullableIntAdapter.toJson(writer, value_.tagId)
        writer.name("tag_name")
        nullableStringAdapter.toJson(writer, value_.tagName)
        writer.endObject()
    }
}
