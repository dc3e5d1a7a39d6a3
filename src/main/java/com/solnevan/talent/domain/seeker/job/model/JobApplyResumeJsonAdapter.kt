/*
 * Moshi adapter that converts JobApplyResume to and from a JSON object with snake_case keys.
 * fromJson matches each key against options, reads the value through one of two shared delegate
 * adapters, and clears one bit in a mask per field it reads. When every field was present it calls
 * the normal constructor. Otherwise it calls the Kotlin default-argument constructor through
 * cached reflection, and the mask tells that constructor which parameters to fill with their
 * declared defaults. toJson always writes all ten keys in a fixed order.
 */
package com.solnevan.talent.domain.seeker.job.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("DEPRECATION", "unused")
class JobApplyResumeJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<JobApplyResume>() {
    /**
     * The position of each name in this list is the index that selectName returns and the branch
     * number in fromJson, so reordering it changes which property a key fills.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "resume_id",
        "user_id",
        "fullname",
        "avatar",
        "work_years_cn",
        "education_cn",
        "job_status_cn",
        "job_category_names",
        "primary_city_name",
        "self_introduction",
    )

    /**
     * This one Int adapter serves both resumeId and userId, and stringAdapter below serves all
     * eight String properties.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(
        Int::class.javaPrimitiveType!!,
        setOf<Annotation>(),
        "resumeId",
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(
        String::class.java,
        setOf<Annotation>(),
        "fullname",
    )

    /**
     * Starts empty and is filled by the first fromJson call that takes the default-argument path.
     * Later calls reuse the stored constructor instead of looking it up again.
     */
    @Volatile
    private var constructorRef: Constructor<JobApplyResume>? = null

    override fun toString() = "GeneratedJsonAdapter(JobApplyResume)"

    override fun fromJson(reader: JsonReader): JobApplyResume {
        // Missing Ints are passed as 0 and missing Strings as null. Their mask bits stay set, so
        // the default-argument constructor replaces these placeholders with the declared defaults.
        var resumeId: Int? = 0
        var userId: Int? = 0
        var fullname: String? = null
        var avatar: String? = null
        var workYearsCn: String? = null
        var educationCn: String? = null
        var jobStatusCn: String? = null
        var jobCategoryNames: String? = null
        var primaryCityName: String? = null
        var selfIntroduction: String? = null

        // Starts with every bit set. Bit i stands for the property at options index i and is
        // cleared once that property has been read.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Keys that are not in options are consumed together with their values, so
                    // extra fields in a response are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null is not treated like a missing key. It throws an error
                    // that names both the property and the JSON key.
                    resumeId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "resumeId", "resume_id", reader,
                    )
                    // Clearing bit 0 gives 0xfffffffe. Each later branch clears its own bit: bit 1
                    // for userId, and so on up to bit 9 for selfIntroduction.
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    userId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "userId", "user_id", reader,
                    )
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    fullname = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "fullname", "fullname", reader,
                    )
                    mask = mask and 0xfffffffb.toInt()
                }
                3 -> {
                    avatar = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "avatar", "avatar", reader,
                    )
                    mask = mask and 0xfffffff7.toInt()
                }
                4 -> {
                    workYearsCn = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "workYearsCn", "work_years_cn", reader,
                    )
                    mask = mask and 0xffffffef.toInt()
                }
                5 -> {
                    educationCn = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "educationCn", "education_cn", reader,
                    )
                    mask = mask and 0xffffffdf.toInt()
                }
                6 -> {
                    jobStatusCn = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "jobStatusCn", "job_status_cn", reader,
                    )
                    mask = mask and 0xffffffbf.toInt()
                }
                7 -> {
                    jobCategoryNames = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "jobCategoryNames", "job_category_names", reader,
                    )
                    mask = mask and 0xffffff7f.toInt()
                }
                8 -> {
                    primaryCityName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "primaryCityName", "primary_city_name", reader,
                    )
                    mask = mask and 0xfffffeff.toInt()
                }
                9 -> {
                    selfIntroduction = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "selfIntroduction", "self_introduction", reader,
                    )
                    mask = mask and 0xfffffdff.toInt()
                }
            }
        }
        reader.endObject()

        // This value means bits 0 through 9 are all cleared, so every key appeared and the `!!`
        // below cannot fail. For example, if only resume_id and fullname appear, the mask is
        // 0xfffffffa, and control falls through to the reflective path.
        if (mask == 0xfffffc00.toInt()) {
            return JobApplyResume(
                resumeId = resumeId!!,
                userId = userId!!,
                fullname = fullname!!,
                avatar = avatar!!,
                workYearsCn = workYearsCn!!,
                educationCn = educationCn!!,
                jobStatusCn = jobStatusCn!!,
                jobCategoryNames = jobCategoryNames!!,
                primaryCityName = primaryCityName!!,
                selfIntroduction = selfIntroduction!!,
            )
        }

        // The parameter list is the ten properties in declaration order, then the Int mask, then
        // the marker type. The lookup fails if the property types or their order change without
        // this list being updated.
        val localConstructor = constructorRef ?: JobApplyResume::class.java
            .getDeclaredConstructor(
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { constructorRef = it }

        // The mask is passed as given, so each parameter whose bit is still set gets its default
        // value. The trailing null fills the marker parameter.
        return localConstructor.newInstance(
            resumeId,
            userId,
            fullname,
            avatar,
            workYearsCn,
            educationCn,
            jobStatusCn,
            jobCategoryNames,
            primaryCityName,
            selfIntroduction,
            mask,
            null,
        )
    }

    override fun toJson(writer: JsonWriter, value_: JobApplyResume?) {
        // A null value is rejected rather than written as JSON null. Nullable values must go
        // through nullSafe.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every property is written, including ones still holding their default 0 or empty string,
        // so the output always contains all ten keys.
        writer.beginObject()
        writer.name("resume_id")
        intAdapter.toJson(writer, value_.resumeId)
        writer.name("user_id")
        intAdapter.toJson(writer, value_.userId)
        writer.name("fullname")
        stringAdapter.toJson(writer, value_.fullname)
        writer.name("avatar")
        stringAdapter.toJson(writer, value_.avatar)
        writer.name("work_years_cn")
        stringAdapter.toJson(writer, value_.workYearsCn)
        writer.name("education_cn")
        stringAdapter.toJson(writer, value_.educationCn)
        writer.name("job_status_cn")
        stringAdapter.toJson(writer, value_.jobStatusCn)
        writer.name("job_category_names")
        stringAdapter.toJson(writer, value_.jobCategoryNames)
        writer.name("primary_city_name")
        stringAdapter.toJson(writer, value_.primaryCityName)
        writer.name("self_introduction")
        stringAdapter.toJson(writer, value_.selfIntroduction)
        writer.endObject()
    }
}
