/*
 * Converts JobStatusCard to and from a JSON object whose five optional string keys match the
 * property names. Every key is read with one shared nullable String adapter, so no value is
 * rejected for being null, and keys not in the options list are skipped. When all five keys appear
 * the primary constructor is called; otherwise the reflected Kotlin defaults constructor, cached
 * in constructorRef, fills in the missing ones.
 */
package com.solnevan.talent.domain.seeker.job.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class JobStatusCardJsonAdapter(moshi: Moshi) : JsonAdapter<JobStatusCard>() {
    /**
     * The order here sets the indices that the when branches in fromJson match.
     */
    private val options = JsonReader.Options.of(
        "title",
        "content",
        "warning",
        "tone",
        "icon"
    )

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "title")

    override fun fromJson(reader: JsonReader): JobStatusCard? {
        var title: String? = null
        var content: String? = null
        var warning: String? = null
        var tone: String? = null
        var icon: String? = null
        // Bits 1 to 16 track title, content, warning, tone and icon. A cleared bit means the key
        // was read, even if its value was null.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    title = nullableStringAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }

                1 -> {
                    content = nullableStringAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }

                2 -> {
                    warning = nullableStringAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }

                3 -> {
                    tone = nullableStringAdapter.fromJson(reader)
                    mask = mask and 8.inv()
                }

                4 -> {
                    icon = nullableStringAdapter.fromJson(reader)
                    mask = mask and 16.inv()
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // endObject consumes the closing brace, which leaves the reader positioned after this
        // object for the caller.
        reader.endObject()
        // All five fields present: call the primary constructor directly.
        return if (mask == -32) {
            JobStatusCard(
                title = title,
                content = content,
                warning = warning,
                tone = tone,
                icon = icon
            )
        } else {
            @Suppress("UNCHECKED_CAST")
            val constructor = this.constructorRef ?: JobStatusCard::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
            // Every default is null, so a missing key and an explicit null give the same value,
            // yet only missing keys take this reflective path. For example, with only title and
            // icon present mask is -18, and the other three properties use their null defaults.
            constructor.newInstance(
                title,
                content,
                warning,
                tone,
                icon,
                mask, null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: JobStatusCard?) {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("title")
        nullableStringAdapter.toJson(writer, value_.title)
        writer.name("content")
        nullableStringAdapter.toJson(writer, value_.content)
        writer.name("warning")
        nullableStringAdapter.toJson(writer, value_.warning)
        writer.name("tone")
        nullableStringAdapter.toJson(writer, value_.tone)
        writer.name("icon")
        nullableStringAdapter.toJson(writer, value_.icon)
        // All five keys are written every time, so reading this output back sees all of them and
        // takes the direct-constructor path.
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(JobStatusCard)"

    @Volatile
    private var constructorRef: Constructor<JobStatusCard>? = null
}
