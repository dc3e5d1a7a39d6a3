/*
 * Converts PlatformInformation to and from a JSON object keyed app_id, version_no and profile.
 * Reading matches each key against a prepared options list and fills nullable locals. It builds
 * the object only after the whole JSON object has been consumed. Writing emits the same three keys
 * in a fixed order. Values are handled by string, int and PlatformProfile adapters taken from
 * Moshi at construction.
 */
package com.solnevan.talent.domain.settings.repository

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PlatformInformationJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PlatformInformation>() {
    /**
     * selectName returns the position in this list, so indexes 0, 1 and 2 in fromJson must stay
     * aligned with these keys.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("app_id", "version_no",
        "profile")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "appId")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
        emptySet(), "versionNo")

    private val platformProfileAdapter: JsonAdapter<PlatformProfile> =
        moshi.adapter(PlatformProfile::class.java, emptySet(), "profile")

    /**
     * Capacity 41 is the label's exact length: 21 for the prefix and its parenthesis, 19 for the
     * class name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("PlatformInformation").append(')') }

    override fun fromJson(reader: JsonReader): PlatformInformation {
        var appId: String? = null
        var versionNo: Int? = null
        var profile: PlatformProfile? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null throws here at once, while a key that never appears is
                // caught only after the loop; a repeated key overwrites the earlier value.
                0 -> appId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("appId",
                    "app_id", reader)
                1 -> versionNo = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "versionNo", "version_no", reader)
                2 -> profile = platformProfileAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "profile", "profile", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Absent keys are checked in argument order, so an object lacking both app_id and profile
        // fails on appId.
        return PlatformInformation(
            appId = appId ?: throw Util.missingProperty("appId", "app_id", reader),
            versionNo = versionNo ?: throw Util.missingProperty("versionNo", "version_no", reader),
            profile = profile ?: throw Util.missingProperty("profile", "profile", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: PlatformInformation?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("app_id")
        stringAdapter.toJson(writer, value_.appId)
        writer.name("version_no")
        intAdapter.toJson(writer, value_.versionNo)
        writer.name("profile")
        platformProfileAdapter.toJson(writer, value_.profile)
        writer.endObject()
    }
}
