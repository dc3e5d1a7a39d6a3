/*
 * Reads and writes a CompanyEnvironment as a JSON object with seven snake_case keys, using Moshi
 * adapters for the Long, Int and String fields. fromJson collects whichever keys appear and
 * records which ones were seen in a bit mask. When all seven were present it calls the constructor
 * directly. Otherwise it calls a reflective constructor that takes the mask, so absent properties
 * get their Kotlin defaults. toJson always writes every key in the same fixed order.
 */
package com.solnevan.talent.domain.common.company.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CompanyEnvironmentJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CompanyEnvironment>() {
    /**
     * selectName returns the position of a matched name in this list, so the order here must stay
     * in step with branches 0 to 6 in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "upload_media_id",
        "cover_media_id",
        "id",
        "img_url",
        "vod_url",
        "thumbnail_url",
        "preview_url"
    )

    /**
     * One adapter serves both media id fields; Int and String values likewise share one adapter
     * each.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> =
        moshi.adapter(Long::class.javaObjectType, emptySet(), "uploadMediaId")

    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "id")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "imgUrl")

    /**
     * The constructor is looked up on first use and cached here; a write from one thread is
     * visible to readers on other threads.
     */
    @Volatile
    private var constructorRef: Constructor<CompanyEnvironment>? = null

    override fun toString(): String =
        buildString(40) {
            append("GeneratedJsonAdapter(").append("CompanyEnvironment").append(')')
        }

    override fun fromJson(reader: JsonReader): CompanyEnvironment {
        // Each property read clears its bit; the mask tells the synthetic constructor which defaults to apply.
        var mask0 = -1
        var uploadMediaId: Long? = null
        var coverMediaId: Long? = null
        var id: Int? = null
        var imgUrl: String? = null
        var vodUrl: String? = null
        var thumbnailUrl: String? = null
        var previewUrl: String? = null
        
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped together with their values, so extra fields never
                    // fail the parse.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null still clears the bit, so the property stays null
                    // instead of taking its default. A repeated key overwrites the earlier value.
                    uploadMediaId = nullableLongAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    coverMediaId = nullableLongAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    id = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    imgUrl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    vodUrl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    thumbnailUrl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    previewUrl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
            }
        }
        reader.endObject()
        
        // 0xffffff80 means bits 0 to 6 are all cleared. For example, with only "id" and "img_url"
        // present, the mask is -1 with bits 2 and 3 cleared, 0xfffffff3. That mismatch sends the
        // call to the default-applying constructor, where the five set bits select defaults.
        return if (mask0 == 0xffffff80.toInt()) {
            CompanyEnvironment(
                uploadMediaId = uploadMediaId,
                coverMediaId = coverMediaId,
                id = id,
                imgUrl = imgUrl,
                vodUrl = vodUrl,
                thumbnailUrl = thumbnailUrl,
                previewUrl = previewUrl
            )
        } else {
            var constructor = constructorRef
            if (constructor == null) {
                // The parameters are the seven properties in declaration order, then the int mask,
                // then the marker type; newInstance passes null for the marker.
                constructor = CompanyEnvironment::class.java
                    .getDeclaredConstructor(
                        Long::class.javaObjectType,
                        Long::class.javaObjectType,
                        Int::class.javaObjectType,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER
                    )
                // Two threads may both look the constructor up on a first call; each stores an
                // equivalent instance.
                constructorRef = constructor
            }
            constructor.newInstance(
                uploadMediaId,
                coverMediaId,
                id,
                imgUrl,
                vodUrl,
                thumbnailUrl,
                previewUrl,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: CompanyEnvironment?) {
        // A null value throws here; wrapping the adapter with nullSafe() handles nulls before this
        // point.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        
        writer.beginObject()
        // All seven names are written even when a value is null, so output key order matches the
        // options list.
        writer.name("upload_media_id")
        nullableLongAdapter.toJson(writer, value.uploadMediaId)
        writer.name("cover_media_id")
        nullableLongAdapter.toJson(writer, value.coverMediaId)
        writer.name("id")
        nullableIntAdapter.toJson(writer, value.id)
        writer.name("img_url")
        nullableStringAdapter.toJson(writer, value.imgUrl)
        writer.name("vod_url")
        nullableStringAdapter.toJson(writer, value.vodUrl)
        writer.name("thumbnail_url")
        nullableStringAdapter.toJson(writer, value.thumbnailUrl)
        writer.name("preview_url")
        nullableStringAdapter.toJson(writer, value.previewUrl)
        writer.endObject()
    }
}
