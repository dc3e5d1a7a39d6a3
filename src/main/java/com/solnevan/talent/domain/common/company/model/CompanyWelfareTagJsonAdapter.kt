/*
 * Reads and writes CompanyWelfareTag as a JSON object with "tag_id" and "tag_name" keys, using
 * Moshi's Int and String adapters. Both keys may be absent, but an explicit JSON null for either
 * is rejected. fromJson tracks which keys appeared in mask0 and picks either the primary
 * constructor or the cached synthetic defaults constructor.
 */
package com.solnevan.talent.domain.common.company.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CompanyWelfareTagJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CompanyWelfareTag>() {
    private val options: JsonReader.Options = JsonReader.Options.of("tag_id", "tag_name")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
        "tagId")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "tagName")

    @Volatile
    private var constructorRef: Constructor<CompanyWelfareTag>? = null

    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("CompanyWelfareTag").append(')') }

    override fun fromJson(reader: JsonReader): CompanyWelfareTag? {
        // The starting values 0 and null are only placeholders; a missing key is covered by its
        // mask bit, not by these values.
        var tagId: Int? = 0
        var tagName: String? = null
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    tagId = intAdapter.fromJson(reader)
                    if (tagId == null) {
                        // A tag_id that is present but null raises a JsonDataException naming both
                        // the property and the JSON key, because the property is non-null.
                        throw Util.unexpectedNull("tagId", "tag_id", reader)
                    }
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    tagName = stringAdapter.fromJson(reader)
                    if (tagName == null) {
                        throw Util.unexpectedNull("tagName", "tag_name", reader)
                    }
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
            }
        }
        reader.endObject()
        // 0xfffffffc means bits 0 and 1 were both cleared, so both values were read as non-null
        // and the casts below cannot fail.
        if (mask0 == 0xfffffffc.toInt()) {
            return CompanyWelfareTag(
                tagId = tagId as Int,
                tagName = tagName as String,
            )
        }
        val localConstructor: Constructor<CompanyWelfareTag> = this.constructorRef ?: CompanyWelfareTag::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // With tag_name missing, mask0 is 0xfffffffd; bit 1 stays set, so the constructor ignores
        // the null tagName and uses the default empty string.
        return localConstructor.newInstance(tagId, tagName, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: CompanyWelfareTag?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("tag_id")
        intAdapter.toJson(writer, value.tagId)
        writer.name("tag_name")
        stringAdapter.toJson(writer, value.tagName)
        writer.endObject()
    }
}
