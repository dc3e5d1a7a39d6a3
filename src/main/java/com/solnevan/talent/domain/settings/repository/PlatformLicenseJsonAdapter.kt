/*
 * Converts PlatformLicense to and from a JSON object with five string keys. Reading matches each
 * key against a prepared options list and stores the values in nullable locals. It skips unknown
 * keys and builds the license only after the object ends. Writing emits the five keys in
 * declaration order. One string adapter from Moshi serves every field.
 */
package com.solnevan.talent.domain.settings.repository

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PlatformLicenseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PlatformLicense>() {
    /**
     * Positions here are the indexes 0 to 4 handled in fromJson, so reordering this list requires
     * reordering the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("name", "number",
        "image_url", "valid_from", "valid_until")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "name")

    /**
     * 37 is the label's exact length: 21 for the prefix and its parenthesis, 15 for the class name
     * and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("PlatformLicense").append(')') }

    override fun fromJson(reader: JsonReader): PlatformLicense {
        var name: String? = null
        var number: String? = null
        var imageUrl: String? = null
        var validFrom: String? = null
        var validUntil: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A present key with a null value fails immediately, naming both the property and
                // its JSON key; a repeated key simply overwrites.
                0 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name",
                    "name", reader)
                1 -> number = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("number",
                    "number", reader)
                2 -> imageUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "imageUrl", "image_url", reader)
                3 -> validFrom = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "validFrom", "valid_from", reader)
                4 -> validUntil = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "validUntil", "valid_until", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Missing keys are checked in argument order: for {"name":"a","extra":1}, extra is skipped
        // and the error names number, the first absent field.
        return PlatformLicense(
            name = name ?: throw Util.missingProperty("name", "name", reader),
            number = number ?: throw Util.missingProperty("number", "number", reader),
            imageUrl = imageUrl ?: throw Util.missingProperty("imageUrl", "image_url", reader),
            validFrom = validFrom ?: throw Util.missingProperty("validFrom", "valid_from", reader),
            validUntil = validUntil ?: throw Util.missingProperty("validUntil", "valid_until",
                    reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: PlatformLicense?) {
        // Null is rejected outright; callers needing nullable output must wrap the adapter with
        // nullSafe.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("number")
        stringAdapter.toJson(writer, value_.number)
        writer.name("image_url")
        stringAdapter.toJson(writer, value_.imageUrl)
        writer.name("valid_from")
        stringAdapter.toJson(writer, value_.validFrom)
        writer.name("valid_until")
        stringAdapter.toJson(writer, value_.validUntil)
        writer.endObject()
    }
}
