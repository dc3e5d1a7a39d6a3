/*
 * Maps CallLimitStatusData to and from JSON with the keys allowed, audio_enabled, video_enabled
 * and message, sharing one int adapter among the three flags. Each key read during fromJson clears
 * a bit in a four-bit mask. The final mask decides between the direct constructor and a reflective
 * one that fills absent fields from their declared defaults. toJson writes the four keys back in
 * the same order.
 */
package com.solnevan.talent.domain.common.messages.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CallLimitStatusDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CallLimitStatusData>() {

    /**
     * The when branches in fromJson rely on this order, because selectName returns the position of
     * the matched key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("allowed", "audio_enabled",
            "video_enabled", "message")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.javaPrimitiveType, emptySet(), "allowed")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java, emptySet(), "message")

    @Volatile
    private var constructorRef: Constructor<CallLimitStatusData>? = null

    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("CallLimitStatusData").append(')')
    }

    @Suppress("UNCHECKED_CAST")
    override fun fromJson(reader: JsonReader): CallLimitStatusData {
        var result: CallLimitStatusData? = null
        var allowed = 0
        // These locals start at 0, but the declared defaults for audioEnabled and videoEnabled are
        // 1. When a key is missing, its mask bit stays set and the default applies, so these zeros
        // never reach the object.
        var audioEnabled = 0
        var videoEnabled = 0
        var message: String? = null
        // With four tracked bits, a fully populated object ends at -1 with bits 0 to 3 cleared,
        // which is -16.
        var `_set__id` = -1
        reader.beginObject()
        while (reader.hasNext()) {
          when (reader.selectName(options)) {
              -1 -> {
                // Unknown name, skip it.
                reader.skipName()
                reader.skipValue()
              }
              0 -> {
                // A JSON null for any of the three Int keys throws rather than using a default.
                allowed = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("allowed",
                      "allowed", reader)
                `_set__id` = `_set__id` and 1.inv()
              }
              1 -> {
                audioEnabled = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("audioEnabled",
                      "audio_enabled", reader)
                `_set__id` = `_set__id` and 2.inv()
              }
              2 -> {
                videoEnabled = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("videoEnabled",
                      "video_enabled", reader)
                `_set__id` = `_set__id` and 4.inv()
              }
              3 -> {
                // An explicit null message clears bit 3 just like a string does, giving the same
                // null the default would.
                message = nullableStringAdapter.fromJson(reader)
                `_set__id` = `_set__id` and 8.inv()
              }
          }
        }
        reader.endObject()
        if (`_set__id` == -16) {
          result = CallLimitStatusData(
                allowed = allowed,
                audioEnabled = audioEnabled,
                videoEnabled = videoEnabled,
                message = message,
            )
        } else {
          @Suppress("DEPRECATION", "UNCHECKED")

          var localConstructor = constructorRef
          if (localConstructor == null) {
              // For example, {"allowed":1} leaves the mask at -2. The constructor then yields
              // audioEnabled 1, videoEnabled 1 and message null.
              localConstructor = CallLimitStatusData::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
                  Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                  String::class.java, Int::class.javaPrimitiveType,
                  Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
          }

          result = localConstructor.newInstance(
                allowed,
                audioEnabled,
                videoEnabled,
                message,
                `_set__id`,
                null)
        }
        return result
    }

    /**
     * All four keys are always written. Whether the message name appears when the value is null
     * depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: CallLimitStatusData?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("allowed")
        intAdapter.toJson(writer, value_.allowed)
        writer.name("audio_enabled")
        intAdapter.toJson(writer, value_.audioEnabled)
        writer.name("video_enabled")
        intAdapter.toJson(writer, value_.videoEnabled)
        writer.name("message")
        nullableStringAdapter.toJson(writer, value_.message)
        writer.endObject()
    }
}
