/*
 * Reads and writes PushEventRequest as a JSON object with snake_case names, using one String, one
 * Int and one nullable Long delegate adapter from the Moshi instance. fromJson accepts fields in
 * any order, collects them into nullable locals and builds the object only after the whole object
 * is consumed. A missing or null required field therefore surfaces as a Moshi exception that names
 * both the property and its JSON key. toJson always writes all eight names in one fixed order.
 */
package com.solnevan.talent.core.notification

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Moshi JSON adapter for [PushEventRequest].
 */
class PushEventRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PushEventRequest>() {

    /**
     * Order matters: selectName returns the position of the matched name here, and the when
     * branches in fromJson depend on these exact indexes (4 is entity_id, 5 and 6 are the two
     * timestamps).
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "event_id",
        "notification_id",
        "action",
        "entity_type",
        "entity_id",
        "displayed_at",
        "opened_at",
        "install_id"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "eventId")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "entityId")
    /**
     * The boxed Long type lets JSON null through as null for displayed_at and opened_at.
     */
    private val longAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(), "displayedAt")

    override fun toString(): String = "GeneratedJsonAdapter(PushEventRequest)"

    @Suppress("CyclomaticComplexMethod", "LongMethod")
    override fun fromJson(reader: JsonReader): PushEventRequest {
        // Locals start as null so an absent field can be detected after the loop; a name that
        // appears twice simply overwrites its earlier value.
        var eventId: String? = null
        var notificationId: String? = null
        var action: String? = null
        var entityType: String? = null
        var entityId: Int? = null
        var displayedAt: Long? = null
        var openedAt: Long? = null
        var installId: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> eventId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("eventId", "event_id", reader)
                1 -> notificationId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("notificationId", "notification_id", reader)
                2 -> action = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("action", "action", reader)
                3 -> entityType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("entityType", "entity_type", reader)
                4 -> entityId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("entityId", "entity_id", reader)
                // No null check here, because the two timestamps are the only fields allowed to be
                // null or absent.
                5 -> displayedAt = longAdapter.fromJson(reader)
                6 -> openedAt = longAdapter.fromJson(reader)
                7 -> installId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("installId", "install_id", reader)
                -1 -> {
                    // An unknown name is skipped together with its value, so extra fields from the
                    // server do not fail parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // A required field that is still null here never appeared in the object; for example, a
        // body without "install_id" throws missingProperty for installId.
        return PushEventRequest(
            eventId = eventId ?: throw Util.missingProperty("eventId", "event_id", reader),
            notificationId = notificationId ?: throw Util.missingProperty("notificationId", "notification_id", reader),
            action = action ?: throw Util.missingProperty("action", "action", reader),
            entityType = entityType ?: throw Util.missingProperty("entityType", "entity_type", reader),
            entityId = entityId ?: throw Util.missingProperty("entityId", "entity_id", reader),
            displayedAt = displayedAt,
            openedAt = openedAt,
            installId = installId ?: throw Util.missingProperty("installId", "install_id", reader),
        )
    }

    @Suppress("CyclomaticComplexMethod", "LongMethod")
    override fun toJson(writer: JsonWriter, value_: PushEventRequest?) {
        // A null top-level value is rejected rather than written as JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("event_id")
        stringAdapter.toJson(writer, value_.eventId)
        writer.name("notification_id")
        stringAdapter.toJson(writer, value_.notificationId)
        writer.name("action")
        stringAdapter.toJson(writer, value_.action)
        writer.name("entity_type")
        stringAdapter.toJson(writer, value_.entityType)
        writer.name("entity_id")
        intAdapter.toJson(writer, value_.entityId)
        writer.name("displayed_at")
        // A null timestamp is passed to longAdapter unchanged rather than being dropped by this
        // method.
        longAdapter.toJson(writer, value_.displayedAt)
        writer.name("opened_at")
        longAdapter.toJson(writer, value_.openedAt)
        writer.name("install_id")
        stringAdapter.toJson(writer, value_.installId)
        writer.endObject()
    }
}
