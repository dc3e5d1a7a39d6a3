/*
 * Converts JobItem objects to and from JSON objects with snake_case keys, using Moshi's streaming
 * reader and writer. fromJson walks the object once and matches each key against a fixed options
 * table. It decodes each value with a delegate adapter chosen by type, and clears one bit of a
 * 32-bit mask for each key it sees. Once the object is closed, that mask decides whether JobItem
 * is built through its normal constructor or through the reflective default-arguments constructor,
 * which is looked up once and then cached. toJson writes every property back under the same keys
 * and in the same order.
 */
package com.solnevan.talent.domain.seeker.job.model

import com.solnevan.talent.domain.common.model.ActiveStatusData
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * The Moshi instance is used only while the fields below are initialised, to obtain the delegate
 * adapters, and the adapter does not keep it.
 */
class JobItemJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<JobItem>() {
    /**
     * Holds the reflective constructor found on the first read that lacks some key. Volatile makes
     * a value stored by one thread visible to the others, and two threads racing on the first
     * lookup each fetch the constructor, with the last store kept.
     */
    @Volatile
    private var constructorRef: Constructor<JobItem>? = null

    /**
     * selectName returns a key's position in this list, so this order must match the when branches
     * in fromJson and the bit each branch clears. Position n clears bit n: for example, "job_name"
     * is at position 2 and clears bit 2.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "job_id",
        "job_name", "job_type", "salary_min", "salary_max", "salary_unit", "is_negotiable",
        "city_name", "district_name", "company_id", "company_name", "company_logo",
        "education_cn", "work_years_cn", "welfare_tags", "is_urgent", "scale_cn",
        "contact_avatar", "job_title", "contact_name", "publish_time_text",
        "refresh_time_text", "hr_active_data")

    /**
     * Used only for id; fromJson turns a null result from it into an error instead of storing it.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
        emptySet(), "id")

    /**
     * Shared by the six nullable Int properties: jobId, jobType, salaryMin, salaryMax,
     * isNegotiable and companyId.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "jobId")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "jobName")

    /**
     * Shared by all thirteen nullable String properties, not only salaryUnit.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "salaryUnit")

    /**
     * Requested with a parameterized List<WelfareTag> type so that Moshi resolves an adapter for
     * the element type rather than for a raw list.
     */
    private val nullableListOfWelfareTagAdapter: JsonAdapter<List<WelfareTag>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, WelfareTag::class.java),
        emptySet(), "welfareTags")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
        emptySet(), "isUrgent")

    private val nullableActiveStatusDataAdapter: JsonAdapter<ActiveStatusData?> =
        moshi.adapter(ActiveStatusData::class.java, emptySet(), "hrActiveData")

    /**
     * The capacity 29 is exactly the length of the built string: 21 characters for the prefix, 7
     * for the type name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(29) { append("GeneratedJsonAdapter(").append("JobItem").append(')') }

    /**
     * Unknown keys are skipped, and a repeated key overwrites the earlier value. A key absent from
     * the JSON leaves its local at the initial value shown below, and its mask bit stays set.
     */
    override fun fromJson(reader: JsonReader): JobItem {
        var id: Int = 0
        var jobId: Int? = null
        var jobName: String? = null
        var jobType: Int? = null
        var salaryMin: Int? = null
        var salaryMax: Int? = null
        var salaryUnit: String? = null
        var isNegotiable: Int? = null
        var cityName: String? = null
        var districtName: String? = null
        var companyId: Int? = null
        var companyName: String? = null
        var companyLogo: String? = null
        var educationCn: String? = null
        var workYearsCn: String? = null
        var welfareTags: List<WelfareTag>? = null
        var isUrgent: Boolean? = null
        var scaleCn: String? = null
        var contactAvatar: String? = null
        var jobTitle: String? = null
        var contactName: String? = null
        var publishTimeText: String? = null
        var refreshTimeText: String? = null
        var hrActiveData: ActiveStatusData? = null
        // A cleared bit marks a property that was present in the JSON.
        var mask0 = -1
        // Throws if the reader is not positioned at the start of an object, so the caller must not
        // have consumed the opening brace.
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // An unmatched key needs both its name and its whole value skipped, including
                    // any nested arrays or objects, so that the next hasNext and selectName see
                    // the following key.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null for id stops the read with an error that names both the property
                    // and its JSON key, instead of letting a default apply. The job_name branch
                    // below behaves the same way.
                    id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                    // 0xfffffffe is -1 with only bit 0 off, so this clears bit 0. Each later
                    // branch clears the next bit up, ending with bit 23 for hr_active_data.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    // For the nullable properties, an explicit JSON null still counts as present:
                    // the bit is cleared, so null is passed on instead of the constructor's
                    // default.
                    jobId = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    jobName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("jobName", "job_name", reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    jobType = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    salaryMin = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    salaryMax = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    salaryUnit = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    isNegotiable = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                8 -> {
                    cityName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
                9 -> {
                    districtName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffdff.toInt()
                }
                10 -> {
                    companyId = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffbff.toInt()
                }
                11 -> {
                    companyName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffff7ff.toInt()
                }
                12 -> {
                    companyLogo = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffefff.toInt()
                }
                13 -> {
                    educationCn = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffdfff.toInt()
                }
                14 -> {
                    workYearsCn = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffbfff.toInt()
                }
                15 -> {
                    welfareTags = nullableListOfWelfareTagAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffff7fff.toInt()
                }
                16 -> {
                    isUrgent = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffeffff.toInt()
                }
                17 -> {
                    scaleCn = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffdffff.toInt()
                }
                18 -> {
                    contactAvatar = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffbffff.toInt()
                }
                19 -> {
                    jobTitle = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfff7ffff.toInt()
                }
                20 -> {
                    contactName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffefffff.toInt()
                }
                21 -> {
                    publishTimeText = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffdfffff.toInt()
                }
                22 -> {
                    refreshTimeText = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffbfffff.toInt()
                }
                23 -> {
                    hrActiveData = nullableActiveStatusDataAdapter.fromJson(reader)
                    mask0 = mask0 and 0xff7fffff.toInt()
                }
            }
        }
        reader.endObject()
        // 0xff000000 has bits 0 to 23 clear and the top eight bits set. The mask equals it only
        // when all 24 keys were read at least once, and in that case the direct constructor call
        // needs no reflection.
        if (mask0 == 0xff000000.toInt()) {
            // The jobName cast cannot fail on this path, because bit 2 is cleared only by case 2,
            // and that branch throws rather than store null.
            return JobItem(
                id = id,
                jobId = jobId,
                jobName = jobName as String,
                jobType = jobType,
                salaryMin = salaryMin,
                salaryMax = salaryMax,
                salaryUnit = salaryUnit,
                isNegotiable = isNegotiable,
                cityName = cityName,
                districtName = districtName,
                companyId = companyId,
                companyName = companyName,
                companyLogo = companyLogo,
                educationCn = educationCn,
                workYearsCn = workYearsCn,
                welfareTags = welfareTags,
                isUrgent = isUrgent,
                scaleCn = scaleCn,
                contactAvatar = contactAvatar,
                jobTitle = jobTitle,
                contactName = contactName,
                publishTimeText = publishTimeText,
                refreshTimeText = refreshTimeText,
                hrActiveData = hrActiveData
            )
        } else {
            // Missing properties fall back to their defaults through the synthetic constructor.
            val localConstructor: Constructor<JobItem> = this.constructorRef
                ?: JobItem::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
                    Int::class.javaObjectType, String::class.java, Int::class.javaObjectType,
                    Int::class.javaObjectType, Int::class.javaObjectType, String::class.java,
                    Int::class.javaObjectType, String::class.java, String::class.java,
                    Int::class.javaObjectType, String::class.java, String::class.java,
                    String::class.java, String::class.java, List::class.java,
                    Boolean::class.javaObjectType, String::class.java, String::class.java,
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    ActiveStatusData::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The arguments are the 24 values in declaration order, then mask0, whose set bits
            // mark the parameters to be replaced by their defaults, then null for the marker slot.
            // For example, JSON holding only "id" and "job_name" ends with mask0 = 0xfffffffa, so
            // bits 1 and 3 to 23 take defaults. The parameter types in the lookup above must list
            // JobItem's constructor exactly, or getDeclaredConstructor throws on the first partial
            // read.
            return localConstructor.newInstance(id, jobId, jobName, jobType,
                salaryMin, salaryMax, salaryUnit, isNegotiable, cityName, districtName,
                companyId, companyName, companyLogo, educationCn, workYearsCn, welfareTags,
                isUrgent, scaleCn, contactAvatar, jobTitle, contactName, publishTimeText,
                refreshTimeText,
                hrActiveData, mask0, null)
        }
    }

    /**
     * Writes all 24 keys in the order of the options table. Whether keys holding null appear in
     * the output depends on the writer's serializeNulls setting. If those keys are dropped,
     * reading the output back goes through the default-constructor path in fromJson.
     */
    override fun toJson(writer: JsonWriter, value_: JobItem?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Values are written without any check, so a JobItem holding nulls in nullable properties
        // is written as it stands, while id and jobName go through the adapters used for non-null
        // values.
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value_.id)
        writer.name("job_id")
        nullableIntAdapter.toJson(writer, value_.jobId)
        writer.name("job_name")
        stringAdapter.toJson(writer, value_.jobName)
        writer.name("job_type")
        nullableIntAdapter.toJson(writer, value_.jobType)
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
        writer.name("district_name")
        nullableStringAdapter.toJson(writer, value_.districtName)
        writer.name("company_id")
        nullableIntAdapter.toJson(writer, value_.companyId)
        writer.name("company_name")
        nullableStringAdapter.toJson(writer, value_.companyName)
        writer.name("company_logo")
        nullableStringAdapter.toJson(writer, value_.companyLogo)
        writer.name("education_cn")
        nullableStringAdapter.toJson(writer, value_.educationCn)
        writer.name("work_years_cn")
        nullableStringAdapter.toJson(writer, value_.workYearsCn)
        writer.name("welfare_tags")
        nullableListOfWelfareTagAdapter.toJson(writer, value_.welfareTags)
        writer.name("is_urgent")
        nullableBooleanAdapter.toJson(writer, value_.isUrgent)
        writer.name("scale_cn")
        nullableStringAdapter.toJson(writer, value_.scaleCn)
        writer.name("contact_avatar")
        nullableStringAdapter.toJson(writer, value_.contactAvatar)
        writer.name("job_title")
        nullableStringAdapter.toJson(writer, value_.jobTitle)
        writer.name("contact_name")
        nullableStringAdapter.toJson(writer, value_.contactName)
        writer.name("publish_time_text")
        nullableStringAdapter.toJson(writer, value_.publishTimeText)
        writer.name("refresh_time_text")
        nullableStringAdapter.toJson(writer, value_.refreshTimeText)
        writer.name("hr_active_data")
        nullableActiveStatusDataAdapter.toJson(writer, value_.hrActiveData)
        writer.endObject()
    }
}
