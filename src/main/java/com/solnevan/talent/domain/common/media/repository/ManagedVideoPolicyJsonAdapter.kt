/*
 * Reads and writes ManagedVideoPolicy as a JSON object with eight snake_case keys, each mapped to
 * its camelCase property. fromJson keeps one nullable local per field and fills it as selectName
 * matches a key against the options table. It skips unknown keys, and only after endObject does it
 * check that all eight were found before it calls the constructor. toJson writes every field in
 * the order of the table. There are four delegate adapters, one for each value type, and each is
 * fetched once from Moshi and shared by all fields of that type.
 */
package com.solnevan.talent.domain.common.media.repository

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ManagedVideoPolicyJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ManagedVideoPolicy>() {
    /**
     * The index of each name is what selectName returns, and it must match the numbered branches
     * in fromJson. Reordering one without the other sends values into the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "scene",
        "max_edge",
        "max_fps",
        "video_bitrate_kbps",
        "audio_bitrate_kbps",
        "max_output_bytes",
        "minimum_saving_percent",
        "allow_original_on_failure",
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "scene",
    )

    /**
     * A single Int adapter is shared by max_edge, max_fps, both bitrates and
     * minimum_saving_percent, even though it is requested under the field name maxEdge.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.javaPrimitiveType!!,
        emptySet(),
        "maxEdge",
    )

    /**
     * Only max_output_bytes is read as a Long, so a byte limit beyond the Int range still parses.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(
        Long::class.javaPrimitiveType!!,
        emptySet(),
        "maxOutputBytes",
    )

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.javaPrimitiveType!!,
        emptySet(),
        "allowOriginalOnFailure",
    )

    override fun toString(): String =
        buildString(40) {
            append("GeneratedJsonAdapter(").append("ManagedVideoPolicy").append(')')
        }

    override fun fromJson(reader: JsonReader): ManagedVideoPolicy {
        reader.beginObject()
        var scene: String? = null
        var maxEdge: Int? = null
        var maxFps: Int? = null
        var videoBitrateKbps: Int? = null
        var audioBitrateKbps: Int? = null
        var maxOutputBytes: Long? = null
        var minimumSavingPercent: Int? = null
        var allowOriginalOnFailure: Boolean? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Each branch throws unexpectedNull as soon as a key carries a JSON null, so a
                // null is never stored. An absent key is left for the missing-property check after
                // the loop.
                0 -> scene = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "scene",
                    "scene",
                    reader,
                )
                1 -> maxEdge = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "maxEdge",
                    "max_edge",
                    reader,
                )
                2 -> maxFps = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "maxFps",
                    "max_fps",
                    reader,
                )
                3 -> videoBitrateKbps = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "videoBitrateKbps",
                    "video_bitrate_kbps",
                    reader,
                )
                4 -> audioBitrateKbps = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "audioBitrateKbps",
                    "audio_bitrate_kbps",
                    reader,
                )
                5 -> maxOutputBytes = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "maxOutputBytes",
                    "max_output_bytes",
                    reader,
                )
                6 -> minimumSavingPercent = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "minimumSavingPercent",
                    "minimum_saving_percent",
                    reader,
                )
                7 -> allowOriginalOnFailure = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "allowOriginalOnFailure",
                    "allow_original_on_failure",
                    reader,
                )
                -1 -> {
                    // A name that does not match gives -1, and skipping both the name and its
                    // value keeps the reader aligned on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, {"scene":"a","max_edge":1280,"extra":1} skips extra and closes the object,
        // then throws missingProperty for maxFps, which is the first absent field in argument
        // order. A duplicated key keeps its last value.
        return ManagedVideoPolicy(
            scene = scene ?: throw Util.missingProperty("scene", "scene", reader),
            maxEdge = maxEdge ?: throw Util.missingProperty("maxEdge", "max_edge", reader),
            maxFps = maxFps ?: throw Util.missingProperty("maxFps", "max_fps", reader),
            videoBitrateKbps = videoBitrateKbps ?: throw Util.missingProperty("videoBitrateKbps", "video_bitrate_kbps", reader),
            audioBitrateKbps = audioBitrateKbps ?: throw Util.missingProperty("audioBitrateKbps", "audio_bitrate_kbps", reader),
            maxOutputBytes = maxOutputBytes ?: throw Util.missingProperty("maxOutputBytes", "max_output_bytes", reader),
            minimumSavingPercent = minimumSavingPercent ?: throw Util.missingProperty("minimumSavingPercent", "minimum_saving_percent", reader),
            allowOriginalOnFailure = allowOriginalOnFailure ?: throw Util.missingProperty("allowOriginalOnFailure", "allow_original_on_failure", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: ManagedVideoPolicy?) {
        if (value == null) {
            // Only non-null values are written. A null input throws, so a nullable use needs the
            // nullSafe wrapper named in the message.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("scene")
        stringAdapter.toJson(writer, value.scene)
        writer.name("max_edge")
        intAdapter.toJson(writer, value.maxEdge)
        writer.name("max_fps")
        intAdapter.toJson(writer, value.maxFps)
        writer.name("video_bitrate_kbps")
        intAdapter.toJson(writer, value.videoBitrateKbps)
        writer.name("audio_bitrate_kbps")
        intAdapter.toJson(writer, value.audioBitrateKbps)
        writer.name("max_output_bytes")
        longAdapter.toJson(writer, value.maxOutputBytes)
        writer.name("minimum_saving_percent")
        intAdapter.toJson(writer, value.minimumSavingPercent)
        writer.name("allow_original_on_failure")
        booleanAdapter.toJson(writer, value.allowOriginalOnFailure)
        writer.endObject()
    }
}
