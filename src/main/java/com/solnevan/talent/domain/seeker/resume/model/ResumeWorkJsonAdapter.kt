/*
 * Converts ResumeWork to and from JSON by streaming with Moshi. fromJson matches each key against
 * a fixed option table, decodes its value with one of three shared nullable adapters and records
 * in a bitmask which properties appeared. That mask decides between calling the primary
 * constructor directly and calling, through reflection, the Kotlin defaults constructor, which is
 * looked up once and then cached. toJson writes all sixteen keys in the same order as the option
 * table.
 */
package com.solnevan.talent.domain.seeker.resume.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * The Moshi instance is used only to obtain the three value adapters at construction. After that,
 * the only state kept between calls is the cached constructor.
 */
class ResumeWorkJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ResumeWork>() {
    /**
     * Each name's position is the index selectName returns, so this order must stay in step with
     * the numbered branches in fromJson and the bit each branch clears.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "company_id",
        "company_name",
        "job_name",
        "category_id",
        "category_name",
        "skills",
        "industry_name",
        "city_id",
        "city_name",
        "start_date",
        "end_date",
        "is_current",
        "job_description",
        "is_shield",
        "sort_order",
    )

    /**
     * Asking for the boxed Integer type keeps decoded values nullable, so a JSON null yields a
     * null property rather than an error. This one adapter serves all seven Int properties.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType,
        emptySet(),
        "id",
    )

    /**
     * Shared by all seven String properties.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "companyName",
    )

    /**
     * Shared by the two date properties, which are decoded as boxed Long values.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(
        Long::class.javaObjectType,
        emptySet(),
        "startDate",
    )

    /**
     * Filled on the first decode that lacks some key. It is volatile so a constructor stored by
     * one thread is visible to others, and a race only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<ResumeWork>? = null

    override fun toString(): String {
        return StringBuilder(32).append("GeneratedJsonAdapter(ResumeWork)").toString()
    }

    /**
     * Each local starts at null, matching the data class defaults, so a key absent from the JSON
     * ends as null on either construction path.
     */
    override fun fromJson(reader: JsonReader): ResumeWork {
        var id: Int? = null
        var companyId: Int? = null
        var companyName: String? = null
        var jobName: String? = null
        var categoryId: Int? = null
        var categoryName: String? = null
        var skills: String? = null
        var industryName: String? = null
        var cityId: Int? = null
        var cityName: String? = null
        var startDate: Long? = null
        var endDate: Long? = null
        var isCurrent: Int? = null
        var jobDescription: String? = null
        var isShield: Int? = null
        var sortOrder: Int? = null
        // Each cleared bit marks a property that was present in the JSON.
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            // A matched key clears its bit even when its value is JSON null, so the mask records
            // presence rather than non-null values.
            when (reader.selectName(options)) {
                0 -> {
                    id = nullableIntAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    companyId = nullableIntAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    companyName = nullableStringAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }
                3 -> {
                    jobName = nullableStringAdapter.fromJson(reader)
                    mask = mask and 8.inv()
                }
                4 -> {
                    categoryId = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0x10.inv()
                }
                5 -> {
                    categoryName = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x20.inv()
                }
                6 -> {
                    skills = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x40.inv()
                }
                7 -> {
                    industryName = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x80.inv()
                }
                8 -> {
                    cityId = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0x100.inv()
                }
                9 -> {
                    cityName = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x200.inv()
                }
                10 -> {
                    startDate = nullableLongAdapter.fromJson(reader)
                    mask = mask and 0x400.inv()
                }
                11 -> {
                    endDate = nullableLongAdapter.fromJson(reader)
                    mask = mask and 0x800.inv()
                }
                12 -> {
                    isCurrent = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0x1000.inv()
                }
                13 -> {
                    jobDescription = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x2000.inv()
                }
                14 -> {
                    isShield = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0x4000.inv()
                }
                15 -> {
                    sortOrder = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0x8000.inv()
                }
                -1 -> {
                    // Name and value are consumed together so the reader stays positioned at the
                    // next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // With all sixteen low bits cleared the mask is 0xFFFF0000, which is -65536 as an Int, and
        // only then is the primary constructor used. For example, JSON holding only id and
        // job_name leaves -1 and not 1 and not 8, which is -10, so the else branch runs.
        if (mask == -65536) {
            return ResumeWork(
                id = id,
                companyId = companyId,
                companyName = companyName,
                jobName = jobName,
                categoryId = categoryId,
                categoryName = categoryName,
                skills = skills,
                industryName = industryName,
                cityId = cityId,
                cityName = cityName,
                startDate = startDate,
                endDate = endDate,
                isCurrent = isCurrent,
                jobDescription = jobDescription,
                isShield = isShield,
                sortOrder = sortOrder,
            )
        } else {
            // The parameter list mirrors the synthetic defaults constructor: the sixteen
            // properties as boxed types, then a primitive int for the mask, then the marker type
            // that sets it apart from the primary constructor.
            val ctor = constructorRef ?: ResumeWork::class.java.getDeclaredConstructor(
                Int::class.javaObjectType,
                Int::class.javaObjectType,
                String::class.java,
                String::class.java,
                Int::class.javaObjectType,
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaObjectType,
                String::class.java,
                Long::class.javaObjectType,
                Long::class.javaObjectType,
                Int::class.javaObjectType,
                String::class.java,
                Int::class.javaObjectType,
                Int::class.javaObjectType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also {
                constructorRef = it
            }
            // Bits still set in mask tell the constructor which arguments to replace with their
            // declared defaults, and the trailing null fills the marker parameter.
            return ctor.newInstance(
                id,
                companyId,
                companyName,
                jobName,
                categoryId,
                categoryName,
                skills,
                industryName,
                cityId,
                cityName,
                startDate,
                endDate,
                isCurrent,
                jobDescription,
                isShield,
                sortOrder,
                mask,
                null,
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: ResumeWork?) {
        // A null top-level value is rejected with an exception instead of being written as JSON
        // null.
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        // Keys are written in option-table order, and null properties are passed to the adapters
        // as null. Whether such a key then appears in the output depends on the writer's
        // null-serialization setting.
        writer.name("id")
        nullableIntAdapter.toJson(writer, value.id)
        writer.name("company_id")
        nullableIntAdapter.toJson(writer, value.companyId)
        writer.name("company_name")
        nullableStringAdapter.toJson(writer, value.companyName)
        writer.name("job_name")
        nullableStringAdapter.toJson(writer, value.jobName)
        writer.name("category_id")
        nullableIntAdapter.toJson(writer, value.categoryId)
        writer.name("category_name")
        nullableStringAdapter.toJson(writer, value.categoryName)
        writer.name("skills")
        nullableStringAdapter.toJson(writer, value.skills)
        writer.name("industry_name")
        nullableStringAdapter.toJson(writer, value.industryName)
        writer.name("city_id")
        nullableIntAdapter.toJson(writer, value.cityId)
        writer.name("city_name")
        nullableStringAdapter.toJson(writer, value.cityName)
        writer.name("start_date")
        nullableLongAdapter.toJson(writer, value.startDate)
        writer.name("end_date")
        nullableLongAdapter.toJson(writer, value.endDate)
        writer.name("is_current")
        nullableIntAdapter.toJson(writer, value.isCurrent)
        writer.name("job_description")
        nullableStringAdapter.toJson(writer, value.jobDescription)
        writer.name("is_shield")
        nullableIntAdapter.toJson(writer, value.isShield)
        writer.name("sort_order")
        nullableIntAdapter.toJson(writer, value.sortOrder)
        writer.endObject()
    }
}
