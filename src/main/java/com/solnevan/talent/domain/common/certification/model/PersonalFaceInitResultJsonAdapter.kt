/*
 * Reads and writes PersonalFaceInitResult as a JSON object, using one Int adapter and one String
 * adapter obtained from the Moshi passed in. fromJson walks the keys and assigns each matched key
 * by its index. It keeps defaults for absent keys and skips unknown ones. toJson always writes all
 * five keys in a fixed order.
 */
package com.solnevan.talent.domain.common.certification.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PersonalFaceInitResultJsonAdapter(moshi: Moshi) : JsonAdapter<PersonalFaceInitResult>() {
    /**
     * Indices 0 to 4 here must stay aligned with the when branches in fromJson; inserting a name
     * shifts every later branch.
     */
    private val options = JsonReader.Options.of(
        "cert_id", "certify_id", "real_name", "cert_scene", "already_verified",
    )
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, setOf(), "certId")
    /**
     * This single String adapter serves certify_id, real_name and cert_scene.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, setOf(), "certifyId")

    override fun toString(): String = "GeneratedJsonAdapter(PersonalFaceInitResult)"

    override fun fromJson(reader: JsonReader): PersonalFaceInitResult {
        // The start values mirror the data class defaults. For example, {"certify_id": "x",
        // "other": 1} gives certifyId "x", leaves the other fields at zero or empty, and skips
        // "other".
        var certId = 0
        var certifyId = ""
        var realName = ""
        var certScene = ""
        var alreadyVerified = 0

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null for any field throws instead of falling back to the default.
                0 -> certId = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("certId", "cert_id", reader)
                1 -> certifyId = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("certifyId", "certify_id", reader)
                2 -> realName = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("realName", "real_name", reader)
                3 -> certScene = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("certScene", "cert_scene", reader)
                4 -> alreadyVerified = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("alreadyVerified", "already_verified", reader)
                // -1: unknown name, skip it together with its value.
                -1 -> {
                    // After selectName returns -1 the name is still unread, so it is skipped
                    // before its value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return PersonalFaceInitResult(certId, certifyId, realName, certScene, alreadyVerified)
    }

    override fun toJson(writer: JsonWriter, value: PersonalFaceInitResult?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Defaults are written too, so the output always carries every key.
        writer.beginObject()
        writer.name("cert_id"); intAdapter.toJson(writer, value.certId)
        writer.name("certify_id"); stringAdapter.toJson(writer, value.certifyId)
        writer.name("real_name"); stringAdapter.toJson(writer, value.realName)
        writer.name("cert_scene"); stringAdapter.toJson(writer, value.certScene)
        writer.name("already_verified"); intAdapter.toJson(writer, value.alreadyVerified)
        writer.endObject()
    }
}
