/*
 * Converts HelpListData to and from a JSON object with a single "list" key. Unlike HelpCategory,
 * the list may be null or absent, and both cases produce HelpListData(null) without an error. Each
 * element is read and written by the HelpCategory adapter that Moshi resolves for the list's
 * element type.
 */
package com.solnevan.talent.domain.settings.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class HelpListDataJsonAdapter(moshi: Moshi) : JsonAdapter<HelpListData>() {

    private val options: JsonReader.Options = JsonReader.Options.of("list")

    private val nullableListOfHelpCategoryAdapter: JsonAdapter<List<HelpCategory>?> = moshi.adapter(Types.newParameterizedType(List::class.java, HelpCategory::class.java), emptySet(), "list")

    override fun fromJson(reader: JsonReader): HelpListData {
        var list: List<HelpCategory>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null is stored as is instead of throwing. A repeated "list" key keeps its
                // last value.
                0 -> list = nullableListOfHelpCategoryAdapter.fromJson(reader)
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()
        return HelpListData(list)
    }

    override fun toString(): String = buildString(34) { append("GeneratedJsonAdapter(HelpListData)") }

    override fun toJson(writer: JsonWriter, value: HelpListData?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        // The "list" name is always written, and the possibly-null list is handed to the list
        // adapter.
        writer.name("list"); nullableListOfHelpCategoryAdapter.toJson(writer, value.list)
        writer.endObject()
    }
}
