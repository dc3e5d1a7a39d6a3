/*
 * Converts PartTimeData to and from a JSON object with snake_case keys, decoding seventeen
 * nullable properties through per-type delegate adapters taken from the supplied Moshi instance.
 * fromJson reads the object in one pass, stores each value it finds and clears one bit per
 * property in an int mask. If every key was seen it calls the primary constructor; otherwise it
 * calls the defaults-aware synthetic constructor, found by reflection and cached in
 * constructorRef. toJson writes the same keys in the same order through the same delegates, and it
 * rejects a null PartTimeData instead of writing it.
 */
package com.solnevan.talent.domain.recruiter.job.management.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Moshi JSON Adapter for PartTimeData
 */
class PartTimeDataJsonAdapter(moshi: Moshi) : JsonAdapter<PartTimeData>() {
    
    /**
     * A name's position in this list is both the index selectName returns and the mask bit cleared
     * in fromJson. Adding, removing or reordering a name means changing its when branch, its bit
     * and the all-present constant together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "part_time_duration_id",
        "part_time_duration_cn",
        "part_time_period_id",
        "part_time_period_cn",
        "part_time_weekly_working_days_id",
        "part_time_weekly_working_days_cn",
        "part_time_work_time_id",
        "part_time_work_time_classes_id",
        "part_time_work_time_cn",
        "part_time_end_time_cn",
        "part_time_settlement_method_id",
        "part_time_settlement_method_cn",
        "part_time_wage_unit_id",
        "part_time_wage_unit_cn",
        "min_wage",
        "max_wage",
        "part_time_work_time_array"
    )

    /**
     * One delegate serves every Int? property. It uses the boxed Integer type, whose standard
     * Moshi adapter accepts JSON null, and the trailing name is only the label for this lookup.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "durationId")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "durationCn")

    /**
     * min_wage and max_wage are typed Any?, so any JSON value (number, string, object or array) is
     * kept as decoded rather than converted to one fixed type.
     */
    private val nullableAnyAdapter: JsonAdapter<Any?> =
        moshi.adapter(Any::class.java, emptySet(), "minWage")

