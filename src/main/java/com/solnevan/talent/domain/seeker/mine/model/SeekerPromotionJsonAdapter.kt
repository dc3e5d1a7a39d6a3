/*
 * Converts SeekerPromotion to and from a JSON object with five snake_case keys using Moshi.
 * fromJson accepts the keys in any order, skips unknown keys and rejects explicit nulls. It
 * records each key it reads by clearing a bit in a mask. When all five keys are present it calls
 * the constructor directly. Otherwise it looks up the Kotlin default-arguments constructor by
 * reflection, caches it, and lets absent fields take their declared defaults. toJson always writes
 * all five keys.
 */
package com.solnevan.talent.domain.seeker.mine.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SeekerPromotionJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SeekerPromotion>() {
    /**
     * The position of each key in this list is the index that selectName returns, and the when
     * branches in fromJson match on it, so a reorder here must be mirrored there.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("daily_refresh_used", "daily_refresh_limit",
            "daily_refresh_left", "is_top", "top_expired_at")

    /**
     * One Int adapter serves all three refresh counters; Moshi uses the name argument when it
     * reports errors.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
        emptySet(), "dailyRefreshUsed")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "isTop")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
        emptySet(), "topExpiredAt")

    @Volatile
    private var constructorRef: Constructor<SeekerPromotion>? = null

    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("SeekerPromotion").append(')')
        }

    override fun fromJson(reader: JsonReader): SeekerPromotion {
        var dailyRefreshUsed: Int? = 0
        var dailyRefreshLimit: Int? = 0
        var dailyRefreshLeft: Int? = 0
        var isTop: Boolean? = false
        var topExpiredAt: Long? = 0L
        // Bits 1, 2, 4, 8 and 16 follow the options order; a bit that is still set means that key
        // never appeared.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Both the unknown name and its value are consumed so the reader moves on to
                    // the next key.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    dailyRefreshUsed = intAdapter.fromJson(reader)
                    if (dailyRefreshUsed == null) {
                        // An explicit JSON null fails with a JsonDataException naming both the
                        // property and the key; a missing key is not an error.
                        throw Util.unexpectedNull("dailyRefreshUsed",
                            "daily_refresh_used", reader)
                    }
                    mask = mask and (1.inv())
                }
                1 -> {
                    dailyRefreshLimit = intAdapter.fromJson(reader)
                    if (dailyRefreshLimit == null) {
                        throw Util.unexpectedNull("dailyRefreshLimit",
                            "daily_refresh_limit", reader)
                    }
                    mask = mask and (2.inv())
                }
                2 -> {
                    dailyRefreshLeft = intAdapter.fromJson(reader)
                    if (dailyRefreshLeft == null) {
                        throw Util.unexpectedNull("dailyRefreshLeft",
                            "daily_refresh_left", reader)
                    }
                    mask = mask and (4.inv())
                }
                3 -> {
                    isTop = booleanAdapter.fromJson(reader)
                    if (isTop == null) {
                        throw Util.unexpectedNull("isTop", "is_top", reader)
                    }
                    mask = mask and (8.inv())
                }
                4 -> {
                    topExpiredAt = longAdapter.fromJson(reader)
                    if (topExpiredAt == null) {
                        throw Util.unexpectedNull("topExpiredAt", "top_expired_at", reader)
                    }
                    mask = mask and (0x10.inv())
                }
            }
        }
        reader.endObject()
        // -32 is ~31, so every key was read and the !! casts cannot fail. Example: input holding
        // only is_top leaves -1 and ~8 = -9, which falls through to the reflective path.
        if (mask == -32) {
            return SeekerPromotion(
                dailyRefreshUsed!!,
                dailyRefreshLimit!!,
                dailyRefreshLeft!!,
                isTop!!,
                topExpiredAt!!
            )
        }
        var constructor = constructorRef
        if (constructor == null) {
            // Kotlin's synthetic default-arguments constructor takes the five properties, the Int
            // mask and a DefaultConstructorMarker slot.
            constructor = SeekerPromotion::class.java.getDeclaredConstructor(
                Integer.TYPE, Integer.TYPE, Integer.TYPE, java.lang.Boolean.TYPE,
                java.lang.Long.TYPE, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER)
            this.constructorRef = constructor
        }
        // With mask -9, the set bits 1, 2, 4 and 16 make the constructor use defaults for the four
        // missing properties; the placeholder values passed for them are ignored, and null fills
        // the marker slot.
        return constructor.newInstance(
            dailyRefreshUsed,
            dailyRefreshLimit,
            dailyRefreshLeft,
            isTop,
            topExpiredAt,
            mask,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: SeekerPromotion?): Unit = writer.run {
        if (value == null) {
            // A null root is refused; nullSafe() wraps the adapter to allow it.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        beginObject()
        name("daily_refresh_used")
        intAdapter.toJson(writer, value.dailyRefreshUsed)
        name("daily_refresh_limit")
        intAdapter.toJson(writer, value.dailyRefreshLimit)
        name("daily_refresh_left")
        intAdapter.toJson(writer, value.dailyRefreshLeft)
        name("is_top")
        booleanAdapter.toJson(writer, value.isTop)
        name("top_expired_at")
        longAdapter.toJson(writer, value.topExpiredAt)
        endObject()
    }
}
