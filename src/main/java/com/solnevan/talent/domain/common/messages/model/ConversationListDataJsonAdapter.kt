/*
 * Converts ConversationListData to and from JSON with Moshi, mapping the snake_case keys onto the
 * data class fields. Reading walks the object once. Each key is matched against a fixed name table
 * by index, and its value goes to a per-type adapter obtained from the supplied Moshi instance. A
 * required field that is explicitly null throws at once, while one that never appears throws only
 * after the whole object is consumed. Writing emits all seven keys in declaration order.
 */
package com.solnevan.talent.domain.common.messages.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ConversationListDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ConversationListData>() {

    /**
     * The positions in this table are the indices that selectName returns, so reordering it means
     * renumbering the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "list", "total", "page", "page_size", "has_more", "chat_display_day", "tips"
    )

    private val listOfConversationItemAdapter = moshi.adapter<List<ConversationItem>>(
        Types.newParameterizedType(List::class.java, ConversationItem::class.java),
        emptySet(),
        "list"
    )
    /**
     * One primitive Int adapter is shared by total, page, pageSize and chatDisplayDay.
     */
    private val intAdapter = moshi.adapter<Int>(Int::class.javaPrimitiveType!!, emptySet(), "total")
    private val booleanAdapter = moshi.adapter<Boolean>(Boolean::class.javaPrimitiveType!!, emptySet(), "hasMore")
    private val nullableStringAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "tips")

    override fun toString() = "GeneratedJsonAdapter(ConversationListData)"

    /**
     * Each field starts as null so that a missing key can be told apart from a present one, and a
     * repeated key simply overwrites the earlier value.
     */
    override fun fromJson(reader: JsonReader): ConversationListData {
        var list: List<ConversationItem>? = null
        var total: Int? = null
        var page: Int? = null
        var pageSize: Int? = null
        var hasMore: Boolean? = null
        var chatDisplayDay: Int? = null
        var tips: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName gives the key's index in options, or -1 for any unlisted key, so an extra
            // "unread" key lands in the skip branch.
            when (reader.selectName(options)) {
                0 -> list = listOfConversationItemAdapter.fromJson(reader) ?: throw Util.unexpectedNull("list", "list", reader)
                1 -> total = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("total", "total", reader)
                2 -> page = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("page", "page", reader)
                3 -> pageSize = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pageSize", "page_size", reader)
                4 -> hasMore = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hasMore", "has_more", reader)
                5 -> chatDisplayDay = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("chatDisplayDay", "chat_display_day", reader)
                6 -> {
                    tips = nullableStringAdapter.fromJson(reader)
                }
                -1 -> {
                    // Both the unknown name and its whole value, nested or not, are skipped so the
                    // reader ends up on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // chatDisplayDay falls back to 20 when absent, repeating the constructor default, and tips
        // stays null, but every other field must have been seen.
        return ConversationListData(
            list = list ?: throw Util.missingProperty("list", "list", reader),
            total = total ?: throw Util.missingProperty("total", "total", reader),
            page = page ?: throw Util.missingProperty("page", "page", reader),
            pageSize = pageSize ?: throw Util.missingProperty("pageSize", "page_size", reader),
            hasMore = hasMore ?: throw Util.missingProperty("hasMore", "has_more", reader),
            chatDisplayDay = chatDisplayDay ?: 20,
            tips = tips
        )
    }

    override fun toJson(writer: JsonWriter, value: ConversationListData?) {
        // A null value is rejected rather than written as JSON null.
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("list")
        listOfConversationItemAdapter.toJson(writer, value.list)
        writer.name("total")
        intAdapter.toJson(writer, value.total)
        writer.name("page")
        intAdapter.toJson(writer, value.page)
        writer.name("page_size")
        intAdapter.toJson(writer, value.pageSize)
        writer.name("has_more")
        booleanAdapter.toJson(writer, value.hasMore)
        writer.name("chat_display_day")
        intAdapter.toJson(writer, value.chatDisplayDay)
        writer.name("tips")
        nullableStringAdapter.toJson(writer, value.tips)
        writer.endObject()
    }
}
