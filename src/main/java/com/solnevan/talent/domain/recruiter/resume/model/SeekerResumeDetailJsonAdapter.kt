/*
 * Converts a résumé detail between JSON and SeekerResumeDetail using Moshi. fromJson matches each
 * JSON key by its position in options to a branch, stores the value in a local, and for seven keys
 * clears a bit in a mask. If all seven were present, the primary constructor runs directly.
 * Otherwise the Kotlin synthetic default-argument constructor is looked up by reflection, cached
 * in constructorRef, and given the mask so that absent parameters take their declared defaults.
 * toJson writes every property back under the same keys, in the same order.
 */
package com.solnevan.talent.domain.recruiter.resume.model

import com.solnevan.talent.core.share.ShareData
import com.solnevan.talent.domain.common.model.ActiveStatusData
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Property adapters are resolved once from the given Moshi instance when the adapter is built,
 * then reused for every read and write.
 */
class SeekerResumeDetailJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SeekerResumeDetail>() {

    /**
     * selectName returns the index into this list, so adding, removing or reordering a key
     * requires the matching when branch in fromJson to change too. These names must also match the
     * ones written in toJson for a round trip to work.
     */
    private val options = JsonReader.Options.of(
        "resume_id", "user_id", "fullname", "gender_cn", "gender",
        "age", "avatar", "province_name", "city_name",
        "domicile_province_name", "domicile_city_name",
        "education_cn", "work_years_cn", "job_status_cn", "self_introduction",
        "skill_tags", "work_experiences", "educations", "trainings",
        "intentions", "certificates", "refresh_time_cn",
        "is_active_data", "contact_action", "chat_action", "share_data",
        "is_favorited",
    )

