/*
 * Converts between JSON objects with snake_case keys and ManagedJob values using Moshi. Reading
 * matches each key against a fixed name table and decodes its value with one of seven
 * type-specific delegate adapters. It also records which of the 45 constructor parameters were
 * seen in two bit masks. When every key was seen, the primary constructor is called directly;
 * otherwise the masks go to ManagedJob's synthetic default-arguments constructor, which is found
 * once by reflection and cached, so absent keys take their Kotlin defaults. Writing emits the same
 * keys in the same order, so the name table, when branches, mask bits, reflected signature and
 * both argument lists must all follow ManagedJob's constructor order.
 */
package com.solnevan.talent.domain.recruiter.job.management.model

import com.solnevan.talent.core.share.ShareData
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * One instance resolves its delegate adapters from the given Moshi once, at construction, and
 * reuses them for every read and write. After construction, only constructorRef changes.
 */
internal class ManagedJobJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ManagedJob>() {
    /**
     * The position of each name in this table is the index selectName returns, and fromJson's when
     * branches rely on it: index 0 is "job_id", 31 is "parttime_str" and 44 is
     * "active_promotions". Inserting a name shifts every later index, and the branches and mask
     * bits would then have to shift with it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("job_id",
        "id", "job_name", "job_type", "job_type_cn", "category_id",
        "category_name", "job_description", "status", "status_cn",
        "audit_status", "city_id", "city_name", "salary_min", "salary_max",
        "salary_unit", "salary_months", "is_negotiable", "work_years_id",
        "work_years_cn", "education_id", "education_cn", "recruit_num",
        "sort_weight", "expire_at", "refreshed_at", "address_detail",
        "latitude", "longitude", "contact_name", "contact_mobile",
        "parttime_str", "parttime_settlement_id", "parttime_settlement_name",
        "parttime_wage_unit_id", "parttime_wage_unit_name", "parttime_salary_min",
        "parttime_salary_max", "parttime_recruit_deadline_at", "welfare_tags",
        "company_name", "company_logo", "display", "share_data", "active_promotions")

    /**
     * Requested with the primitive int type for the one non-nullable property, jobId. The last
     * argument only names the property in messages if Moshi cannot build the adapter; it plays no
     * part in lookup.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
        emptySet(), "jobId")

    /**
     * The boxed Integer type yields an adapter that passes JSON null through as null. This single
     * adapter serves every Int? property, not only id.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "id")

    /**
     * Shared by every String? property, including "welfare_tags", whose value is stored into
     * welfareTagsRaw.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "jobName")

    /**
     * Shared by expireAt, refreshedAt and parttimeRecruitDeadlineAt.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
        emptySet(), "expireAt")

    /**
     * Shared by latitude and longitude; a JSON integer such as 30 is read as 30.0.
     */
    private val nullableDoubleAdapter: JsonAdapter<Double?> =
        moshi.adapter(Double::class.javaObjectType, emptySet(), "latitude")

    /**
     * Delegates the nested "share_data" object to whatever adapter the Moshi instance has for
     * ShareData.
     */
    private val nullableShareDataAdapter: JsonAdapter<ShareData?> =
        moshi.adapter(ShareData::class.java, emptySet(), "shareData")

