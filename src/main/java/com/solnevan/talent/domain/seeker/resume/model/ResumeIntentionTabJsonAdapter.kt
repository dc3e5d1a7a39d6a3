/*
 * Converts ResumeIntentionTab to and from a JSON object whose snake_case keys map one-to-one onto
 * its eighteen properties. fromJson reads the object once, keeping each known key's value in a
 * local and clearing that key's bit in an int mask. The mask then picks between the plain
 * constructor and a defaults constructor found by reflection. toJson writes the same keys back in
 * the same order. Two shared value adapters, one for Int? and one for String?, handle every
 * property.
 */
package com.solnevan.talent.domain.seeker.resume.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ResumeIntentionTabJsonAdapter(moshi: Moshi) : JsonAdapter<ResumeIntentionTab>() {
    /**
     * The position of each name here is the index selectName returns, and the when branches and
     * mask bits in fromJson rely on it, so adding or reordering a key means changing all three
     * together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id", "job_type", "job_category_ids", "job_category_names",
        "industry_ids", "industry_names", "primary_city_id", "primary_city_name",
        "city_ids", "city_names", "interested_city_ids", "interested_city_names",
        "display_city_names", "salary_min", "salary_max", "salary_unit", "is_primary", "sort_order",
    )

    /**
     * One Int? adapter serves the seven integer properties (id, jobType, primaryCityId, salaryMin,
     * salaryMax, isPrimary, sortOrder), and the String? adapter below serves the other eleven.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "id")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "jobCategoryIds")

    @Volatile
    private var constructorRef: Constructor<ResumeIntentionTab>? = null

    override fun toString(): String = "GeneratedJsonAdapter(ResumeIntentionTab)"

    override fun fromJson(reader: JsonReader): ResumeIntentionTab? {
        // Throws unless the next token opens an object, so a bare JSON null fails here instead of
        // producing a null result.
        reader.beginObject()
        // Each bit is cleared once its property has been read from the JSON
        var mask = -1
        // A key absent from the JSON leaves its local null, and only the mask records that it was
        // absent.
        var id: Int? = null
        var jobType: Int? = null
        var jobCategoryIds: String? = null
        var jobCategoryNames: String? = null
        var industryIds: String? = null
        var industryNames: String? = null
        var primaryCityId: Int? = null
        var primaryCityName: String? = null
        var cityIds: String? = null
        var cityNames: String? = null
        var interestedCityIds: String? = null
        var interestedCityNames: String? = null
        var displayCityNames: String? = null
        var salaryMin: Int? = null
        var salaryMax: Int? = null
        var salaryUnit: String? = null
        var isPrimary: Int? = null
        var sortOrder: Int? = null

        while (reader.hasNext()) {
            // Unknown keys (-1) are skipped together with their values. A known key at index n
            // clears bit n even when its value is JSON null, so an explicit null is kept rather
            // than replaced by a default. A repeated key overwrites the earlier value and clears
            // an already-cleared bit.
            when (reader.selectName(options)) {
                -1 -> { reader.skipName(); reader.skipValue() }
                0 -> { id = nullableIntAdapter.fromJson(reader); mask = mask and 0x01.inv() }
                1 -> { jobType = nullableIntAdapter.fromJson(reader); mask = mask and 0x02.inv() }
                2 -> { jobCategoryIds = nullableStringAdapter.fromJson(reader); mask = mask and 0x04.inv() }
                3 -> { jobCategoryNames = nullableStringAdapter.fromJson(reader); mask = mask and 0x08.inv() }
                4 -> { industryIds = nullableStringAdapter.fromJson(reader); mask = mask and 0x10.inv() }
                5 -> { industryNames = nullableStringAdapter.fromJson(reader); mask = mask and 0x20.inv() }
                6 -> { primaryCityId = nullableIntAdapter.fromJson(reader); mask = mask and 0x40.inv() }
                7 -> { primaryCityName = nullableStringAdapter.fromJson(reader); mask = mask and 0x80.inv() }
                8 -> { cityIds = nullableStringAdapter.fromJson(reader); mask = mask and 0x100.inv() }
                9 -> { cityNames = nullableStringAdapter.fromJson(reader); mask = mask and 0x200.inv() }
                10 -> { interestedCityIds = nullableStringAdapter.fromJson(reader); mask = mask and 0x400.inv() }
                11 -> { interestedCityNames = nullableStringAdapter.fromJson(reader); mask = mask and 0x800.inv() }
                12 -> { displayCityNames = nullableStringAdapter.fromJson(reader); mask = mask and 0x1000.inv() }
                13 -> { salaryMin = nullableIntAdapter.fromJson(reader); mask = mask and 0x2000.inv() }
                14 -> { salaryMax = nullableIntAdapter.fromJson(reader); mask = mask and 0x4000.inv() }
                15 -> { salaryUnit = nullableStringAdapter.fromJson(reader); mask = mask and 0x8000.inv() }
                16 -> { isPrimary = nullableIntAdapter.fromJson(reader); mask = mask and 0x10000.inv() }
                17 -> { sortOrder = nullableIntAdapter.fromJson(reader); mask = mask and 0x20000.inv() }
            }
        }
        reader.endObject()

        // All properties present: use the primary constructor
        if (mask == 0xFFFC0000.toInt()) {
            // 0xFFFC0000 is -1 with bits 0 through 17 cleared, so equality means all 18 keys were
            // seen; bits 18 to 31 stay set from the initial -1.
            return ResumeIntentionTab(id, jobType, jobCategoryIds, jobCategoryNames, industryIds, industryNames,
                primaryCityId, primaryCityName, cityIds, cityNames, interestedCityIds, interestedCityNames,
                displayCityNames, salaryMin, salaryMax, salaryUnit, isPrimary, sortOrder)
        }

        // Otherwise let the synthetic defaults constructor fill in missing properties
        val ctor = constructorRef ?: ResumeIntentionTab::class.java.getDeclaredConstructor(
            Int::class.javaObjectType, Int::class.javaObjectType, String::class.java, String::class.java,
            String::class.java, String::class.java, Int::class.javaObjectType, String::class.java,
            String::class.java, String::class.java, String::class.java, String::class.java, String::class.java,
            Int::class.javaObjectType, Int::class.javaObjectType, String::class.java, Int::class.javaObjectType,
            Int::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { constructorRef = it }
        // The looked-up parameter list is the 18 property types in order, then an int mask and the
        // marker, matching Kotlin's default-argument constructor; each set bit makes it use the
        // declared default. For example, JSON with only id and salary_min clears bits 0 and 13, so
        // the other 16 properties take their defaults.
        return ctor.newInstance(id, jobType, jobCategoryIds, jobCategoryNames, industryIds, industryNames,
            primaryCityId, primaryCityName, cityIds, cityNames, interestedCityIds, interestedCityNames,
            displayCityNames, salaryMin, salaryMax, salaryUnit, isPrimary, sortOrder, mask, null)
    }

    override fun toJson(writer: JsonWriter, value: ResumeIntentionTab?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        // Every property is written in options order, null or not; a writer that is not
        // serializing nulls drops those pairs, name included.
        writer.beginObject()
        writer.name("id"); nullableIntAdapter.toJson(writer, value.id)
        writer.name("job_type"); nullableIntAdapter.toJson(writer, value.jobType)
        writer.name("job_category_ids"); nullableStringAdapter.toJson(writer, value.jobCategoryIds)
        writer.name("job_category_names"); nullableStringAdapter.toJson(writer, value.jobCategoryNames)
        writer.name("industry_ids"); nullableStringAdapter.toJson(writer, value.industryIds)
        writer.name("industry_names"); nullableStringAdapter.toJson(writer, value.industryNames)
        writer.name("primary_city_id"); nullableIntAdapter.toJson(writer, value.primaryCityId)
        writer.name("primary_city_name"); nullableStringAdapter.toJson(writer, value.primaryCityName)
        writer.name("city_ids"); nullableStringAdapter.toJson(writer, value.cityIds)
        writer.name("city_names"); nullableStringAdapter.toJson(writer, value.cityNames)
        writer.name("interested_city_ids"); nullableStringAdapter.toJson(writer, value.interestedCityIds)
        writer.name("interested_city_names"); nullableStringAdapter.toJson(writer, value.interestedCityNames)
        writer.name("display_city_names"); nullableStringAdapter.toJson(writer, value.displayCityNames)
        writer.name("salary_min"); nullableIntAdapter.toJson(writer, value.salaryMin)
        writer.name("salary_max"); nullableIntAdapter.toJson(writer, value.salaryMax)
        writer.name("salary_unit"); nullableStringAdapter.toJson(writer, value.salaryUnit)
        writer.name("is_primary"); nullableIntAdapter.toJson(writer, value.isPrimary)
        writer.name("sort_order"); nullableIntAdapter.toJson(writer, value.sortOrder)
        writer.endObject()
    }
}
