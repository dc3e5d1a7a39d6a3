/*
 * Converts PersonalCertResult to and from a JSON object by hand, using one Int adapter and one
 * String adapter taken from the Moshi passed in. Reading matches each key against a fixed name
 * list, keeps the default for any absent key and skips unknown keys. Writing always emits all six
 * keys in the same fixed order.
 */
package com.solnevan.talent.domain.common.certification.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PersonalCertResultJsonAdapter(moshi: Moshi) : JsonAdapter<PersonalCertResult>() {
    /**
     * Order matters here: selectName returns a name's index in this list, and the when branches in
     * fromJson expect cert_id at 0 through already_verified at 5.
     */
    private val options = JsonReader.Options.of(
        "cert_id", "is_real_verified", "real_name", "id_number_mask",
        "cert_scene", "already_verified",
    )
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, setOf(), "certId")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, setOf(), "realName")

    override fun toString(): String = "GeneratedJsonAdapter(PersonalCertResult)"

    override fun fromJson(reader: JsonReader): PersonalCertResult {
        // These start values match the data class defaults, so {"cert_id": 5} yields certId 5 with
        // zeros and empty strings everywhere else.
        var certId = 0
        var isRealVerified = 0
        var realName = ""
        var idNumberMask = ""
        var certScene = ""
        var alreadyVerified = 0

        reader.beginObject()
        while (reader.hasNext()) {
            // If a key appears twice in the input, it is read twice and the later value wins.
            when (reader.selectName(options)) {
                // An explicit JSON null is rejected here rather than replaced by the default.
                0 -> certId = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("certId", "cert_id", reader)
                1 -> isRealVerified = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("isRealVerified", "is_real_verified", reader)
                2 -> realName = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("realName", "real_name", reader)
                3 -> idNumberMask = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("idNumberMask", "id_number_mask", reader)
                4 -> certScene = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("certScene", "cert_scene", reader)
                5 -> alreadyVerified = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("alreadyVerified", "already_verified", reader)
                // -1: unknown name, skip it together with its value.
                -1 -> {
                    // selectName leaves an unmatched name unread, so skipName must consume it
                    // before skipValue.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return PersonalCertResult(certId, isRealVerified, realName, idNumberMask, certScene, alreadyVerified)
    }

    override fun toJson(writer: JsonWriter, value: PersonalCertResult?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Defaults are written as well, so a value decoded from partial input comes back out with
        // all six keys.
        writer.beginObject()
        writer.name("cert_id"); intAdapter.toJson(writer, value.certId)
        writer.name("is_real_verified"); intAdapter.toJson(writer, value.isRealVerified)
        writer.name("real_name"); stringAdapter.toJson(writer, value.realName)
        writer.name("id_number_mask"); stringAdapter.toJson(writer, value.idNumberMask)
        writer.name("cert_scene"); stringAdapter.toJson(writer, value.certScene)
        writer.name("already_verified"); intAdapter.toJson(writer, value.alreadyVerified)
        writer.endObject()
    }
}
