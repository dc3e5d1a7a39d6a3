/*
 * Reads and writes UserQualificationSupportFile as JSON by hand, matching keys through a fixed
 * option table whose order sets the indexes used in fromJson. Reading gathers each known field
 * into a nullable local, skips unknown keys with their values, and then fills any field still
 * missing from the class defaults. Writing always emits all five keys, null ids included.
 */
package com.solnevan.talent.domain.common.qualification.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/** Moshi adapter for [UserQualificationSupportFile]; absent fields fall back to the class defaults. */
class UserQualificationSupportFileJsonAdapter(moshi: Moshi) :
    JsonAdapter<UserQualificationSupportFile>() {
    /**
     * Index order here must match the when branches in fromJson; reordering the names would send
     * values to the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "media_id", "cover_media_id", "media_type", "media_url", "cover_url",
    )
    private val nullableLongAdapter: JsonAdapter<Long?> =
        moshi.adapter(Long::class.javaObjectType, emptySet(), "mediaId")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Integer.TYPE, emptySet(), "mediaType")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "mediaUrl")

    override fun toString(): String = "GeneratedJsonAdapter(UserQualificationSupportFile)"

    override fun fromJson(reader: JsonReader): UserQualificationSupportFile {
        reader.beginObject()
        var mediaId: Long? = null
        var coverMediaId: Long? = null
        var mediaType: Int? = null
        var mediaUrl: String? = null
        var coverUrl: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> mediaId = nullableLongAdapter.fromJson(reader)
                1 -> coverMediaId = nullableLongAdapter.fromJson(reader)
                // A JSON null for media_type, media_url or cover_url throws, while an absent key
                // falls back to the default; only the two ids accept null.
                2 -> mediaType = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("mediaType", "media_type", reader)
                3 -> mediaUrl = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("mediaUrl", "media_url", reader)
                4 -> coverUrl = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("coverUrl", "cover_url", reader)
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()
        // The defaults repeat the class's own: a body of just {"media_id": 7} yields mediaType 1
        // and empty URLs.
        return UserQualificationSupportFile(
            mediaId = mediaId,
            coverMediaId = coverMediaId,
            mediaType = mediaType ?: 1,
            mediaUrl = mediaUrl ?: "",
            coverUrl = coverUrl ?: "",
        )
    }

    override fun toJson(writer: JsonWriter, value: UserQualificationSupportFile?) {
        // A null value is rejected here, not written as JSON null.
        value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("media_id"); nullableLongAdapter.toJson(writer, value.mediaId)
        writer.name("cover_media_id"); nullableLongAdapter.toJson(writer, value.coverMediaId)
        writer.name("media_type"); intAdapter.toJson(writer, value.mediaType)
        writer.name("media_url"); stringAdapter.toJson(writer, value.mediaUrl)
        writer.name("cover_url"); stringAdapter.toJson(writer, value.coverUrl)
        writer.endObject()
    }
}
