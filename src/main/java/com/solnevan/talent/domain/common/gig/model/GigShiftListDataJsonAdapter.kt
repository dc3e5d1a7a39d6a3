/*
 * Converts GigShiftListData to and from a JSON object whose keys are list, total, page, page_size
 * and has_more. fromJson reads the keys in any order into nullable locals and matches each name
 * through the options table, whose positions pick the when branches. Unknown keys are skipped. A
 * key sent as null fails at once; a key that never appears fails when the object is built, so all
 * five are required. toJson writes all five keys in a fixed order and refuses a null value.
 */
package com.solnevan.talent.domain.common.gig.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * 服务器字段：`list/total/page/page_size/has_more`。
 */
class GigShiftListDataJsonAdapter(moshi: Moshi) : JsonAdapter<GigShiftListData>() {

    /**
     * The position of each name here is the index selectName returns, so reordering these strings
     * means reordering the when branches in fromJson to match.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("list", "total", "page", "page_size", "has_more")

    private val listOfGigShiftCardAdapter: JsonAdapter<List<GigShiftCard>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, GigShiftCard::class.java), emptySet(), "list")

    /**
     * This one Int adapter is shared by total, page and page_size.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "total")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "hasMore")

    override fun toString(): String = "GeneratedJsonAdapter(GigShiftListData)"

    override fun fromJson(reader: JsonReader): GigShiftListData {
        reader.beginObject()

        // The locals start as null so that after the loop null means the key never appeared. For
        // example, an object without "page" leaves page null, and the constructor call below
        // throws missingProperty.
        var list: List<GigShiftCard>? = null
        var total: Int? = null
        var page: Int? = null
        var pageSize: Int? = null
        var hasMore: Boolean? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Skipping both the name and its value keeps the reader on the next key, so
                    // fields added by the server do not break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> list = listOfGigShiftCardAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("list", "list", reader)
                1 -> total = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("total", "total", reader)
                2 -> page = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("page", "page", reader)
                3 -> pageSize = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("pageSize", "page_size", reader)
                4 -> hasMore = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("hasMore", "has_more", reader)
            }
        }
        reader.endObject()

        return GigShiftListData(
            list = list ?: throw Util.missingProperty("list", "list", reader),
            total = total ?: throw Util.missingProperty("total", "total", reader),
            page = page ?: throw Util.missingProperty("page", "page", reader),
            pageSize = pageSize ?: throw Util.missingProperty("pageSize", "page_size", reader),
            hasMore = hasMore ?: throw Util.missingProperty("hasMore", "has_more", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: GigShiftListData?) {
        // Null values are not written as JSON null; callers that need that must wrap the adapter
        // with nullSafe().
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("list")
        listOfGigShiftCardAdapter.toJson(writer, value_.list)
        writer.name("total")
        intAdapter.toJson(writer, value_.total)
        writer.name("page")
        intAdapter.toJson(writer, value_.page)
        writer.name("page_size")
        intAdapter.toJson(writer, value_.pageSize)
        writer.name("has_more")
        booleanAdapter.toJson(writer, value_.hasMore)
        writer.endObject()
    }
}
