/*
 * Converts between JSON objects with snake_case keys and ChatJobOption values using Moshi.
 * fromJson reads each recognised key through a per-type delegate adapter and records in a bitmask
 * which of the 27 properties were seen. If every key appeared, it calls the primary constructor
 * directly. Otherwise it calls a defaults constructor, looked up by reflection and cached in
 * constructorRef, so absent properties take their declared defaults. toJson writes the same 27
 * keys in the same order. The options table, the when branches, the mask bits and the constructor
 * parameter list all share one property order and must be changed together.
 */
package com.solnevan.talent.domain.common.messages.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Built from a Moshi instance, which supplies the delegate adapters for Int, String, List<String>
 * and ChatJobPartTimeData once, at construction time.
 */
class ChatJobOptionJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ChatJobOption>() {
    /**
     * Position in this list is the index selectName returns, so job_id is 0 and part_time_data is
     * 26. Each index picks a when branch and a mask bit (index n clears bit n), so inserting or
     * reordering a name shifts every later mapping.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "job_id",
            "job_name",
            "company_id",
            "status",
            "status_text",
            "display",
            "city_name",
            "district_name",
            "salary_min",
            "salary_max",
            "salary_unit",
            "is_negotiable",
            "salary_text",
            "wage_text",
            "company_name",
            "company_logo",
            "contact_name",
            "job_title",
            "description",
            "job_description",
            "experience_text",
            "education_text",
            "work_years_cn",
            "education_cn",
            "welfare_tags",
            "job_type",
            "part_time_data",
        )

    /**
     * Non-null primitive Int adapter, used only for job_id; the last argument is the property name
     * Moshi reports in its error messages.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "jobId")

    /**
     * Shared by every nullable String property; the property named here only labels errors.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "jobName")

    /**
     * Boxed Int adapter, so JSON null is read as a null Int; shared by companyId, status,
     * salaryMin, salaryMax, isNegotiable and jobType.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "companyId")

    /**
     * Reads welfare_tags as a List<String>; the parameterized type is built at runtime because a
     * class literal cannot carry the element type.
     */
    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "welfareTags")

    /**
     * Delegates the nested part_time_data object to whatever adapter Moshi provides for
     * ChatJobPartTimeData.
     */
    private val nullableChatJobPartTimeDataAdapter: JsonAdapter<ChatJobPartTimeData?> =
        moshi.adapter(ChatJobPartTimeData::class.java, emptySet(), "partTimeData")

    /**
     * Holds the defaults constructor after it is first needed. It is volatile so a value stored by
     * one thread is visible to others; a race at worst repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<ChatJobOption>? = null

    /**
     * Reads exactly one JSON object. Keys may arrive in any order, and a repeated key overwrites
     * the earlier value. The initial local values are only placeholders: any property whose key is
     * absent keeps its mask bit set and gets the class default instead.
     */
    override fun fromJson(reader: JsonReader): ChatJobOption {
        var jobId = 0
        var jobName: String? = null
        var companyId: Int? = null
        var status: Int? = null
        var statusText: String? = null
        var display: String? = null
        var cityName: String? = null
        var districtName: String? = null
        var salaryMin: Int? = null
        var salaryMax: Int? = null
        var salaryUnit: String? = null
        var isNegotiable: Int? = null
        var salaryText: String? = null
        var wageText: String? = null
        var companyName: String? = null
        var companyLogo: String? = null
        var contactName: String? = null
        var jobTitle: String? = null
        var description: String? = null
        var jobDescription: String? = null
        var experienceText: String? = null
        var educationText: String? = null
        var workYearsCn: String? = null
        var educationCn: String? = null
        var welfareTags: List<String>? = null
        var jobType: Int? = null
        var partTimeData: ChatJobPartTimeData? = null
        // All bits start set, and bit n is cleared when the key at options index n is read. A key
        // clears its bit even when its value is JSON null, so an explicit null replaces the
        // default with null.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys give -1 and are skipped below, so extra fields in the payload are
            // ignored.
            when (reader.selectName(options)) {
                0 -> {
                    // job_id is the only non-nullable property. A JSON null here throws through
                    // Util.unexpectedNull, naming both the property and the JSON key, whereas a
                    // missing job_id is allowed and falls back to the default.
                    jobId =
                        intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "jobId",
                            "job_id",
                            reader,
                        )
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    jobName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    companyId = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    status = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }
                4 -> {
                    statusText = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 16.inv()
                }
                5 -> {
                    display = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 32.inv()
                }
                6 -> {
                    cityName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 64.inv()
                }
                7 -> {
                    districtName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 128.inv()
                }
                8 -> {
                    salaryMin = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 256.inv()
                }
                9 -> {
                    salaryMax = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 512.inv()
                }
                10 -> {
                    salaryUnit = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 1024.inv()
                }
                11 -> {
                    isNegotiable = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 2048.inv()
                }
                12 -> {
                    salaryText = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 4096.inv()
                }
                13 -> {
                    wageText = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 8192.inv()
                }
                14 -> {
                    companyName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 16384.inv()
                }
                15 -> {
                    companyLogo = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 32768.inv()
                }
                16 -> {
                    contactName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 65536.inv()
                }
                17 -> {
                    jobTitle = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 131072.inv()
                }
                18 -> {
                    description = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 262144.inv()
                }
                19 -> {
                    jobDescription = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 524288.inv()
                }
                20 -> {
                    experienceText = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 1048576.inv()
                }
                21 -> {
                    educationText = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 2097152.inv()
                }
                22 -> {
                    workYearsCn = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 4194304.inv()
                }
                23 -> {
                    educationCn = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 8388608.inv()
                }
                24 -> {
                    welfareTags = nullableListOfStringAdapter.fromJson(reader)
                    mask0 = mask0 and 16777216.inv()
                }
                25 -> {
                    jobType = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 33554432.inv()
                }
                26 -> {
                    partTimeData = nullableChatJobPartTimeDataAdapter.fromJson(reader)
                    // 67108864 is 1 shl 26, the highest of the 27 bits; a 28th property would need
                    // bit 27 and a new all-present constant below.
                    mask0 = mask0 and 67108864.inv()
                }
                -1 -> {
                    // skipName and skipValue drop both the unmatched name and its whole value,
                    // including nested arrays or objects.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // -134217728 is -1 with bits 0 through 26 cleared, which happens only when all 27 keys
        // were read; then no default is needed and the primary constructor is called without
        // reflection. Example: a payload lacking only salary_text leaves bit 12 set, so mask0 =
        // -134217728 + 4096 = -134213632 and the else branch runs.
        if (mask0 == -134217728) {
            return ChatJobOption(
                jobId = jobId,
                jobName = jobName,
                companyId = companyId,
                status = status,
                statusText = statusText,
                display = display,
                cityName = cityName,
                districtName = districtName,
                salaryMin = salaryMin,
                salaryMax = salaryMax,
                salaryUnit = salaryUnit,
                isNegotiable = isNegotiable,
                salaryText = salaryText,
                wageText = wageText,
                companyName = companyName,
                companyLogo = companyLogo,
                contactName = contactName,
                jobTitle = jobTitle,
                description = description,
                jobDescription = jobDescription,
                experienceText = experienceText,
                educationText = educationText,
                workYearsCn = workYearsCn,
                educationCn = educationCn,
                welfareTags = welfareTags,
                jobType = jobType,
                partTimeData = partTimeData,
            )
        } else {
            // Reads the cached constructor once into a local, so the null check and the call below
            // use the same reference.
            @Suppress("UNCHECKED_CAST")
            var localConstructor = constructorRef
            if (localConstructor == null) {
                // The parameter list is the 27 property types in order, then an Int mask and the
                // marker type. This is the shape of the extra constructor Kotlin provides for a
                // class whose parameters have default values. getDeclaredConstructor throws
                // NoSuchMethodException if ChatJobOption's parameters change without this list.
                localConstructor =
                    ChatJobOption::class.java.getDeclaredConstructor(
                        Int::class.javaPrimitiveType,
                        String::class.java,
                        Int::class.javaObjectType,
                        Int::class.javaObjectType,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        Int::class.javaObjectType,
                        Int::class.javaObjectType,
                        String::class.java,
                        Int::class.javaObjectType,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        List::class.java,
                        Int::class.javaObjectType,
                        ChatJobPartTimeData::class.java,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER,
                    ).apply { constructorRef = this }
            }
            // Passes every local plus mask0. For each set bit, the constructor ignores the passed
            // placeholder and evaluates that parameter's default; the trailing null fills the
            // marker slot.
            return localConstructor.newInstance(
                jobId,
                jobName,
                companyId,
                status,
                statusText,
                display,
                cityName,
                districtName,
                salaryMin,
                salaryMax,
                salaryUnit,
                isNegotiable,
                salaryText,
                wageText,
                companyName,
                companyLogo,
                contactName,
                jobTitle,
                description,
                jobDescription,
                experienceText,
                educationText,
                workYearsCn,
                educationCn,
                welfareTags,
                jobType,
                partTimeData,
                mask0,
                /* DefaultConstructorMarker */ null,
            )
        }
    }

    /**
     * Writes all 27 properties under the same keys fromJson reads, in the options order. Null
     * properties go through writer.nullValue via their adapters, so whether those keys appear
     * depends on the writer's serializeNulls setting.
     */
    override fun toJson(
        writer: JsonWriter,
        value: ChatJobOption?,
    ) {
        // A null top-level value is rejected rather than written as JSON null; callers wanting
        // null output wrap this adapter with nullSafe(), as the message says.
        if (value == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.",
            )
        }

        writer.beginObject()
        writer.name("job_id")
        // jobId is a primitive Int and goes through the non-null adapter, so job_id is always
        // written.
        intAdapter.toJson(writer, value.jobId)
        writer.name("job_name")
        nullableStringAdapter.toJson(writer, value.jobName)
        writer.name("company_id")
        nullableIntAdapter.toJson(writer, value.companyId)
        writer.name("status")
        nullableIntAdapter.toJson(writer, value.status)
        writer.name("status_text")
        nullableStringAdapter.toJson(writer, value.statusText)
        writer.name("display")
        nullableStringAdapter.toJson(writer, value.display)
        writer.name("city_name")
        nullableStringAdapter.toJson(writer, value.cityName)
        writer.name("district_name")
        nullableStringAdapter.toJson(writer, value.districtName)
        writer.name("salary_min")
        nullableIntAdapter.toJson(writer, value.salaryMin)
        writer.name("salary_max")
        nullableIntAdapter.toJson(writer, value.salaryMax)
        writer.name("salary_unit")
        nullableStringAdapter.toJson(writer, value.salaryUnit)
        writer.name("is_negotiable")
        nullableIntAdapter.toJson(writer, value.isNegotiable)
        writer.name("salary_text")
        nullableStringAdapter.toJson(writer, value.salaryText)
        writer.name("wage_text")
        nullableStringAdapter.toJson(writer, value.wageText)
        writer.name("company_name")
        nullableStringAdapter.toJson(writer, value.companyName)
        writer.name("company_logo")
        nullableStringAdapter.toJson(writer, value.companyLogo)
        writer.name("contact_name")
        nullableStringAdapter.toJson(writer, value.contactName)
        writer.name("job_title")
        nullableStringAdapter.toJson(writer, value.jobTitle)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value.description)
        writer.name("job_description")
        nullableStringAdapter.toJson(writer, value.jobDescription)
        writer.name("experience_text")
        nullableStringAdapter.toJson(writer, value.experienceText)
        writer.name("education_text")
        nullableStringAdapter.toJson(writer, value.educationText)
        writer.name("work_years_cn")
        nullableStringAdapter.toJson(writer, value.workYearsCn)
        writer.name("education_cn")
        nullableStringAdapter.toJson(writer, value.educationCn)
        writer.name("welfare_tags")
        nullableListOfStringAdapter.toJson(writer, value.welfareTags)
        writer.name("job_type")
        nullableIntAdapter.toJson(writer, value.jobType)
        writer.name("part_time_data")
        nullableChatJobPartTimeDataAdapter.toJson(writer, value.partTimeData)
        writer.endObject()
    }

    /**
     * Fixed label for this adapter when it is printed.
     */
    override fun toString(): String = "GeneratedJsonAdapter(ChatJobOption)"
}
