/*
 * Converts CardAvatarResult to and from JSON with Moshi. Both fields are required: an explicit
 * null throws unexpectedNull while the field is being read, and an absent field throws
 * missingProperty once the object ends. Unknown names are skipped. toJson writes items and then
 * unresolved_message_unique_ids.
 */
package com.solnevan.talent.domain.common.im.card

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class CardAvatarResultJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CardAvatarResult>() {
    /**
     * Index 0 is items and index 1 is unresolved_message_unique_ids, as returned by selectName
     * below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("items",
        "unresolved_message_unique_ids")

    private val listOfCardAvatarItemAdapter: JsonAdapter<List<CardAvatarItem>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, CardAvatarItem::class.java),
        emptySet(), "items")

    private val listOfStringAdapter: JsonAdapter<List<String>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
        "unresolvedMessageUniqueIds")

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("CardAvatarResult").append(')')
    }

    override fun fromJson(reader: JsonReader): CardAvatarResult {
        var items: List<CardAvatarItem>? = null
        var unresolvedMessageUniqueIds: List<String>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // Each element is decoded by the CardAvatarItem adapter that Moshi resolves
                    // for the list type.
                    items = listOfCardAvatarItemAdapter.fromJson(reader) ?: throw Util.unexpectedNull("items",
                            "items", reader)
                }
                1 -> {
                    unresolvedMessageUniqueIds = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("unresolvedMessageUniqueIds",
                            "unresolved_message_unique_ids", reader)
                }
            }
        }
        reader.endObject()
        // Runs only after the whole object has been consumed, so a field's position in the input
        // does not matter. Fields that never appeared are reported here.
        return CardAvatarResult(
            items = items ?: throw Util.missingProperty("items", "items", reader),
            unresolvedMessageUniqueIds = unresolvedMessageUniqueIds ?: throw
                    Util.missingProperty("unresolvedMessageUniqueIds", "unresolved_message_unique_ids", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: CardAvatarResult?) {
        if (value == null) {
            // A null root is refused; callers that need to write null must wrap the adapter with
            // nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("items")
        listOfCardAvatarItemAdapter.toJson(writer, value.items)
        writer.name("unresolved_message_unique_ids")
        listOfStringAdapter.toJson(writer, value.unresolvedMessageUniqueIds)
        writer.endObject()
    }
}
