/*
 * Converts between a JSON job-detail object and a JobDetail instance with Moshi, reading and
 * writing 67 properties under fixed JSON keys. The options table, the child adapters, the bit
 * masks in fromJson and the reflective constructor lookup all rely on one shared property order,
 * which must also match JobDetail's constructor parameter order. fromJson accepts keys in any
 * order and records which ones appeared. It then calls the constructor directly, or calls the
 * Kotlin defaults constructor when some keys were missing. toJson writes every property back in
 * that same order, and the only mutable state is the cached constructor reference.
 */
package com.solnevan.talent.domain.seeker.job.model

import com.solnevan.talent.core.share.ShareData
import com.solnevan.talent.domain.common.model.ActiveStatusData
import com.solnevan.talent.domain.recruiter.job.management.model.PartTimeWorkTimeRange
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Moshi adapter for [JobDetail] in the shape of the Moshi codegen output.
 */
class JobDetailJsonAdapter(moshi: Moshi) : JsonAdapter<JobDetail>() {

    /**
     * reader.selectName returns indexes into this table. Position N here must therefore match
     * branch N in fromJson, bit N mod 32 of mask N / 32, and parameter N of JobDetail's
     * constructor; for example "job_type" is index 31, clears the top bit of mask0 and feeds
     * jobType. Inserting a key anywhere but the end shifts every later index. Keys are matched
     * exactly as spelled, so "auditStatus" and "auditReason" only match camelCase JSON keys, while
     * every other key expects snake_case.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "job_id",
        "job_name",
        "salary_min",
        "salary_max",
        "salary_unit",
        "salary_cn",
        "is_negotiable",
        "city_name",
        "district_name",
        "company_id",
        "company_name",
        "company_logo",
        "education_cn",
        "work_years_cn",
        "welfare_tags",
        "scale_cn",
        "hr_active_data",
        "job_description",
        "job_requirements",
        "address_detail",
        "salary_months",
        "pay_day",
        "social_security_type_cn",
        "commission_type_cn",
        "bonus_types_cn",
        "tags",
        "skill_tags",
        "trade_cn",
        "company_nature_cn",
        "amount",
        "job_type",
        "job_type_cn",
        "parttime_duration_name",
        "parttime_period_name",
        "parttime_weekly_days_name",
        "parttime_work_time_name",
        "parttime_work_time_ranges",
        "parttime_work_start_time",
        "parttime_work_end_time",
        "parttime_shift_name",
        "parttime_settlement_name",
        "parttime_wage_unit_name",
        "parttime_salary_min",
        "parttime_salary_max",
        "parttime_recruit_deadline_at",
        "parttime_duration_start_at",
        "parttime_duration_end_at",
        "contact_user_id",
        "resume_delivery_action",
        "chat_action",
        "share_data",
        "phone_action",
        "contact_name",
        "contact_avatar",
        "contact_mobile",
        "contact_phone",
        "job_title",
        "response_rate_cn",
        "is_favorited",
        "is_applied",
        "longitude",
        "latitude",
        "status",
        "auditStatus",
        "auditReason",
        "status_card",
    )

    /**
     * Adapter for id, the one non-null property; Int::class.java asks Moshi for the primitive int
     * adapter rather than the boxed one used for the nullable Int fields. The trailing string only
     * labels the property for Moshi's diagnostics and has no effect on which JSON key is read.
     */
    private val intAdapter = moshi.adapter<Int>(
        Int::class.java,
        emptySet(),
        "id",
    )
    /**
     * Shared by every Int? property (jobId, salary bounds, isNegotiable, companyId, salaryMonths,
     * payDay, amount, jobType, part-time salary bounds, contactUserId, auditStatus), even though
     * only jobId appears in its label; the boxed type lets a JSON null come back as Kotlin null.
     */
    private val nullableIntAdapter = moshi.adapter<Int?>(
        Int::class.javaObjectType,
        emptySet(),
        "jobId",
    )
    /**
     * One String? adapter serves every text property; a JSON null yields null and still clears
     * that property's mask bit, so an explicit null overrides any constructor default.
     */
    private val nullableStringAdapter = moshi.adapter<String?>(
        String::class.java,
        emptySet(),
        "jobName",
    )
    /**
     * Built from a parameterized List<WelfareTag> type so each element is decoded as a WelfareTag;
     * the same instance also reads and writes skill_tags.
     */
    private val nullableListOfWelfareTagAdapter = moshi.adapter<List<WelfareTag>?>(
        Types.newParameterizedType(List::class.java, WelfareTag::class.java),
        emptySet(),
        "welfareTags",
    )
    /**
     * Decodes hr_active_data as a nested ActiveStatusData object through whichever adapter Moshi
     * resolves for that type.
     */
    private val nullableActiveStatusDataAdapter = moshi.adapter<ActiveStatusData?>(
        ActiveStatusData::class.java,
        emptySet(),
        "hrActiveData",
    )
    /**
     * Decodes tags as a list of plain strings; unlike welfare_tags and skill_tags, its elements
     * are not WelfareTag objects.
     */
    private val nullableListOfStringAdapter = moshi.adapter<List<String>?>(
        Types.newParameterizedType(List::class.java, String::class.java),
        emptySet(),
        "tags",
    )
    /**
     * Used only for parttime_work_time_ranges, with each element decoded as a
     * PartTimeWorkTimeRange.
     */
    private val nullableListOfPartTimeWorkTimeRangeAdapter = moshi.adapter<List<PartTimeWorkTimeRange>?>(
        Types.newParameterizedType(List::class.java, PartTimeWorkTimeRange::class.java),
        emptySet(),
        "parttimeWorkTimeRanges",
    )
    /**
     * Long? adapter for the three part-time timestamps (recruit deadline, duration start and end);
     * these are the only 64-bit properties, so integral values beyond Int range fit here but not
     * in the Int? fields.
     */
    private val nullableLongAdapter = moshi.adapter<Long?>(
        Long::class.javaObjectType,
        emptySet(),
        "parttimeRecruitDeadlineAt",
    )
    /**
     * Shared by resume_delivery_action and chat_action, which both hold a JobDetailAction.
     */
    private val nullableJobDetailActionAdapter = moshi.adapter<JobDetailAction?>(
        JobDetailAction::class.java,
        emptySet(),
        "resumeDeliveryAction",
    )
    /**
     * Decodes share_data as a nested ShareData object; a JSON null stores null, while an absent
     * key leaves the decision to the defaults constructor.
     */
    private val nullableShareDataAdapter = moshi.adapter<ShareData?>(
        ShareData::class.java,
        emptySet(),
        "shareData",
    )
    /**
     * Used only for phone_action, whose JobPhoneAction type is distinct from the JobDetailAction
     * used by the other two actions.
     */
    private val nullableJobPhoneActionAdapter = moshi.adapter<JobPhoneAction?>(
        JobPhoneAction::class.java,
        emptySet(),
        "phoneAction",
    )
    /**
     * Boxed Boolean adapter shared by is_favorited and is_applied, so a JSON null stays null
     * instead of becoming false.
     */
    private val nullableBooleanAdapter = moshi.adapter<Boolean?>(
        Boolean::class.javaObjectType,
        emptySet(),
        "isFavorited",
    )
    /**
     * Shared by longitude and latitude; the boxed Double type keeps a JSON null coordinate as null
     * instead of 0.0.
     */
    private val nullableDoubleAdapter = moshi.adapter<Double?>(
        Double::class.javaObjectType,
        emptySet(),
        "longitude",
    )
    /**
     * Decodes status_card, the last of the 67 keys, into a JobStatusCard.
     */
    private val nullableJobStatusCardAdapter = moshi.adapter<JobStatusCard?>(
        JobStatusCard::class.java,
        emptySet(),
        "statusCard",
    )

