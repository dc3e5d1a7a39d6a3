/*
 * Converts CardAvatarItem to and from a JSON object with Moshi. Reading matches each key against a
 * fixed name table and keeps values in nullable locals. The item is built only after the object
 * closes. Writing emits all four keys in a fixed order through the shared string and long
 * adapters.
 */
package com.solnevan.talent.domain.common.im.card

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CardAvatarItemJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CardAvatarItem>() {
  /**
   * The index order here must match the when branches in fromJson: 0 is message_unique_id, 3 is
   * avatar_version.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("message_unique_id",
      "card_type", "avatar", "avatar_version")

  /**
   * A single String adapter serves all three text fields.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "messageUniqueId")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
      emptySet(), "avatarVersion")

  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("CardAvatarItem").append(')') }

  override fun fromJson(reader: JsonReader): CardAvatarItem {
    var messageUniqueId: String? = null
    var cardType: String? = null
    var avatar: String? = null
    var avatarVersion: Long? = null

    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the option index, or -1 for an unlisted key, whose name and value are
      // then skipped.
      when (reader.selectName(options)) {
        // A JSON null value throws at once, and a repeated key overwrites the earlier value.
        0 -> messageUniqueId = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("messageUniqueId", "message_unique_id", reader)
        1 -> cardType = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("cardType", "card_type", reader)
        2 -> avatar = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("avatar", "avatar", reader)
        3 -> avatarVersion = longAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("avatarVersion", "avatar_version", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()

    // A key absent from the object leaves its local null and throws here; an object lacking only
    // avatar_version still fails.
    return CardAvatarItem(
        messageUniqueId = messageUniqueId ?:
            throw Util.missingProperty("messageUniqueId", "message_unique_id", reader),
        cardType = cardType ?: throw Util.missingProperty("cardType", "card_type", reader),
        avatar = avatar ?: throw Util.missingProperty("avatar", "avatar", reader),
        avatarVersion = avatarVersion ?: throw Util.missingProperty("avatarVersion",
            "avatar_version", reader))
  }

  override fun toJson(writer: JsonWriter, value_: CardAvatarItem?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    // Every field is written because none is nullable.
    writer.beginObject()
    writer.name("message_unique_id")
    stringAdapter.toJson(writer, value_.messageUniqueId)
    writer.name("card_type")
    stringAdapter.toJson(writer, value_.cardType)
    writer.name("avatar")
    stringAdapter.toJson(writer, value_.avatar)
    writer.name("avatar_version")
    longAdapter.toJson(writer, value_.avatarVersion)
    writer.endObject()
  }
}
