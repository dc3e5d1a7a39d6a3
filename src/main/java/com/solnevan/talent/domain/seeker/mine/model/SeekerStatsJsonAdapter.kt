/*
 * Converts SeekerStats to and from JSON with five integer counters under snake_case keys. fromJson
 * accepts the keys in any order, ignores unknown keys, rejects explicit nulls, and clears a mask
 * bit for each counter it reads. When all five are present it calls the constructor directly.
 * Otherwise a cached reflective default-arguments constructor sets the missing counters to 0.
 * toJson writes every counter.
 */
package com.solnevan.talent.domain.seeker.mine.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SeekerStatsJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SeekerStats>() {
    /**
     * The index of each key here is the branch number matched in fromJson.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("view_count", "apply_count", "favorite_count",
            "interview_count", "interview_total")

    /**
     * A single Int adapter is reused for all five counters; Moshi uses "viewCount" in error
     * reports.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
        emptySet(), "viewCount")

    @Volatile
    private var constructorRef: Constructor<SeekerStats>? = null

    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("SeekerStats").append(')') }

    override fun fromJson(reader: JsonReader): SeekerStats {
        var viewCount: Int? = 0
        var applyCount: Int? = 0
        var favoriteCount: Int? = 0
        var interviewCount: Int? = 0
        var interviewTotal: Int? = 0
        // Bits 1, 2, 4, 8 and 16 map to view_count through interview_total; starting at -1 means
        // every counter begins as absent.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    // Discards both the unknown key and its whole value, including nested objects.
                    reader.skipValue()
                }
                0 -> {
                    viewCount = intAdapter.fromJson(reader)
                    if (viewCount == null) {
                        // A JSON null for a counter raises JsonDataException naming the property
                        // and the key; omitting the key instead leads to the default.
                        throw Util.unexpectedNull("viewCount", "view_count", reader)
                    }
                    mask = mask and (1.inv())
                }
                1 -> {
                    applyCount = intAdapter.fromJson(reader)
                    if (applyCount == null) {
                        throw Util.unexpectedNull("applyCount", "apply_count", reader)
                    }
                    mask = mask and (2.inv())
                }
                2 -> {
                    favoriteCount = intAdapter.fromJson(reader)
                    if (favoriteCount == null) {
                        throw Util.unexpectedNull("favoriteCount", "favorite_count", reader)
                    }
                    mask = mask and (4.inv())
                }
                3 -> {
                    interviewCount = intAdapter.fromJson(reader)
                    if (interviewCount == null) {
                        throw Util.unexpectedNull("interviewCount", "interview_count", reader)
                    }
                    mask = mask and (8.inv())
                }
                4 -> {
                    interviewTotal = intAdapter.fromJson(reader)
                    if (interviewTotal == null) {
                        throw Util.unexpectedNull("interviewTotal", "interview_total", reader)
                    }
                    // 0x10 is bit 4, the fifth counter.
                    mask = mask and (0x10.inv())
                }
            }
        }
        reader.endObject()
        // -32 equals ~31, so all five bits are cleared. Example: {"view_count":3,"apply_count":1}
        // gives -1 and ~1 and ~2 = -4, so the reflective path runs and the other three counters
        // become 0.
        if (mask == -32) {
            return SeekerStats(
                viewCount = viewCount!!,
                applyCount = applyCount!!,
                favoriteCount = favoriteCount!!,
                interviewCount = interviewCount!!,
                interviewTotal = interviewTotal!!,
            )
        }
        var constructor = constructorRef
        if (constructor == null) {
            // Kotlin's synthetic constructor takes the five Int properties, then the Int mask,
            // then DefaultConstructorMarker.
            constructor = SeekerStats::class.java.getDeclaredConstructor(
                Integer.TYPE,
                Integer.TYPE,
                Integer.TYPE,
                Integer.TYPE,
                Integer.TYPE,
                Integer.TYPE,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            )
            this.constructorRef = constructor
        }
        // The placeholder 0s for absent keys are ignored because their set mask bits select the
        // defaults; null fills the marker slot.
        return constructor.newInstance(viewCount, applyCount, favoriteCount, interviewCount,
                interviewTotal, mask, null)
    }

    override fun toJson(writer: JsonWriter, value: SeekerStats?): Unit = writer.run {
        if (value == null) {
            // A null root is refused; callers wrap the adapter with nullSafe() to allow it.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        beginObject()
        name("view_count")
        intAdapter.toJson(writer, value.viewCount)
        name("apply_count")
        intAdapter.toJson(writer, value.applyCount)
        name("favorite_count")
        intAdapter.toJson(writer, value.favoriteCount)
        name("interview_count")
        intAdapter.toJson(writer, value.interviewCount)
        name("interview_total")
        intAdapter.toJson(writer, value.interviewTotal)
        endObject()
    }
}
