/*
 * Converts ManagerCertBeforeResult to and from JSON with Moshi, reading and writing the single
 * can_apply integer. fromJson walks the object, fills canApply when that key appears and skips
 * every other key. A bit mask records whether the value was supplied, and it picks between a
 * direct constructor call and a cached reflective constructor that applies the Kotlin default.
 * toJson always writes the one key.
 */
package com.solnevan.talent.domain.recruiter.company.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ManagerCertBeforeResultJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ManagerCertBeforeResult>() {
    /**
     * Matches can_apply to index 0; selectName returns -1 for any other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("can_apply")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "canApply")

    /**
     * Caches the reflective constructor; concurrent first calls may each look it up, but they all
     * store an equivalent result.
     */
    @Volatile
    private var constructorRef: Constructor<ManagerCertBeforeResult>? = null

    override fun toString(): String = "GeneratedJsonAdapter(ManagerCertBeforeResult)"

    override fun fromJson(reader: JsonReader): ManagerCertBeforeResult {
        reader.beginObject()
        var canApply = 0

        // All bits set means every defaulted parameter is still missing; bit 0 stands for
        // canApply.
        var mask = -1

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null throws here instead of falling back to the default 0.
                    canApply = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("canApply", "can_apply", reader)
                    // Clearing bit 0 marks canApply as read, so -1 becomes 0xfffffffe.
                    mask = 0xfffffffe.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // For {"can_apply":1} the mask is 0xfffffffe and the direct path runs; for {} it stays -1
        // and the reflective path runs.
        return if (mask == 0xfffffffe.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            ManagerCertBeforeResult(canApply)
        } else {
            // Reflectively invoke the synthetic defaults constructor
            val localConstructor = constructorRef ?: ManagerCertBeforeResult::class.java.getDeclaredConstructor(kotlin.Int::class.java, kotlin.Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
            // Bit 0 is still set in the mask, so the constructor substitutes the declared default
            // for canApply and ignores the 0 passed here.
            localConstructor.newInstance(canApply, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: ManagerCertBeforeResult?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("can_apply")
        intAdapter.toJson(writer, value.canApply)
        writer.endObject()
    }
}
