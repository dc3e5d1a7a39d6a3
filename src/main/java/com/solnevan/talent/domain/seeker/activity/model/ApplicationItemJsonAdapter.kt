/*
 * Converts ApplicationItem to and from a JSON object by streaming through JsonReader and
 * JsonWriter. Each key is matched against a fixed name list, and its value goes through one of
 * four delegate adapters that are fetched from the Moshi instance once, at construction. fromJson
 * reads keys in any order into nullable locals and builds the item only after the object closes.
 * Unknown keys are skipped, and a repeated key keeps its last value. toJson writes the fields back
 * under the same names, in list order.
 */
package com.solnevan.talent.domain.seeker.activity.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ApplicationItemJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ApplicationItem>() {
    /**
     * The position of each name is the index that selectName returns in fromJson, so reordering or
     * inserting a name means renumbering every branch there; for example, "status" sits at index
     * 12.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("job_type", "salary_text", "application_id",
        "job_id", "job_name", "company_id", "company_name", "company_logo", "salary_min", "salary_max", "salary_unit",
        "city_name", "status", "status_text", "created_at")

    /**
     * This delegate is shared by the four required Int fields, and fromJson turns a null result
     * from it into an error.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "jobType")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "salaryText")

    /**
     * This delegate backs the seven nullable String fields, and its null results are stored as
     * they are.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "jobName")

    /**
     * javaObjectType requests the boxed Integer so that a JSON null can be held; companyId,
     * salaryMin and salaryMax use this delegate.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
        "companyId")

    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("ApplicationItem").append(')')
    }

    override fun fromJson(reader: JsonReader): ApplicationItem {
        // The locals start as null, so after the loop a null required local means its key never
        // appeared in the object.
        var jobType: Int? = null
        var salaryText: String? = null
        var applicationId: Int? = null
        var jobId: Int? = null
        var jobName: String? = null
        var companyId: Int? = null
        var companyName: String? = null
        var companyLogo: String? = null
        var salaryMin: Int? = null
        var salaryMax: Int? = null
        var salaryUnit: String? = null
        var cityName: String? = null
        var status: Int? = null
        var statusText: String? = null
        var createdAt: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A required key whose value is JSON null, such as "job_type": null, fails
                    // here with unexpectedNull before the rest of the object is read.
                    jobType = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("jobType", "job_type", reader)
                }
                1 -> {
                    salaryText = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("salaryText",
                            "salary_text", reader)
                }
                2 -> {
                    applicationId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("applicationId",
                            "application_id", reader)
                }
                3 -> {
                    jobId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("jobId", "job_id", reader)
                }
                4 -> {
                    jobName = nullableStringAdapter.fromJson(reader)
                }
                5 -> {
                    companyId = nullableIntAdapter.fromJson(reader)
                }
                6 -> {
                    companyName = nullableStringAdapter.fromJson(reader)
                }
                7 -> {
                    companyLogo = nullableStringAdapter.fromJson(reader)
                }
                8 -> {
                    salaryMin = nullableIntAdapter.fromJson(reader)
                }
                9 -> {
                    salaryMax = nullableIntAdapter.fromJson(reader)
                }
                10 -> {
                    salaryUnit = nullableStringAdapter.fromJson(reader)
                }
                11 -> {
                    cityName = nullableStringAdapter.fromJson(reader)
                }
                12 -> {
                    status = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status", reader)
                }
                13 -> {
                    statusText = nullableStringAdapter.fromJson(reader)
                }
                14 -> {
                    createdAt = nullableStringAdapter.fromJson(reader)
                }
                -1 -> {
                    // On -1, selectName has not consumed the name, so both the name and its value
                    // must be skipped to keep the reader aligned on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Any required local still null here was never present, so missingProperty is thrown; an
        // object with no "status" fails even if every other key parsed. Optional fields simply
        // stay null.
        return ApplicationItem(
            jobType = jobType ?: throw Util.missingProperty("jobType", "job_type", reader),
            salaryText = salaryText ?: throw Util.missingProperty("salaryText", "salary_text", reader),
            applicationId = applicationId ?: throw Util.missingProperty("applicationId", "application_id", reader),
            jobId = jobId ?: throw Util.missingProperty("jobId", "job_id", reader),
            jobName = jobName,
            companyId = companyId,
            companyName = companyName,
            companyLogo = companyLogo,
            salaryMin = salaryMin,
            salaryMax = salaryMax,
            salaryUnit = salaryUnit,
            cityName = cityName,
            status = status ?: throw Util.missingProperty("status", "status", reader),
            statusText = statusText,
            createdAt = createdAt
        )
    }

    override fun toJson(writer: JsonWriter, value_: ApplicationItem?) {
        // A null item is rejected outright, so callers that need nullable values must wrap the
        // adapter as the message says.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Names are written in the same order as options, and nullable fields hand null straight
        // to their delegate.
        writer.beginObject()
        writer.name("job_type")
        intAdapter.toJson(writer, value_.jobType)
        writer.name("salary_text")
        stringAdapter.toJson(writer, value_.salaryText)
        writer.name("application_id")
        intAdapter.toJson(writer, value_.applicationId)
        writer.name("job_id")
        intAdapter.toJson(writer, value_.jobId)
        writer.name("job_name")
        nullableStringAdapter.toJson(writer, value_.jobName)
        writer.name("company_id")
        nullableIntAdapter.toJson(writer, value_.companyId)
        writer.name("company_name")
        nullableStringAdapter.toJson(writer, value_.companyName)
        writer.name("company_logo")
        nullableStringAdapter.toJson(writer, value_.companyLogo)
        writer.name("salary_min")
        nullableIntAdapter.toJson(writer, value_.salaryMin)
        writer.name("salary_max")
        nullableIntAdapter.toJson(writer, value_.salaryMax)
        writer.name("salary_unit")
        nullableStringAdapter.toJson(writer, value_.salaryUnit)
        writer.name("city_name")
        nullableStringAdapter.toJson(writer, value_.cityName)
        writer.name("status")
        intAdapter.toJson(writer, value_.status)
        writer.name("status_text")
        nullableStringAdapter.toJson(writer, value_.statusText)
        writer.name("created_at")
        nullableStringAdapter.toJson(writer, value_.createdAt)
        writer.endObject()
    }
}