    /**
     * Types.newParameterizedType builds the List<String> type at runtime, because List::class.java
     * alone carries no element type, so Moshi could not know to decode the items as strings.
     */
    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
            "activePromotions")

    @Volatile
    private var constructorRef: Constructor<ManagedJob>? = null

    /**
     * Gives the adapter a readable name in logs and debug output. The capacity 32 matches the
     * result exactly: 21 characters for the prefix, 10 for ManagedJob and 1 for the closing
     * parenthesis.
     */
    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("ManagedJob").append(')') }

    /**
     * Reads one JSON object into a ManagedJob. Keys not in the table are skipped, and a repeated
     * key overwrites the earlier value. A null "job_id" throws a JsonDataException naming both
     * jobId and job_id.
     */
    override fun fromJson(reader: JsonReader): ManagedJob {
        // Starts at 0 rather than null because the reflective constructor takes a primitive int
        // here, and a null argument could not be unboxed into it when "job_id" is absent.
        var jobId: Int? = 0
        // All 32 bits start set. Bit n stands for constructor parameter n (0 to 31, jobId through
        // parttimeStr) and is cleared when its key is read, so a bit still set at the end means
        // that parameter's key was absent.
        var mask0 = -1
        var id: Int? = null
        var jobName: String? = null
        var jobType: Int? = null
        var jobTypeCn: String? = null
        var categoryId: Int? = null
        var categoryName: String? = null
        var jobDescription: String? = null
        var status: String? = null
        var statusCn: String? = null
        var auditStatus: Int? = null
        var cityId: Int? = null
        var cityName: String? = null
        var salaryMin: Int? = null
        var salaryMax: Int? = null
        var salaryUnit: String? = null
        var salaryMonths: Int? = null
        var isNegotiable: Int? = null
        var workYearsId: Int? = null
        var workYearsCn: String? = null
        var educationId: Int? = null
        var educationCn: String? = null
        var recruitNum: Int? = null
        var sortWeight: Int? = null
        var expireAt: Long? = null
        var refreshedAt: Long? = null
        var addressDetail: String? = null
        var latitude: Double? = null
        var longitude: Double? = null
        var contactName: String? = null
        var contactMobile: String? = null
        var parttimeStr: String? = null
        var parttimeSettlementId: Int? = null
        var parttimeSettlementName: String? = null
        var parttimeWageUnitId: Int? = null
        var parttimeWageUnitName: String? = null
        var parttimeSalaryMin: Int? = null
        var parttimeSalaryMax: Int? = null
        var parttimeRecruitDeadlineAt: Long? = null
        var welfareTags: String? = null
        var companyName: String? = null
        var companyLogo: String? = null
        var display: String? = null
        var shareData: ShareData? = null
        var activePromotions: List<String>? = null
        // Covers parameters 32 to 44 (parttimeSettlementId through activePromotions) in bits 0 to
        // 12; its upper 19 bits are never cleared.
        var mask1 = -1
        // Throws if the next token is not the start of an object, so an array or a bare null as
        // input fails here before any field is set.
        reader.beginObject()
        // Runs once per key/value pair; hasNext turns false at the closing brace.
        while (reader.hasNext()) {
            // Compares the next name with the options table and returns its index, or -1 when
            // nothing matches; in the -1 case the name has not yet been consumed.
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Both the name and its whole value, including any nested object or array,
                    // must be consumed so the loop resumes at the next key.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    jobId = this.intAdapter.fromJson(reader)
                    // Rejects null so the non-null jobId can never hold it; the exception's path
                    // points at job_id.
                    if (jobId == null) {
                        throw Util.unexpectedNull("jobId",
                            "job_id", reader)
                    }
                    // 1.inv() has every bit set except bit 0, so this AND clears only jobId's bit.
                    // The bit is cleared only after a non-null read.
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    // Unlike jobId, an explicit null is accepted here and still clears the bit, so
                    // ManagedJob receives null rather than id's declared default.
                    id = this.nullableIntAdapter.fromJson(reader)
                    // 2 is 1 shl 1, the bit for parameter 1; each later branch uses the next power
                    // of two.
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    jobName = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    jobType = this.nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }
                4 -> {
                    jobTypeCn = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 16.inv()
                }
                5 -> {
                    categoryId = this.nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 32.inv()
                }
                6 -> {
                    categoryName = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 64.inv()
                }
                7 -> {
                    jobDescription = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 128.inv()
                }
                // status is read as a string, so a numeric JSON value here is not turned into an
                // Int.
                8 -> {
                    status = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 256.inv()
                }
                9 -> {
                    statusCn = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 512.inv()
                }
                10 -> {
                    auditStatus = this.nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 1024.inv()
                }
                11 -> {
                    cityId = this.nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 2048.inv()
                }
                12 -> {
                    cityName = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 4096.inv()
                }
                13 -> {
                    salaryMin = this.nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 8192.inv()
                }
                14 -> {
                    salaryMax = this.nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 16384.inv()
                }
                15 -> {
                    salaryUnit = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 32768.inv()
                }
                16 -> {
                    salaryMonths = this.nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 65536.inv()
                }
                17 -> {
                    isNegotiable = this.nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 131072.inv()
                }
                18 -> {
                    workYearsId = this.nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 262144.inv()
                }
                19 -> {
                    workYearsCn = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 524288.inv()
                }
                20 -> {
                    educationId = this.nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 1048576.inv()
                }
                21 -> {
                    educationCn = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 2097152.inv()
                }
                22 -> {
                    recruitNum = this.nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 4194304.inv()
                }
                23 -> {
                    sortWeight = this.nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 8388608.inv()
                }
                // expire_at is read as a Long; a fractional number makes the read throw rather
                // than be truncated.
                24 -> {
                    expireAt = this.nullableLongAdapter.fromJson(reader)
                    mask0 = mask0 and 16777216.inv()
                }
                25 -> {
                    refreshedAt = this.nullableLongAdapter.fromJson(reader)
                    mask0 = mask0 and 33554432.inv()
                }
                26 -> {
                    addressDetail = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 67108864.inv()
                }
                27 -> {
                    latitude = this.nullableDoubleAdapter.fromJson(reader)
                    mask0 = mask0 and 134217728.inv()
                }
                28 -> {
                    longitude = this.nullableDoubleAdapter.fromJson(reader)
                    mask0 = mask0 and 268435456.inv()
                }
                29 -> {
                    contactName = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 536870912.inv()
                }
                30 -> {
                    contactMobile = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 1073741824.inv()
                }
                // parttimeStr is parameter 31, the last one that fits in mask0.
                31 -> {
                    parttimeStr = this.nullableStringAdapter.fromJson(reader)
                    // Bit 31 is the sign bit: 1 shl 31 is Int.MIN_VALUE, and its inverse is
                    // Int.MAX_VALUE, so this AND clears it. If every earlier key of mask0 was
                    // already read, mask0 goes from Int.MIN_VALUE to 0.
                    mask0 = mask0 and Int.MAX_VALUE
                }
                32 -> {
                    parttimeSettlementId = this.nullableIntAdapter.fromJson(reader)
                    // From index 32 on, parameter n maps to bit n - 32 of mask1, so
                    // parttimeSettlementId uses bit 0 again.
                    mask1 = mask1 and 1.inv()
                }
                33 -> {
                    parttimeSettlementName = this.nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and 2.inv()
                }
                34 -> {
                    parttimeWageUnitId = this.nullableIntAdapter.fromJson(reader)
                    mask1 = mask1 and 4.inv()
                }
                35 -> {
                    parttimeWageUnitName = this.nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and 8.inv()
                }
                36 -> {
                    parttimeSalaryMin = this.nullableIntAdapter.fromJson(reader)
                    mask1 = mask1 and 16.inv()
                }
                37 -> {
                    parttimeSalaryMax = this.nullableIntAdapter.fromJson(reader)
                    mask1 = mask1 and 32.inv()
                }
                38 -> {
                    parttimeRecruitDeadlineAt = this.nullableLongAdapter.fromJson(reader)
                    mask1 = mask1 and 64.inv()
                }
                39 -> {
                    welfareTags = this.nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and 128.inv()
                }
                40 -> {
                    companyName = this.nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and 256.inv()
                }
                41 -> {
                    companyLogo = this.nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and 512.inv()
                }
                42 -> {
                    display = this.nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and 1024.inv()
                }
                43 -> {
                    shareData = this.nullableShareDataAdapter.fromJson(reader)
                    mask1 = mask1 and 2048.inv()
                }
                44 -> {
                    // activePromotions, index 44, is mask1 bit 12 with value 4096, the highest bit
                    // either mask uses.
                    activePromotions = this.nullableListOfStringAdapter.fromJson(reader)
                    mask1 = mask1 and 4096.inv()
                }
                else -> {}
            }
        }
        // Consumes the closing brace; the loop exits only after the last name has been handled.
        reader.endObject()
        // The direct path is taken only when every key was present. mask0 == 0 means all 32 bits
        // are cleared. -8192 is 0xFFFFE000, which is -1 with its low 13 bits cleared, so mask1
        // equals it only when all 13 remaining keys were seen. If "display" is missing, bit 10
        // stays set and mask1 is -7168, which sends control to the reflective path below.
        if (mask0 == 0 && mask1 == -8192) {
            // Here jobId is not null, because bit 0 is cleared only after a non-null read, so the
            // cast to Int cannot fail.
            @Suppress("UNCHECKED_CAST")
            return ManagedJob(
                jobId = jobId as kotlin.Int,
                id = id,
                jobName = jobName,
                jobType = jobType,
                jobTypeCn = jobTypeCn,
                categoryId = categoryId,
                categoryName = categoryName,
                jobDescription = jobDescription,
                status = status,
                statusCn = statusCn,
                auditStatus = auditStatus,
                cityId = cityId,
                cityName = cityName,
                salaryMin = salaryMin,
                salaryMax = salaryMax,
                salaryUnit = salaryUnit,
                salaryMonths = salaryMonths,
                isNegotiable = isNegotiable,
                workYearsId = workYearsId,
                workYearsCn = workYearsCn,
                educationId = educationId,
                educationCn = educationCn,
                recruitNum = recruitNum,
                sortWeight = sortWeight,
                expireAt = expireAt,
                refreshedAt = refreshedAt,
                addressDetail = addressDetail,
                latitude = latitude,
                longitude = longitude,
                contactName = contactName,
                contactMobile = contactMobile,
                parttimeStr = parttimeStr,
                parttimeSettlementId = parttimeSettlementId,
                parttimeSettlementName = parttimeSettlementName,
                parttimeWageUnitId = parttimeWageUnitId,
                parttimeWageUnitName = parttimeWageUnitName,
                parttimeSalaryMin = parttimeSalaryMin,
                parttimeSalaryMax = parttimeSalaryMax,
                parttimeRecruitDeadlineAt = parttimeRecruitDeadlineAt,
                welfareTagsRaw = welfareTags,
                companyName = companyName,
                companyLogo = companyLogo,
                display = display,
                shareData = shareData,
                activePromotions = activePromotions,
            )
        }
        // Some fields were absent: use the synthetic defaults constructor with the presence masks
        val localConstructor: Constructor<ManagedJob> = this.constructorRef ?:
            ManagedJob::class.java.getDeclaredConstructor(Int::class.java, Int::class.javaObjectType,
                String::class.java, Int::class.javaObjectType, String::class.java,
                Int::class.javaObjectType, String::class.java, String::class.java, String::class.java,
                String::class.java, Int::class.javaObjectType, Int::class.javaObjectType,
                String::class.java, Int::class.javaObjectType, Int::class.javaObjectType,
                String::class.java, Int::class.javaObjectType, Int::class.javaObjectType,
                Int::class.javaObjectType, String::class.java, Int::class.javaObjectType,
                String::class.java, Int::class.javaObjectType, Int::class.javaObjectType,
                Long::class.javaObjectType, Long::class.javaObjectType, String::class.java,
                Double::class.javaObjectType, Double::class.javaObjectType, String::class.java,
                String::class.java, String::class.java, Int::class.javaObjectType, String::class.java,
                Int::class.javaObjectType, String::class.java, Int::class.javaObjectType,
                Int::class.javaObjectType, Long::class.javaObjectType, String::class.java,
                String::class.java, String::class.java, String::class.java, ShareData::class.java,
                List::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // The reflective constructor was looked up with the 45 property types, two primitive ints
        // and Util.DEFAULT_CONSTRUCTOR_MARKER, and the lookup throws if ManagedJob's parameter
        // list changes without that list changing too. The arguments go in declaration order,
        // followed by mask0 and mask1. For each bit still set, Kotlin's defaults constructor
        // ignores the passed value (null or 0) and uses the declared default. The final null fills
        // the marker slot.
        return localConstructor.newInstance(
            jobId,
            id,
            jobName,
            jobType,
            jobTypeCn,
            categoryId,
            categoryName,
            jobDescription,
            status,
            statusCn,
            auditStatus,
            cityId,
            cityName,
            salaryMin,
            salaryMax,
            salaryUnit,
            salaryMonths,
            isNegotiable,
            workYearsId,
            workYearsCn,
            educationId,
            educationCn,
            recruitNum,
            sortWeight,
            expireAt,
            refreshedAt,
            addressDetail,
            latitude,
            longitude,
            contactName,
            contactMobile,
            parttimeStr,
            parttimeSettlementId,
            parttimeSettlementName,
            parttimeWageUnitId,
            parttimeWageUnitName,
            parttimeSalaryMin,
            parttimeSalaryMax,
            parttimeRecruitDeadlineAt,
            welfareTags,
            companyName,
            companyLogo,
            display,
            shareData,
            activePromotions,
            mask0,
            mask1,
            null // DefaultConstructorMarker
        )
    }

    /**
     * Writes every property under its key, in the name table's order. Unless the writer's
     * serializeNulls setting is on, Moshi drops the key of a null value instead of writing null,
     * so a nullable field may be missing from the output.
     */
    override fun toJson(writer: JsonWriter, value: ManagedJob?) {
        // A null ManagedJob is rejected; wrapping this adapter with nullSafe() lets a null value
        // be written as JSON null instead.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in " + ".nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // jobId is a non-null Int, so this key always carries a number.
        writer.name("job_id")
        this.intAdapter.toJson(writer, value.jobId)
        writer.name("id")
        this.nullableIntAdapter.toJson(writer, value.id)
        writer.name("job_name")
        this.nullableStringAdapter.toJson(writer, value.jobName)
        writer.name("job_type")
        this.nullableIntAdapter.toJson(writer, value.jobType)
        writer.name("job_type_cn")
        this.nullableStringAdapter.toJson(writer, value.jobTypeCn)
        writer.name("category_id")
        this.nullableIntAdapter.toJson(writer, value.categoryId)
        writer.name("category_name")
        this.nullableStringAdapter.toJson(writer, value.categoryName)
        writer.name("job_description")
        this.nullableStringAdapter.toJson(writer, value.jobDescription)
        writer.name("status")
        this.nullableStringAdapter.toJson(writer, value.status)
        writer.name("status_cn")
        this.nullableStringAdapter.toJson(writer, value.statusCn)
        writer.name("audit_status")
        this.nullableIntAdapter.toJson(writer, value.auditStatus)
        writer.name("city_id")
        this.nullableIntAdapter.toJson(writer, value.cityId)
        writer.name("city_name")
        this.nullableStringAdapter.toJson(writer, value.cityName)
        writer.name("salary_min")
        this.nullableIntAdapter.toJson(writer, value.salaryMin)
        writer.name("salary_max")
        this.nullableIntAdapter.toJson(writer, value.salaryMax)
        writer.name("salary_unit")
        this.nullableStringAdapter.toJson(writer, value.salaryUnit)
        writer.name("salary_months")
        this.nullableIntAdapter.toJson(writer, value.salaryMonths)
        writer.name("is_negotiable")
        this.nullableIntAdapter.toJson(writer, value.isNegotiable)
        writer.name("work_years_id")
        this.nullableIntAdapter.toJson(writer, value.workYearsId)
        writer.name("work_years_cn")
        this.nullableStringAdapter.toJson(writer, value.workYearsCn)
        writer.name("education_id")
        this.nullableIntAdapter.toJson(writer, value.educationId)
        writer.name("education_cn")
        this.nullableStringAdapter.toJson(writer, value.educationCn)
        writer.name("recruit_num")
        this.nullableIntAdapter.toJson(writer, value.recruitNum)
        writer.name("sort_weight")
        this.nullableIntAdapter.toJson(writer, value.sortWeight)
        writer.name("expire_at")
        this.nullableLongAdapter.toJson(writer, value.expireAt)
        writer.name("refreshed_at")
        this.nullableLongAdapter.toJson(writer, value.refreshedAt)
        writer.name("address_detail")
        this.nullableStringAdapter.toJson(writer, value.addressDetail)
        writer.name("latitude")
        this.nullableDoubleAdapter.toJson(writer, value.latitude)
        writer.name("longitude")
        this.nullableDoubleAdapter.toJson(writer, value.longitude)
        writer.name("contact_name")
        this.nullableStringAdapter.toJson(writer, value.contactName)
        writer.name("contact_mobile")
        this.nullableStringAdapter.toJson(writer, value.contactMobile)
        writer.name("parttime_str")
        this.nullableStringAdapter.toJson(writer, value.parttimeStr)
        writer.name("parttime_settlement_id")
        this.nullableIntAdapter.toJson(writer, value.parttimeSettlementId)
        writer.name("parttime_settlement_name")
        this.nullableStringAdapter.toJson(writer, value.parttimeSettlementName)
        writer.name("parttime_wage_unit_id")
        this.nullableIntAdapter.toJson(writer, value.parttimeWageUnitId)
        writer.name("parttime_wage_unit_name")
        this.nullableStringAdapter.toJson(writer, value.parttimeWageUnitName)
        writer.name("parttime_salary_min")
        this.nullableIntAdapter.toJson(writer, value.parttimeSalaryMin)
        writer.name("parttime_salary_max")
        this.nullableIntAdapter.toJson(writer, value.parttimeSalaryMax)
        writer.name("parttime_recruit_deadline_at")
        this.nullableLongAdapter.toJson(writer, value.parttimeRecruitDeadlineAt)
        writer.name("welfare_tags")
        // The key is "welfare_tags" but the value comes from welfareTagsRaw, the same property
        // fromJson fills, so reading and writing stay symmetric.
        this.nullableStringAdapter.toJson(writer, value.welfareTagsRaw)
        writer.name("company_name")
        this.nullableStringAdapter.toJson(writer, value.companyName)
        writer.name("company_logo")
        this.nullableStringAdapter.toJson(writer, value.companyLogo)
        writer.name("display")
        this.nullableStringAdapter.toJson(writer, value.display)
        writer.name("share_data")
        // Writes share_data through the ShareData adapter as a nested value under this key.
        this.nullableShareDataAdapter.toJson(writer, value.shareData)
        writer.name("active_promotions")
        this.nullableListOfStringAdapter.toJson(writer, value.activePromotions)
        // Closes the object opened by beginObject; each delegate call above writes exactly one
        // value, so the writer is back at the same nesting depth here.
        writer.endObject()
    }
}
