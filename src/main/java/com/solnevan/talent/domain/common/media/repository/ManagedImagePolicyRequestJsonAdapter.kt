/*
 * Reads and writes ManagedImagePolicyRequest as a JSON object with one string key, scene. fromJson
 * skips unknown keys, throws if scene is JSON null or never appears, and keeps the last value if
 * the key repeats; toJson refuses a null request and always writes scene.
 */
package com.solnevan.talent.domain.common.media.repository

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ManagedImagePolicyRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ManagedImagePolicyRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("scene")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "scene")

    override fun toString(): String = buildString(47) {
            append("GeneratedJsonAdapter(").append("ManagedImagePolicyRequest").append(')') }

    /**
     * The class has no default values, so unlike the policy adapter there is no mask or reflective
     * constructor, and a missing scene simply fails.
     */
    override fun fromJson(reader: JsonReader): ManagedImagePolicyRequest {
        var scene: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    scene = stringAdapter.fromJson(reader)
                    if (scene == null) {
                        throw Util.unexpectedNull("scene", "scene", reader)
                    }
                }
            }
        }
        reader.endObject()
        if (scene == null) {
            throw Util.missingProperty("scene", "scene", reader)
        }
        return ManagedImagePolicyRequest(scene)
    }

    /**
     * Writes exactly one key, and fromJson reads that output back unchanged.
     */
    override fun toJson(writer: JsonWriter, `value_`: ManagedImagePolicyRequest?) {
        if (`value_` == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("scene")
        stringAdapter.toJson(writer, `value_`.scene)
        writer.endObject()
    }

}
