/*
 * Maps ManagedUploadIntent to and from JSON, translating the mediaId property to the media_id key
 * in both directions. It sits at the top of a chain: the upload value is parsed by the
 * ManagedUploadInstruction adapter, which in turn reads its nested fields object. Any failure
 * deeper down therefore aborts this parse too. All four keys are required and non-null, and
 * unknown keys are skipped.
 */
package com.solnevan.talent.domain.common.media.repository

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Codegen-equivalent of Moshi-Kotlin output. Wire-level mapping for
 * `media_id` is preserved.
 */
class ManagedUploadIntentJsonAdapter(moshi: Moshi) :
    JsonAdapter<ManagedUploadIntent>() {

    private val options: JsonReader.Options = JsonReader.Options.of(
        "media_id",
        "scene",
        "expire",
        "upload",
    )

    /**
     * This primitive long adapter serves both mediaId and expire.
     */
    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "mediaId")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "scene")

    private val managedUploadInstructionAdapter: JsonAdapter<ManagedUploadInstruction> =
        moshi.adapter(ManagedUploadInstruction::class.java, emptySet(), "upload")

    override fun fromJson(reader: JsonReader): ManagedUploadIntent {
        var mediaId: Long? = null
        var scene: String? = null
        var expire: Long? = null
        var upload: ManagedUploadInstruction? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // If media_id appears twice, the later value overwrites the earlier one; no
                // duplicate check is made.
                0 -> mediaId = longAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("mediaId", "media_id", reader)
                1 -> scene = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("scene", "scene", reader)
                2 -> expire = longAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("expire", "expire", reader)
                3 -> upload = managedUploadInstructionAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("upload", "upload", reader)
                -1 -> {
                    // Unknown wire fields are skipped.
                    reader.skipName()
                    // skipValue also skips a whole nested object or array, so an unknown key with
                    // structured content is passed over in one call.
                    reader.skipValue()
                }
            }
        }
        // Consumes the closing brace; without it the reader would stay inside this object for
        // whatever reads next.
        reader.endObject()

        // missingProperty reports both the property name and the JSON key, e.g. mediaId and
        // media_id, so the message shows which wire key was absent.
        return ManagedUploadIntent(
            mediaId = mediaId ?: throw Util.missingProperty("mediaId", "media_id", reader),
            scene = scene ?: throw Util.missingProperty("scene", "scene", reader),
            expire = expire ?: throw Util.missingProperty("expire", "expire", reader),
            upload = upload ?: throw Util.missingProperty("upload", "upload", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: ManagedUploadIntent?) {
        if (value == null) throw NullPointerException(
            "value_ was null! Wrap in .nullSafe() to write nullable values.",
        )
        writer.beginObject()
        // The Kotlin property is written back under media_id, so the output round-trips through
        // fromJson.
        writer.name("media_id"); longAdapter.toJson(writer, value.mediaId)
        writer.name("scene"); stringAdapter.toJson(writer, value.scene)
        writer.name("expire"); longAdapter.toJson(writer, value.expire)
        writer.name("upload"); managedUploadInstructionAdapter.toJson(writer, value.upload)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ManagedUploadIntent)"
}
