/*
 * Converts CompanyJobDetail objects to and from JSON objects with Moshi, mapping snake_case keys
 * such as "job_name" onto Kotlin properties. fromJson reads the object once, matches each key to
 * an index in the options table, decodes the value with one of the shared per-type adapters and
 * clears one bit in one of four Int masks to record that the key was seen. If all 97 keys were
 * seen it calls the constructor directly; otherwise it hands the masks to a cached reflective
 * constructor so the class's own defaults fill every absent property. toJson writes the same keys
 * in the same order through the same adapters.
 */
package com.solnevan.talent.domain.recruiter.job.management.model

import com.solnevan.talent.core.share.ShareData
import com.solnevan.talent.domain.common.model.ActiveStatusData
import com.solnevan.talent.domain.seeker.job.model.JobStatusCard
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Adapter for CompanyJobDetail. Its state is the options table, one adapter per value type and a
 * lazily cached constructor. None of this changes per call, so one instance can serve many reads
 * and writes.
 */
@Suppress("UNCHECKED_CAST", "RedundantNullableReturnType", "USELESS_CAST")
public class CompanyJobDetailJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CompanyJobDetail>() {
  /**
   * The position of each name is the index selectName returns and the branch number in fromJson's
   * when, so inserting, removing or reordering a name shifts every later branch and its mask bit.
   * There are 97 names: indices 0–31 map to mask0, 32–63 to mask1, 64–95 to mask2 and 96 to mask3.
   * Keys match exactly as written, so "system" and "custome" feed the properties systemSkills and
   * customeSkills.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "company_id", "user_id",
      "job_name", "category_id", "category_name", "job_type", "job_type_cn", "salary_min",
      "salary_max", "salary_id", "salary_unit", "is_negotiable", "salary_months", "recruit_num",
      "education_id", "education_cn", "work_years_id", "work_years_cn", "province_id",
      "province_name", "city_id", "city_name", "district_id", "district_name", "address_detail",
      "longitude", "latitude", "contact_name", "contact_mobile", "contact_user_id",
      "contact_avatar", "job_title", "response_rate_cn", "hr_active_data", "status_card",
      "share_data", "active_promotions", "parttime_str", "parttime_settlement_id",
      "parttime_settlement_name", "parttime_wage_unit_id", "parttime_wage_unit_name",
      "parttime_salary_min", "parttime_salary_max", "parttime_recruit_deadline_at",
      "parttime_duration_id", "parttime_duration_name", "parttime_duration_start_at",
      "parttime_duration_end_at", "parttime_period_id", "parttime_period_name",
      "parttime_weekly_days_id", "parttime_weekly_days_name", "parttime_work_time_id",
      "parttime_work_time_name", "parttime_work_time_ranges", "parttime_work_start_time",
      "parttime_work_end_time", "parttime_shift_id", "parttime_shift_name",
      "parttime_daily_hours", "part_time_duration_start_time", "part_time_duration_end_time",
      "part_time_end_time", "part_time_duration_id", "part_time_period_id",
      "part_time_weekly_working_days_id", "part_time_work_time_id",
      "part_time_work_time_classes_id", "part_time_settlement_method_id",
      "part_time_wage_unit_id", "part_time_data", "job_description", "job_requirements",
      "department", "status", "do_online_notice_msg", "do_offline_notice_msg", "audit_status",
      "audit_reason", "pay_day", "social_security_type_cn", "commission_type_cn",
      "bonus_types_cn", "view_count", "apply_count", "collect_count", "validity_days",
      "created_at", "updated_at", "welfare_tags", "tag_arr", "skill_tags", "system", "custome",
      "company")

  /**
   * Adapters are keyed by value type, not by property: this String? adapter reads and writes every
   * String? property, not only id. The trailing name is just the first property of that type.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "id")

  /**
   * javaObjectType asks for boxed Integer, so the adapter returns null for a JSON null token. For
   * a number outside Int range or with a fractional part it throws instead.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "categoryId")

  /**
   * Serves both longitude and latitude.
   */
  private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType,
      emptySet(), "longitude")

  /**
   * Nested objects under "hr_active_data", "status_card" and "share_data" are delegated to
   * whatever adapters Moshi resolves for these types. Their rules then apply inside those keys.
   */
  private val nullableActiveStatusDataAdapter: JsonAdapter<ActiveStatusData?> =
      moshi.adapter(ActiveStatusData::class.java, emptySet(), "hrActiveData")

  private val nullableJobStatusCardAdapter: JsonAdapter<JobStatusCard?> =
      moshi.adapter(JobStatusCard::class.java, emptySet(), "statusCard")

  private val nullableShareDataAdapter: JsonAdapter<ShareData?> =
      moshi.adapter(ShareData::class.java, emptySet(), "shareData")

  /**
   * Types.newParameterizedType builds List<String> because a class literal cannot carry the
   * element type. This one adapter serves active_promotions, tag_arr and custome.
   */
  private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "activePromotions")

  /**
   * Serves parttime_recruit_deadline_at, created_at and updated_at. These accept numbers beyond
   * Int range, unlike the Int-typed parttime_duration_start_at and parttime_duration_end_at.
   */
  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "parttimeRecruitDeadlineAt")

  /**
   * Element type PartTimeWorkTimeRange, read as a list of objects under
   * "parttime_work_time_ranges".
   */
  private val nullableListOfPartTimeWorkTimeRangeAdapter:
      JsonAdapter<List<PartTimeWorkTimeRange>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, PartTimeWorkTimeRange::class.java),
      emptySet(), "parttimeWorkTimeRanges")

  private val nullablePartTimeDataAdapter: JsonAdapter<PartTimeData?> =
      moshi.adapter(PartTimeData::class.java, emptySet(), "partTimeData")

  /**
   * Serves both welfare_tags and skill_tags, so both keys hold lists of JobWelfareTag.
   */
  private val nullableListOfJobWelfareTagAdapter: JsonAdapter<List<JobWelfareTag>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, JobWelfareTag::class.java),
      emptySet(), "welfareTags")

  /**
   * Reads the list under the JSON key "system" into the property systemSkills.
   */
  private val nullableListOfJobSystemSkillAdapter: JsonAdapter<List<JobSystemSkill>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, JobSystemSkill::class.java),
      emptySet(), "systemSkills")

  /**
   * The object under "company" is handled entirely by the adapter Moshi resolves for CompanyBrief.
   */
  private val nullableCompanyBriefAdapter: JsonAdapter<CompanyBrief?> =
      moshi.adapter(CompanyBrief::class.java, emptySet(), "company")

  @Volatile
  private var constructorRef: Constructor<CompanyJobDetail>? = null

  override fun toString(): String = "GeneratedJsonAdapter(CompanyJobDetail)"

  /**
   * Builds one CompanyJobDetail from the object at the reader's position. beginObject throws a
   * JsonDataException for any other token, including a top-level JSON null, so callers that need
   * null support must use this adapter through nullSafe().
   */
  override fun fromJson(reader: JsonReader): CompanyJobDetail {
    // Every local starts as null. After the loop a null means either that the key was absent or
    // that it was explicitly null, and only the masks tell the two apart.
    var id: String? = null
    var companyId: String? = null
    var userId: String? = null
    var jobName: String? = null
    var categoryId: Int? = null
    var categoryName: String? = null
    var jobType: Int? = null
    var jobTypeCn: String? = null
    var salaryMin: Int? = null
    var salaryMax: Int? = null
    var salaryId: Int? = null
    var salaryUnit: String? = null
    var isNegotiable: Int? = null
    var salaryMonths: Int? = null
    var recruitNum: Int? = null
    var educationId: Int? = null
    var educationCn: String? = null
    var workYearsId: Int? = null
    var workYearsCn: String? = null
    var provinceId: Int? = null
    var provinceName: String? = null
    var cityId: Int? = null
    var cityName: String? = null
    var districtId: Int? = null
    var districtName: String? = null
    var addressDetail: String? = null
    var longitude: Double? = null
    var latitude: Double? = null
    var contactName: String? = null
    var contactMobile: String? = null
    var contactUserId: Int? = null
    var contactAvatar: String? = null
    var jobTitle: String? = null
    var responseRateCn: String? = null
    var hrActiveData: ActiveStatusData? = null
    var statusCard: JobStatusCard? = null
    var shareData: ShareData? = null
    var activePromotions: List<String>? = null
    var parttimeStr: String? = null
    var parttimeSettlementId: Int? = null
    var parttimeSettlementName: String? = null
    var parttimeWageUnitId: Int? = null
    var parttimeWageUnitName: String? = null
    var parttimeSalaryMin: Int? = null
    var parttimeSalaryMax: Int? = null
    var parttimeRecruitDeadlineAt: Long? = null
    var parttimeDurationId: Int? = null
    var parttimeDurationName: String? = null
    var parttimeDurationStartAt: Int? = null
    var parttimeDurationEndAt: Int? = null
    var parttimePeriodId: Int? = null
    var parttimePeriodName: String? = null
    var parttimeWeeklyDaysId: Int? = null
    var parttimeWeeklyDaysName: String? = null
    var parttimeWorkTimeId: Int? = null
    var parttimeWorkTimeName: String? = null
    var parttimeWorkTimeRanges: List<PartTimeWorkTimeRange>? = null
    var parttimeWorkStartTime: String? = null
    var parttimeWorkEndTime: String? = null
    var parttimeShiftId: Int? = null
    var parttimeShiftName: String? = null
    var parttimeDailyHours: Int? = null
    var partTimeDurationStartTime: Int? = null
    var partTimeDurationEndTime: Int? = null
    var partTimeEndTime: Int? = null
    var partTimeDurationId: Int? = null
    var partTimePeriodId: Int? = null
    var partTimeWeeklyWorkingDaysId: Int? = null
    var partTimeWorkTimeId: Int? = null
    var partTimeWorkTimeClassesId: Int? = null
    var partTimeSettlementMethodId: Int? = null
    var partTimeWageUnitId: Int? = null
    var partTimeData: PartTimeData? = null
    var jobDescription: String? = null
    var jobRequirements: String? = null
    var department: String? = null
    var status: String? = null
    var doOnlineNoticeMsg: String? = null
    var doOfflineNoticeMsg: String? = null
    var auditStatus: Int? = null
    var auditReason: String? = null
    var payDay: Int? = null
    var socialSecurityTypeCn: String? = null
    var commissionTypeCn: String? = null
    var bonusTypesCn: String? = null
    var viewCount: Int? = null
    var applyCount: Int? = null
    var collectCount: Int? = null
    var validityDays: Int? = null
    var createdAt: Long? = null
    var updatedAt: Long? = null
    var welfareTags: List<JobWelfareTag>? = null
    var tagArr: List<String>? = null
    var skillTags: List<JobWelfareTag>? = null
    var systemSkills: List<JobSystemSkill>? = null
    var customeSkills: List<String>? = null
    var company: CompanyBrief? = null
    // Each mask starts with all 32 bits set, meaning not seen; bit n of mask k stands for option
    // index 32*k + n. For example, an object holding only id (index 0) and job_name (index 3)
    // leaves mask0 = 0xFFFFFFF6 and the other three masks at -1.
    var mask0 = -1
    var mask1 = -1
    var mask2 = -1
    var mask3 = -1

    // beginObject and the later endObject must pair. The loop in between consumes every name/value
    // pair of this one object.
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the name's index in options, or -1 when the key is not in the table.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The unknown key is dropped together with its whole value, nested objects and arrays
          // included. If the reader was set to fail on unknown names, skipName throws instead.
          reader.skipValue()
        }
        0 -> {
          id = nullableStringAdapter.fromJson(reader)
          // The bit is cleared even when the value was JSON null, so an explicit null reaches the
          // constructor as null rather than triggering the property's default. A repeated key
          // overwrites the earlier value, and clearing an already-cleared bit changes nothing, so
          // the last occurrence wins.
          mask0 = mask0 and 0xFFFFFFFE.toInt()
        }
        1 -> {
          companyId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xFFFFFFFD.toInt()
        }
        2 -> {
          userId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xFFFFFFFB.toInt()
        }
        3 -> {
          jobName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xFFFFFFF7.toInt()
        }
        4 -> {
          categoryId = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xFFFFFFEF.toInt()
        }
        5 -> {
          categoryName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xFFFFFFDF.toInt()
        }
        6 -> {
          jobType = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xFFFFFFBF.toInt()
        }
        7 -> {
          jobTypeCn = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xFFFFFF7F.toInt()
        }
        8 -> {
          salaryMin = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xFFFFFEFF.toInt()
        }
        9 -> {
          salaryMax = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xFFFFFDFF.toInt()
        }
        10 -> {
          salaryId = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xFFFFFBFF.toInt()
        }
        11 -> {
          salaryUnit = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xFFFFF7FF.toInt()
        }
        12 -> {
          isNegotiable = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xFFFFEFFF.toInt()
        }
        13 -> {
          salaryMonths = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xFFFFDFFF.toInt()
        }
        14 -> {
          recruitNum = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xFFFFBFFF.toInt()
        }
        15 -> {
          educationId = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xFFFF7FFF.toInt()
        }
        16 -> {
          educationCn = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xFFFEFFFF.toInt()
        }
        17 -> {
          workYearsId = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xFFFDFFFF.toInt()
        }
        18 -> {
          workYearsCn = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xFFFBFFFF.toInt()
        }
        19 -> {
          provinceId = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xFFF7FFFF.toInt()
        }
        20 -> {
          provinceName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xFFEFFFFF.toInt()
        }
        21 -> {
          cityId = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xFFDFFFFF.toInt()
        }
        22 -> {
          cityName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xFFBFFFFF.toInt()
        }
        23 -> {
          districtId = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xFF7FFFFF.toInt()
        }
        24 -> {
          districtName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xFEFFFFFF.toInt()
        }
        25 -> {
          addressDetail = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xFDFFFFFF.toInt()
        }
        26 -> {
          longitude = nullableDoubleAdapter.fromJson(reader)
          mask0 = mask0 and 0xFBFFFFFF.toInt()
        }
        27 -> {
          latitude = nullableDoubleAdapter.fromJson(reader)
          mask0 = mask0 and 0xF7FFFFFF.toInt()
        }
        28 -> {
          contactName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xEFFFFFFF.toInt()
        }
        29 -> {
          contactMobile = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xDFFFFFFF.toInt()
        }
        30 -> {
          contactUserId = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xBFFFFFFF.toInt()
        }
        31 -> {
          contactAvatar = nullableStringAdapter.fromJson(reader)
          // Index 31 is the top bit of mask0. 0x7FFFFFFF already fits in an Int, so it needs no
          // toInt(). The other hex masks exceed Int.MAX_VALUE, are Long literals and wrap to
          // negative Ints through toInt().
          mask0 = mask0 and 0x7FFFFFFF
        }
        // From index 32 the bits move to mask1 and restart at bit 0: index 33, response_rate_cn,
        // clears bit 1, leaving 0xFFFFFFFD.
        32 -> {
          jobTitle = nullableStringAdapter.fromJson(reader)
          mask1 = mask1 and 0xFFFFFFFE.toInt()
        }
        33 -> {
          responseRateCn = nullableStringAdapter.fromJson(reader)
          mask1 = mask1 and 0xFFFFFFFD.toInt()
        }
        34 -> {
          // The nested object's parsing and its failures come from the ActiveStatusData adapter.
          // This branch only records that the key was seen.
          hrActiveData = nullableActiveStatusDataAdapter.fromJson(reader)
          mask1 = mask1 and 0xFFFFFFFB.toInt()
        }
        35 -> {
          statusCard = nullableJobStatusCardAdapter.fromJson(reader)
          mask1 = mask1 and 0xFFFFFFF7.toInt()
        }
        36 -> {
          shareData = nullableShareDataAdapter.fromJson(reader)
          mask1 = mask1 and 0xFFFFFFEF.toInt()
        }
        37 -> {
          activePromotions = nullableListOfStringAdapter.fromJson(reader)
          mask1 = mask1 and 0xFFFFFFDF.toInt()
        }
        38 -> {
          parttimeStr = nullableStringAdapter.fromJson(reader)
          mask1 = mask1 and 0xFFFFFFBF.toInt()
        }
        39 -> {
          parttimeSettlementId = nullableIntAdapter.fromJson(reader)
          mask1 = mask1 and 0xFFFFFF7F.toInt()
        }
        40 -> {
          parttimeSettlementName = nullableStringAdapter.fromJson(reader)
          mask1 = mask1 and 0xFFFFFEFF.toInt()
        }
        41 -> {
          parttimeWageUnitId = nullableIntAdapter.fromJson(reader)
          mask1 = mask1 and 0xFFFFFDFF.toInt()
        }
        42 -> {
          parttimeWageUnitName = nullableStringAdapter.fromJson(reader)
          mask1 = mask1 and 0xFFFFFBFF.toInt()
        }
        43 -> {
          parttimeSalaryMin = nullableIntAdapter.fromJson(reader)
          mask1 = mask1 and 0xFFFFF7FF.toInt()
        }
        44 -> {
          parttimeSalaryMax = nullableIntAdapter.fromJson(reader)
          mask1 = mask1 and 0xFFFFEFFF.toInt()
        }
        45 -> {
          // Read as Long, while the surrounding parttime_duration_start_at and
          // parttime_duration_end_at go through the Int adapter and must fit in Int.
          parttimeRecruitDeadlineAt = nullableLongAdapter.fromJson(reader)
          mask1 = mask1 and 0xFFFFDFFF.toInt()
        }
        46 -> {
          parttimeDurationId = nullableIntAdapter.fromJson(reader)
          mask1 = mask1 and 0xFFFFBFFF.toInt()
        }
        47 -> {
          parttimeDurationName = nullableStringAdapter.fromJson(reader)
          mask1 = mask1 and 0xFFFF7FFF.toInt()
        }
        48 -> {
          parttimeDurationStartAt = nullableIntAdapter.fromJson(reader)
          mask1 = mask1 and 0xFFFEFFFF.toInt()
        }
        49 -> {
          parttimeDurationEndAt = nullableIntAdapter.fromJson(reader)
          mask1 = mask1 and 0xFFFDFFFF.toInt()
        }
        50 -> {
          parttimePeriodId = nullableIntAdapter.fromJson(reader)
          mask1 = mask1 and 0xFFFBFFFF.toInt()
        }
        51 -> {
          parttimePeriodName = nullableStringAdapter.fromJson(reader)
          mask1 = mask1 and 0xFFF7FFFF.toInt()
        }
        52 -> {
          parttimeWeeklyDaysId = nullableIntAdapter.fromJson(reader)
          mask1 = mask1 and 0xFFEFFFFF.toInt()
        }
        53 -> {
          parttimeWeeklyDaysName = nullableStringAdapter.fromJson(reader)
          mask1 = mask1 and 0xFFDFFFFF.toInt()
        }
        54 -> {
          parttimeWorkTimeId = nullableIntAdapter.fromJson(reader)
          mask1 = mask1 and 0xFFBFFFFF.toInt()
        }
        55 -> {
          parttimeWorkTimeName = nullableStringAdapter.fromJson(reader)
          mask1 = mask1 and 0xFF7FFFFF.toInt()
        }
        56 -> {
          // The whole array under "parttime_work_time_ranges" is read by the list adapter, each
          // element by PartTimeWorkTimeRange's adapter.
          parttimeWorkTimeRanges = nullableListOfPartTimeWorkTimeRangeAdapter.fromJson(reader)
          mask1 = mask1 and 0xFEFFFFFF.toInt()
        }
        57 -> {
          parttimeWorkStartTime = nullableStringAdapter.fromJson(reader)
          mask1 = mask1 and 0xFDFFFFFF.toInt()
        }
        58 -> {
          parttimeWorkEndTime = nullableStringAdapter.fromJson(reader)
          mask1 = mask1 and 0xFBFFFFFF.toInt()
        }
        59 -> {
          parttimeShiftId = nullableIntAdapter.fromJson(reader)
          mask1 = mask1 and 0xF7FFFFFF.toInt()
        }
        60 -> {
          parttimeShiftName = nullableStringAdapter.fromJson(reader)
          mask1 = mask1 and 0xEFFFFFFF.toInt()
        }
        61 -> {
          parttimeDailyHours = nullableIntAdapter.fromJson(reader)
          mask1 = mask1 and 0xDFFFFFFF.toInt()
        }
        62 -> {
          partTimeDurationStartTime = nullableIntAdapter.fromJson(reader)
          mask1 = mask1 and 0xBFFFFFFF.toInt()
        }
        63 -> {
          partTimeDurationEndTime = nullableIntAdapter.fromJson(reader)
          // Index 63 clears the top bit of mask1, the last property counted there.
          mask1 = mask1 and 0x7FFFFFFF
        }
        // Index 64 starts mask2 at bit 0, the same pattern shifted by 64.
        64 -> {
          partTimeEndTime = nullableIntAdapter.fromJson(reader)
          mask2 = mask2 and 0xFFFFFFFE.toInt()
        }
        65 -> {
          partTimeDurationId = nullableIntAdapter.fromJson(reader)
          mask2 = mask2 and 0xFFFFFFFD.toInt()
        }
        66 -> {
          partTimePeriodId = nullableIntAdapter.fromJson(reader)
          mask2 = mask2 and 0xFFFFFFFB.toInt()
        }
        67 -> {
          partTimeWeeklyWorkingDaysId = nullableIntAdapter.fromJson(reader)
          mask2 = mask2 and 0xFFFFFFF7.toInt()
        }
        68 -> {
          partTimeWorkTimeId = nullableIntAdapter.fromJson(reader)
          mask2 = mask2 and 0xFFFFFFEF.toInt()
        }
        69 -> {
          partTimeWorkTimeClassesId = nullableIntAdapter.fromJson(reader)
          mask2 = mask2 and 0xFFFFFFDF.toInt()
        }
        70 -> {
          partTimeSettlementMethodId = nullableIntAdapter.fromJson(reader)
          mask2 = mask2 and 0xFFFFFFBF.toInt()
        }
        71 -> {
          partTimeWageUnitId = nullableIntAdapter.fromJson(reader)
          mask2 = mask2 and 0xFFFFFF7F.toInt()
        }
        72 -> {
          // Nested "part_time_data" object, handled by PartTimeData's adapter.
          partTimeData = nullablePartTimeDataAdapter.fromJson(reader)
          mask2 = mask2 and 0xFFFFFEFF.toInt()
        }
        73 -> {
          jobDescription = nullableStringAdapter.fromJson(reader)
          mask2 = mask2 and 0xFFFFFDFF.toInt()
        }
        74 -> {
          jobRequirements = nullableStringAdapter.fromJson(reader)
          mask2 = mask2 and 0xFFFFFBFF.toInt()
        }
        75 -> {
          department = nullableStringAdapter.fromJson(reader)
          mask2 = mask2 and 0xFFFFF7FF.toInt()
        }
        76 -> {
          status = nullableStringAdapter.fromJson(reader)
          mask2 = mask2 and 0xFFFFEFFF.toInt()
        }
        77 -> {
          doOnlineNoticeMsg = nullableStringAdapter.fromJson(reader)
          mask2 = mask2 and 0xFFFFDFFF.toInt()
        }
        78 -> {
          doOfflineNoticeMsg = nullableStringAdapter.fromJson(reader)
          mask2 = mask2 and 0xFFFFBFFF.toInt()
        }
        79 -> {
          auditStatus = nullableIntAdapter.fromJson(reader)
          mask2 = mask2 and 0xFFFF7FFF.toInt()
        }
        80 -> {
          auditReason = nullableStringAdapter.fromJson(reader)
          mask2 = mask2 and 0xFFFEFFFF.toInt()
        }
        81 -> {
          payDay = nullableIntAdapter.fromJson(reader)
          mask2 = mask2 and 0xFFFDFFFF.toInt()
        }
        82 -> {
          socialSecurityTypeCn = nullableStringAdapter.fromJson(reader)
          mask2 = mask2 and 0xFFFBFFFF.toInt()
        }
        83 -> {
          commissionTypeCn = nullableStringAdapter.fromJson(reader)
          mask2 = mask2 and 0xFFF7FFFF.toInt()
        }
        84 -> {
          bonusTypesCn = nullableStringAdapter.fromJson(reader)
          mask2 = mask2 and 0xFFEFFFFF.toInt()
        }
        85 -> {
          viewCount = nullableIntAdapter.fromJson(reader)
          mask2 = mask2 and 0xFFDFFFFF.toInt()
        }
        86 -> {
          applyCount = nullableIntAdapter.fromJson(reader)
          mask2 = mask2 and 0xFFBFFFFF.toInt()
        }
        87 -> {
          collectCount = nullableIntAdapter.fromJson(reader)
          mask2 = mask2 and 0xFF7FFFFF.toInt()
        }
        88 -> {
          validityDays = nullableIntAdapter.fromJson(reader)
          mask2 = mask2 and 0xFEFFFFFF.toInt()
        }
        89 -> {
          createdAt = nullableLongAdapter.fromJson(reader)
          mask2 = mask2 and 0xFDFFFFFF.toInt()
        }
        90 -> {
          updatedAt = nullableLongAdapter.fromJson(reader)
          mask2 = mask2 and 0xFBFFFFFF.toInt()
        }
        91 -> {
          welfareTags = nullableListOfJobWelfareTagAdapter.fromJson(reader)
          mask2 = mask2 and 0xF7FFFFFF.toInt()
        }
        92 -> {
          // tag_arr shares the List<String> adapter with active_promotions and custome.
          tagArr = nullableListOfStringAdapter.fromJson(reader)
          mask2 = mask2 and 0xEFFFFFFF.toInt()
        }
        93 -> {
          // skill_tags is read with the JobWelfareTag list adapter, the same one used for
          // welfare_tags.
          skillTags = nullableListOfJobWelfareTagAdapter.fromJson(reader)
          mask2 = mask2 and 0xDFFFFFFF.toInt()
        }
        94 -> {
          // JSON key "system" (index 94) fills systemSkills.
          systemSkills = nullableListOfJobSystemSkillAdapter.fromJson(reader)
          mask2 = mask2 and 0xBFFFFFFF.toInt()
        }
        95 -> {
          // JSON key "custome" (index 95) fills customeSkills and clears the top bit of mask2.
          customeSkills = nullableListOfStringAdapter.fromJson(reader)
          mask2 = mask2 and 0x7FFFFFFF
        }
        96 -> {
          company = nullableCompanyBriefAdapter.fromJson(reader)
          // Index 96 is the only property past 3*32, so it alone uses mask3. The mask is assigned
          // outright instead of and-ed, but since nothing else touches mask3 and it starts at -1,
          // the result equals clearing bit 0.
          mask3 = 0xFFFFFFFE.toInt()
        }
      }
    }
    // Consumes the closing brace, leaving the reader after this object for the caller.
    reader.endObject()
    // Fast path only when every key was seen: all bits of mask0–mask2 cleared and only bit 0 of
    // mask3 cleared. mask3 is compared with 0xFFFFFFFE rather than 0 because its upper 31 bits
    // belong to no property and stay set. For example, an object with every key except "company"
    // leaves mask3 = -1 and takes the reflective branch.
    if (mask0 == 0 && mask1 == 0 && mask2 == 0 && mask3 == 0xFFFFFFFE.toInt()) {
      // Direct call with all 97 read values as named arguments, with no reflection and no defaults
      // involved.
      return CompanyJobDetail(
        id = id,
        companyId = companyId,
        userId = userId,
        jobName = jobName,
        categoryId = categoryId,
        categoryName = categoryName,
        jobType = jobType,
        jobTypeCn = jobTypeCn,
        salaryMin = salaryMin,
        salaryMax = salaryMax,
        salaryId = salaryId,
        salaryUnit = salaryUnit,
        isNegotiable = isNegotiable,
        salaryMonths = salaryMonths,
        recruitNum = recruitNum,
        educationId = educationId,
        educationCn = educationCn,
        workYearsId = workYearsId,
        workYearsCn = workYearsCn,
        provinceId = provinceId,
        provinceName = provinceName,
        cityId = cityId,
        cityName = cityName,
        districtId = districtId,
        districtName = districtName,
        addressDetail = addressDetail,
        longitude = longitude,
        latitude = latitude,
        contactName = contactName,
        contactMobile = contactMobile,
        contactUserId = contactUserId,
        contactAvatar = contactAvatar,
        jobTitle = jobTitle,
        responseRateCn = responseRateCn,
        hrActiveData = hrActiveData,
        statusCard = statusCard,
        shareData = shareData,
        activePromotions = activePromotions,
        parttimeStr = parttimeStr,
        parttimeSettlementId = parttimeSettlementId,
        parttimeSettlementName = parttimeSettlementName,
        parttimeWageUnitId = parttimeWageUnitId,
        parttimeWageUnitName = parttimeWageUnitName,
        parttimeSalaryMin = parttimeSalaryMin,
        parttimeSalaryMax = parttimeSalaryMax,
        parttimeRecruitDeadlineAt = parttimeRecruitDeadlineAt,
        parttimeDurationId = parttimeDurationId,
        parttimeDurationName = parttimeDurationName,
        parttimeDurationStartAt = parttimeDurationStartAt,
        parttimeDurationEndAt = parttimeDurationEndAt,
        parttimePeriodId = parttimePeriodId,
        parttimePeriodName = parttimePeriodName,
        parttimeWeeklyDaysId = parttimeWeeklyDaysId,
        parttimeWeeklyDaysName = parttimeWeeklyDaysName,
        parttimeWorkTimeId = parttimeWorkTimeId,
        parttimeWorkTimeName = parttimeWorkTimeName,
        parttimeWorkTimeRanges = parttimeWorkTimeRanges,
        parttimeWorkStartTime = parttimeWorkStartTime,
        parttimeWorkEndTime = parttimeWorkEndTime,
        parttimeShiftId = parttimeShiftId,
        parttimeShiftName = parttimeShiftName,
        parttimeDailyHours = parttimeDailyHours,
        partTimeDurationStartTime = partTimeDurationStartTime,
        partTimeDurationEndTime = partTimeDurationEndTime,
        partTimeEndTime = partTimeEndTime,
        partTimeDurationId = partTimeDurationId,
        partTimePeriodId = partTimePeriodId,
        partTimeWeeklyWorkingDaysId = partTimeWeeklyWorkingDaysId,
        partTimeWorkTimeId = partTimeWorkTimeId,
        partTimeWorkTimeClassesId = partTimeWorkTimeClassesId,
        partTimeSettlementMethodId = partTimeSettlementMethodId,
        partTimeWageUnitId = partTimeWageUnitId,
        partTimeData = partTimeData,
        jobDescription = jobDescription,
        jobRequirements = jobRequirements,
        department = department,
        status = status,
        doOnlineNoticeMsg = doOnlineNoticeMsg,
        doOfflineNoticeMsg = doOfflineNoticeMsg,
        auditStatus = auditStatus,
        auditReason = auditReason,
        payDay = payDay,
        socialSecurityTypeCn = socialSecurityTypeCn,
        commissionTypeCn = commissionTypeCn,
        bonusTypesCn = bonusTypesCn,
        viewCount = viewCount,
        applyCount = applyCount,
        collectCount = collectCount,
        validityDays = validityDays,
        createdAt = createdAt,
        updatedAt = updatedAt,
        welfareTags = welfareTags,
        tagArr = tagArr,
        skillTags = skillTags,
        systemSkills = systemSkills,
        customeSkills = customeSkills,
        company = company
      )
    } else {
      // Looks up Kotlin's default-arguments constructor: the 97 properties in declaration order,
      // then one primitive int mask per 32 parameters (four here), then a
      // DefaultConstructorMarker. Types must match the class's constructor exactly, with boxed
      // types for nullable Int, Long and Double and raw List for every list because generics are
      // erased, or getDeclaredConstructor throws NoSuchMethodException. The result is stored in
      // constructorRef, so the lookup happens once per adapter.
      val localConstructor = this.constructorRef ?: CompanyJobDetail::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, String::class.java, String::class.java, Int::class.javaObjectType,
          String::class.java, Int::class.javaObjectType, String::class.java,
          Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType,
          String::class.java, Int::class.javaObjectType, Int::class.javaObjectType,
          Int::class.javaObjectType, Int::class.javaObjectType, String::class.java,
          Int::class.javaObjectType, String::class.java, Int::class.javaObjectType, String::class.java,
          Int::class.javaObjectType, String::class.java, Int::class.javaObjectType, String::class.java,
          String::class.java, Double::class.javaObjectType,
          Double::class.javaObjectType, String::class.java, String::class.java, Int::class.javaObjectType,
          String::class.java, String::class.java, String::class.java, ActiveStatusData::class.java,
          JobStatusCard::class.java, ShareData::class.java, List::class.java, String::class.java,
          Int::class.javaObjectType, String::class.java, Int::class.javaObjectType, String::class.java,
          Int::class.javaObjectType, Int::class.javaObjectType, Long::class.javaObjectType,
          Int::class.javaObjectType, String::class.java, Int::class.javaObjectType, Int::class.javaObjectType,
          Int::class.javaObjectType, String::class.java, Int::class.javaObjectType, String::class.java,
          Int::class.javaObjectType, String::class.java, List::class.java, String::class.java,
          String::class.java, Int::class.javaObjectType, String::class.java, Int::class.javaObjectType,
          Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType,
          Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType,
          Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType,
          Int::class.javaObjectType, PartTimeData::class.java, String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          Int::class.javaObjectType, String::class.java, Int::class.javaObjectType, String::class.java,
          String::class.java, String::class.java, Int::class.javaObjectType, Int::class.javaObjectType,
          Int::class.javaObjectType, Int::class.javaObjectType, Long::class.javaObjectType,
          Long::class.javaObjectType, List::class.java, List::class.java, List::class.java,
          List::class.java, List::class.java, CompanyBrief::class.java, Int::class.javaPrimitiveType!!,
          Int::class.javaPrimitiveType!!, Int::class.javaPrimitiveType!!, Int::class.javaPrimitiveType!!,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Arguments follow the constructor's parameter order. A set mask bit makes the constructor
      // ignore the passed null and use the property's declared default; a cleared bit keeps the
      // passed value. For example, with only company absent the masks are 0, 0, 0, -1, so only
      // company gets its default. The trailing null fills the marker slot. Exceptions thrown by
      // the constructor arrive wrapped in InvocationTargetException.
      return localConstructor.newInstance(
          id,
          companyId,
          userId,
          jobName,
          categoryId,
          categoryName,
          jobType,
          jobTypeCn,
          salaryMin,
          salaryMax,
          salaryId,
          salaryUnit,
          isNegotiable,
          salaryMonths,
          recruitNum,
          educationId,
          educationCn,
          workYearsId,
          workYearsCn,
          provinceId,
          provinceName,
          cityId,
          cityName,
          districtId,
          districtName,
          addressDetail,
          longitude,
          latitude,
          contactName,
          contactMobile,
          contactUserId,
          contactAvatar,
          jobTitle,
          responseRateCn,
          hrActiveData,
          statusCard,
          shareData,
          activePromotions,
          parttimeStr,
          parttimeSettlementId,
          parttimeSettlementName,
          parttimeWageUnitId,
          parttimeWageUnitName,
          parttimeSalaryMin,
          parttimeSalaryMax,
          parttimeRecruitDeadlineAt,
          parttimeDurationId,
          parttimeDurationName,
          parttimeDurationStartAt,
          parttimeDurationEndAt,
          parttimePeriodId,
          parttimePeriodName,
          parttimeWeeklyDaysId,
          parttimeWeeklyDaysName,
          parttimeWorkTimeId,
          parttimeWorkTimeName,
          parttimeWorkTimeRanges,
          parttimeWorkStartTime,
          parttimeWorkEndTime,
          parttimeShiftId,
          parttimeShiftName,
          parttimeDailyHours,
          partTimeDurationStartTime,
          partTimeDurationEndTime,
          partTimeEndTime,
          partTimeDurationId,
          partTimePeriodId,
          partTimeWeeklyWorkingDaysId,
          partTimeWorkTimeId,
          partTimeWorkTimeClassesId,
          partTimeSettlementMethodId,
          partTimeWageUnitId,
          partTimeData,
          jobDescription,
          jobRequirements,
          department,
          status,
          doOnlineNoticeMsg,
          doOfflineNoticeMsg,
          auditStatus,
          auditReason,
          payDay,
          socialSecurityTypeCn,
          commissionTypeCn,
          bonusTypesCn,
          viewCount,
          applyCount,
          collectCount,
          validityDays,
          createdAt,
          updatedAt,
          welfareTags,
          tagArr,
          skillTags,
          systemSkills,
          customeSkills,
          company,
          mask0,
          mask1,
          mask2,
          mask3,
          null
      )
    }
  }

  /**
   * Writes value as one JSON object with all 97 keys in options order, each through the same
   * shared adapter fromJson uses. No masks are involved, so properties holding defaults are
   * written like any other.
   */
  override fun toJson(writer: JsonWriter, value: CompanyJobDetail?) {
    // A null value is rejected here. Using the adapter through nullSafe() writes JSON null before
    // this method is reached.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    // Each name is written before its value. For a null property the nullable adapter writes a
    // null value; with serializeNulls off, Moshi drops the pending name as well, so the key is
    // omitted. With serializeNulls on, the key is written with null.
    writer.name("id")
    nullableStringAdapter.toJson(writer, value.id)

    writer.name("company_id")
    nullableStringAdapter.toJson(writer, value.companyId)

    writer.name("user_id")
    nullableStringAdapter.toJson(writer, value.userId)

    writer.name("job_name")
    nullableStringAdapter.toJson(writer, value.jobName)

    writer.name("category_id")
    nullableIntAdapter.toJson(writer, value.categoryId)

    writer.name("category_name")
    nullableStringAdapter.toJson(writer, value.categoryName)

    writer.name("job_type")
    nullableIntAdapter.toJson(writer, value.jobType)

    writer.name("job_type_cn")
    nullableStringAdapter.toJson(writer, value.jobTypeCn)

    writer.name("salary_min")
    nullableIntAdapter.toJson(writer, value.salaryMin)

    writer.name("salary_max")
    nullableIntAdapter.toJson(writer, value.salaryMax)

    writer.name("salary_id")
    nullableIntAdapter.toJson(writer, value.salaryId)

    writer.name("salary_unit")
    nullableStringAdapter.toJson(writer, value.salaryUnit)

    writer.name("is_negotiable")
    nullableIntAdapter.toJson(writer, value.isNegotiable)

    writer.name("salary_months")
    nullableIntAdapter.toJson(writer, value.salaryMonths)

    writer.name("recruit_num")
    nullableIntAdapter.toJson(writer, value.recruitNum)

    writer.name("education_id")
    nullableIntAdapter.toJson(writer, value.educationId)

    writer.name("education_cn")
    nullableStringAdapter.toJson(writer, value.educationCn)

    writer.name("work_years_id")
    nullableIntAdapter.toJson(writer, value.workYearsId)

    writer.name("work_years_cn")
    nullableStringAdapter.toJson(writer, value.workYearsCn)

    writer.name("province_id")
    nullableIntAdapter.toJson(writer, value.provinceId)

    writer.name("province_name")
    nullableStringAdapter.toJson(writer, value.provinceName)

    writer.name("city_id")
    nullableIntAdapter.toJson(writer, value.cityId)

    writer.name("city_name")
    nullableStringAdapter.toJson(writer, value.cityName)

    writer.name("district_id")
    nullableIntAdapter.toJson(writer, value.districtId)

    writer.name("district_name")
    nullableStringAdapter.toJson(writer, value.districtName)

    writer.name("address_detail")
    nullableStringAdapter.toJson(writer, value.addressDetail)

    // Double values go through JsonWriter, which rejects NaN and infinities unless the writer is
    // lenient.
    writer.name("longitude")
    nullableDoubleAdapter.toJson(writer, value.longitude)

    writer.name("latitude")
    nullableDoubleAdapter.toJson(writer, value.latitude)

    writer.name("contact_name")
    nullableStringAdapter.toJson(writer, value.contactName)

    writer.name("contact_mobile")
    nullableStringAdapter.toJson(writer, value.contactMobile)

    writer.name("contact_user_id")
    nullableIntAdapter.toJson(writer, value.contactUserId)

    writer.name("contact_avatar")
    nullableStringAdapter.toJson(writer, value.contactAvatar)

    writer.name("job_title")
    nullableStringAdapter.toJson(writer, value.jobTitle)

    writer.name("response_rate_cn")
    nullableStringAdapter.toJson(writer, value.responseRateCn)

    writer.name("hr_active_data")
    nullableActiveStatusDataAdapter.toJson(writer, value.hrActiveData)

    writer.name("status_card")
    nullableJobStatusCardAdapter.toJson(writer, value.statusCard)

    writer.name("share_data")
    nullableShareDataAdapter.toJson(writer, value.shareData)

    writer.name("active_promotions")
    nullableListOfStringAdapter.toJson(writer, value.activePromotions)

    writer.name("parttime_str")
    nullableStringAdapter.toJson(writer, value.parttimeStr)

    writer.name("parttime_settlement_id")
    nullableIntAdapter.toJson(writer, value.parttimeSettlementId)

    writer.name("parttime_settlement_name")
    nullableStringAdapter.toJson(writer, value.parttimeSettlementName)

    writer.name("parttime_wage_unit_id")
    nullableIntAdapter.toJson(writer, value.parttimeWageUnitId)

    writer.name("parttime_wage_unit_name")
    nullableStringAdapter.toJson(writer, value.parttimeWageUnitName)

    writer.name("parttime_salary_min")
    nullableIntAdapter.toJson(writer, value.parttimeSalaryMin)

    writer.name("parttime_salary_max")
    nullableIntAdapter.toJson(writer, value.parttimeSalaryMax)

    // Written as a Long, matching the Long adapter used for this key on the read side.
    writer.name("parttime_recruit_deadline_at")
    nullableLongAdapter.toJson(writer, value.parttimeRecruitDeadlineAt)

    writer.name("parttime_duration_id")
    nullableIntAdapter.toJson(writer, value.parttimeDurationId)

    writer.name("parttime_duration_name")
    nullableStringAdapter.toJson(writer, value.parttimeDurationName)

    writer.name("parttime_duration_start_at")
    nullableIntAdapter.toJson(writer, value.parttimeDurationStartAt)

    writer.name("parttime_duration_end_at")
    nullableIntAdapter.toJson(writer, value.parttimeDurationEndAt)

    writer.name("parttime_period_id")
    nullableIntAdapter.toJson(writer, value.parttimePeriodId)

    writer.name("parttime_period_name")
    nullableStringAdapter.toJson(writer, value.parttimePeriodName)

    writer.name("parttime_weekly_days_id")
    nullableIntAdapter.toJson(writer, value.parttimeWeeklyDaysId)

    writer.name("parttime_weekly_days_name")
    nullableStringAdapter.toJson(writer, value.parttimeWeeklyDaysName)

    writer.name("parttime_work_time_id")
    nullableIntAdapter.toJson(writer, value.parttimeWorkTimeId)

    writer.name("parttime_work_time_name")
    nullableStringAdapter.toJson(writer, value.parttimeWorkTimeName)

    writer.name("parttime_work_time_ranges")
    nullableListOfPartTimeWorkTimeRangeAdapter.toJson(writer, value.parttimeWorkTimeRanges)

    writer.name("parttime_work_start_time")
    nullableStringAdapter.toJson(writer, value.parttimeWorkStartTime)

    writer.name("parttime_work_end_time")
    nullableStringAdapter.toJson(writer, value.parttimeWorkEndTime)

    writer.name("parttime_shift_id")
    nullableIntAdapter.toJson(writer, value.parttimeShiftId)

    writer.name("parttime_shift_name")
    nullableStringAdapter.toJson(writer, value.parttimeShiftName)

    writer.name("parttime_daily_hours")
    nullableIntAdapter.toJson(writer, value.parttimeDailyHours)

    writer.name("part_time_duration_start_time")
    nullableIntAdapter.toJson(writer, value.partTimeDurationStartTime)

    writer.name("part_time_duration_end_time")
    nullableIntAdapter.toJson(writer, value.partTimeDurationEndTime)

    writer.name("part_time_end_time")
    nullableIntAdapter.toJson(writer, value.partTimeEndTime)

    writer.name("part_time_duration_id")
    nullableIntAdapter.toJson(writer, value.partTimeDurationId)

    writer.name("part_time_period_id")
    nullableIntAdapter.toJson(writer, value.partTimePeriodId)

    writer.name("part_time_weekly_working_days_id")
    nullableIntAdapter.toJson(writer, value.partTimeWeeklyWorkingDaysId)

    writer.name("part_time_work_time_id")
    nullableIntAdapter.toJson(writer, value.partTimeWorkTimeId)

    writer.name("part_time_work_time_classes_id")
    nullableIntAdapter.toJson(writer, value.partTimeWorkTimeClassesId)

    writer.name("part_time_settlement_method_id")
    nullableIntAdapter.toJson(writer, value.partTimeSettlementMethodId)

    writer.name("part_time_wage_unit_id")
    nullableIntAdapter.toJson(writer, value.partTimeWageUnitId)

    writer.name("part_time_data")
    nullablePartTimeDataAdapter.toJson(writer, value.partTimeData)

    writer.name("job_description")
    nullableStringAdapter.toJson(writer, value.jobDescription)

    writer.name("job_requirements")
    nullableStringAdapter.toJson(writer, value.jobRequirements)

    writer.name("department")
    nullableStringAdapter.toJson(writer, value.department)

    writer.name("status")
    nullableStringAdapter.toJson(writer, value.status)

    writer.name("do_online_notice_msg")
    nullableStringAdapter.toJson(writer, value.doOnlineNoticeMsg)

    writer.name("do_offline_notice_msg")
    nullableStringAdapter.toJson(writer, value.doOfflineNoticeMsg)

    writer.name("audit_status")
    nullableIntAdapter.toJson(writer, value.auditStatus)

    writer.name("audit_reason")
    nullableStringAdapter.toJson(writer, value.auditReason)

    writer.name("pay_day")
    nullableIntAdapter.toJson(writer, value.payDay)

    writer.name("social_security_type_cn")
    nullableStringAdapter.toJson(writer, value.socialSecurityTypeCn)

    writer.name("commission_type_cn")
    nullableStringAdapter.toJson(writer, value.commissionTypeCn)

    writer.name("bonus_types_cn")
    nullableStringAdapter.toJson(writer, value.bonusTypesCn)

    writer.name("view_count")
    nullableIntAdapter.toJson(writer, value.viewCount)

    writer.name("apply_count")
    nullableIntAdapter.toJson(writer, value.applyCount)

    writer.name("collect_count")
    nullableIntAdapter.toJson(writer, value.collectCount)

    writer.name("validity_days")
    nullableIntAdapter.toJson(writer, value.validityDays)

    writer.name("created_at")
    nullableLongAdapter.toJson(writer, value.createdAt)

    writer.name("updated_at")
    nullableLongAdapter.toJson(writer, value.updatedAt)

    writer.name("welfare_tags")
    // welfare_tags and skill_tags are written by the same JobWelfareTag list adapter, mirroring
    // how they are read.
    nullableListOfJobWelfareTagAdapter.toJson(writer, value.welfareTags)

    writer.name("tag_arr")
    nullableListOfStringAdapter.toJson(writer, value.tagArr)

    writer.name("skill_tags")
    nullableListOfJobWelfareTagAdapter.toJson(writer, value.skillTags)

    // systemSkills goes out under "system", the key fromJson maps to index 94.
    writer.name("system")
    nullableListOfJobSystemSkillAdapter.toJson(writer, value.systemSkills)

    // customeSkills goes out under "custome", matching index 95 on the read side.
    writer.name("custome")
    nullableListOfStringAdapter.toJson(writer, value.customeSkills)

    // Last key, index 96, the one tracked alone by mask3 when reading.
    writer.name("company")
    nullableCompanyBriefAdapter.toJson(writer, value.company)

    // Closes the object opened by beginObject. A nested adapter that left its own object or array
    // unclosed would make this call throw.
    writer.endObject()
  }
}
