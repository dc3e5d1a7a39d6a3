/*
 * Converts ResumeHome to and from a JSON object with Moshi. fromJson matches each key against the
 * options table and passes the value to the nullable adapter for that section. It clears one bit
 * of a mask for each key it sees, and the mask then picks either the plain constructor or a cached
 * defaults-aware constructor to build the result. toJson writes the ten sections back in a fixed
 * order through the same adapters. The section adapters are resolved once from the Moshi instance
 * when this adapter is built, so every section type must be resolvable at that point.
 */
package com.solnevan.talent.domain.seeker.resume.model

import com.solnevan.talent.core.share.ShareData
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ResumeHomeJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ResumeHome>() {

    /**
     * Key order here fixes the index that selectName returns, and the when branches in fromJson
     * and the mask bits depend on it: index n clears bit 2^n, so share_data is index 8 and clears
     * 256.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "basic",
            "intentions",
            "work_experiences",
            "educations",
            "trainings",
            "certificates",
            "projects",
            "privacy",
            "share_data",
            "resume_increment",
        )

    /**
     * The trailing string is the property name Moshi puts in lookup error messages, and the empty
     * set means there are no qualifier annotations.
     */
    private val nullableResumeBasicAdapter: JsonAdapter<ResumeBasic?> =
        moshi.adapter(ResumeBasic::class.java, emptySet(), "basic")

    /**
     * List sections need a parameterized List<T> type so that Moshi picks a collection adapter,
     * which reads each element with T's adapter.
     */
    private val nullableListOfResumeIntentionTabAdapter: JsonAdapter<List<ResumeIntentionTab>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, ResumeIntentionTab::class.java),
            emptySet(),
            "intentions",
        )

    private val nullableListOfResumeWorkAdapter: JsonAdapter<List<ResumeWork>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, ResumeWork::class.java),
            emptySet(),
            "workExperiences",
        )

    private val nullableListOfResumeEducationAdapter: JsonAdapter<List<ResumeEducation>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, ResumeEducation::class.java),
            emptySet(),
            "educations",
        )

    private val nullableListOfResumeTrainingAdapter: JsonAdapter<List<ResumeTraining>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, ResumeTraining::class.java),
            emptySet(),
            "trainings",
        )

    private val nullableListOfResumeCertificateAdapter: JsonAdapter<List<ResumeCertificate>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, ResumeCertificate::class.java),
            emptySet(),
            "certificates",
        )

    private val nullableListOfResumeProjectAdapter: JsonAdapter<List<ResumeProject>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, ResumeProject::class.java),
            emptySet(),
            "projects",
        )

    private val nullableResumePrivacyAdapter: JsonAdapter<ResumePrivacy?> =
        moshi.adapter(ResumePrivacy::class.java, emptySet(), "privacy")

    private val nullableShareDataAdapter: JsonAdapter<ShareData?> =
        moshi.adapter(ShareData::class.java, emptySet(), "shareData")

    private val nullableListOfResumeIncrementItemAdapter: JsonAdapter<List<ResumeIncrementItem>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, ResumeIncrementItem::class.java),
            emptySet(),
            "resumeIncrement",
        )

    @Volatile
    private var constructorRef: Constructor<ResumeHome>? = null

    /**
     * Names the adapter in Moshi's diagnostics, for example GeneratedJsonAdapter(ResumeHome).
     */
    override fun toString(): String = buildString(capacity = 32) {
        append("GeneratedJsonAdapter(").append("ResumeHome").append(')')
    }

    override fun fromJson(reader: JsonReader): ResumeHome {
        var basic: ResumeBasic? = null
        var intentions: List<ResumeIntentionTab>? = null
        var workExperiences: List<ResumeWork>? = null
        var educations: List<ResumeEducation>? = null
        var trainings: List<ResumeTraining>? = null
        var certificates: List<ResumeCertificate>? = null
        var projects: List<ResumeProject>? = null
        var privacy: ResumePrivacy? = null
        var shareData: ShareData? = null
        var resumeIncrement: List<ResumeIncrementItem>? = null
        // Starts with all 32 bits set; a bit that is still set among the low ten means that
        // section was missing and should take its default.
        var mask: Int = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null still clears the bit, so a null that is present is
                    // passed as given rather than as a default; a repeated key overwrites the
                    // earlier value.
                    basic = this.nullableResumeBasicAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    intentions = this.nullableListOfResumeIntentionTabAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    workExperiences = this.nullableListOfResumeWorkAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }
                3 -> {
                    educations = this.nullableListOfResumeEducationAdapter.fromJson(reader)
                    mask = mask and 8.inv()
                }
                4 -> {
                    trainings = this.nullableListOfResumeTrainingAdapter.fromJson(reader)
                    mask = mask and 16.inv()
                }
                5 -> {
                    certificates = this.nullableListOfResumeCertificateAdapter.fromJson(reader)
                    mask = mask and 32.inv()
                }
                6 -> {
                    projects = this.nullableListOfResumeProjectAdapter.fromJson(reader)
                    mask = mask and 64.inv()
                }
                7 -> {
                    privacy = this.nullableResumePrivacyAdapter.fromJson(reader)
                    mask = mask and 128.inv()
                }
                8 -> {
                    shareData = this.nullableShareDataAdapter.fromJson(reader)
                    mask = mask and 256.inv()
                }
                9 -> {
                    resumeIncrement = this.nullableListOfResumeIncrementItemAdapter.fromJson(reader)
                    mask = mask and 512.inv()
                }
            }
        }
        reader.endObject()

        // -1 with bits 0 to 9 cleared is -1024, which is reached only when all ten keys appeared
        // at least once, so every argument is known and the primary constructor is called
        // directly.
        if (mask == -1024) {
            return ResumeHome(
                basic = basic,
                intentions = intentions,
                workExperiences = workExperiences,
                educations = educations,
                trainings = trainings,
                certificates = certificates,
                projects = projects,
                privacy = privacy,
                shareData = shareData,
                resumeIncrement = resumeIncrement,
            )
        }

        // The constructor signature is the ten fields, an Int mask and a DefaultConstructorMarker,
        // and the lookup runs only while no constructor is cached.
        val localConstructor: Constructor<ResumeHome> =
            constructorRef ?: ResumeHome::class.java.getDeclaredConstructor(
                ResumeBasic::class.java,
                List::class.java,
                List::class.java,
                List::class.java,
                List::class.java,
                List::class.java,
                List::class.java,
                ResumePrivacy::class.java,
                ShareData::class.java,
                List::class.java,
                Integer.TYPE,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { constructorRef = it }

        // Example: a payload with only basic and privacy leaves mask = -1 and ~1 and ~128 = -130,
        // so bits 1 to 6, 8 and 9 stay set and those eight sections take their declared default of
        // null; the final null fills the marker slot.
        return localConstructor.newInstance(
            basic,
            intentions,
            workExperiences,
            educations,
            trainings,
            certificates,
            projects,
            privacy,
            shareData,
            resumeIncrement,
            mask,
            null,
        )
    }

    /**
     * Writes all ten keys in declaration order, each through its section adapter; whether null
     * sections appear as null or are dropped follows the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value: ResumeHome?) {
        // A null root is rejected; callers that may pass null go through nullSafe(), which writes
        // a JSON null instead.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("basic")
        this.nullableResumeBasicAdapter.toJson(writer, value.basic)

        writer.name("intentions")
        this.nullableListOfResumeIntentionTabAdapter.toJson(writer, value.intentions)

        writer.name("work_experiences")
        this.nullableListOfResumeWorkAdapter.toJson(writer, value.workExperiences)

        writer.name("educations")
        this.nullableListOfResumeEducationAdapter.toJson(writer, value.educations)

        writer.name("trainings")
        this.nullableListOfResumeTrainingAdapter.toJson(writer, value.trainings)

        writer.name("certificates")
        this.nullableListOfResumeCertificateAdapter.toJson(writer, value.certificates)

        writer.name("projects")
        this.nullableListOfResumeProjectAdapter.toJson(writer, value.projects)

        writer.name("privacy")
        this.nullableResumePrivacyAdapter.toJson(writer, value.privacy)

        writer.name("share_data")
        this.nullableShareDataAdapter.toJson(writer, value.shareData)

        writer.name("resume_increment")
        this.nullableListOfResumeIncrementItemAdapter.toJson(writer, value.resumeIncrement)

        writer.endObject()
    }
}
