/*
 * Converts JSON objects with snake_case keys into SeekerInterviewItem values and back, using
 * Moshi. Reading walks the object once and matches each key by its index in a fixed option table.
 * Each value is kept in a local, and a bit mask records which of three defaultable keys appeared.
 * When all three appeared the plain constructor is called; otherwise the Kotlin default-argument
 * constructor is called through reflection and cached after the first lookup. Writing emits all
 * twenty keys in a fixed order through the same shared per-type adapters.
 */
package com.solnevan.talent.domain.seeker.activity.model

import com.solnevan.talent.domain.common.messages.model.InterviewAvailableAction
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SeekerInterviewItemJsonAdapter(moshi: Moshi) : JsonAdapter<SeekerInterviewItem>() {
    /**
     * Key order here defines the indices matched in fromJson: index 0 is interview_id and 19 is
     * available_actions. Inserting or reordering a name shifts every branch after it unless the
     * when branches are renumbered too.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("interview_id", "company_id",
        "company_name", "company_avatar", "job_name", "interview_time", "interview_address",
        "interview_type", "interview_type_text", "contact_name", "contact_mobile", "remark",
        "status", "status_key", "status_text", "candidate_reply", "salary_min", "salary_max",
        "salary_unit", "available_actions")

    /**
     * Shared by the three required Int fields; each read through it is followed by a null check
     * that raises an error.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
        "interviewId")

    /**
     * One instance serves every optional Int field, not just companyId; the same sharing holds for
     * the String and Long adapters.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "companyId")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "companyName")

    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
        emptySet(), "interviewTime")

    private val nullableListOfInterviewAvailableActionAdapter:
            JsonAdapter<List<InterviewAvailableAction>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
                InterviewAvailableAction::class.java), emptySet(), "availableActions")

    @Volatile
    private var constructorRef: Constructor<SeekerInterviewItem>? = null

    override fun toString(): String = buildString(41) {
            append("GeneratedJsonAdapter(").append("SeekerInterviewItem").append(')') }

    override fun fromJson(reader: JsonReader): SeekerInterviewItem {
        var interviewId: Int? = null
        var companyId: Int? = null
        var companyName: String? = null
        var companyAvatar: String? = null
        var jobName: String? = null
        var interviewTime: Long? = null
        var interviewAddress: String? = null
        var interviewType: Int? = null
        var interviewTypeText: String? = null
        var contactName: String? = null
        var contactMobile: String? = null
        var remark: String? = null
        var status: Int? = null
        var statusKey: String? = null
        var statusText: String? = null
        var candidateReply: Int? = null
        var salaryMin: Int? = null
        var salaryMax: Int? = null
        var salaryUnit: String? = null
        var availableActions: List<InterviewAvailableAction>? = null
        // All 32 bits start set. A bit is cleared when its key is read: bit 7 for interview_type,
        // bit 8 for interview_type_text and bit 19 for available_actions, matching their parameter
        // positions.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped together with their values, so extra server fields
                    // do not fail parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A present but null interview_id is an error here; an absent one is caught
                    // after the loop as a missing property.
                    val _value = intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("interviewId", "interview_id", reader)
                    interviewId = _value
                }
                1 -> companyId = nullableIntAdapter.fromJson(reader)
                2 -> companyName = nullableStringAdapter.fromJson(reader)
                3 -> companyAvatar = nullableStringAdapter.fromJson(reader)
                4 -> {
                    jobName = nullableStringAdapter.fromJson(reader)
                }
                5 -> interviewTime = nullableLongAdapter.fromJson(reader)
                6 -> interviewAddress = nullableStringAdapter.fromJson(reader)
                7 -> {
                    interviewType = nullableIntAdapter.fromJson(reader)
                    // Clearing the bit records that the key was present even if its value was
                    // null, so an explicit null replaces the class default.
                    mask0 = mask0 and 0x00000080.inv()
                }
                8 -> {
                    interviewTypeText = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000100.inv()
                }
                9 -> contactName = nullableStringAdapter.fromJson(reader)
                10 -> contactMobile = nullableStringAdapter.fromJson(reader)
                11 -> remark = nullableStringAdapter.fromJson(reader)
                12 -> {
                    val _value = intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("status", "status", reader)
                    status = _value
                }
                13 -> statusKey = nullableStringAdapter.fromJson(reader)
                14 -> statusText = nullableStringAdapter.fromJson(reader)
                15 -> {
                    val _value = intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("candidateReply", "candidate_reply",
                            reader)
                    candidateReply = _value
                }
                16 -> salaryMin = nullableIntAdapter.fromJson(reader)
                17 -> salaryMax = nullableIntAdapter.fromJson(reader)
                18 -> salaryUnit = nullableStringAdapter.fromJson(reader)
                19 -> {
                    availableActions = nullableListOfInterviewAvailableActionAdapter.fromJson(
                        reader)
                    mask0 = mask0 and 0x00080000.inv()
                }
                else -> Unit
            }
        }
        // Consumes the closing brace, leaving the reader positioned after this object for the
        // caller, such as at the next list element.
        reader.endObject()
        // 0xfff7fe7f is -1 with bits 7, 8 and 19 cleared, so this holds only when all three
        // tracked keys were present; every argument is then known and the plain constructor runs
        // without reflection.
        if (mask0 == 0xfff7fe7f.toInt()) {
            @Suppress("UNCHECKED_CAST")
            return SeekerInterviewItem(
                interviewId = interviewId ?: throw Util.missingProperty("interviewId",
                    "interview_id", reader),
                companyId = companyId,
                companyName = companyName,
                companyAvatar = companyAvatar,
                jobName = jobName,
                interviewTime = interviewTime,
                interviewAddress = interviewAddress,
                interviewType = interviewType,
                interviewTypeText = interviewTypeText,
                contactName = contactName,
                contactMobile = contactMobile,
                remark = remark,
                status = status ?: throw Util.missingProperty("status", "status", reader),
                statusKey = statusKey,
                statusText = statusText,
                candidateReply = candidateReply ?: throw Util.missingProperty("candidateReply",
                    "candidate_reply", reader),
                salaryMin = salaryMin,
                salaryMax = salaryMax,
                salaryUnit = salaryUnit,
                availableActions = availableActions
            )
        } else {
            @Suppress("UNCHECKED_CAST")
            var localConstructor = this.constructorRef
            if (localConstructor == null) {
                // Signature of the synthetic default-argument constructor: the twenty parameters,
                // with primitive int for the three required fields, then the Int mask and the
                // DefaultConstructorMarker. It must match the class's constructor exactly or the
                // lookup throws NoSuchMethodException.
                localConstructor = SeekerInterviewItem::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType, Int::class.javaObjectType, String::class.java, String::class.java, String::class.java, Long::class.javaObjectType, String::class.java, Int::class.javaObjectType, String::class.java, String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType, String::class.java, String::class.java, Int::class.javaPrimitiveType, Int::class.javaObjectType, Int::class.javaObjectType, String::class.java, List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                this.constructorRef = localConstructor
            }
            // Bits still set in mask0 tell Kotlin to use the declared default for that parameter.
            // For example, JSON without interview_type leaves mask0 at 0xfff7feff, so
            // interviewType gets its default while interview_type_text and available_actions keep
            // the values that were read.
            return localConstructor.newInstance(
                interviewId ?: throw Util.missingProperty("interviewId", "interview_id", reader),
                /* companyId = */ companyId,
                /* companyName = */ companyName,
                /* companyAvatar = */ companyAvatar,
                /* jobName = */ jobName,
                /* interviewTime = */ interviewTime,
                /* interviewAddress = */ interviewAddress,
                /* interviewType = */ interviewType,
                /* interviewTypeText = */ interviewTypeText,
                /* contactName = */ contactName,
                /* contactMobile = */ contactMobile,
                /* remark = */ remark,
                status ?: throw Util.missingProperty("status", "status", reader),
                /* statusKey = */ statusKey,
                /* statusText = */ statusText,
                candidateReply ?: throw Util.missingProperty("candidateReply", "candidate_reply",
                    reader),
                /* salaryMin = */ salaryMin,
                /* salaryMax = */ salaryMax,
                /* salaryUnit = */ salaryUnit,
                /* availableActions = */ availableActions,
                /* constructorMask = */ mask0,
                /* DefaultConstructorMarker = */ null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: SeekerInterviewItem?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable " +
                    "values.")
        }
        // All twenty keys are written every time, in the same order as the option table. Nullable
        // fields go through nullable adapters, so whether a null entry appears in the output
        // depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("interview_id")
        intAdapter.toJson(writer, value_.interviewId)
        writer.name("company_id")
        nullableIntAdapter.toJson(writer, value_.companyId)
        writer.name("company_name")
        nullableStringAdapter.toJson(writer, value_.companyName)
        writer.name("company_avatar")
        nullableStringAdapter.toJson(writer, value_.companyAvatar)
        writer.name("job_name")
        nullableStringAdapter.toJson(writer, value_.jobName)
        writer.name("interview_time")
        nullableLongAdapter.toJson(writer, value_.interviewTime)
        writer.name("interview_address")
        nullableStringAdapter.toJson(writer, value_.interviewAddress)
        writer.name("interview_type")
        nullableIntAdapter.toJson(writer, value_.interviewType)
        writer.name("interview_type_text")
        nullableStringAdapter.toJson(writer, value_.interviewTypeText)
        writer.name("contact_name")
        nullableStringAdapter.toJson(writer, value_.contactName)
        writer.name("contact_mobile")
        nullableStringAdapter.toJson(writer, value_.contactMobile)
        writer.name("remark")
        nullableStringAdapter.toJson(writer, value_.remark)
        writer.name("status")
        intAdapter.toJson(writer, value_.status)
        writer.name("status_key")
        nullableStringAdapter.toJson(writer, value_.statusKey)
        writer.name("status_text")
        nullableStringAdapter.toJson(writer, value_.statusText)
        writer.name("candidate_reply")
        intAdapter.toJson(writer, value_.candidateReply)
        writer.name("salary_min")
        nullableIntAdapter.toJson(writer, value_.salaryMin)
        writer.name("salary_max")
        nullableIntAdapter.toJson(writer, value_.salaryMax)
        writer.name("salary_unit")
        nullableStringAdapter.toJson(writer, value_.salaryUnit)
        writer.name("available_actions")
        nullableListOfInterviewAvailableActionAdapter.toJson(writer, value_.availableActions)
        writer.endObject()
    }
}
