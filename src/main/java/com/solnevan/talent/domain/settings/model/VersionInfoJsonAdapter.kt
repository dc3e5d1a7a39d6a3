/*
 * Converts between JSON objects with snake_case keys and VersionInfo values using Moshi. fromJson
 * reads keys in any order and matches each one by its index in the options table. It hands value
 * parsing to the shared int and string adapters and records in a bit mask which of the six
 * properties were seen. When all six appear it calls the primary constructor; otherwise it looks
 * up the synthetic defaults constructor, caches it, and passes the mask so defaults fill the gaps.
 * toJson writes all six keys in a fixed order.
 */
package com.solnevan.talent.domain.settings.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class VersionInfoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<VersionInfo>() {
    /**
     * The order of these names fixes the indexes selectName returns, from need_update as 0 to
     * update_content as 5, which the when branches below rely on.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("need_update",
        "force_update", "latest_version", "current_version", "download_url",
        "update_content")

    /**
     * One adapter is shared by both Int fields.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
        emptySet(), "needUpdate")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "latestVersion")

    /**
     * Volatile so a constructor cached by one thread is visible to others; threads that race here
     * only repeat the reflective lookup.
     */
    @Volatile
    private var constructorRef: Constructor<VersionInfo>? = null

    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("VersionInfo").append(')') }

    override fun fromJson(reader: JsonReader): VersionInfo {
        // The Int fields start at 0 rather than null because the synthetic constructor takes
        // primitive ints; a placeholder for a missing key is ignored because its mask bit stays
        // set.
        var needUpdate: Int? = 0
        var forceUpdate: Int? = 0
        var latestVersion: String? = null
        var currentVersion: String? = null
        var downloadUrl: String? = null
        var updateContent: String? = null
        // All bits start set; bit i, from 0x1 for need_update to 0x20 for update_content, is
        // cleared once property i has been read.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped along with their values, so extra fields in the
                    // payload do not fail parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null is rejected with an error naming both the Kotlin and
                    // JSON names; it is not treated as a missing key.
                    needUpdate = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("needUpdate", "need_update", reader)
                    mask = mask and 0x1.inv()
                }
                1 -> {
                    forceUpdate = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("forceUpdate", "force_update", reader)
                    mask = mask and 0x2.inv()
                }
                2 -> {
                    latestVersion = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("latestVersion", "latest_version", reader)
                    mask = mask and 0x4.inv()
                }
                3 -> {
                    currentVersion = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("currentVersion", "current_version", reader)
                    mask = mask and 0x8.inv()
                }
                4 -> {
                    downloadUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("downloadUrl", "download_url", reader)
                    mask = mask and 0x10.inv()
                }
                5 -> {
                    updateContent = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("updateContent", "update_content", reader)
                    mask = mask and 0x20.inv()
                }
                else -> Unit
            }
        }
        reader.endObject()
        // All six properties were present, so no defaults are needed
        if (mask == 0xFFFFFFC0.toInt()) {
            // With all six keys present, mask goes from -1 (0xFFFFFFFF) to -64 (0xFFFFFFC0), and
            // every branch assigned a non-null value, so none of these assertions can fail.
            return VersionInfo(
                needUpdate = needUpdate!!,
                forceUpdate = forceUpdate!!,
                latestVersion = latestVersion!!,
                currentVersion = currentVersion!!,
                downloadUrl = downloadUrl!!,
                updateContent = updateContent!!
            )
        }
        // Reached when any key was absent; for example, a missing need_update alone leaves mask at
        // -63 (0xFFFFFFC1).
        val localConstructor = constructorRef ?:
                VersionInfo::class.java.getDeclaredConstructor(Int::class.java,
                Int::class.java, String::class.java, String::class.java, String::class.java,
                String::class.java, Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                constructorRef = it }
        // The trailing null fills the marker parameter, and the mask tells the constructor which
        // arguments to replace with defaults.
        return localConstructor.newInstance(
            needUpdate,
            forceUpdate,
            latestVersion,
            currentVersion,
            downloadUrl,
            updateContent,
            mask,
            null
        )
    }

    /**
     * Null values are rejected here; a nullSafe wrapper handles them.
     */
    override fun toJson(writer: JsonWriter, value_: VersionInfo?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written even when its value equals a default, so the output always has six
        // keys.
        writer.beginObject()
        writer.name("need_update")
        intAdapter.toJson(writer, value_.needUpdate)
        writer.name("force_update")
        intAdapter.toJson(writer, value_.forceUpdate)
        writer.name("latest_version")
        stringAdapter.toJson(writer, value_.latestVersion)
        writer.name("current_version")
        stringAdapter.toJson(writer, value_.currentVersion)
        writer.name("download_url")
        stringAdapter.toJson(writer, value_.downloadUrl)
        writer.name("update_content")
        stringAdapter.toJson(writer, value_.updateContent)
        writer.endObject()
    }
}
