/*
 * Reads and writes HelpCategory as a JSON object with the keys category, category_name and items.
 * fromJson stores each recognised key in a local variable, skips unknown keys, and then builds the
 * object, throwing if any of the three is null or missing. toJson always writes all three keys in
 * a fixed order. Both string fields share one String adapter, and items goes through a
 * List<HelpArticle> adapter taken from the Moshi instance passed in.
 */
package com.solnevan.talent.domain.settings.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class HelpCategoryJsonAdapter(moshi: Moshi) : JsonAdapter<HelpCategory>() {

    /**
     * Name indexes 0, 1 and 2 map to the when branches in fromJson, so reordering these names
     * changes which field receives which value.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("category", "category_name", "items")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "category")

    private val listOfHelpArticleAdapter: JsonAdapter<List<HelpArticle>> = moshi.adapter(Types.newParameterizedType(List::class.java, HelpArticle::class.java), emptySet(), "items")

    override fun fromJson(reader: JsonReader): HelpCategory {
        var category: String? = null
        var categoryName: String? = null
        var items: List<HelpArticle>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null fails here with unexpectedNull, which is a different error
                // from a key that is absent. If a key appears twice, the later value overwrites
                // the earlier one.
                0 -> category = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("category", "category", reader)
                1 -> categoryName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("categoryName", "category_name", reader)
                2 -> items = listOfHelpArticleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("items", "items", reader)
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()
        // A key that never appeared leaves its local null, so the missingProperty error names both
        // the Kotlin property and the JSON key.
        return HelpCategory(
            category ?: throw Util.missingProperty("category", "category", reader),
            categoryName ?: throw Util.missingProperty("categoryName", "category_name", reader),
            items ?: throw Util.missingProperty("items", "items", reader)
        )
    }

    override fun toString(): String = buildString(34) { append("GeneratedJsonAdapter(HelpCategory)") }

    override fun toJson(writer: JsonWriter, value: HelpCategory?) {
        // A null value is rejected rather than written as JSON null, so callers that need nullable
        // output must wrap the adapter with nullSafe().
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("category"); stringAdapter.toJson(writer, value.category)
        writer.name("category_name"); stringAdapter.toJson(writer, value.categoryName)
        writer.name("items"); listOfHelpArticleAdapter.toJson(writer, value.items)
        writer.endObject()
    }
}
