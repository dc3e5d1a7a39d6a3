/*
 * Converts CardAvatarRequest to and from JSON with Moshi, mapping snake_case JSON names onto the
 * four constructor parameters. fromJson reads fields in any order, skips unknown names, and tracks
 * which optional fields were present in a bit mask. If all three optional fields were present it
 * calls the constructor directly; otherwise it calls the synthetic defaults constructor through
 * reflection and caches it. toJson writes all four names in a fixed order and rejects a null root
 * value.
 */
package com.solnevan.talent.domain.common.im.card

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CardAvatarRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CardAvatarRequest>() {
    /**
     * The order of these names sets the indexes that selectName returns in fromJson: 0 is
     * message_unique_ids, 1 is conversation_id, 2 is sdk_target_id and 3 is
     * missing_avatar_expansion_message_unique_ids.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("message_unique_ids", "conversation_id",
        "sdk_target_id", "missing_avatar_expansion_message_unique_ids")

    private val listOfStringAdapter: JsonAdapter<List<String>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
        "messageUniqueIds")

    /**
     * Uses the boxed Integer type, so a JSON null becomes a Kotlin null instead of failing as a
     * primitive.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "conversationId")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "sdkTargetId")

    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
        "missingAvatarExpansionMessageUniqueIds")

    /**
     * Holds the reflectively found defaults constructor once it has been looked up. Volatile makes
     * a write from one thread visible to others; two threads racing only repeat the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<CardAvatarRequest>? = null

    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("CardAvatarRequest").append(')')
    }

    override fun fromJson(reader: JsonReader): CardAvatarRequest {
        var messageUniqueIds: List<String>? = null
        var conversationId: Int? = null
        var sdkTargetId: String? = null
        var missingAvatarExpansionMessageUniqueIds: List<String>? = null
        // Starts with every bit set. Bits 1, 2 and 3 are cleared when conversation_id,
        // sdk_target_id and the missing-avatar list are read. Bit 0 is never cleared. A bit that
        // is still set tells the defaults constructor to use its own value for that parameter.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // An unknown name is skipped together with its value, so extra server fields
                    // do not break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null here throws unexpectedNull. An absent field is caught
                    // after the loop with missingProperty instead.
                    messageUniqueIds = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("messageUniqueIds",
                            "message_unique_ids", reader)
                }
                1 -> {
                    conversationId = nullableIntAdapter.fromJson(reader)
                    // The bit is cleared even when the value read is null, so an explicit JSON
                    // null is passed as null and not replaced by the default.
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    sdkTargetId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    missingAvatarExpansionMessageUniqueIds = nullableListOfStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
            }
        }
        reader.endObject()
        // 0xfffffff1 is -1 with bits 1 to 3 cleared, which means all three optional fields
        // appeared in the input.
        if (mask0 == 0xfffffff1.toInt()) {
            // All parameters with defaults are assigned.
            return CardAvatarRequest(
                messageUniqueIds = messageUniqueIds ?: throw Util.missingProperty("messageUniqueIds",
                        "message_unique_ids", reader),
                conversationId = conversationId,
                sdkTargetId = sdkTargetId,
                missingAvatarExpansionMessageUniqueIds = missingAvatarExpansionMessageUniqueIds
            )
        }
        // Reflectively invoke the synthetic defaults constructor.
        @Suppress("UNCHECKED_CAST")
        val localConstructor: Constructor<CardAvatarRequest> = this.constructorRef ?:
                CardAvatarRequest::class.java.getDeclaredConstructor(List::class.java, Int::class.javaObjectType,
                        String::class.java, List::class.java, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // Example: input with only message_unique_ids and conversation_id gives mask0 =
        // 0xfffffffd. Bits 2 and 3 are still set, so sdkTargetId and
        // missingAvatarExpansionMessageUniqueIds take the constructor defaults. The trailing null
        // fills the marker parameter.
        return localConstructor.newInstance(
            messageUniqueIds ?: throw Util.missingProperty("messageUniqueIds", "message_unique_ids", reader),
            conversationId,
            sdkTargetId,
            missingAvatarExpansionMessageUniqueIds,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: CardAvatarRequest?) {
        if (value == null) {
            // A null root value is refused here; the message points callers to nullSafe() when
            // null must be written.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("message_unique_ids")
        listOfStringAdapter.toJson(writer, value.messageUniqueIds)
        writer.name("conversation_id")
        nullableIntAdapter.toJson(writer, value.conversationId)
        writer.name("sdk_target_id")
        nullableStringAdapter.toJson(writer, value.sdkTargetId)
        writer.name("missing_avatar_expansion_message_unique_ids")
        nullableListOfStringAdapter.toJson(writer, value.missingAvatarExpansionMessageUniqueIds)
        writer.endObject()
    }
}
