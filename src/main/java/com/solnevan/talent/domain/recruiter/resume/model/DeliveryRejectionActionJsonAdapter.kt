/*
 * Reads and writes a DeliveryRejectionAction as a JSON object with the keys status, title,
 * confirm_message and success_message, all handled by one non-null String adapter. fromJson
 * requires each of the four keys to be present and non-null. None of the properties has a default,
 * so there is no bit mask and it calls the ordinary constructor directly. toJson writes the four
 * keys back in the same order.
 */
package com.solnevan.talent.domain.recruiter.resume.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DeliveryRejectionActionJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<DeliveryRejectionAction>() {
    /**
     * Indexes 0 to 3 in this list correspond to the when branches in fromJson.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "status",
            "title",
            "confirm_message",
            "success_message",
        )

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "status",
        )

    /**
     * Each local stays null until its key is read, and a key that appears twice keeps its last
     * value.
     */
    override fun fromJson(reader: JsonReader): DeliveryRejectionAction {
        var status: String? = null
        var title: String? = null
        var confirmMessage: String? = null
        var successMessage: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for status throws unexpectedNull naming both the property and the
                // JSON key, and the other three keys behave the same way.
                0 ->
                    status = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "status",
                        "status",
                        reader,
                    )

                1 ->
                    title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "title",
                        "title",
                        reader,
                    )

                2 ->
                    confirmMessage = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "confirmMessage",
                        "confirm_message",
                        reader,
                    )

                3 ->
                    successMessage = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "successMessage",
                        "success_message",
                        reader,
                    )

                -1 -> {
                    // The name of an unknown key is skipped first and then its value, leaving the
                    // reader on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Any key never seen leaves its local null and throws missingProperty, checked in argument
        // order. For example, an object with only status and title fails on confirm_message.
        return DeliveryRejectionAction(
            status = status ?: throw Util.missingProperty("status", "status", reader),
            title = title ?: throw Util.missingProperty("title", "title", reader),
            confirmMessage = confirmMessage ?: throw Util.missingProperty("confirmMessage", "confirm_message", reader),
            successMessage = successMessage ?: throw Util.missingProperty("successMessage", "success_message", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: DeliveryRejectionAction?,
    ) {
        // Null is refused here, so a caller that needs null output must use nullSafe.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("status")
        stringAdapter.toJson(writer, value_.status)

        writer.name("title")
        stringAdapter.toJson(writer, value_.title)

        writer.name("confirm_message")
        stringAdapter.toJson(writer, value_.confirmMessage)

        writer.name("success_message")
        stringAdapter.toJson(writer, value_.successMessage)

        writer.endObject()
    }

    /**
     * A capacity of 45 is 21 characters for the prefix, 23 for "DeliveryRejectionAction" and 1 for
     * the parenthesis.
     */
    override fun toString(): String =
        buildString(
            capacity = 45,
        ) {
            append("GeneratedJsonAdapter(")
            append("DeliveryRejectionAction")
            append(')')
        }
}
