/*
 * Reads and writes SetIdentityRequest as a JSON object with a single required role_type string.
 * The field has no default to fall back on, so fromJson needs no bit mask. It keeps the last
 * role_type value seen, skips any other keys, and throws when the key is absent or null.
 */
package com.solnevan.talent.domain.account.auth.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Generated Moshi adapter for [SetIdentityRequest] with JSON field `role_type`.
 */
class SetIdentityRequestJsonAdapter(moshi: Moshi) : JsonAdapter<SetIdentityRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("role_type")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "roleType")

    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("SetIdentityRequest").append(')')
    }

    override fun fromJson(reader: JsonReader): SetIdentityRequest {
        var roleType: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Duplicate role_type keys overwrite each other, so the last one wins; a JSON null
                // throws here rather than at construction.
                0 -> roleType = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("roleType", "role_type", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If roleType is still null at this point, the key never appeared, and this is reported as
        // a missing property naming both the Kotlin and the JSON name.
        return SetIdentityRequest(
            roleType = roleType ?: throw Util.missingProperty("roleType", "role_type",
                        reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: SetIdentityRequest?) {
        // Callers that need to write null must wrap this adapter with nullSafe, because the
        // adapter itself rejects null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("role_type")
        stringAdapter.toJson(writer, value_.roleType)
        writer.endObject()
    }
}
