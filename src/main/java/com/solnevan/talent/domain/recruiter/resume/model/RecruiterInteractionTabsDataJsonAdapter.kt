/*
 * Converts RecruiterInteractionTabsData to and from a JSON object with a single list key. Reading
 * walks the object's keys, hands the array to a list adapter obtained from Moshi at construction,
 * and skips any unknown key. Writing emits the same key through the same list adapter.
 */
package com.solnevan.talent.domain.recruiter.resume.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class RecruiterInteractionTabsDataJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<RecruiterInteractionTabsData>() {
    private val options: JsonReader.Options = JsonReader.Options.of("list")

    private val listOfRecruiterInteractionTabItemAdapter: JsonAdapter<List<RecruiterInteractionTabItem>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                RecruiterInteractionTabItem::class.java,
            ),
            emptySet(),
            "list",
        )

    override fun toString(): String =
        buildString(50) {
            // The capacity of 50 is the exact length: 21 characters for the prefix, 28 for the
            // class name and 1 for the parenthesis.
            append("GeneratedJsonAdapter(").append("RecruiterInteractionTabsData").append(')')
        }

    /**
     * A missing list key yields an empty list, but an explicit null throws. If list appears twice,
     * the later value wins.
     */
    override fun fromJson(reader: JsonReader): RecruiterInteractionTabsData {
        var list: List<RecruiterInteractionTabItem>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> list = listOfRecruiterInteractionTabItemAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("list", "list", reader)

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return RecruiterInteractionTabsData(
            list = list ?: emptyList(),
        )
    }

    override fun toJson(writer: JsonWriter, value: RecruiterInteractionTabsData?) {
        // Only non-null values are accepted, so callers that need JSON null must wrap this adapter
        // with nullSafe.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("list")
        listOfRecruiterInteractionTabItemAdapter.toJson(writer, value.list)
        writer.endObject()
    }
}
