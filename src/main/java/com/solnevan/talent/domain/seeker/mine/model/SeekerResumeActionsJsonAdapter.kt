/*
 * Reads and writes SeekerResumeActions as a JSON object with optional refresh, optimize and top
 * entries, each handled by the SemanticAction adapter. fromJson notes each key it reads in a
 * three-bit mask. If all three keys appeared, it calls the constructor directly. Otherwise a
 * cached reflective default-arguments constructor gives the missing entries their null defaults.
 */
package com.solnevan.talent.domain.seeker.mine.model

import com.solnevan.talent.domain.common.action.SemanticAction
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SeekerResumeActionsJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SeekerResumeActions>() {
    private val options: JsonReader.Options = JsonReader.Options.of("refresh", "optimize",
        "top")

    /**
     * This is a nullable adapter, so an explicit JSON null is kept as null instead of raising an
     * error.
     */
    private val nullableSemanticActionAdapter: JsonAdapter<SemanticAction?> =
        moshi.adapter(SemanticAction::class.java, emptySet(), "refresh")

    @Volatile
    private var constructorRef: Constructor<SeekerResumeActions>? = null

    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("SeekerResumeActions").append(')') }

    override fun fromJson(reader: JsonReader): SeekerResumeActions {
        var refresh: SemanticAction? = null
        var optimize: SemanticAction? = null
        var top: SemanticAction? = null
        // Bits 1, 2 and 4 stand for refresh, optimize and top; a bit stays set while its key is
        // missing.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A present null still clears the bit, so the key counts as given with a null
                    // value.
                    refresh = nullableSemanticActionAdapter.fromJson(reader)
                    mask = mask and (1.inv())
                }
                1 -> {
                    optimize = nullableSemanticActionAdapter.fromJson(reader)
                    mask = mask and (2.inv())
                }
                2 -> {
                    top = nullableSemanticActionAdapter.fromJson(reader)
                    mask = mask and (4.inv())
                }
            }
        }
        reader.endObject()
        // -8 is ~7, meaning all three keys were read. Example: JSON with only "top" leaves -1 and
        // ~4 = -5, and takes the reflective path.
        if (mask == -8) {
            return SeekerResumeActions(
                refresh = refresh,
                optimize = optimize,
                top = top,
            )
        }
        var constructor = constructorRef
        if (constructor == null) {
            constructor = SeekerResumeActions::class.java.getDeclaredConstructor(
                SemanticAction::class.java,
                SemanticAction::class.java,
                SemanticAction::class.java,
                Integer.TYPE,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            )
            this.constructorRef = constructor
        }
        // The set mask bits make refresh and optimize fall back to their null defaults; null fills
        // the DefaultConstructorMarker slot.
        return constructor.newInstance(refresh, optimize, top, mask, null)
    }

    override fun toJson(writer: JsonWriter, value: SeekerResumeActions?): Unit = writer.run {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        beginObject()
        name("refresh")
        nullableSemanticActionAdapter.toJson(writer, value.refresh)
        name("optimize")
        nullableSemanticActionAdapter.toJson(writer, value.optimize)
        name("top")
        // All three names are written even for null values; whether a null entry appears in the
        // output depends on the writer's serializeNulls setting.
        nullableSemanticActionAdapter.toJson(writer, value.top)
        endObject()
    }
}
