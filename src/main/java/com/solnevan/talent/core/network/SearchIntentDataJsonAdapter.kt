/*
 * Converts SearchIntentData to and from a JSON object with four required string members, using
 * Moshi. Reading matches each name against a fixed option list, keeps the last value seen for each
 * name, and skips members it does not know. It fails if any of the four is null or absent. Writing
 * emits all four members in a fixed order.
 */
package com.solnevan.talent.core.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SearchIntentDataJsonAdapter(moshi: Moshi) : JsonAdapter<SearchIntentData>() {
    /**
     * The option indexes 0 to 3 follow this order and must stay in step with the branches in
     * fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("mode", "field", "label", "keyword")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "mode")

    override fun toString(): String = "GeneratedJsonAdapter(SearchIntentData)"

    override fun fromJson(reader: JsonReader): SearchIntentData {
        reader.beginObject()
        var mode: String? = null
        var field: String? = null
        var label: String? = null
        var keyword: String? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for any of the four names throws at once instead of being treated as
                // missing. A repeated name overwrites the earlier value.
                0 -> mode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mode", "mode", reader)
                1 -> field = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("field_", "field", reader)
                2 -> label = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("label", "label", reader)
                3 -> keyword = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("keyword", "keyword", reader)
                -1 -> {
                    // Unknown names are consumed along with their values, so the reader stays
                    // lined up on the next member.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Absent members are only detected here, after the whole object has been read. For
        // example, {"mode":"a","field":"b","label":"c"} fails on keyword.
        return SearchIntentData(
            mode = mode ?: throw Util.missingProperty("mode", "mode", reader),
            field = field ?: throw Util.missingProperty("field_", "field", reader),
            label = label ?: throw Util.missingProperty("label", "label", reader),
            keyword = keyword ?: throw Util.missingProperty("keyword", "keyword", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: SearchIntentData?) {
        // A null value is rejected outright; the message tells callers to wrap this adapter with
        // nullSafe to write nulls.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("mode")
        stringAdapter.toJson(writer, value_.mode)
        writer.name("field")
        stringAdapter.toJson(writer, value_.field)
        writer.name("label")
        stringAdapter.toJson(writer, value_.label)
        writer.name("keyword")
        stringAdapter.toJson(writer, value_.keyword)
        writer.endObject()
    }
}
