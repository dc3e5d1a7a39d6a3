/*
 * Converts SeekerWorkExperience to and from a JSON object with nine snake_case keys, including a
 * string list under skills. fromJson reads keys in any order through the options table and decodes
 * each with the matching type adapter. Only the two properties that have defaults, id and
 * isCurrent, are tracked in a mask, which decides between the plain constructor and the cached
 * default-argument constructor. toJson writes all nine properties back in declaration order.
 */
package com.solnevan.talent.domain.recruiter.resume.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Moshi Adapter，负责 [SeekerWorkExperience] 的序列化与反序列化。
 *
 * `Util.unexpectedNull("isCurrent", "is_current", reader)` 中的两个字符串：
 *   - 第 1 个参数：Kotlin 字段名 —— `"isCurrent"`
 *   - 第 2 个参数：JSON 字段名 —— `"is_current"`
 */
@Suppress("unused")
internal class SeekerWorkExperienceJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SeekerWorkExperience>() {

    /**
     * Positions here are the numbers matched in the when in fromJson, and mask bits follow the
     * same positions, which is why is_current at index 5 uses 32.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id", "company_name", "job_name", "start_date", "end_date",
        "is_current", "work_desc", "job_description", "skills"
    )

    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "id")
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "companyName")
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "isCurrent")
    /**
     * Built from a parameterized List<String> type so that Moshi picks a string adapter for the
     * elements.
     */
    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(),
            "skills"
        )

    @Volatile
    private var constructorRef: Constructor<SeekerWorkExperience>? = null

    @Suppress("TooGenericExceptionThrown")
    override fun fromJson(reader: JsonReader): SeekerWorkExperience {
        reader.beginObject()
        var id: Int? = null
        var companyName: String? = null
        var jobName: String? = null
        var startDate: String? = null
        var endDate: String? = null
        var isCurrent: Int = 0
        var workDesc: String? = null
        var jobDescription: String? = null
        var skills: List<String>? = null

        // 只有带默认值的 id 与 is_current 记入 mask
        var mask = -1
        // Keys missing from the input leave the string and list variables at null, which their
        // nullable parameters without defaults accept.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> { reader.skipName(); reader.skipValue() }
                0 -> { id = nullableIntAdapter.fromJson(reader); mask = mask and 1.inv() }
                1 -> { companyName = nullableStringAdapter.fromJson(reader) }
                2 -> { jobName = nullableStringAdapter.fromJson(reader) }
                3 -> { startDate = nullableStringAdapter.fromJson(reader) }
                4 -> { endDate = nullableStringAdapter.fromJson(reader) }
                5 -> {
                    // Failing on a null result keeps the non-null Int property from ever receiving
                    // null.
                    isCurrent = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("isCurrent", "is_current", reader)
                    mask = mask and 32.inv()
                }
                6 -> { workDesc = nullableStringAdapter.fromJson(reader) }
                7 -> { jobDescription = nullableStringAdapter.fromJson(reader) }
                8 -> { skills = nullableListOfStringAdapter.fromJson(reader) }
            }
        }
        reader.endObject()

        // 0xFFFFFFDE is -1 with bits 0 and 5 cleared, so it means both id and is_current were
        // read; any other mask, such as 0xFFFFFFFE when is_current is absent, falls to the
        // reflective path.
        if (mask == 0xFFFFFFDE.toInt()) {
            return SeekerWorkExperience(
                id = id,
                companyName = companyName,
                jobName = jobName,
                startDate = startDate,
                endDate = endDate,
                isCurrent = isCurrent,
                workDesc = workDesc,
                jobDescription = jobDescription,
                skills = skills
            )
        } else {
            // Nine property types come first, then the mask int and the marker; skills is looked
            // up as MutableList::class.java because List<String> and MutableList both map to
            // java.util.List.
            val localConstructor = constructorRef ?: SeekerWorkExperience::class.java.getDeclaredConstructor(
                Int::class.javaObjectType,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                String::class.java,
                String::class.java,
                MutableList::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }
            // With bit 5 still set the constructor substitutes isCurrent's default of 0, and with
            // bit 0 set it substitutes id's default of null; the other set bits belong to
            // parameters without defaults, so their passed values are used.
            return localConstructor.newInstance(
                id,
                companyName,
                jobName,
                startDate,
                endDate,
                isCurrent,
                workDesc,
                jobDescription,
                skills,
                mask,
                null
            )
        }
    }

    /**
     * Output key order is fixed, but fromJson does not depend on it because it matches keys by
     * name.
     */
    override fun toJson(writer: JsonWriter, value_: SeekerWorkExperience?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id"); nullableIntAdapter.toJson(writer, value_.id)
        writer.name("company_name"); nullableStringAdapter.toJson(writer, value_.companyName)
        writer.name("job_name"); nullableStringAdapter.toJson(writer, value_.jobName)
        writer.name("start_date"); nullableStringAdapter.toJson(writer, value_.startDate)
        writer.name("end_date"); nullableStringAdapter.toJson(writer, value_.endDate)
        writer.name("is_current"); intAdapter.toJson(writer, value_.isCurrent)
        writer.name("work_desc"); nullableStringAdapter.toJson(writer, value_.workDesc)
        writer.name("job_description"); nullableStringAdapter.toJson(writer, value_.jobDescription)
        // A null skills list stays null rather than becoming an empty array.
        writer.name("skills"); nullableListOfStringAdapter.toJson(writer, value_.skills)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(SeekerWorkExperience)"
}