    @Volatile
    private var constructorRef: Constructor<JobDetail>? = null

    /**
     * Fixed label for debugging output; it reads no adapter state.
     */
    override fun toString(): String = "GeneratedJsonAdapter(JobDetail)"

    /**
     * Reads one JSON object into a JobDetail. Each recognised key is decoded by its child adapter
     * into a local, and that key's bit is cleared in one of three masks; unknown keys are skipped
     * together with their values. After the object closes, the masks decide between a direct
     * constructor call (every key seen) and the defaults constructor (some key absent). In the
     * defaults case, the masks tell Kotlin which parameters to default. A null id is rejected,
     * while nulls for the other 66 keys are kept as null.
     */
    @Suppress("ComplexMethod", "LongMethod")
    override fun fromJson(reader: JsonReader): JobDetail {
        // If id never appears, this 0 is what the defaults constructor receives for that slot, but
        // bit 0 of mask0 stays set, so Kotlin substitutes JobDetail's declared default for id if
        // the class declares one.
        var id: Int? = 0
        // Each mask starts with all 32 bits set, and a bit is cleared when its key is read; mask0
        // covers keys 0–31, mask1 keys 32–63 and mask2 keys 64–66. A bit still set when passed to
        // the defaults constructor tells Kotlin to use that parameter's default.
        var mask0 = -1
        var mask1 = -1
        // Only the low three bits of mask2 are ever cleared, so its upper 29 bits stay set; fully
        // read, it equals -8, which is why the completeness check compares it with -8 rather than
        // 0.
        var mask2 = -1
        // The remaining locals start as null; a key that never appears leaves both the null and
        // its mask bit in place, so the defaults constructor decides that parameter's value.
        var jobId: Int? = null
        var jobName: String? = null
        var salaryMin: Int? = null
        var salaryMax: Int? = null
        var salaryUnit: String? = null
        var salaryCn: String? = null
        var isNegotiable: Int? = null
        var cityName: String? = null
        var districtName: String? = null
        var companyId: Int? = null
        var companyName: String? = null
        var companyLogo: String? = null
        var educationCn: String? = null
        var workYearsCn: String? = null
        var welfareTags: List<WelfareTag>? = null
        var scaleCn: String? = null
        var hrActiveData: ActiveStatusData? = null
        var jobDescription: String? = null
        var jobRequirements: String? = null
        var addressDetail: String? = null
        var salaryMonths: Int? = null
        var payDay: Int? = null
        var socialSecurityTypeCn: String? = null
        var commissionTypeCn: String? = null
        var bonusTypesCn: String? = null
        var tags: List<String>? = null
        var skillTags: List<WelfareTag>? = null
        var tradeCn: String? = null
        var companyNatureCn: String? = null
        var amount: Int? = null
        var jobType: Int? = null
        var jobTypeCn: String? = null
        var parttimeDurationName: String? = null
        var parttimePeriodName: String? = null
        var parttimeWeeklyDaysName: String? = null
        var parttimeWorkTimeName: String? = null
        var parttimeWorkTimeRanges: List<PartTimeWorkTimeRange>? = null
        var parttimeWorkStartTime: String? = null
        var parttimeWorkEndTime: String? = null
        var parttimeShiftName: String? = null
        var parttimeSettlementName: String? = null
        var parttimeWageUnitName: String? = null
        var parttimeSalaryMin: Int? = null
        var parttimeSalaryMax: Int? = null
        var parttimeRecruitDeadlineAt: Long? = null
        var parttimeDurationStartAt: Long? = null
        var parttimeDurationEndAt: Long? = null
        var contactUserId: Int? = null
        var resumeDeliveryAction: JobDetailAction? = null
        var chatAction: JobDetailAction? = null
        var shareData: ShareData? = null
        var phoneAction: JobPhoneAction? = null
        var contactName: String? = null
        var contactAvatar: String? = null
        var contactMobile: String? = null
        var contactPhone: String? = null
        var jobTitle: String? = null
        var responseRateCn: String? = null
        var isFavorited: Boolean? = null
        var isApplied: Boolean? = null
        var longitude: Double? = null
        var latitude: Double? = null
        var status: String? = null
        var auditStatus: Int? = null
        var auditReason: String? = null
        var statusCard: JobStatusCard? = null
        // Throws through the reader if the next token does not open an object, so a JSON array,
        // primitive or null at this position fails before any property is read.
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName compares the next key with the options table and returns its index, or -1
            // for a key not in the table. A duplicate key enters the same branch again, so the
            // last value wins and its bit is simply cleared twice.
            when (reader.selectName(options)) {
                -1 -> {
                    // Both the unknown name and its entire value, including any nested object or
                    // array, must be consumed; otherwise the next loop pass would read that value
                    // as a key.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    id = intAdapter.fromJson(reader)
                    // Turns a null result into Moshi's unexpected-null exception naming both the
                    // property and the JSON key, so a null id never reaches the non-null
                    // constructor parameter.
                    if (id == null) {
                        throw Util.unexpectedNull("id", "id", reader)
                    }
                    // Clearing bit 0 (0x1.inv() is all ones except the lowest bit) marks id as
                    // supplied; every branch below follows the same pattern with the bit for its
                    // own index.
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    // A JSON null for job_id is stored as null and still clears bit 1, so the
                    // result holds null even if JobDetail declares a different default for jobId.
                    jobId = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    jobName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    salaryMin = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8.inv()
                }
                4 -> {
                    salaryMax = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    salaryUnit = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    salaryCn = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40.inv()
                }
                7 -> {
                    isNegotiable = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x80.inv()
                }
                8 -> {
                    cityName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x100.inv()
                }
                9 -> {
                    districtName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x200.inv()
                }
                10 -> {
                    companyId = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x400.inv()
                }
                11 -> {
                    companyName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x800.inv()
                }
                12 -> {
                    companyLogo = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1000.inv()
                }
                13 -> {
                    educationCn = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2000.inv()
                }
                14 -> {
                    workYearsCn = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4000.inv()
                }
                15 -> {
                    welfareTags = nullableListOfWelfareTagAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8000.inv()
                }
                16 -> {
                    scaleCn = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10000.inv()
                }
                17 -> {
                    hrActiveData = nullableActiveStatusDataAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20000.inv()
                }
                18 -> {
                    jobDescription = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40000.inv()
                }
                19 -> {
                    jobRequirements = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x80000.inv()
                }
                20 -> {
                    addressDetail = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x100000.inv()
                }
                21 -> {
                    salaryMonths = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x200000.inv()
                }
                22 -> {
                    payDay = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x400000.inv()
                }
                23 -> {
                    socialSecurityTypeCn = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x800000.inv()
                }
                24 -> {
                    commissionTypeCn = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1000000.inv()
                }
                25 -> {
                    bonusTypesCn = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2000000.inv()
                }
                26 -> {
                    tags = nullableListOfStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4000000.inv()
                }
                27 -> {
                    // skill_tags reuses the WelfareTag list adapter, so its elements are decoded
                    // with the WelfareTag shape as well.
                    skillTags = nullableListOfWelfareTagAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8000000.inv()
                }
                28 -> {
                    tradeCn = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10000000.inv()
                }
                29 -> {
                    companyNatureCn = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20000000.inv()
                }
                30 -> {
                    amount = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40000000.inv()
                }
                31 -> {
                    jobType = nullableIntAdapter.fromJson(reader)
                    // 0x80000000 exceeds Int.MAX_VALUE, so Kotlin types it as a Long; toInt()
                    // turns it into Int.MIN_VALUE, the sign bit, and inv() gives 0x7FFFFFFF,
                    // clearing only bit 31 of mask0.
                    mask0 = mask0 and 0x80000000.toInt().inv()
                }
                32 -> {
                    jobTypeCn = nullableStringAdapter.fromJson(reader)
                    // Index 32 starts the second mask, so bit positions restart at 0x1 and key
                    // index k uses bit k - 32 of mask1; jobTypeCn is the first property tracked
                    // here.
                    mask1 = mask1 and 0x1.inv()
                }
                33 -> {
                    parttimeDurationName = nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and 0x2.inv()
                }
                34 -> {
                    parttimePeriodName = nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and 0x4.inv()
                }
                35 -> {
                    parttimeWeeklyDaysName = nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and 0x8.inv()
                }
                36 -> {
                    parttimeWorkTimeName = nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and 0x10.inv()
                }
                37 -> {
                    parttimeWorkTimeRanges = nullableListOfPartTimeWorkTimeRangeAdapter.fromJson(reader)
                    mask1 = mask1 and 0x20.inv()
                }
                38 -> {
                    parttimeWorkStartTime = nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and 0x40.inv()
                }
                39 -> {
                    parttimeWorkEndTime = nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and 0x80.inv()
                }
                40 -> {
                    parttimeShiftName = nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and 0x100.inv()
                }
                41 -> {
                    parttimeSettlementName = nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and 0x200.inv()
                }
                42 -> {
                    parttimeWageUnitName = nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and 0x400.inv()
                }
                43 -> {
                    parttimeSalaryMin = nullableIntAdapter.fromJson(reader)
                    mask1 = mask1 and 0x800.inv()
                }
                44 -> {
                    parttimeSalaryMax = nullableIntAdapter.fromJson(reader)
                    mask1 = mask1 and 0x1000.inv()
                }
                45 -> {
                    // First of the three Long? properties; integral values outside Int range are
                    // kept intact here.
                    parttimeRecruitDeadlineAt = nullableLongAdapter.fromJson(reader)
                    mask1 = mask1 and 0x2000.inv()
                }
                46 -> {
                    parttimeDurationStartAt = nullableLongAdapter.fromJson(reader)
                    mask1 = mask1 and 0x4000.inv()
                }
                47 -> {
                    parttimeDurationEndAt = nullableLongAdapter.fromJson(reader)
                    mask1 = mask1 and 0x8000.inv()
                }
                48 -> {
                    contactUserId = nullableIntAdapter.fromJson(reader)
                    mask1 = mask1 and 0x10000.inv()
                }
                49 -> {
                    // resume_delivery_action and chat_action share one adapter but fill separate
                    // locals and clear separate bits, 0x20000 and 0x40000 of mask1.
                    resumeDeliveryAction = nullableJobDetailActionAdapter.fromJson(reader)
                    mask1 = mask1 and 0x20000.inv()
                }
                50 -> {
                    chatAction = nullableJobDetailActionAdapter.fromJson(reader)
                    mask1 = mask1 and 0x40000.inv()
                }
                51 -> {
                    shareData = nullableShareDataAdapter.fromJson(reader)
                    mask1 = mask1 and 0x80000.inv()
                }
                52 -> {
                    phoneAction = nullableJobPhoneActionAdapter.fromJson(reader)
                    mask1 = mask1 and 0x100000.inv()
                }
                53 -> {
                    contactName = nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and 0x200000.inv()
                }
                54 -> {
                    contactAvatar = nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and 0x400000.inv()
                }
                55 -> {
                    contactMobile = nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and 0x800000.inv()
                }
                56 -> {
                    contactPhone = nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and 0x1000000.inv()
                }
                57 -> {
                    jobTitle = nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and 0x2000000.inv()
                }
                58 -> {
                    responseRateCn = nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and 0x4000000.inv()
                }
                59 -> {
                    // A JSON null for is_favorited is stored as null and clears bit 27 of mask1,
                    // so an explicit null and an absent key can give different results.
                    isFavorited = nullableBooleanAdapter.fromJson(reader)
                    mask1 = mask1 and 0x8000000.inv()
                }
                60 -> {
                    isApplied = nullableBooleanAdapter.fromJson(reader)
                    mask1 = mask1 and 0x10000000.inv()
                }
                61 -> {
                    // longitude is read as Double?, so an integral JSON number such as 120 is
                    // accepted and stored as 120.0.
                    longitude = nullableDoubleAdapter.fromJson(reader)
                    mask1 = mask1 and 0x20000000.inv()
                }
                62 -> {
                    latitude = nullableDoubleAdapter.fromJson(reader)
                    mask1 = mask1 and 0x40000000.inv()
                }
                63 -> {
                    status = nullableStringAdapter.fromJson(reader)
                    // Same sign-bit handling as for job_type: this clears bit 31 of mask1 for
                    // status, the last key tracked in mask1.
                    mask1 = mask1 and 0x80000000.toInt().inv()
                }
                64 -> {
                    // Keys 64–66 live in mask2 at bits 0–2; auditStatus is matched only under its
                    // camelCase JSON key.
                    auditStatus = nullableIntAdapter.fromJson(reader)
                    mask2 = mask2 and 0x1.inv()
                }
                65 -> {
                    auditReason = nullableStringAdapter.fromJson(reader)
                    mask2 = mask2 and 0x2.inv()
                }
                66 -> {
                    statusCard = nullableJobStatusCardAdapter.fromJson(reader)
                    // statusCard clears bit 2 of mask2, the highest bit that any key touches; bits
                    // 3–31 of mask2 stay set throughout.
                    mask2 = mask2 and 0x4.inv()
                }
            }
        }
        // Consumes the closing brace so the reader sits just after this object, which a caller
        // reading an enclosing array or object depends on.
        reader.endObject()
        // Worked check: with all keys present, mask0 and mask1 reach 0, and mask2 becomes -1 with
        // bits 0–2 cleared, which is -8 (0xFFFFFFF8). If only id and job_id appeared, mask0 would
        // be -1 & ~1 & ~2 = -4, the check would fail, and the defaults constructor would be used.
        return if (mask0 == 0 && mask1 == 0 && mask2 == -8) {
            // All 67 named args are non-default; invoke primary constructor directly.
            JobDetail(
                id = id as Int,
                jobId = jobId,
                jobName = jobName,
                salaryMin = salaryMin,
                salaryMax = salaryMax,
                salaryUnit = salaryUnit,
                salaryCn = salaryCn,
                isNegotiable = isNegotiable,
                cityName = cityName,
                districtName = districtName,
                companyId = companyId,
                companyName = companyName,
                companyLogo = companyLogo,
                educationCn = educationCn,
                workYearsCn = workYearsCn,
                welfareTags = welfareTags,
                scaleCn = scaleCn,
                hrActiveData = hrActiveData,
                jobDescription = jobDescription,
                jobRequirements = jobRequirements,
                addressDetail = addressDetail,
                salaryMonths = salaryMonths,
                payDay = payDay,
                socialSecurityTypeCn = socialSecurityTypeCn,
                commissionTypeCn = commissionTypeCn,
                bonusTypesCn = bonusTypesCn,
                tags = tags,
                skillTags = skillTags,
                tradeCn = tradeCn,
                companyNatureCn = companyNatureCn,
                amount = amount,
                jobType = jobType,
                jobTypeCn = jobTypeCn,
                parttimeDurationName = parttimeDurationName,
                parttimePeriodName = parttimePeriodName,
                parttimeWeeklyDaysName = parttimeWeeklyDaysName,
                parttimeWorkTimeName = parttimeWorkTimeName,
                parttimeWorkTimeRanges = parttimeWorkTimeRanges,
                parttimeWorkStartTime = parttimeWorkStartTime,
                parttimeWorkEndTime = parttimeWorkEndTime,
                parttimeShiftName = parttimeShiftName,
                parttimeSettlementName = parttimeSettlementName,
                parttimeWageUnitName = parttimeWageUnitName,
                parttimeSalaryMin = parttimeSalaryMin,
                parttimeSalaryMax = parttimeSalaryMax,
                parttimeRecruitDeadlineAt = parttimeRecruitDeadlineAt,
                parttimeDurationStartAt = parttimeDurationStartAt,
                parttimeDurationEndAt = parttimeDurationEndAt,
                contactUserId = contactUserId,
                resumeDeliveryAction = resumeDeliveryAction,
                chatAction = chatAction,
                shareData = shareData,
                phoneAction = phoneAction,
                contactName = contactName,
                contactAvatar = contactAvatar,
                contactMobile = contactMobile,
                contactPhone = contactPhone,
                jobTitle = jobTitle,
                responseRateCn = responseRateCn,
                isFavorited = isFavorited,
                isApplied = isApplied,
                longitude = longitude,
                latitude = latitude,
                status = status,
                auditStatus = auditStatus,
                auditReason = auditReason,
                statusCard = statusCard,
            )
        } else {
            // Looks up Kotlin's synthetic defaults constructor, whose parameters are the 67
            // property types in declaration order, then three int masks, then the
            // DefaultConstructorMarker class. Nullable numbers and booleans use javaObjectType and
            // id uses javaPrimitiveType to match the JVM signature, and generic lists are erased
            // to List::class.java. Any mismatch in count, order or type makes
            // getDeclaredConstructor throw NoSuchMethodException. Storing the result in
            // constructorRef means the lookup normally runs once per adapter instance.
            val localConstructor: Constructor<JobDetail> = constructorRef
                ?: JobDetail::class.java.getDeclaredConstructor(
                    Int::class.javaPrimitiveType,
                    Int::class.javaObjectType,
                    String::class.java,
                    Int::class.javaObjectType,
                    Int::class.javaObjectType,
                    String::class.java,
                    String::class.java,
                    Int::class.javaObjectType,
                    String::class.java,
                    String::class.java,
                    Int::class.javaObjectType,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    List::class.java,
                    String::class.java,
                    ActiveStatusData::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaObjectType,
                    Int::class.javaObjectType,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    List::class.java,
                    List::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaObjectType,
                    Int::class.javaObjectType,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    List::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaObjectType,
                    Int::class.javaObjectType,
                    Long::class.javaObjectType,
                    Long::class.javaObjectType,
                    Long::class.javaObjectType,
                    Int::class.javaObjectType,
                    JobDetailAction::class.java,
                    JobDetailAction::class.java,
                    ShareData::class.java,
                    JobPhoneAction::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Boolean::class.javaObjectType,
                    Boolean::class.javaObjectType,
                    Double::class.javaObjectType,
                    Double::class.javaObjectType,
                    String::class.java,
                    Int::class.javaObjectType,
                    String::class.java,
                    JobStatusCard::class.java,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { constructorRef = it }
            // Arguments are passed positionally in lookup order: the 67 values, the three masks
            // boxed as Ints, and null for the marker parameter. Parameters whose bit is still set
            // receive JobDetail's defaults. Any exception thrown inside the constructor reaches
            // the caller wrapped in InvocationTargetException.
            localConstructor.newInstance(
                id,
                jobId,
                jobName,
                salaryMin,
                salaryMax,
                salaryUnit,
                salaryCn,
                isNegotiable,
                cityName,
                districtName,
                companyId,
                companyName,
                companyLogo,
                educationCn,
                workYearsCn,
                welfareTags,
                scaleCn,
                hrActiveData,
                jobDescription,
                jobRequirements,
                addressDetail,
                salaryMonths,
                payDay,
                socialSecurityTypeCn,
                commissionTypeCn,
                bonusTypesCn,
                tags,
                skillTags,
                tradeCn,
                companyNatureCn,
                amount,
                jobType,
                jobTypeCn,
                parttimeDurationName,
                parttimePeriodName,
                parttimeWeeklyDaysName,
                parttimeWorkTimeName,
                parttimeWorkTimeRanges,
                parttimeWorkStartTime,
                parttimeWorkEndTime,
                parttimeShiftName,
                parttimeSettlementName,
                parttimeWageUnitName,
                parttimeSalaryMin,
                parttimeSalaryMax,
                parttimeRecruitDeadlineAt,
                parttimeDurationStartAt,
                parttimeDurationEndAt,
                contactUserId,
                resumeDeliveryAction,
                chatAction,
                shareData,
                phoneAction,
                contactName,
                contactAvatar,
                contactMobile,
                contactPhone,
                jobTitle,
                responseRateCn,
                isFavorited,
                isApplied,
                longitude,
                latitude,
                status,
                auditStatus,
                auditReason,
                statusCard,
                mask0,
                mask1,
                mask2,
                null,
            )
        }
    }

