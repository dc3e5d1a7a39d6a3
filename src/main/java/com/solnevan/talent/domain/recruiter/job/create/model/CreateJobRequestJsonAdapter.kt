/*
 * Converts CreateJobRequest to and from a JSON object with snake_case keys, treating all ten
 * fields as required. fromJson matches each key against a fixed option list and stores its value
 * in a nullable local. It builds the object only after the whole JSON object is read, so keys may
 * arrive in any order. toJson writes the same ten keys in a fixed order. One Int adapter and one
 * String adapter are fetched from the Moshi instance at construction and serve every field in both
 * directions.
 */
package com.solnevan.talent.domain.recruiter.job.create.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CreateJobRequestJsonAdapter(moshi: Moshi) : JsonAdapter<CreateJobRequest>() {

    /**
     * Each key's position in this list is the index its branch matches in fromJson; for example,
     * "salary_min" is 3. Reordering this list without renumbering the branches would store values
     * in the wrong fields.
     */
    private val options = JsonReader.Options.of(
        "job_type", "job_name", "category_name", "salary_min", "salary_max",
        "work_years_id", "education_id", "city_name", "recruit_num", "description",
    )

    /**
     * This one adapter serves all six integer fields, even though the name passed mentions only
     * jobType; the string adapter below likewise serves all four string fields.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType!!, kotlin.collections.emptySet(), "jobType")
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, kotlin.collections.emptySet(), "jobName")

    override fun fromJson(reader: JsonReader): CreateJobRequest {
        // Null in these locals means the key has not been seen yet; if a key appears twice, the
        // later value replaces the earlier one.
        var jobType: Int? = null
        var jobName: String? = null
        var categoryName: String? = null
        var salaryMin: Int? = null
        var salaryMax: Int? = null
        var workYearsId: Int? = null
        var educationId: Int? = null
        var cityName: String? = null
        var recruitNum: Int? = null
        var description: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A key that is present with a null value fails at once with unexpectedNull, a
                // different error from the missingProperty raised after the loop for an absent
                // key.
                0 -> jobType = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("jobType", "job_type", reader)
                1 -> jobName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("jobName", "job_name", reader)
                2 -> categoryName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("categoryName", "category_name", reader)
                3 -> salaryMin = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("salaryMin", "salary_min", reader)
                4 -> salaryMax = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("salaryMax", "salary_max", reader)
                5 -> workYearsId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("workYearsId", "work_years_id", reader)
                6 -> educationId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("educationId", "education_id", reader)
                7 -> cityName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cityName", "city_name", reader)
                8 -> recruitNum = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("recruitNum", "recruit_num", reader)
                9 -> description = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("description", "description", reader)
                -1 -> {
                    // Keys outside the option list are skipped along with their values, so extra
                    // fields in the input do not cause an error.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Arguments are checked in order, so if both recruit_num and description are absent, the
        // error names only recruitNum.
        return CreateJobRequest(
            jobType = jobType ?: throw Util.missingProperty("jobType", "job_type", reader),
            jobName = jobName ?: throw Util.missingProperty("jobName", "job_name", reader),
            categoryName = categoryName ?: throw Util.missingProperty("categoryName", "category_name", reader),
            salaryMin = salaryMin ?: throw Util.missingProperty("salaryMin", "salary_min", reader),
            salaryMax = salaryMax ?: throw Util.missingProperty("salaryMax", "salary_max", reader),
            workYearsId = workYearsId ?: throw Util.missingProperty("workYearsId", "work_years_id", reader),
            educationId = educationId ?: throw Util.missingProperty("educationId", "education_id", reader),
            cityName = cityName ?: throw Util.missingProperty("cityName", "city_name", reader),
            recruitNum = recruitNum ?: throw Util.missingProperty("recruitNum", "recruit_num", reader),
            description = description ?: throw Util.missingProperty("description", "description", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: CreateJobRequest?) {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        // The key strings here are written separately from the option list, so renaming a JSON key
        // means changing both places.
        writer.beginObject()
        writer.name("job_type"); intAdapter.toJson(writer, value_.jobType)
        writer.name("job_name"); stringAdapter.toJson(writer, value_.jobName)
        writer.name("category_name"); stringAdapter.toJson(writer, value_.categoryName)
        writer.name("salary_min"); intAdapter.toJson(writer, value_.salaryMin)
        writer.name("salary_max"); intAdapter.toJson(writer, value_.salaryMax)
        writer.name("work_years_id"); intAdapter.toJson(writer, value_.workYearsId)
        writer.name("education_id"); intAdapter.toJson(writer, value_.educationId)
        writer.name("city_name"); stringAdapter.toJson(writer, value_.cityName)
        writer.name("recruit_num"); intAdapter.toJson(writer, value_.recruitNum)
        writer.name("description"); stringAdapter.toJson(writer, value_.description)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(CreateJobRequest)"
}