    private val nullableListOfPartTimeWorkTimeRangeAdapter: JsonAdapter<List<PartTimeWorkTimeRange>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, PartTimeWorkTimeRange::class.java),
            emptySet(),
            "workTimeArray"
        )

    @Volatile
    private var constructorRef: Constructor<PartTimeData>? = null

    override fun toString(): String = "GeneratedJsonAdapter(PartTimeData)"

    /**
     * The reader must be positioned at a JSON object, or beginObject throws.
     */
    override fun fromJson(reader: JsonReader): PartTimeData {
        // A property missing from the JSON is passed as null, but the synthetic constructor
        // replaces it with the declared default because its mask bit is still set.
        var durationId: Int? = null
        var durationCn: String? = null
        var periodId: Int? = null
        var periodCn: String? = null
        var weeklyWorkingDaysId: Int? = null
        var weeklyWorkingDaysCn: String? = null
        var workTimeId: Int? = null
        var workTimeClassesId: Int? = null
        var workTimeCn: String? = null
        var endTimeCn: String? = null
        var settlementMethodId: Int? = null
        var settlementMethodCn: String? = null
        var wageUnitId: Int? = null
        var wageUnitCn: String? = null
        var minWage: Any? = null
        var maxWage: Any? = null
        var workTimeArray: List<PartTimeWorkTimeRange>? = null
        // Each bit still set marks a property that was absent and takes its default
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A key that is present clears its bit even when its value is JSON null, so an
                // explicit null overrides the default while an absent key keeps it.
                0 -> {
                    durationId = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0x1.inv()
                }
                1 -> {
                    durationCn = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x2.inv()
                }
                2 -> {
                    periodId = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0x4.inv()
                }
                3 -> {
                    periodCn = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x8.inv()
                }
                4 -> {
                    weeklyWorkingDaysId = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0x10.inv()
                }
                5 -> {
                    weeklyWorkingDaysCn = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x20.inv()
                }
                6 -> {
                    workTimeId = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0x40.inv()
                }
                7 -> {
                    workTimeClassesId = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0x80.inv()
                }
                8 -> {
                    workTimeCn = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x100.inv()
                }
                9 -> {
                    endTimeCn = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x200.inv()
                }
                10 -> {
                    settlementMethodId = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0x400.inv()
                }
                11 -> {
                    settlementMethodCn = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x800.inv()
                }
                12 -> {
                    wageUnitId = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0x1000.inv()
                }
                13 -> {
                    wageUnitCn = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x2000.inv()
                }
                14 -> {
                    minWage = nullableAnyAdapter.fromJson(reader)
                    mask = mask and 0x4000.inv()
                }
                15 -> {
                    maxWage = nullableAnyAdapter.fromJson(reader)
                    mask = mask and 0x8000.inv()
                }
                16 -> {
                    workTimeArray = nullableListOfPartTimeWorkTimeRangeAdapter.fromJson(reader)
                    mask = mask and 0x10000.inv()
                }
                -1 -> {
                    // For a key not in options, selectName returns -1 without consuming it. The
                    // name and then its whole value, nested or not, are skipped so the reader
                    // stays aligned.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // 0xfffe0000 is the mask with bits 0 to 16 cleared, meaning all seventeen keys were seen.
        // For example, JSON lacking only max_wage leaves bit 15 (0x8000) set, so mask is
        // 0xfffe8000 and the defaults path runs.
        if (mask == 0xfffe0000.toInt()) {
            // Every key is present, so no defaults are needed and reflection is avoided.
            return PartTimeData(
                durationId = durationId,
                durationCn = durationCn,
                periodId = periodId,
                periodCn = periodCn,
                weeklyWorkingDaysId = weeklyWorkingDaysId,
                weeklyWorkingDaysCn = weeklyWorkingDaysCn,
                workTimeId = workTimeId,
                workTimeClassesId = workTimeClassesId,
                workTimeCn = workTimeCn,
                endTimeCn = endTimeCn,
                settlementMethodId = settlementMethodId,
                settlementMethodCn = settlementMethodCn,
                wageUnitId = wageUnitId,
                wageUnitCn = wageUnitCn,
                minWage = minWage,
                maxWage = maxWage,
                workTimeArray = workTimeArray
            )
        }

        // Some properties were absent: use the synthetic defaults constructor
        val localConstructor: Constructor<PartTimeData> = this.constructorRef
            ?: PartTimeData::class.java.getDeclaredConstructor(
                Int::class.javaObjectType,
                String::class.java,
                Int::class.javaObjectType,
                String::class.java,
                Int::class.javaObjectType,
                String::class.java,
                Int::class.javaObjectType,
                Int::class.javaObjectType,
                String::class.java,
                String::class.java,
                Int::class.javaObjectType,
                String::class.java,
                Int::class.javaObjectType,
                String::class.java,
                Any::class.java,
                Any::class.java,
                List::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }

        // The set bits in mask tell the synthetic constructor which arguments to replace with
        // defaults. The trailing null fills the DEFAULT_CONSTRUCTOR_MARKER parameter that sets
        // that signature apart, and newInstance wraps any exception from construction in
        // InvocationTargetException.
        return localConstructor.newInstance(
            durationId,
            durationCn,
            periodId,
            periodCn,
            weeklyWorkingDaysId,
            weeklyWorkingDaysCn,
            workTimeId,
            workTimeClassesId,
            workTimeCn,
            endTimeCn,
            settlementMethodId,
            settlementMethodCn,
            wageUnitId,
            wageUnitCn,
            minWage,
            maxWage,
            workTimeArray,
            mask,
            null
        )
    }

    /**
     * Properties are written in the order of options. Whether a null property appears as a "name":
     * null pair depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value: PartTimeData?) {
        if (value == null) {
            // A null value must be handled by wrapping this adapter with nullSafe(); it is never
            // written as JSON null here.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        
        writer.name("part_time_duration_id")
        nullableIntAdapter.toJson(writer, value.durationId)
        writer.name("part_time_duration_cn")
        nullableStringAdapter.toJson(writer, value.durationCn)
        writer.name("part_time_period_id")
        nullableIntAdapter.toJson(writer, value.periodId)
        writer.name("part_time_period_cn")
        nullableStringAdapter.toJson(writer, value.periodCn)
        writer.name("part_time_weekly_working_days_id")
        nullableIntAdapter.toJson(writer, value.weeklyWorkingDaysId)
        writer.name("part_time_weekly_working_days_cn")
        nullableStringAdapter.toJson(writer, value.weeklyWorkingDaysCn)
        writer.name("part_time_work_time_id")
        nullableIntAdapter.toJson(writer, value.workTimeId)
        writer.name("part_time_work_time_classes_id")
        nullableIntAdapter.toJson(writer, value.workTimeClassesId)
        writer.name("part_time_work_time_cn")
        nullableStringAdapter.toJson(writer, value.workTimeCn)
        writer.name("part_time_end_time_cn")
        nullableStringAdapter.toJson(writer, value.endTimeCn)
        writer.name("part_time_settlement_method_id")
        nullableIntAdapter.toJson(writer, value.settlementMethodId)
        writer.name("part_time_settlement_method_cn")
        nullableStringAdapter.toJson(writer, value.settlementMethodCn)
        writer.name("part_time_wage_unit_id")
        nullableIntAdapter.toJson(writer, value.wageUnitId)
        writer.name("part_time_wage_unit_cn")
        nullableStringAdapter.toJson(writer, value.wageUnitCn)
        writer.name("min_wage")
        nullableAnyAdapter.toJson(writer, value.minWage)
        writer.name("max_wage")
        nullableAnyAdapter.toJson(writer, value.maxWage)
        writer.name("part_time_work_time_array")
        nullableListOfPartTimeWorkTimeRangeAdapter.toJson(writer, value.workTimeArray)
        
        writer.endObject()
    }
}
