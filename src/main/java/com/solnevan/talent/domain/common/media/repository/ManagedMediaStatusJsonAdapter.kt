/*
 * Converts ManagedMediaStatus to and from a JSON object with the keys media_id, scene and status.
 * Reading matches each key by its position in options and skips unknown keys. It throws if any of
 * the three values is null or missing. Writing always emits all three keys in a fixed order.
 */
package com.solnevan.talent.domain.common.media.repository

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ManagedMediaStatusJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ManagedMediaStatus>() {
  private val options: JsonReader.Options = JsonReader.Options.of("media_id", "scene", "status")

  /**
   * One Long adapter serves mediaId, and the single String adapter below serves both scene and
   * status.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!,
      emptySet(), "mediaId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "scene")

  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("ManagedMediaStatus").append(')') }

  override fun fromJson(reader: JsonReader): ManagedMediaStatus {
    var mediaId: Long? = null
    var scene: String? = null
    var status: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the key's index in options (0 for media_id, 1 for scene, 2 for status)
      // or -1 for any other key, so reordering options would assign values to the wrong fields.
      when (reader.selectName(options)) {
        0 -> mediaId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mediaId",
            "media_id", reader)
        1 -> scene = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("scene", "scene",
            reader)
        2 -> status = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status",
            "status", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // These checks run after the whole object is read, so input that lacks a key fails here. For
    // example, {"scene":"a","status":"b"} fails naming mediaId.
    return ManagedMediaStatus(
        mediaId = mediaId ?: throw Util.missingProperty("mediaId", "media_id", reader),
        scene = scene ?: throw Util.missingProperty("scene", "scene", reader),
        status = status ?: throw Util.missingProperty("status", "status", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: ManagedMediaStatus?) {
    // A null value is refused here; to write JSON null, wrap the adapter with nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("media_id")
    longAdapter.toJson(writer, value_.mediaId)
    writer.name("scene")
    stringAdapter.toJson(writer, value_.scene)
    writer.name("status")
    stringAdapter.toJson(writer, value_.status)
    writer.endObject()
  }
}
