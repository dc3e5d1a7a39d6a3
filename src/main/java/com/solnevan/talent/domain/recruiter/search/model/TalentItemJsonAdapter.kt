/*
 * Converts TalentItem objects to and from JSON objects whose keys are snake_case, such as
 * resume_id for resumeId. Reading matches each key by its index in the options table and decodes
 * the value with one of several delegate adapters taken from Moshi at construction. It also
 * records in a bit mask which of twelve tracked keys actually appeared. When all twelve appeared
 * the constructor is called directly; otherwise a reflective Kotlin default-argument constructor
 * is looked up once, cached, and given the mask so absent tracked properties fall back to their
 * defaults. Writing emits the same 32 keys in the same order through the same delegates.
 */
package com.solnevan.talent.domain.recruiter.search.model

import com.solnevan.talent.domain.common.model.ActiveStatusData
import com.solnevan.talent.domain.common.model.ChatActionInfo
import com.solnevan.talent.domain.common.model.RecentWork
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Moshi JSON適配器 - TalentItem
 *
 * 用於處理 TalentItem 數據類從 JSON 到 Kotlin 對象之間的轉換
 * 特別處理字段名稱轉換：後端 resume_id (snake_case) ↔ 前端 resumeId (camelCase)
 */
class TalentItemJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<TalentItem>() {
    // field names matching backend snake_case JSON keys
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "resume_id",
            "fullname",
            "gender",
            "gender_cn",
            "age",
            "city_name",
            "job_status_cn",
            "education_cn",
            "work_years_cn",
            "avatar",
            "self_introduction",
            "completeness",
            "salary_text",
            "intention_names",
            "recent_work",
            "skill_tags",
            "refreshed_at",
            "last_active_time",
            "resume_created_at",
            "sort_weight",
            "is_chatted",
            "is_applied",
            "is_active",
            "is_active_data",
            "user_id",
            "favorited_at",
            "is_invalid",
            "invalid_reason_text",
            "chat_action",
            "job_id",
            "job_name",
            "relation_label",
        )

    /**
     * Reads and writes resume_id as a primitive int, so a JSON null cannot come back as a value;
     * fromJson turns that case into an unexpected-null error. The last argument to moshi.adapter
     * is the property name Moshi uses in its error messages.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "resumeId")
    /**
     * One nullable String delegate serves every string-valued key; a JSON null decodes to null
     * instead of failing.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "fullname")
    /**
     * Uses the boxed Integer type, unlike intAdapter, so JSON null is accepted; shared by every
     * optional integer key.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "gender")
    /**
     * Shared by intention_names and skill_tags, both decoded as List<String> or null.
     */
    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(),
            "intentionNames",
        )
    /**
     * RecentWork, ActiveStatusData and ChatActionInfo values are decoded by whatever adapters
     * Moshi resolves for those types.
     */
    private val nullableRecentWorkAdapter: JsonAdapter<RecentWork?> = moshi.adapter(RecentWork::class.java, emptySet(), "recentWork")
    /**
     * Shared by all four Long keys: refreshed_at, last_active_time, resume_created_at and
     * favorited_at.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(), "refreshedAt")
    private val nullableActiveStatusDataAdapter: JsonAdapter<ActiveStatusData?> = moshi.adapter(ActiveStatusData::class.java, emptySet(), "isActiveData")
    private val nullableChatActionInfoAdapter: JsonAdapter<ChatActionInfo?> = moshi.adapter(ChatActionInfo::class.java, emptySet(), "chatAction")

    @Volatile
    private var constructorRef: Constructor<TalentItem>? = null

    override fun toString(): String = "GeneratedJsonAdapter(TalentItem)"

    /**
     * Never returns null: a top-level JSON null fails in beginObject, and a missing or null
     * resume_id raises a JsonDataException built by Moshi's Util helpers.
     */
    override fun fromJson(reader: JsonReader): TalentItem? {
        reader.beginObject()
        // inline mutable locals for 32 fields
        var resumeId: Int? = null
        var fullname: String? = null
        var gender: Int? = null
        var genderCn: String? = null
        var age: Int? = null
        var cityName: String? = null
        var jobStatusCn: String? = null
        var educationCn: String? = null
        var workYearsCn: String? = null
        var avatar: String? = null
        var selfIntroduction: String? = null
        var completeness: Int? = null
        var salaryText: String? = null
        var intentionNames: List<String>? = null
        var recentWork: RecentWork? = null
        var skillTags: List<String>? = null
        var refreshedAt: Long? = null
        var lastActiveTime: Long? = null
        var resumeCreatedAt: Long? = null
        var sortWeight: Int? = null
        var isChatted: Int? = null
        var isApplied: Int? = null
        var isActive: String? = null
        var isActiveData: ActiveStatusData? = null
        var userId: Int? = null
        var favoritedAt: Long? = null
        var isInvalid: Int? = null
        var invalidReasonText: String? = null
        var chatAction: ChatActionInfo? = null
        var jobId: Int? = null
        var jobName: String? = null
        var relationLabel: String? = null

        // One bit per options index, where a set bit means key i was not seen. Only the twelve
        // keys at indexes 17, 18 and 22 to 31 ever clear their bit, so all other bits stay set
        // from this -1 start.
        var mask0 = -1

        // Keys may arrive in any order; a repeated key overwrites the value read earlier.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // -1 means the key is not in options, so its name and its whole value are
                    // skipped, nested objects included.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit null fails here at once; an absent key is only caught after the
                    // loop.
                    resumeId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("resumeId", "resume_id", reader)
                }
                // Absent keys that have no mask bit, such as fullname, simply keep their null
                // local.
                1 -> fullname = nullableStringAdapter.fromJson(reader)
                2 -> gender = nullableIntAdapter.fromJson(reader)
                3 -> genderCn = nullableStringAdapter.fromJson(reader)
                4 -> age = nullableIntAdapter.fromJson(reader)
                5 -> cityName = nullableStringAdapter.fromJson(reader)
                6 -> jobStatusCn = nullableStringAdapter.fromJson(reader)
                7 -> educationCn = nullableStringAdapter.fromJson(reader)
                8 -> workYearsCn = nullableStringAdapter.fromJson(reader)
                9 -> avatar = nullableStringAdapter.fromJson(reader)
                10 -> selfIntroduction = nullableStringAdapter.fromJson(reader)
                11 -> completeness = nullableIntAdapter.fromJson(reader)
                12 -> salaryText = nullableStringAdapter.fromJson(reader)
                13 -> intentionNames = nullableListOfStringAdapter.fromJson(reader)
                14 -> recentWork = nullableRecentWorkAdapter.fromJson(reader)
                15 -> skillTags = nullableListOfStringAdapter.fromJson(reader)
                16 -> refreshedAt = nullableLongAdapter.fromJson(reader)
                // Clearing bit 17 (0x00020000) marks last_active_time as present even when its
                // value is null, so an explicit null is passed on instead of the parameter's
                // default.
                17 -> { lastActiveTime = nullableLongAdapter.fromJson(reader); mask0 = mask0 and 0x00020000.inv() }
                18 -> { resumeCreatedAt = nullableLongAdapter.fromJson(reader); mask0 = mask0 and 0x00040000.inv() }
                19 -> sortWeight = nullableIntAdapter.fromJson(reader)
                20 -> isChatted = nullableIntAdapter.fromJson(reader)
                21 -> isApplied = nullableIntAdapter.fromJson(reader)
                22 -> { isActive = nullableStringAdapter.fromJson(reader); mask0 = mask0 and 0x00400000.inv() }
                23 -> { isActiveData = nullableActiveStatusDataAdapter.fromJson(reader); mask0 = mask0 and 0x00800000.inv() }
                24 -> { userId = nullableIntAdapter.fromJson(reader); mask0 = mask0 and 0x01000000.inv() }
                25 -> { favoritedAt = nullableLongAdapter.fromJson(reader); mask0 = mask0 and 0x02000000.inv() }
                26 -> { isInvalid = nullableIntAdapter.fromJson(reader); mask0 = mask0 and 0x04000000.inv() }
                27 -> { invalidReasonText = nullableStringAdapter.fromJson(reader); mask0 = mask0 and 0x08000000.inv() }
                28 -> { chatAction = nullableChatActionInfoAdapter.fromJson(reader); mask0 = mask0 and 0x10000000.inv() }
                29 -> { jobId = nullableIntAdapter.fromJson(reader); mask0 = mask0 and 0x20000000.inv() }
                30 -> { jobName = nullableStringAdapter.fromJson(reader); mask0 = mask0 and 0x40000000.inv() }
                // 0x80000000 does not fit in Int as a literal, so toInt() turns it into the sign
                // bit before it is inverted.
                31 -> { relationLabel = nullableStringAdapter.fromJson(reader); mask0 = mask0 and 0x80000000.toInt().inv() }
            }
        }
        reader.endObject()

        // 0x0039FFFF is -1 with exactly bits 17, 18 and 22 to 31 cleared, so equality means all
        // twelve tracked keys were present. Example: if only job_name is missing, bit 30 stays
        // set, mask0 is 0x4039FFFF, and the reflective path below is taken.
        if (mask0 == 0x0039FFFF) {
            return TalentItem(
                resumeId = resumeId ?: throw Util.missingProperty("resumeId", "resume_id", reader),
                fullname = fullname,
                gender = gender,
                genderCn = genderCn,
                age = age,
                cityName = cityName,
                jobStatusCn = jobStatusCn,
                educationCn = educationCn,
                workYearsCn = workYearsCn,
                avatar = avatar,
                selfIntroduction = selfIntroduction,
                completeness = completeness,
                salaryText = salaryText,
                intentionNames = intentionNames,
                recentWork = recentWork,
                skillTags = skillTags,
                refreshedAt = refreshedAt,
                lastActiveTime = lastActiveTime,
                resumeCreatedAt = resumeCreatedAt,
                sortWeight = sortWeight,
                isChatted = isChatted,
                isApplied = isApplied,
                isActive = isActive,
                isActiveData = isActiveData,
                userId = userId,
                favoritedAt = favoritedAt,
                isInvalid = isInvalid,
                invalidReasonText = invalidReasonText,
                chatAction = chatAction,
                jobId = jobId,
                jobName = jobName,
                relationLabel = relationLabel,
            )
        }
        // Looks up TalentItem's synthetic constructor: the 32 property types in declaration order,
        // then an int mask and the DefaultConstructorMarker class. The parameter order must match
        // the newInstance arguments below, and the result is stored in constructorRef so later
        // calls skip the lookup.
        val localConstructor =
            constructorRef
                ?: TalentItem::class.java.getDeclaredConstructor(
                    Int::class.javaPrimitiveType,
                    String::class.java,
                    Int::class.javaObjectType,
                    String::class.java,
                    Int::class.javaObjectType,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaObjectType,
                    String::class.java,
                    List::class.java,
                    RecentWork::class.java,
                    List::class.java,
                    Long::class.javaObjectType,
                    Long::class.javaObjectType,
                    Long::class.javaObjectType,
                    Int::class.javaObjectType,
                    Int::class.javaObjectType,
                    Int::class.javaObjectType,
                    String::class.java,
                    ActiveStatusData::class.java,
                    Int::class.javaObjectType,
                    Long::class.javaObjectType,
                    Int::class.javaObjectType,
                    String::class.java,
                    ChatActionInfo::class.java,
                    Int::class.javaObjectType,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { constructorRef = it }
        // mask0 is passed unchanged: each set bit tells the constructor to use that parameter's
        // default value, and bits of parameters without a default are ignored by it. The trailing
        // null fills the marker slot.
        return localConstructor.newInstance(
            resumeId ?: throw Util.missingProperty("resumeId", "resume_id", reader),
            fullname,
            gender,
            genderCn,
            age,
            cityName,
            jobStatusCn,
            educationCn,
            workYearsCn,
            avatar,
            selfIntroduction,
            completeness,
            salaryText,
            intentionNames,
            recentWork,
            skillTags,
            refreshedAt,
            lastActiveTime,
            resumeCreatedAt,
            sortWeight,
            isChatted,
            isApplied,
            isActive,
            isActiveData,
            userId,
            favoritedAt,
            isInvalid,
            invalidReasonText,
            chatAction,
            jobId,
            jobName,
            relationLabel,
            mask0,
            null,
        )
    }

    /**
     * Writes every property under its snake_case key in the same order as options, so output keys
     * line up with what fromJson reads.
     */
    override fun toJson(
        writer: JsonWriter,
        value: TalentItem?,
    ) {
        // A null TalentItem cannot be written by this adapter; the message points to nullSafe()
        // for that case.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("resume_id")
        intAdapter.toJson(writer, value.resumeId)
        writer.name("fullname")
        // Null properties are handed to the delegates as null; whether the key then appears in the
        // output depends on the writer's serializeNulls setting.
        nullableStringAdapter.toJson(writer, value.fullname)
        writer.name("gender")
        nullableIntAdapter.toJson(writer, value.gender)
        writer.name("gender_cn")
        nullableStringAdapter.toJson(writer, value.genderCn)
        writer.name("age")
        nullableIntAdapter.toJson(writer, value.age)
        writer.name("city_name")
        nullableStringAdapter.toJson(writer, value.cityName)
        writer.name("job_status_cn")
        nullableStringAdapter.toJson(writer, value.jobStatusCn)
        writer.name("education_cn")
        nullableStringAdapter.toJson(writer, value.educationCn)
        writer.name("work_years_cn")
        nullableStringAdapter.toJson(writer, value.workYearsCn)
        writer.name("avatar")
        nullableStringAdapter.toJson(writer, value.avatar)
        writer.name("self_introduction")
        nullableStringAdapter.toJson(writer, value.selfIntroduction)
        writer.name("completeness")
        nullableIntAdapter.toJson(writer, value.completeness)
        writer.name("salary_text")
        nullableStringAdapter.toJson(writer, value.salaryText)
        writer.name("intention_names")
        nullableListOfStringAdapter.toJson(writer, value.intentionNames)
        writer.name("recent_work")
        nullableRecentWorkAdapter.toJson(writer, value.recentWork)
        writer.name("skill_tags")
        nullableListOfStringAdapter.toJson(writer, value.skillTags)
        writer.name("refreshed_at")
        nullableLongAdapter.toJson(writer, value.refreshedAt)
        writer.name("last_active_time")
        nullableLongAdapter.toJson(writer, value.lastActiveTime)
        writer.name("resume_created_at")
        nullableLongAdapter.toJson(writer, value.resumeCreatedAt)
        writer.name("sort_weight")
        nullableIntAdapter.toJson(writer, value.sortWeight)
        writer.name("is_chatted")
        nullableIntAdapter.toJson(writer, value.isChatted)
        writer.name("is_applied")
        nullableIntAdapter.toJson(writer, value.isApplied)
        writer.name("is_active")
        nullableStringAdapter.toJson(writer, value.isActive)
        writer.name("is_active_data")
        nullableActiveStatusDataAdapter.toJson(writer, value.isActiveData)
        writer.name("user_id")
        nullableIntAdapter.toJson(writer, value.userId)
        writer.name("favorited_at")
        nullableLongAdapter.toJson(writer, value.favoritedAt)
        writer.name("is_invalid")
        nullableIntAdapter.toJson(writer, value.isInvalid)
        writer.name("invalid_reason_text")
        nullableStringAdapter.toJson(writer, value.invalidReasonText)
        writer.name("chat_action")
        nullableChatActionInfoAdapter.toJson(writer, value.chatAction)
        writer.name("job_id")
        nullableIntAdapter.toJson(writer, value.jobId)
        writer.name("job_name")
        nullableStringAdapter.toJson(writer, value.jobName)
        writer.name("relation_label")
        nullableStringAdapter.toJson(writer, value.relationLabel)
        // Closes the object opened by beginObject; each name written above is followed by exactly
        // one value, which the writer requires.
        writer.endObject()
    }
}
