/*
 * Converts WebSessionTicket to and from a JSON object with the keys ticket, expires_in and
 * web_entry_url. fromJson walks the object once, matching each key against a prebuilt option list,
 * and builds the ticket only after the loop ends. toJson writes the three keys in a fixed order.
 * String and int values go through adapters obtained from the Moshi instance passed to the
 * constructor.
 */
package com.solnevan.talent.domain.common.repository

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class WebSessionTicketJsonAdapter(
    moshi: Moshi
) : JsonAdapter<WebSessionTicket>() {

    /**
     * The index of each name here must match the when branches 0, 1 and 2 in fromJson, so
     * reordering this list swaps fields.
     */
    private val options = JsonReader.Options.of("ticket", "expires_in", "web_entry_url")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "ticket")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "expiresIn")

    override fun fromJson(reader: JsonReader): WebSessionTicket {
        var ticket: String? = null
        var expiresIn: Int? = null
        var webEntryUrl: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null fails at once with unexpectedNull, which is kept separate
                // from an absent key.
                0 -> ticket = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ticket", "ticket", reader)
                1 -> expiresIn = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("expiresIn", "expires_in", reader)
                2 -> webEntryUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("webEntryUrl", "web_entry_url", reader)
                -1 -> {
                    // An unknown key returns -1, and both its name and value are skipped, so extra
                    // server fields are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // An absent key throws missingProperty. If a key appears twice, the later value overwrites
        // the earlier one, so {"ticket":"a","ticket":"b"} yields "b".
        return WebSessionTicket(
            ticket = ticket ?: throw Util.missingProperty("ticket", "ticket", reader),
            expiresIn = expiresIn ?: throw Util.missingProperty("expiresIn", "expires_in", reader),
            webEntryUrl = webEntryUrl ?: throw Util.missingProperty("webEntryUrl", "web_entry_url", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: WebSessionTicket?) {
        // Null is rejected rather than written, so nullable use needs the nullSafe wrapper.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("ticket")
        stringAdapter.toJson(writer, value_.ticket)
        writer.name("expires_in")
        intAdapter.toJson(writer, value_.expiresIn)
        writer.name("web_entry_url")
        stringAdapter.toJson(writer, value_.webEntryUrl)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(WebSessionTicket)"
}
