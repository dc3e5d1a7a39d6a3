/*
 * Converts PrivateMediaAccess to and from a JSON object in the shape Moshi codegen produces.
 * Reading matches each key by its position in options, stores it in a nullable local, and builds
 * the object only after all three fields are present. Writing emits media_id, url and expire in
 * that fixed order. One Long adapter serves both mediaId and expire.
 */
package com.solnevan.talent.domain.common.media.repository

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PrivateMediaAccessJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PrivateMediaAccess>() {
    /**
     * The index order here must match the when branches in fromJson: 0 is media_id, 1 is url and 2
     * is expire.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("media_id", "url",
        "expire")

    /**
     * Reused for expire as well as mediaId.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
        emptySet(), "mediaId")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "url")

    public override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("PrivateMediaAccess").append(')')
    }

    public override fun fromJson(reader: JsonReader): PrivateMediaAccess {
        var mediaId: Long? = null
        var url: String? = null
        var expire: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns -1 for any key not in options, and that key is skipped; a
            // repeated key overwrites the earlier value.
            when (reader.selectName(options)) {
                0 -> mediaId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mediaId",
                        "media_id", reader)

                1 -> url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url",
                        reader)

                2 -> expire = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("expire",
                        "expire", reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key absent from the object throws missingProperty here, while an explicit JSON null
        // has already thrown unexpectedNull above.
        return PrivateMediaAccess(
            mediaId = mediaId ?: throw Util.missingProperty("mediaId", "media_id", reader),
            url = url ?: throw Util.missingProperty("url", "url", reader),
            expire = expire ?: throw Util.missingProperty("expire", "expire", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value_: PrivateMediaAccess?) {
        // Null cannot be written here; wrapping the adapter with nullSafe() handles null before
        // this method is called.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("media_id")
        longAdapter.toJson(writer, value_.mediaId)
        writer.name("url")
        stringAdapter.toJson(writer, value_.url)
        writer.name("expire")
        longAdapter.toJson(writer, value_.expire)
        writer.endObject()
    }
}
