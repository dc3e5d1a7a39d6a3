/*
 * Converts ResumeMediaItem to and from a JSON object with ten keys, following the @Json names on
 * that class. fromJson records in a bitmask which keys appeared and uses it to choose the plain
 * constructor or the reflective one that applies default values. toJson writes all ten keys back
 * in the same order.
 */
package com.solnevan.talent.domain.seeker.resume.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ResumeMediaItemJsonAdapter(moshi: Moshi) : JsonAdapter<ResumeMediaItem>() {
    /**
     * Indices 0 to 9 here match the when branches and mask bits 0 to 9 in fromJson, so the three
     * must change together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id", "resume_id", "type", "url", "cover_url",
        "thumbnail_url", "preview_url", "title", "description", "create_time",
    )

    /**
     * id and resumeId share the Int? adapter; the eight other properties use the String? adapter.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "id")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "type")

    @Volatile
    private var constructorRef: Constructor<ResumeMediaItem>? = null

    override fun toString(): String = "GeneratedJsonAdapter(ResumeMediaItem)"

    override fun fromJson(reader: JsonReader): ResumeMediaItem? {
        reader.beginObject()
        // Each bit is cleared once its property has been read from the JSON
        var mask = -1
        var id: Int? = null
        var resumeId: Int? = null
        var type: String? = null
        var url: String? = null
        var coverUrl: String? = null
        var thumbnailUrl: String? = null
        var previewUrl: String? = null
        var title: String? = null
        var description: String? = null
        var createTime: String? = null

        while (reader.hasNext()) {
            // Unknown keys are skipped with their values; a known key at index n stores its value,
            // JSON null included, and clears bit 1 shl n.
            when (reader.selectName(options)) {
                -1 -> { reader.skipName(); reader.skipValue() }
                0 -> { id = nullableIntAdapter.fromJson(reader); mask = mask and 0x01.inv() }
                1 -> { resumeId = nullableIntAdapter.fromJson(reader); mask = mask and 0x02.inv() }
                2 -> { type = nullableStringAdapter.fromJson(reader); mask = mask and 0x04.inv() }
                3 -> { url = nullableStringAdapter.fromJson(reader); mask = mask and 0x08.inv() }
                4 -> { coverUrl = nullableStringAdapter.fromJson(reader); mask = mask and 0x10.inv() }
                5 -> { thumbnailUrl = nullableStringAdapter.fromJson(reader); mask = mask and 0x20.inv() }
                6 -> { previewUrl = nullableStringAdapter.fromJson(reader); mask = mask and 0x40.inv() }
                7 -> { title = nullableStringAdapter.fromJson(reader); mask = mask and 0x80.inv() }
                8 -> { description = nullableStringAdapter.fromJson(reader); mask = mask and 0x100.inv() }
                9 -> { createTime = nullableStringAdapter.fromJson(reader); mask = mask and 0x200.inv() }
            }
        }
        reader.endObject()

        // All properties present: use the primary constructor
        if (mask == 0xFFFFFC00.toInt()) {
            // 0xFFFFFC00 is -1 with bits 0 to 9 cleared, meaning every key was present, so no
            // defaults are needed.
            return ResumeMediaItem(id, resumeId, type, url, coverUrl, thumbnailUrl, previewUrl, title, description, createTime)
        }

        // Otherwise let the synthetic defaults constructor fill in missing properties
        val ctor = constructorRef ?: ResumeMediaItem::class.java.getDeclaredConstructor(
            Int::class.javaObjectType, Int::class.javaObjectType, String::class.java, String::class.java,
            String::class.java, String::class.java, String::class.java, String::class.java,
            String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { constructorRef = it }
        // Set bits in mask mark absent keys, for which the defaults constructor uses the
        // property's default. ResumeMediaItem declares null for all ten, so an absent key and an
        // explicit null give the same result. For example, {"url": "a"} clears only bit 3.
        return ctor.newInstance(id, resumeId, type, url, coverUrl, thumbnailUrl, previewUrl, title, description, createTime, mask, null)
    }

    override fun toJson(writer: JsonWriter, value: ResumeMediaItem?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        // All ten names are written even for null properties; whether the null pairs reach the
        // output depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("id"); nullableIntAdapter.toJson(writer, value.id)
        writer.name("resume_id"); nullableIntAdapter.toJson(writer, value.resumeId)
        writer.name("type"); nullableStringAdapter.toJson(writer, value.type)
        writer.name("url"); nullableStringAdapter.toJson(writer, value.url)
        writer.name("cover_url"); nullableStringAdapter.toJson(writer, value.coverUrl)
        writer.name("thumbnail_url"); nullableStringAdapter.toJson(writer, value.thumbnailUrl)
        writer.name("preview_url"); nullableStringAdapter.toJson(writer, value.previewUrl)
        writer.name("title"); nullableStringAdapter.toJson(writer, value.title)
        writer.name("description"); nullableStringAdapter.toJson(writer, value.description)
        writer.name("create_time"); nullableStringAdapter.toJson(writer, value.createTime)
        writer.endObject()
    }
}
