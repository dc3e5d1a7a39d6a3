/*
 * Converts the part-time job JSON object, with its snake_case keys, to and from
 * ChatJobPartTimeData using Moshi. Reading walks the object once and matches each key against the
 * options table by index. It hands the value to one of three shared nullable adapters (Int, String
 * or Long) and clears that key's bit in a 32-bit mask. After the object closes, the mask decides
 * the constructor: the plain one when all 21 keys were seen, otherwise a default-argument
 * constructor that is looked up by reflection once and cached. Writing emits all 21 keys in the
 * same fixed order as the options table.
 */
package com.solnevan.talent.domain.common.messages.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ChatJobPartTimeDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ChatJobPartTimeData>() {
    /**
     * Order matters here: a key's position is both the index selectName returns and the bit
     * fromJson clears. Inserting or reordering a name shifts every branch and every mask below, so
     * both must be changed together.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("parttime_duration_id", "parttime_duration_name",
            "parttime_duration_start_at", "parttime_duration_end_at",
            "parttime_period_id", "parttime_period_name",
            "parttime_weekly_days_id", "parttime_weekly_days_name",
            "parttime_work_time_id", "parttime_work_time_name",
            "parttime_work_start_time", "parttime_work_end_time",
            "parttime_shift_id", "parttime_shift_name",
            "parttime_settlement_id", "parttime_settlement_name",
            "parttime_wage_unit_id", "parttime_wage_unit_name",
            "parttime_recruit_deadline_at", "salary_min", "salary_max")

    /**
     * One adapter per value type is shared by every field of that type, and a JSON null comes back
     * as a Kotlin null instead of failing.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "durationId")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "durationName")

    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
        emptySet(), "durationStartAt")

    @Volatile
    private var constructorRef: Constructor<ChatJobPartTimeData>? = null

    /**
     * Capacity 41 is the exact length of the result: 21 characters for the prefix, 19 for the
     * class name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(41) {
            append("GeneratedJsonAdapter(").append("ChatJobPartTimeData").append(')')
        }
    

    override fun fromJson(reader: JsonReader): ChatJobPartTimeData? {
        var durationId: Int? = null
        // Starts with all 32 bits set. Each of the low 21 bits stands for the property at the same
        // index in options and is cleared once that key is read, so a bit still set afterwards
        // means the key was absent from the JSON.
        var mask0 = -1 
        var durationName: String? = null
        var durationStartAt: Long? = null
        var durationEndAt: Long? = null
        var periodId: Int? = null
        var periodName: String? = null
        var weeklyDaysId: Int? = null
        var weeklyDaysName: String? = null
        var workTimeId: Int? = null
        var workTimeName: String? = null
        var workStartTime: String? = null
        var workEndTime: String? = null
        var shiftId: Int? = null
        var shiftName: String? = null
        var settlementId: Int? = null
        var settlementName: String? = null
        var wageUnitId: Int? = null
        var wageUnitName: String? = null
        var recruitDeadlineAt: Long? = null
        var salaryMin: Int? = null
        var salaryMax: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's index in options, or -1 when the key is not listed. In
            // that case the name and its whole value, nested structures included, are skipped so
            // the reader stays aligned on the next member.
            when (reader.selectName(options)) {
                -1 -> {
                    
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A repeated key is read again and overwrites the earlier value, and its bit
                    // stays cleared. An explicit JSON null still counts as present, so the null is
                    // passed to the constructor rather than the property's default.
                    durationId = nullableIntAdapter.fromJson(reader)
                    // 0xfffffffe has only bit 0 cleared, so this and marks durationId as read.
                    // Each later branch clears the next bit in turn.
                    mask0 = mask0 and (0xfffffffe).toInt()
                }
                1 -> {
                    durationName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (0xfffffffd).toInt()
                }
                2 -> {
                    durationStartAt = nullableLongAdapter.fromJson(reader)
                    mask0 = mask0 and (0xfffffffb).toInt()
                }
                3 -> {
                    durationEndAt = nullableLongAdapter.fromJson(reader)
                    mask0 = mask0 and (0xfffffff7).toInt()
                }
                4 -> {
                    periodId = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and (0xffffffef).toInt()
                }
                5 -> {
                    periodName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (0xffffffdf).toInt()
                }
                6 -> {
                    weeklyDaysId = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and (0xffffffbf).toInt()
                }
                7 -> {
                    weeklyDaysName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (0xffffff7f).toInt()
                }
                8 -> {
                    workTimeId = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and (0xfffffeff).toInt()
                }
                9 -> {
                    workTimeName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (0xfffffdff).toInt()
                }
                10 -> {
                    workStartTime = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (0xfffffbff).toInt()
                }
                11 -> {
                    workEndTime = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (0xfffff7ff).toInt()
                }
                12 -> {
                    shiftId = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and (0xffffefff).toInt()
                }
                13 -> {
                    shiftName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (0xffffdfff).toInt()
                }
                14 -> {
                    settlementId = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and (0xffffbfff).toInt()
                }
                15 -> {
                    settlementName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (0xffff7fff).toInt()
                }
                16 -> {
                    wageUnitId = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and (0xfffeffff).toInt()
                }
                17 -> {
                    wageUnitName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (0xfffdffff).toInt()
                }
                18 -> {
                    recruitDeadlineAt = nullableLongAdapter.fromJson(reader)
                    mask0 = mask0 and (0xfffbffff).toInt()
                }
                19 -> {
                    salaryMin = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and (0xfff7ffff).toInt()
                }
                20 -> {
                    salaryMax = nullableIntAdapter.fromJson(reader)
                    // This is the last bit in use: 0xffefffff clears bit 20, so bits 21 to 31 stay
                    // set whatever the input.
                    mask0 = mask0 and (0xffefffff).toInt()
                }
                else -> {}
            }
        }
        reader.endObject()
        // 0xffe00000 is the mask with bits 0 to 20 all cleared, reached only when every key
        // appeared at least once. Every value, nulls included, then goes straight to the primary
        // constructor without reflection.
        if (mask0 == (0xffe00000).toInt()) {
            @Suppress("UNCHECKED_CAST") return ChatJobPartTimeData(
                durationId = durationId,
                durationName = durationName,
                durationStartAt = durationStartAt,
                durationEndAt = durationEndAt,
                periodId = periodId,
                periodName = periodName,
                weeklyDaysId = weeklyDaysId,
                weeklyDaysName = weeklyDaysName,
                workTimeId = workTimeId,
                workTimeName = workTimeName,
                workStartTime = workStartTime,
                workEndTime = workEndTime,
                shiftId = shiftId,
                shiftName = shiftName,
                settlementId = settlementId,
                settlementName = settlementName,
                wageUnitId = wageUnitId,
                wageUnitName = wageUnitName,
                recruitDeadlineAt = recruitDeadlineAt,
                salaryMin = salaryMin,
                salaryMax = salaryMax
            )
        }

        // Reached when at least one key was missing. Example: JSON with only salary_min and
        // salary_max leaves mask0 at 0xffe7ffff, with bits 0 to 18 still set. The constructor then
        // applies the declared defaults for those 19 parameters and uses the two salary values.
        // Its signature is the 21 boxed property types, then an int bitmask, then the marker type.
        val localConstructor = constructorRef ?:
        ChatJobPartTimeData::class.java.getDeclaredConstructor(Int::class.javaObjectType,
            String::class.java, Long::class.javaObjectType, Long::class.javaObjectType,
            Int::class.javaObjectType, String::class.java, Int::class.javaObjectType,
            String::class.java, Int::class.javaObjectType, String::class.java, String::class.java,
            String::class.java, Int::class.javaObjectType, String::class.java,
            Int::class.javaObjectType, String::class.java, Int::class.javaObjectType,
            String::class.java, Long::class.javaObjectType, Int::class.javaObjectType,
            Int::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    constructorRef = it
                }
        // mask0 fills the int bitmask parameter and null fills the marker parameter. For each
        // parameter whose bit is set, the value passed here is ignored and the default is used.
        return localConstructor.newInstance(
            durationId,
            durationName,
            durationStartAt,
            durationEndAt,
            periodId,
            periodName,
            weeklyDaysId,
            weeklyDaysName,
            workTimeId,
            workTimeName,
            workStartTime,
            workEndTime,
            shiftId,
            shiftName,
            settlementId,
            settlementName,
            wageUnitId,
            wageUnitName,
            recruitDeadlineAt,
            salaryMin,
            salaryMax,
            mask0,
            null
        )
    }

    /**
     * Writes every property under its JSON name in options order, nulls included. Whether a null
     * member actually appears in the output follows the writer's serializeNulls setting, so
     * reading that output back may take the default-argument path.
     */
    override fun toJson(writer: JsonWriter, value_: ChatJobPartTimeData?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("parttime_duration_id")
        nullableIntAdapter.toJson(writer, value_.durationId)

        writer.name("parttime_duration_name")
        nullableStringAdapter.toJson(writer, value_.durationName)

        writer.name("parttime_duration_start_at")
        nullableLongAdapter.toJson(writer, value_.durationStartAt)

        writer.name("parttime_duration_end_at")
        nullableLongAdapter.toJson(writer, value_.durationEndAt)

        writer.name("parttime_period_id")
        nullableIntAdapter.toJson(writer, value_.periodId)

        writer.name("parttime_period_name")
        nullableStringAdapter.toJson(writer, value_.periodName)

        writer.name("parttime_weekly_days_id")
        nullableIntAdapter.toJson(writer, value_.weeklyDaysId)

        writer.name("parttime_weekly_days_name")
        nullableStringAdapter.toJson(writer, value_.weeklyDaysName)

        writer.name("parttime_work_time_id")
        nullableIntAdapter.toJson(writer, value_.workTimeId)

        writer.name("parttime_work_time_name")
        nullableStringAdapter.toJson(writer, value_.workTimeName)

        writer.name("parttime_work_start_time")
        nullableStringAdapter.toJson(writer, value_.workStartTime)

        writer.name("parttime_work_end_time")
        nullableStringAdapter.toJson(writer, value_.workEndTime)

        writer.name("parttime_shift_id")
        nullableIntAdapter.toJson(writer, value_.shiftId)

        writer.name("parttime_shift_name")
        nullableStringAdapter.toJson(writer, value_.shiftName)

        writer.name("parttime_settlement_id")
        nullableIntAdapter.toJson(writer, value_.settlementId)

        writer.name("parttime_settlement_name")
        nullableStringAdapter.toJson(writer, value_.settlementName)

        writer.name("parttime_wage_unit_id")
        nullableIntAdapter.toJson(writer, value_.wageUnitId)

        writer.name("parttime_wage_unit_name")
        nullableStringAdapter.toJson(writer, value_.wageUnitName)

        writer.name("parttime_recruit_deadline_at")
        nullableLongAdapter.toJson(writer, value_.recruitDeadlineAt)

        writer.name("salary_min")
        nullableIntAdapter.toJson(writer, value_.salaryMin)

        writer.name("salary_max")
        nullableIntAdapter.toJson(writer, value_.salaryMax)

        writer.endObject()
    }
}
