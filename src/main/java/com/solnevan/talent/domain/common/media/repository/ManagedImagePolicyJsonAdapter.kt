/*
 * Turns a JSON object with snake_case keys into a ManagedImagePolicy and back, using Moshi's
 * per-type adapters for each field. Reading collects each known key into a nullable local, skips
 * unknown keys and rejects explicit nulls; every key except animated_max_bytes must appear or
 * reading fails. When animated_max_bytes is absent, the object is built through Kotlin's
 * default-argument constructor, which is found by reflection once and cached, so the class's own
 * default applies. Writing emits all six keys in a fixed order.
 */
package com.solnevan.talent.domain.common.media.repository

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ManagedImagePolicyJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ManagedImagePolicy>() {
    /**
     * Key order here fixes the indexes selectName returns, from scene at 0 to animated_max_bytes
     * at 5, matching the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("scene",
        "max_edge", "max_bytes", "jpeg_quality", "preserve_original",
        "animated_max_bytes")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "scene")

    /**
     * Shared by max_edge and jpeg_quality; longAdapter likewise serves both byte limits.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
        "maxEdge")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
        emptySet(), "maxBytes")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
        emptySet(), "preserveOriginal")

    /**
     * Cached default-argument constructor, volatile so a value set on one thread is seen by
     * others; two threads racing on first use may each look it up, and either result works.
     */
    @Volatile
    private var constructorRef: Constructor<ManagedImagePolicy>? = null

    override fun toString(): String = buildString(40) {
            append("GeneratedJsonAdapter(").append("ManagedImagePolicy").append(')') }

    override fun fromJson(reader: JsonReader): ManagedImagePolicy {
        var scene: String? = null
        var maxEdge: Int? = null
        var maxBytes: Long? = null
        var jpegQuality: Int? = null
        var preserveOriginal: Boolean? = null
        // Starts non-null so the constructor path can pass a primitive long; when the key is
        // missing, this 0L is ignored because its mask bit stays set.
        var animatedMaxBytes: Long? = 0L
        // Bit 5 stands for animated_max_bytes, the only parameter with a default, and a set bit
        // tells the default-argument constructor to use that default; all bits start set and only
        // bit 5 is ever cleared.
        var localMask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys and their whole values are dropped rather than failing the
                    // parse; if a known key repeats, the later value wins.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    scene = stringAdapter.fromJson(reader)
                    if (scene == null) {
                        throw Util.unexpectedNull("scene", "scene", reader)
                    }
                }
                1 -> {
                    maxEdge = intAdapter.fromJson(reader)
                    if (maxEdge == null) {
                        throw Util.unexpectedNull("maxEdge", "max_edge", reader)
                    }
                }
                2 -> {
                    maxBytes = longAdapter.fromJson(reader)
                    if (maxBytes == null) {
                        throw Util.unexpectedNull("maxBytes", "max_bytes", reader)
                    }
                }
                3 -> {
                    jpegQuality = intAdapter.fromJson(reader)
                    if (jpegQuality == null) {
                        throw Util.unexpectedNull("jpegQuality", "jpeg_quality", reader)
                    }
                }
                4 -> {
                    preserveOriginal = booleanAdapter.fromJson(reader)
                    if (preserveOriginal == null) {
                        throw Util.unexpectedNull("preserveOriginal", "preserve_original",
                            reader)
                    }
                }
                5 -> {
                    animatedMaxBytes = longAdapter.fromJson(reader)
                    if (animatedMaxBytes == null) {
                        throw Util.unexpectedNull("animatedMaxBytes", "animated_max_bytes",
                            reader)
                    }
                    // Clears bit 5 (0x20), so -1 becomes 0xffffffdf, marking animated_max_bytes as
                    // supplied.
                    localMask = localMask and 0xffffffdf.toInt()
                }
            }
        }
        reader.endObject()
        // A mask with only bit 5 clear means every parameter was given, so the primary constructor
        // is called directly without reflection.
        if (localMask == 0xffffffdf.toInt()) {
            if (scene == null) {
                throw Util.missingProperty("scene", "scene", reader)
            }
            if (maxEdge == null) {
                throw Util.missingProperty("maxEdge", "max_edge", reader)
            }
            if (maxBytes == null) {
                throw Util.missingProperty("maxBytes", "max_bytes",
                    reader)
            }
            if (jpegQuality == null) {
                throw Util.missingProperty("jpegQuality", "jpeg_quality",
                    reader)
            }
            if (preserveOriginal == null) {
                throw Util.missingProperty("preserveOriginal", "preserve_original", reader)
            }
            return ManagedImagePolicy(
                scene = scene,
                maxEdge = maxEdge,
                maxBytes = maxBytes,
                jpegQuality = jpegQuality,
                preserveOriginal = preserveOriginal,
                animatedMaxBytes = animatedMaxBytes as Long
            )
        }
        // The parameters are the six properties, then the int mask, then the marker type, which is
        // the shape Kotlin uses for default-argument constructors.
        @Suppress("UNCHECKED_CAST")
        val localConstructor = this.constructorRef ?:
                ManagedImagePolicy::class.java.getDeclaredConstructor(
                    String::class.java, Int::class.javaPrimitiveType,
                    Long::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType, Long::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this.constructorRef = it }
        // Required fields are checked inline here as on the direct path; the mask with bit 5 still
        // set makes the constructor replace the 0L placeholder with the declared default.
        return localConstructor.newInstance(
            scene ?: throw Util.missingProperty("scene", "scene", reader),
            maxEdge ?: throw Util.missingProperty("maxEdge", "max_edge", reader),
            maxBytes ?: throw Util.missingProperty("maxBytes", "max_bytes",
                reader),
            jpegQuality ?: throw Util.missingProperty("jpegQuality", "jpeg_quality",
                reader),
            preserveOriginal ?: throw Util.missingProperty("preserveOriginal", "preserve_original", reader),
            animatedMaxBytes,
            localMask,  				/* DefaultConstructorMarker */null)
    }

    override fun toJson(writer: JsonWriter, `value_`: ManagedImagePolicy?) {
        // A null value is rejected rather than written as JSON null; callers who want null output
        // must wrap the adapter with nullSafe().
        if (`value_` == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("scene")
        stringAdapter.toJson(writer, `value_`.scene)
        writer.name("max_edge")
        intAdapter.toJson(writer, `value_`.maxEdge)
        writer.name("max_bytes")
        longAdapter.toJson(writer, `value_`.maxBytes)
        writer.name("jpeg_quality")
        intAdapter.toJson(writer, `value_`.jpegQuality)
        writer.name("preserve_original")
        booleanAdapter.toJson(writer, `value_`.preserveOriginal)
        writer.name("animated_max_bytes")
        longAdapter.toJson(writer, `value_`.animatedMaxBytes)
        writer.endObject()
    }

}
