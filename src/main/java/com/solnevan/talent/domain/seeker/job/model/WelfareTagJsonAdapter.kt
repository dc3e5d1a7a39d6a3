/*
 * Converts WelfareTag to and from JSON. fromJson reads each known key with its value adapter and
 * records it in a bit mask. It then builds the tag directly, or through a cached reflective
 * constructor that fills in defaults for absent keys.
 */
package com.solnevan.talent.domain.seeker.job.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class WelfareTagJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<WelfareTag>() {
    /**
     * The position of each key here is the index selectName returns: 0 for tag_id, 1 for tag_name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("tag_id", "tag_name")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "tagId")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "tagName")

    @Volatile
    private var constructorRef: Constructor<WelfareTag>? = null

    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("WelfareTag").append(')')
    }

    override fun fromJson(reader: JsonReader): WelfareTag {
        var tagId: Int? = null
        var tagName: String? = null
        // All bits start set; reading tag_id clears bit 0 and reading tag_name clears bit 1.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    tagId = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    // A JSON null for tag_name fails here, while a null tag_id is accepted.
                    tagName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tagName",
                            "tag_name", reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // This matches only when both bits are cleared, so both keys were present; e.g. only
        // tag_id leaves 0xfffffffe and takes the else branch.
        if (mask0 == 0xfffffffc.toInt()) {
            return WelfareTag(
                tagId = tagId,
                tagName = tagName!!
            )
        } else {
            @Suppress("UNCHECKED_CAST") val localConstructor: Constructor<WelfareTag> =
                this.constructorRef ?:
                WelfareTag::class.java.getDeclaredConstructor(Int::class.javaObjectType,
                    String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this.constructorRef = it
                }
            // The mask tells the constructor which arguments to replace with their defaults, so a
            // missing tag_name becomes the empty string.
            return localConstructor.newInstance(tagId, tagName, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: WelfareTag?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("tag_id")
        nullableIntAdapter.toJson(writer, value_.tagId)
        writer.name("tag_name")
        stringAdapter.toJson(writer, value_.tagName)
        writer.endObject()
    }
}
