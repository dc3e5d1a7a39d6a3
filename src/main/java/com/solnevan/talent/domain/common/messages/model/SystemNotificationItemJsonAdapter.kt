/*
 * Converts between SystemNotificationItem and a JSON object with eight snake_case keys. fromJson
 * decodes each known key with a typed delegate and clears that property's bit in a mask. When the
 * object closes, a mask with all eight bits cleared lets the constructor be called directly.
 * Otherwise the mask goes to a reflective defaults constructor, cached in constructorRef, which
 * fills each absent property from its declared default.
 */
package com.solnevan.talent.domain.common.messages.model

import com.solnevan.talent.domain.common.action.SemanticAction
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SystemNotificationItemJsonAdapter(moshi: Moshi) : JsonAdapter<SystemNotificationItem>() {

    private val options: JsonReader.Options =
        JsonReader.Options.of("id", "category", "event_type", "title", "content", "action", "is_read", "created_at")

    /**
     * Shared by id and is_read, just as stringAdapter serves both category and event_type.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "category")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "title")
    private val nullableSemanticActionAdapter: JsonAdapter<SemanticAction?> = moshi.adapter(SemanticAction::class.java, emptySet(), "action")
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "createdAt")

    /**
     * Resolved lazily on the first incomplete object; concurrent first calls may each look it up,
     * and each gets the same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<SystemNotificationItem>? = null

    override fun fromJson(reader: JsonReader): SystemNotificationItem {
        // Each cleared bit marks a defaulted parameter that was present in the JSON
        var mask0 = -1
        // These starting values matter only on the direct path, where each is overwritten anyway.
        var id: Int? = 0
        var category: String? = null
        var eventType: String? = null
        var title: String? = null
        var content: String? = null
        var action: SemanticAction? = null
        var isRead: Int? = 0
        var createdAt: Long? = 0L

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                    // A bit is cleared only after a successful read, and a null for a non-nullable
                    // property throws before that point, so every cleared bit means its local
                    // holds an accepted value.
                    mask0 = mask0 and 0xFFFFFFFE.toInt()
                }
                1 -> {
                    category = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("category", "category", reader)
                    mask0 = mask0 and 0xFFFFFFFD.toInt()
                }
                2 -> {
                    eventType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("eventType", "event_type", reader)
                    mask0 = mask0 and 0xFFFFFFFB.toInt()
                }
                3 -> {
                    // An explicit null still clears bit 3, so title becomes null rather than
                    // taking its default.
                    title = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFF7.toInt()
                }
                4 -> {
                    content = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFEF.toInt()
                }
                5 -> {
                    action = nullableSemanticActionAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFDF.toInt()
                }
                6 -> {
                    isRead = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isRead", "is_read", reader)
                    mask0 = mask0 and 0xFFFFFFBF.toInt()
                }
                7 -> {
                    createdAt = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("createdAt", "created_at", reader)
                    mask0 = mask0 and 0xFFFFFF7F.toInt()
                }
                -1 -> {
                    // selectName leaves unmatched names unconsumed, so both the name and its value
                    // are skipped here.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // 0xFFFFFF00 is -1 with bits 0 to 7 cleared. JSON lacking only created_at leaves
        // 0xFFFFFF80, fails this test and reaches the reflective call with bit 7 set, so createdAt
        // takes its default.
        if (mask0 == 0xFFFFFF00.toInt()) {
            return SystemNotificationItem(
                id = id!!,
                category = category!!,
                eventType = eventType!!,
                title = title,
                content = content,
                action = action,
                isRead = isRead!!,
                createdAt = createdAt!!,
            )
        }

        // The types must match the defaults constructor exactly: eight property types, then an Int
        // mask, then the DefaultConstructorMarker class; Int and Long here are primitive types.
        val localConstructor = constructorRef
            ?: SystemNotificationItem::class.java.getDeclaredConstructor(
                Int::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                SemanticAction::class.java,
                Int::class.java,
                Long::class.java,
                Int::class.java,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { constructorRef = it }

        // An absent category or eventType is passed as null; its set bit makes the constructor use
        // the default instead, and the marker slot takes null.
        return localConstructor.newInstance(
            id,
            category,
            eventType,
            title,
            content,
            action,
            isRead,
            createdAt,
            mask0,
            null,
        )
    }

    override fun toJson(writer: JsonWriter, value_: SystemNotificationItem?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value_.id)
        writer.name("category")
        stringAdapter.toJson(writer, value_.category)
        writer.name("event_type")
        stringAdapter.toJson(writer, value_.eventType)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value_.title)
        writer.name("content")
        nullableStringAdapter.toJson(writer, value_.content)
        writer.name("action")
        nullableSemanticActionAdapter.toJson(writer, value_.action)
        writer.name("is_read")
        intAdapter.toJson(writer, value_.isRead)
        writer.name("created_at")
        longAdapter.toJson(writer, value_.createdAt)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(SystemNotificationItem)"
}