    /**
     * Int::class.java is the primitive int type, so this adapter serves the two required ids. The
     * last argument only labels the property in Moshi's lookup errors.
     */
    private val intAdapter = moshi.adapter<Int>(Int::class.java, emptySet(), "resumeId")
    /**
     * Shared by every string-valued key, not only fullname; the label names just the first
     * property that used it.
     */
    private val nullableStringAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "fullname")
    /**
     * javaObjectType requests the boxed Integer, so gender and age can hold a JSON null.
     */
    private val nullableIntAdapter = moshi.adapter<Int?>(Int::class.javaObjectType, emptySet(), "gender")
    private val nullableListOfStringAdapter = moshi.adapter<List<String>?>(
        Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "skillTags")
    private val nullableListOfSeekerWorkExperienceAdapter = moshi.adapter<List<SeekerWorkExperience>?>(
        Types.newParameterizedType(List::class.java, SeekerWorkExperience::class.java), emptySet(), "workExperiences")
    private val nullableListOfSeekerEducationAdapter = moshi.adapter<List<SeekerEducation>?>(
        Types.newParameterizedType(List::class.java, SeekerEducation::class.java), emptySet(), "educations")
    private val nullableListOfSeekerTrainingAdapter = moshi.adapter<List<SeekerTraining>?>(
        Types.newParameterizedType(List::class.java, SeekerTraining::class.java), emptySet(), "trainings")
    private val nullableListOfSeekerIntentionAdapter = moshi.adapter<List<SeekerIntention>?>(
        Types.newParameterizedType(List::class.java, SeekerIntention::class.java), emptySet(), "intentions")
    private val nullableListOfSeekerCertificateAdapter = moshi.adapter<List<SeekerCertificate>?>(
        Types.newParameterizedType(List::class.java, SeekerCertificate::class.java), emptySet(), "certificates")
    private val nullableActiveStatusDataAdapter = moshi.adapter<ActiveStatusData?>(ActiveStatusData::class.java, emptySet(), "isActiveData")
    /**
     * Serves both contact_action and chat_action.
     */
    private val nullableResumeDetailActionAdapter = moshi.adapter<ResumeDetailAction?>(ResumeDetailAction::class.java, emptySet(), "contactAction")
    private val nullableShareDataAdapter = moshi.adapter<ShareData?>(ShareData::class.java, emptySet(), "shareData")
    /**
     * Primitive boolean; a null result for is_favorited becomes an unexpectedNull error in
     * fromJson.
     */
    private val booleanAdapter = moshi.adapter<Boolean>(Boolean::class.java, emptySet(), "isFavorited")

    @Volatile
    private var constructorRef: Constructor<SeekerResumeDetail>? = null

    override fun toString(): String = "GeneratedJsonAdapter(SeekerResumeDetail)"

    /**
     * Expects the reader to be at the start of an object. Unknown keys are skipped, and a repeated
     * key overwrites the earlier value. resume_id and user_id must both appear with non-null
     * values, or Moshi's unexpectedNull or missingProperty error is thrown.
     */
    override fun fromJson(reader: JsonReader): SeekerResumeDetail {
        // Locals start as null so that an absent key stays distinguishable. isFavorited starts as
        // false instead, and its presence is tracked only through the mask.
        var resumeId: Int? = null
        var userId: Int? = null
        var fullname: String? = null
        var genderCn: String? = null
        var gender: Int? = null
        var age: Int? = null
        var avatar: String? = null
        var provinceName: String? = null
        var cityName: String? = null
        var domicileProvinceName: String? = null
        var domicileCityName: String? = null
        var educationCn: String? = null
        var workYearsCn: String? = null
        var jobStatusCn: String? = null
        var selfIntroduction: String? = null
        var skillTags: List<String>? = null
        var workExperiences: List<SeekerWorkExperience>? = null
        var educations: List<SeekerEducation>? = null
        var trainings: List<SeekerTraining>? = null
        var intentions: List<SeekerIntention>? = null
        var certificates: List<SeekerCertificate>? = null
        var refreshTimeCn: String? = null
        var isActiveData: ActiveStatusData? = null
        var contactAction: ResumeDetailAction? = null
        var chatAction: ResumeDetailAction? = null
        var shareData: ShareData? = null
        var isFavorited = false

        // Each cleared bit marks a defaulted parameter that was present in the JSON.
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName leaves an unmatched name unread and returns -1, so the name must be
            // skipped before its value.
            when (reader.selectName(options)) {
                -1 -> { reader.skipName(); reader.skipValue() }
                // A null result is rejected immediately, with both the property name and the JSON
                // key in the error, before the rest of the object is read.
                0 -> resumeId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("resumeId", "resume_id", reader)
                1 -> userId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userId", "user_id", reader)
                2 -> fullname = nullableStringAdapter.fromJson(reader)
                3 -> genderCn = nullableStringAdapter.fromJson(reader)
                // gender is constructor argument index 4, so clearing bit 0x10 marks it as
                // supplied, even when the supplied value is JSON null.
                4 -> { gender = nullableIntAdapter.fromJson(reader); mask = mask and 0x00000010.inv() }
                5 -> age = nullableIntAdapter.fromJson(reader)
                6 -> avatar = nullableStringAdapter.fromJson(reader)
                7 -> provinceName = nullableStringAdapter.fromJson(reader)
                8 -> cityName = nullableStringAdapter.fromJson(reader)
                9 -> domicileProvinceName = nullableStringAdapter.fromJson(reader)
                10 -> domicileCityName = nullableStringAdapter.fromJson(reader)
                11 -> educationCn = nullableStringAdapter.fromJson(reader)
                12 -> workYearsCn = nullableStringAdapter.fromJson(reader)
                13 -> jobStatusCn = nullableStringAdapter.fromJson(reader)
                14 -> selfIntroduction = nullableStringAdapter.fromJson(reader)
                15 -> skillTags = nullableListOfStringAdapter.fromJson(reader)
                16 -> workExperiences = nullableListOfSeekerWorkExperienceAdapter.fromJson(reader)
                17 -> educations = nullableListOfSeekerEducationAdapter.fromJson(reader)
                // 0xfffbffff clears bit 18, which matches trainings at constructor index 18.
                18 -> { trainings = nullableListOfSeekerTrainingAdapter.fromJson(reader); mask = mask and 0xfffbffff.toInt() }
                19 -> intentions = nullableListOfSeekerIntentionAdapter.fromJson(reader)
                20 -> certificates = nullableListOfSeekerCertificateAdapter.fromJson(reader)
                21 -> refreshTimeCn = nullableStringAdapter.fromJson(reader)
                // Bits 22 through 26 follow the constructor positions of isActiveData,
                // contactAction, chatAction, shareData and isFavorited.
                22 -> { isActiveData = nullableActiveStatusDataAdapter.fromJson(reader); mask = mask and 0x00400000.inv().toInt() }
                23 -> { contactAction = nullableResumeDetailActionAdapter.fromJson(reader); mask = mask and 0xff7fffff.toInt() }
                24 -> { chatAction = nullableResumeDetailActionAdapter.fromJson(reader); mask = mask and 0xfeffffff.toInt() }
                25 -> { shareData = nullableShareDataAdapter.fromJson(reader); mask = mask and 0xfdffffff.toInt() }
                // The bit is cleared only after a non-null boolean is read, because a null throws
                // first.
                26 -> { isFavorited = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isFavorited", "is_favorited", reader); mask = mask and 0xfbffffff.toInt() }
            }
        }
        reader.endObject()

        // 0xf83bffef is -1 with exactly the seven tracked bits (4, 18 and 22 to 26) cleared,
        // meaning every tracked key was present. For example, JSON without share_data leaves bit
        // 25 set, so mask is 0xfa3bffef, and the reflective path runs instead.
        if (mask == 0xf83bffef.toInt()) {
            // Every tracked value is known at this point, so the plain constructor is enough and
            // no reflection is needed. The two ids are still checked for absence.
            return SeekerResumeDetail(
                resumeId = resumeId ?: throw Util.missingProperty("resumeId", "resume_id", reader),
                userId = userId ?: throw Util.missingProperty("userId", "user_id", reader),
                fullname = fullname, genderCn = genderCn, gender = gender, age = age,
                avatar = avatar, provinceName = provinceName, cityName = cityName,
                domicileProvinceName = domicileProvinceName, domicileCityName = domicileCityName,
                educationCn = educationCn, workYearsCn = workYearsCn, jobStatusCn = jobStatusCn,
                selfIntroduction = selfIntroduction, skillTags = skillTags,
                workExperiences = workExperiences, educations = educations, trainings = trainings,
                intentions = intentions, certificates = certificates, refreshTimeCn = refreshTimeCn,
                isActiveData = isActiveData, contactAction = contactAction, chatAction = chatAction,
                shareData = shareData, isFavorited = isFavorited,
            )
        }

        // The parameter list must match SeekerResumeDetail's constructor exactly, in order and by
        // erased type. It is followed by the Int mask and the marker type that together identify
        // Kotlin's synthetic default-argument constructor. Any mismatch makes the lookup throw
        // NoSuchMethodException.
        val ctor = constructorRef ?: SeekerResumeDetail::class.java.getDeclaredConstructor(
            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
            String::class.java, String::class.java, Int::class.javaObjectType, Int::class.javaObjectType,
            String::class.java, String::class.java, String::class.java, String::class.java, String::class.java,
            String::class.java, String::class.java, String::class.java, String::class.java,
            List::class.java, List::class.java, List::class.java, List::class.java,
            List::class.java, List::class.java, String::class.java,
            ActiveStatusData::class.java, ResumeDetailAction::class.java, ResumeDetailAction::class.java,
            ShareData::class.java, Boolean::class.javaPrimitiveType,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER,
        ).also { constructorRef = it }

        // Arguments follow the same order as the lookup. For each defaulted parameter whose mask
        // bit is still set, the synthetic constructor ignores the passed value and uses the
        // declared default. The trailing null fills the marker slot.
        return ctor.newInstance(
            resumeId ?: throw Util.missingProperty("resumeId", "resume_id", reader),
            userId ?: throw Util.missingProperty("userId", "user_id", reader),
            fullname, genderCn, gender, age, avatar,
            provinceName, cityName, domicileProvinceName, domicileCityName,
            educationCn, workYearsCn, jobStatusCn, selfIntroduction,
            skillTags, workExperiences, educations, trainings,
            intentions, certificates, refreshTimeCn,
            isActiveData, contactAction, chatAction, shareData, isFavorited,
            mask, null,
        )
    }

    /**
     * Writes all 27 keys in the same order as options, including null-valued ones; whether those
     * survive depends on the writer's serializeNulls setting. A null value argument throws, so
     * callers must wrap the adapter with nullSafe() to write null.
     */
    override fun toJson(writer: JsonWriter, value: SeekerResumeDetail?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("resume_id"); intAdapter.toJson(writer, value.resumeId)
        writer.name("user_id"); intAdapter.toJson(writer, value.userId)
        writer.name("fullname"); nullableStringAdapter.toJson(writer, value.fullname)
        writer.name("gender_cn"); nullableStringAdapter.toJson(writer, value.genderCn)
        writer.name("gender"); nullableIntAdapter.toJson(writer, value.gender)
        writer.name("age"); nullableIntAdapter.toJson(writer, value.age)
        writer.name("avatar"); nullableStringAdapter.toJson(writer, value.avatar)
        writer.name("province_name"); nullableStringAdapter.toJson(writer, value.provinceName)
        writer.name("city_name"); nullableStringAdapter.toJson(writer, value.cityName)
        writer.name("domicile_province_name"); nullableStringAdapter.toJson(writer, value.domicileProvinceName)
        writer.name("domicile_city_name"); nullableStringAdapter.toJson(writer, value.domicileCityName)
        writer.name("education_cn"); nullableStringAdapter.toJson(writer, value.educationCn)
        writer.name("work_years_cn"); nullableStringAdapter.toJson(writer, value.workYearsCn)
        writer.name("job_status_cn"); nullableStringAdapter.toJson(writer, value.jobStatusCn)
        writer.name("self_introduction"); nullableStringAdapter.toJson(writer, value.selfIntroduction)
        writer.name("skill_tags"); nullableListOfStringAdapter.toJson(writer, value.skillTags)
        writer.name("work_experiences"); nullableListOfSeekerWorkExperienceAdapter.toJson(writer, value.workExperiences)
        writer.name("educations"); nullableListOfSeekerEducationAdapter.toJson(writer, value.educations)
        writer.name("trainings"); nullableListOfSeekerTrainingAdapter.toJson(writer, value.trainings)
        writer.name("intentions"); nullableListOfSeekerIntentionAdapter.toJson(writer, value.intentions)
        writer.name("certificates"); nullableListOfSeekerCertificateAdapter.toJson(writer, value.certificates)
        writer.name("refresh_time_cn"); nullableStringAdapter.toJson(writer, value.refreshTimeCn)
        writer.name("is_active_data"); nullableActiveStatusDataAdapter.toJson(writer, value.isActiveData)
        writer.name("contact_action"); nullableResumeDetailActionAdapter.toJson(writer, value.contactAction)
        writer.name("chat_action"); nullableResumeDetailActionAdapter.toJson(writer, value.chatAction)
        writer.name("share_data"); nullableShareDataAdapter.toJson(writer, value.shareData)
        writer.name("is_favorited"); booleanAdapter.toJson(writer, value.isFavorited)
        writer.endObject()
    }
}
