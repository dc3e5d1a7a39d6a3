/*
 * Reads and writes FavoriteResult as JSON with Moshi. fromJson fills isFavorited from
 * is_favorited, skips unknown keys and records in a bit mask whether the key appeared, so a
 * missing key falls back to the Kotlin default through the defaults constructor. toJson always
 * writes the one key.
 */
package com.solnevan.talent.domain.seeker.job.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.io.IOException
import java.lang.reflect.Constructor

/** Moshi adapter for [FavoriteResult]. */
class FavoriteResultJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<FavoriteResult>() {
    private val options: JsonReader.Options = JsonReader.Options.of("is_favorited")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "isFavorited")

    @Volatile
    private var constructorRef: Constructor<FavoriteResult>? = null

    override fun toString(): String = "GeneratedJsonAdapter(FavoriteResult)"

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): FavoriteResult {
        var isFavorited: Boolean? = false
        // A set bit means that field is still missing; reading is_favorited clears bit 0, leaving
        // 1.inv().
        var mask: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    val v = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("isFavorited", "is_favorited", reader)
                    isFavorited = v
                    mask = mask and 1.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The key was present, so the plain constructor is enough; otherwise bit 0 stays set.
        if (mask == 1.inv()) {
            return FavoriteResult(
                isFavorited = isFavorited!!,
            )
        }
        // The reflective lookup is cached; two threads racing here only repeat the same lookup.
        val localConstructor = constructorRef ?: FavoriteResult::class.java
            .getDeclaredConstructor(
                Boolean::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { constructorRef = it }
        // Bit 0 still set makes the constructor substitute false; the trailing null fills the
        // marker parameter.
        return localConstructor.newInstance(isFavorited, mask, null)
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value_: FavoriteResult?) {
        // Null is rejected instead of written, so nullable values need nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("is_favorited")
        booleanAdapter.toJson(writer, value_.isFavorited)
        writer.endObject()
    }
}
