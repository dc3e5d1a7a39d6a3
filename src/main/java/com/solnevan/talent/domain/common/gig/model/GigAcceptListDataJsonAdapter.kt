/*
 * Converts GigAcceptListData to and from a JSON object keyed list, total, page, page_size and
 * has_more. The options table turns each key into an index that fromJson branches on, and three
 * adapters obtained from Moshi parse and write the values. One Int adapter serves total, page and
 * page_size. fromJson rejects explicit nulls, skips unknown keys and requires all five keys.
 * toJson always emits all five keys in a fixed order.
 */
package com.solnevan.talent.domain.common.gig.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * [GigAcceptListData] 的 Moshi JsonAdapter。
 */
class GigAcceptListDataJsonAdapter(moshi: Moshi) : JsonAdapter<GigAcceptListData>() {

    /**
     * The position of each name is the index that selectName returns, so 0 is list and 4 is
     * has_more; reordering these strings reroutes values to the wrong fields.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("list", "total", "page", "page_size", "has_more")

    private val listOfGigAcceptAdapter: JsonAdapter<List<GigAccept>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, GigAccept::class.java),
            emptySet(),
            "list",
        )
    /**
     * The same adapter instance is reused for page and page_size, even though it is requested
     * under the name of total.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "total")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "hasMore")

    override fun toString(): String = "GeneratedJsonAdapter(GigAcceptListData)"

    override fun fromJson(reader: JsonReader): GigAcceptListData {
        reader.beginObject()

        // Each local stays null until its key is read, so a null after the loop means the key was
        // absent. A repeated key simply overwrites the earlier value.
        var list: List<GigAccept>? = null
        var total: Int? = null
        var page: Int? = null
        var pageSize: Int? = null
        var hasMore: Boolean? = null

        while (reader.hasNext()) {
            // selectName returns -1 for any name that is not in options.
            when (reader.selectName(options)) {
                0 -> list = listOfGigAcceptAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("list", "list", reader)
                1 -> total = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("total", "total", reader)
                2 -> page = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("page", "page", reader)
                3 -> pageSize = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("pageSize", "page_size", reader)
                4 -> hasMore = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("hasMore", "has_more", reader)
                -1 -> {
                    // Dropping both the name and its value lets extra server fields pass without
                    // failing the parse.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, {"list":[],"total":0,"page":1,"page_size":20} has no has_more key, so
        // hasMore stays null and missingProperty throws, naming hasMore and has_more.
        return GigAcceptListData(
            list = list ?: throw Util.missingProperty("list", "list", reader),
            total = total ?: throw Util.missingProperty("total", "total", reader),
            page = page ?: throw Util.missingProperty("page", "page", reader),
            pageSize = pageSize ?: throw Util.missingProperty("pageSize", "page_size", reader),
            hasMore = hasMore ?: throw Util.missingProperty("hasMore", "has_more", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: GigAcceptListData?) {
        // A null value is never written as JSON null; callers must wrap the adapter with
        // nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("list")
        listOfGigAcceptAdapter.toJson(writer, value_.list)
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