    /**
     * Writes a JobDetail as one JSON object with all 67 keys, using the same order, spelling and
     * child adapters as fromJson. Whether a null property appears as a JSON null or is dropped
     * along with its key depends on the writer's serializeNulls setting. When nulls are written,
     * every key is present on the way back in, so fromJson takes the direct-constructor path.
     */
    @Suppress("LongMethod")
    override fun toJson(writer: JsonWriter, value_: JobDetail?) {
        // Only a non-null JobDetail is accepted; a null value throws rather than writing JSON
        // null, so callers with nullable values need the nullSafe wrapper the message names.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        // id goes through the primitive int adapter, so it is always written as a number and never
        // as null.
        intAdapter.toJson(writer, value_.id)
        writer.name("job_id")
        nullableIntAdapter.toJson(writer, value_.jobId)
        writer.name("job_name")
        nullableStringAdapter.toJson(writer, value_.jobName)
        writer.name("salary_min")
        nullableIntAdapter.toJson(writer, value_.salaryMin)
        writer.name("salary_max")
        nullableIntAdapter.toJson(writer, value_.salaryMax)
        writer.name("salary_unit")
        nullableStringAdapter.toJson(writer, value_.salaryUnit)
        writer.name("salary_cn")
        nullableStringAdapter.toJson(writer, value_.salaryCn)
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
        writer.name("scale_cn")
        nullableStringAdapter.toJson(writer, value_.scaleCn)
        writer.name("hr_active_data")
        nullableActiveStatusDataAdapter.toJson(writer, value_.hrActiveData)
        writer.name("job_description")
        nullableStringAdapter.toJson(writer, value_.jobDescription)
        writer.name("job_requirements")
        nullableStringAdapter.toJson(writer, value_.jobRequirements)
        writer.name("address_detail")
        nullableStringAdapter.toJson(writer, value_.addressDetail)
        writer.name("salary_months")
        nullableIntAdapter.toJson(writer, value_.salaryMonths)
        writer.name("pay_day")
        nullableIntAdapter.toJson(writer, value_.payDay)
        writer.name("social_security_type_cn")
        nullableStringAdapter.toJson(writer, value_.socialSecurityTypeCn)
        writer.name("commission_type_cn")
        nullableStringAdapter.toJson(writer, value_.commissionTypeCn)
        writer.name("bonus_types_cn")
        nullableStringAdapter.toJson(writer, value_.bonusTypesCn)
        writer.name("tags")
        nullableListOfStringAdapter.toJson(writer, value_.tags)
        writer.name("skill_tags")
        // skill_tags is written with the WelfareTag list adapter, mirroring how fromJson reads it.
        nullableListOfWelfareTagAdapter.toJson(writer, value_.skillTags)
        writer.name("trade_cn")
        nullableStringAdapter.toJson(writer, value_.tradeCn)
        writer.name("company_nature_cn")
        nullableStringAdapter.toJson(writer, value_.companyNatureCn)
        writer.name("amount")
        nullableIntAdapter.toJson(writer, value_.amount)
        writer.name("job_type")
        nullableIntAdapter.toJson(writer, value_.jobType)
        writer.name("job_type_cn")
        nullableStringAdapter.toJson(writer, value_.jobTypeCn)
        writer.name("parttime_duration_name")
        nullableStringAdapter.toJson(writer, value_.parttimeDurationName)
        writer.name("parttime_period_name")
        nullableStringAdapter.toJson(writer, value_.parttimePeriodName)
        writer.name("parttime_weekly_days_name")
        nullableStringAdapter.toJson(writer, value_.parttimeWeeklyDaysName)
        writer.name("parttime_work_time_name")
        nullableStringAdapter.toJson(writer, value_.parttimeWorkTimeName)
        writer.name("parttime_work_time_ranges")
        nullableListOfPartTimeWorkTimeRangeAdapter.toJson(writer, value_.parttimeWorkTimeRanges)
        writer.name("parttime_work_start_time")
        nullableStringAdapter.toJson(writer, value_.parttimeWorkStartTime)
        writer.name("parttime_work_end_time")
        nullableStringAdapter.toJson(writer, value_.parttimeWorkEndTime)
        writer.name("parttime_shift_name")
        nullableStringAdapter.toJson(writer, value_.parttimeShiftName)
        writer.name("parttime_settlement_name")
        nullableStringAdapter.toJson(writer, value_.parttimeSettlementName)
        writer.name("parttime_wage_unit_name")
        nullableStringAdapter.toJson(writer, value_.parttimeWageUnitName)
        writer.name("parttime_salary_min")
        nullableIntAdapter.toJson(writer, value_.parttimeSalaryMin)
        writer.name("parttime_salary_max")
        nullableIntAdapter.toJson(writer, value_.parttimeSalaryMax)
        writer.name("parttime_recruit_deadline_at")
        nullableLongAdapter.toJson(writer, value_.parttimeRecruitDeadlineAt)
        writer.name("parttime_duration_start_at")
        nullableLongAdapter.toJson(writer, value_.parttimeDurationStartAt)
        writer.name("parttime_duration_end_at")
        nullableLongAdapter.toJson(writer, value_.parttimeDurationEndAt)
        writer.name("contact_user_id")
        nullableIntAdapter.toJson(writer, value_.contactUserId)
        writer.name("resume_delivery_action")
        nullableJobDetailActionAdapter.toJson(writer, value_.resumeDeliveryAction)
        writer.name("chat_action")
        nullableJobDetailActionAdapter.toJson(writer, value_.chatAction)
        writer.name("share_data")
        nullableShareDataAdapter.toJson(writer, value_.shareData)
        writer.name("phone_action")
        nullableJobPhoneActionAdapter.toJson(writer, value_.phoneAction)
        writer.name("contact_name")
        nullableStringAdapter.toJson(writer, value_.contactName)
        writer.name("contact_avatar")
        nullableStringAdapter.toJson(writer, value_.contactAvatar)
        writer.name("contact_mobile")
        nullableStringAdapter.toJson(writer, value_.contactMobile)
        writer.name("contact_phone")
        nullableStringAdapter.toJson(writer, value_.contactPhone)
        writer.name("job_title")
        nullableStringAdapter.toJson(writer, value_.jobTitle)
        writer.name("response_rate_cn")
        nullableStringAdapter.toJson(writer, value_.responseRateCn)
        writer.name("is_favorited")
        nullableBooleanAdapter.toJson(writer, value_.isFavorited)
        writer.name("is_applied")
        nullableBooleanAdapter.toJson(writer, value_.isApplied)
        writer.name("longitude")
        nullableDoubleAdapter.toJson(writer, value_.longitude)
        writer.name("latitude")
        nullableDoubleAdapter.toJson(writer, value_.latitude)
        writer.name("status")
        nullableStringAdapter.toJson(writer, value_.status)
        // Written under the camelCase keys auditStatus and auditReason, matching the options
        // table, so reading and writing agree on that spelling.
        writer.name("auditStatus")
        nullableIntAdapter.toJson(writer, value_.auditStatus)
        writer.name("auditReason")
        nullableStringAdapter.toJson(writer, value_.auditReason)
        writer.name("status_card")
        nullableJobStatusCardAdapter.toJson(writer, value_.statusCard)
        // Closes the single object opened above; no key is written conditionally, so the output's
        // shape depends on the data only through the writer's null handling.
        writer.endObject()
    }
}
