/*
 * Converts JSON objects with snake_case keys to ChatSearchMessage and back. fromJson reads keys in
 * any order and clears one mask bit for each property it finds. If all five appear it calls the
 * primary constructor; otherwise it passes the mask to the Kotlin defaults constructor, so absent
 * properties take ChatSearchMessage's own defaults. That constructor is found by reflection once
 * and cached in constructorRef. toJson always writes all five keys in a fixed order.
 */
package com.solnevan.talent.domain.common.messages.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ChatSearchMessageJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ChatSearchMessage>() {

    /**
     * Index i is both the selectName result for the matching when branch and bit i of the mask. A
     * new key means extending this list, the branches, the completion check and both constructor
     * calls.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id", "sender_id", "msg_type", "content", "created_at"
    )

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")
    private val stringNullableAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "msgType")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "content")
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "createdAt")

    @Volatile
    private var constructorRef: Constructor<ChatSearchMessage>? = null

    override fun toString(): String = "GeneratedJsonAdapter(ChatSearchMessage)"

    override fun fromJson(reader: JsonReader): ChatSearchMessage {
        // Zero placeholders keep the primitive Int and Long reflective arguments non-null when a
        // key is absent; the defaults constructor ignores them because their bit stays set.
        var id: Int? = 0
        var senderId: Int? = 0
        var msgType: String? = null
        var content: String? = null
        var createdAt: Long? = 0L
        // Each bit still set marks a property absent from the JSON
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for a non-null property throws instead of being stored, and a
                    // repeated key overwrites the earlier value.
                    id = intAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("id", "id", reader)
                    // -2 clears only bit 0; likewise -3, -5, -9 and -17 clear bits 1 to 4.
                    mask = mask and -2
                }

                1 -> {
                    senderId = intAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("senderId", "sender_id", reader)
                    mask = mask and -3
                }

                2 -> {
                    msgType = stringNullableAdapter.fromJson(reader)
                    mask = mask and -5
                }

                3 -> {
                    content = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("content", "content", reader)
                    mask = mask and -9
                }

                4 -> {
                    createdAt = longAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("createdAt", "created_at", reader)
                    mask = mask and -17
                }

                -1 -> {
                    // An unmatched name is still pending, so it must be skipped before its value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -32 is -1 with the low five bits cleared. For example, JSON lacking only msg_type leaves
        // bit 2 set, giving -28, and takes the fallback path.
        if (mask == -32) {
            return ChatSearchMessage(
                id!!,
                senderId!!,
                msgType,
                content!!,
                createdAt!!
            )
        }

        // Missing properties: use the synthetic defaults constructor with the mask
        val localConstructor = constructorRef ?: run {
            val localConstructor = ChatSearchMessage::class.java.getDeclaredConstructor(
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                String::class.java,
                String::class.java,
                Long::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            )
            this.constructorRef = localConstructor
            localConstructor
        }
        // The trailing null fills the marker parameter.
        return localConstructor.newInstance(
            id,
            senderId,
            msgType,
            content,
            createdAt,
            mask,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value_: ChatSearchMessage?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value_.id)
        writer.name("sender_id")
        intAdapter.toJson(writer, value_.senderId)
        writer.name("msg_type")
        stringNullableAdapter.toJson(writer, value_.msgType)
        writer.name("content")
        stringAdapter.toJson(writer, value_.content)
        writer.name("created_at")
        longAdapter.toJson(writer, value_.createdAt)
        writer.endObject()
    }
}
