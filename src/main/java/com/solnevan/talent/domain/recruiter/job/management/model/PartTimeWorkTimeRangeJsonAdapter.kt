/*
 * Reads and writes PartTimeWorkTimeRange as a JSON object with start_time and end_time, using one
 * nullable String delegate for both. fromJson uses the same mask scheme as
 * PartTimeDataJsonAdapter: it calls the primary constructor when both keys appear and otherwise
 * the cached synthetic defaults constructor.
 */
package com.solnevan.talent.domain.recruiter.job.management.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PartTimeWorkTimeRangeJsonAdapter(moshi: Moshi) : JsonAdapter<PartTimeWorkTimeRange>() {
    
    /**
     * Index 0 maps to bit 0x1 and index 1 maps to bit 0x2 in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("start_time", "end_time")
    /**
     * Both fields share this delegate; "startTime" is only the lookup label.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "startTime")

    @Volatile
    private var constructorRef: Constructor<PartTimeWorkTimeRange>? = null

    override fun toString(): String = "GeneratedJsonAdapter(PartTimeWorkTimeRange)"

    override fun fromJson(reader: JsonReader): PartTimeWorkTimeRange? {
        var startTime: String? = null
        var endTime: String? = null
        // Each bit still set marks a property that was absent and takes its default
        var mask = -1
        
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    startTime = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x1.inv()
                }
                1 -> {
                    endTime = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x2.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        
        // -4 is ~0x3, meaning both bits are cleared. For {"start_time":"09:00"} only bit 0 is
        // cleared, so mask is -2 and endTime takes its declared default.
        if (mask == -4) {
            return PartTimeWorkTimeRange(startTime, endTime)
        }

        // Some properties were absent: use the synthetic defaults constructor
        val localConstructor: Constructor<PartTimeWorkTimeRange> = this.constructorRef
            ?: PartTimeWorkTimeRange::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }

        // The constructor applies defaults only where mask bits are set; the null fills the marker
        // parameter.
        return localConstructor.newInstance(startTime, endTime, mask, null)
    }

    override fun toJson(writer: JsonWriter, value: PartTimeWorkTimeRange?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        
        writer.beginObject()
        // Null fields are emitted or dropped according to the writer's serializeNulls setting.
        writer.name("start_time"); nullableStringAdapter.toJson(writer, value.startTime)
        writer.name("end_time"); nullableStringAdapter.toJson(writer, value.endTime)
        writer.endObject()
    }
}
