/*
 * Reads and writes ResumeIntention as a JSON object with eleven snake_case keys, passing each
 * value through a Moshi adapter for nullable Int, String or List<String>. fromJson records in a
 * bitmask which keys were present. If all eleven were present, it calls the constructor with named
 * arguments. Otherwise it reflects the default-argument constructor once, caches it, and passes
 * the mask so absent properties keep their defaults. toJson writes every key in the same order as
 * the options list.
 */
package com.solnevan.talent.domain.seeker.resume.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ResumeIntentionJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ResumeIntention>() {
    /**
     * selectName returns the position of the name in this list, so this order must match the when
     * branches 0 to 10; an unlisted key gives -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("intention_id", "job_name",
        "salary_min", "salary_max", "salary_unit", "is_negotiable", "city_name", "province_name",
        "job_category_name", "work_type_cn", "skill_tags")

    /**
     * This one instance serves all four Int properties: intentionId, salaryMin, salaryMax and
     * isNegotiable.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "intentionId")

    /**
     * This one instance likewise serves all six String properties.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "jobName")

    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
            "skillTags")

    /**
     * Filled the first time an object lacks some key; if threads race, each only repeats the same
     * reflective lookup.
     */
    @Volatile
    private var constructorRef: Constructor<ResumeIntention>? = null

    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("ResumeIntention").append(')')
    }

    override fun fromJson(reader: JsonReader): ResumeIntention {
        var intentionId: Int? = null
        var jobName: String? = null
        var salaryMin: Int? = null
        var salaryMax: Int? = null
        var salaryUnit: String? = null
        var isNegotiable: Int? = null
        var cityName: String? = null
        var provinceName: String? = null
        var jobCategoryName: String? = null
        var workTypeCn: String? = null
        var skillTags: List<String>? = null
        // Starts with all bits set. Branch n clears bit n when key n is read, whether its value is
        // null or not, so a bit still set means that key was absent. A repeated key overwrites its
        // local variable and leaves the bit cleared.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    intentionId = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    jobName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    salaryMin = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    salaryMax = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    salaryUnit = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    isNegotiable = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    cityName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    provinceName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                8 -> {
                    jobCategoryName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
                9 -> {
                    workTypeCn = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffdff.toInt()
                }
                10 -> {
                    skillTags = nullableListOfStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffbff.toInt()
                }
                -1 -> {
                    // Unmatched names are not consumed by selectName, so the name is skipped
                    // before its value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // All eleven low bits cleared means every key appeared, so no default is needed and
        // explicit nulls are kept as null.
        if (mask0 == 0xFFFFF800.toInt()) {
            return ResumeIntention(
                intentionId = intentionId,
                jobName = jobName,
                salaryMin = salaryMin,
                salaryMax = salaryMax,
                salaryUnit = salaryUnit,
                isNegotiable = isNegotiable,
                cityName = cityName,
                provinceName = provinceName,
                jobCategoryName = jobCategoryName,
                workTypeCn = workTypeCn,
                skillTags = skillTags
            )
        } else {
            // Example: an object with only job_name and salary_min clears bits 1 and 2, giving
            // 0xfffffff9, so this path runs and the other nine properties take the class defaults.
            val localConstructor: Constructor<ResumeIntention> = this.constructorRef ?:
                ResumeIntention::class.java.getDeclaredConstructor(Int::class.javaObjectType,
                String::class.java, Int::class.javaObjectType, Int::class.javaObjectType,
                String::class.java, Int::class.javaObjectType, String::class.java, String::class.java,
                String::class.java, String::class.java, List::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The argument order must match the getDeclaredConstructor types: the eleven
            // properties, then the mask, then a null marker.
            return localConstructor.newInstance(
                intentionId,
                jobName,
                salaryMin,
                salaryMax,
                salaryUnit,
                isNegotiable,
                cityName,
                provinceName,
                jobCategoryName,
                workTypeCn,
                skillTags,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: ResumeIntention?) {
        // A null object is rejected here; callers that need nulls wrap the adapter with
        // nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written even when its value is null; whether the null is emitted or dropped
        // follows the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("intention_id")
        nullableIntAdapter.toJson(writer, value_.intentionId)
        writer.name("job_name")
        nullableStringAdapter.toJson(writer, value_.jobName)
        writer.name("salary_min")
        nullableIntAdapter.toJson(writer, value_.salaryMin)
        writer.name("salary_max")
        nullableIntAdapter.toJson(writer, value_.salaryMax)
        writer.name("salary_unit")
        nullableStringAdapter.toJson(writer, value_.salaryUnit)
        writer.name("is_negotiable")
        nullableIntAdapter.toJson(writer, value_.isNegotiable)
        writer.name("city_name")
        nullableStringAdapter.toJson(writer, value_.cityName)
        writer.name("province_name")
        nullableStringAdapter.toJson(writer, value_.provinceName)
        writer.name("job_category_name")
        nullableStringAdapter.toJson(writer, value_.jobCategoryName)
        writer.name("work_type_cn")
        nullableStringAdapter.toJson(writer, value_.workTypeCn)
        writer.name("skill_tags")
        nullableListOfStringAdapter.toJson(writer, value_.skillTags)
        writer.endObject()
    }
}
