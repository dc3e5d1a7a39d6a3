/*
 * Reads and writes JobApplyJob as a JSON object through Moshi. fromJson maps each of the four keys
 * to an Int or String adapter and clears one mask bit per key found. A complete object goes to the
 * plain constructor, and an incomplete one goes to a cached reflective constructor that applies
 * the declared defaults.
 */
package com.solnevan.talent.domain.seeker.job.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

// Brief: 投递岗位模型的 JSON 适配器。
class JobApplyJobJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<JobApplyJob>() {
    /**
     * Index order here defines both the when branches and the mask bits: job_id is bit 0,
     * company_name bit 3.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("job_id", "job_name", "company_id", "company_name")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "jobId")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "jobName")

    @Volatile
    private var constructorRef: Constructor<JobApplyJob>? = null

    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("JobApplyJob").append(')')
    }

    override fun fromJson(reader: JsonReader): JobApplyJob {
        var jobId: Int? = 0
        var jobName: String? = null
        var companyId: Int? = 0
        var companyName: String? = null
        // Example: with only job_id and job_name present, bits 0 and 1 are cleared and mask ends
        // at -4, so companyId and companyName take their declared defaults.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    jobId = intAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("jobId", "job_id", reader)
                    mask = mask and 1.inv()
                }

                1 -> {
                    // A JSON null for either name throws rather than becoming the declared
                    // default.
                    jobName = stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("jobName", "job_name", reader)
                    mask = mask and (1 shl 1).inv()
                }

                2 -> {
                    companyId = intAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("companyId", "company_id", reader)
                    mask = mask and (1 shl 2).inv()
                }

                3 -> {
                    companyName = stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("companyName", "company_name", reader)
                    mask = mask and (1 shl 3).inv()
                }

                -1 -> {
                    // Unknown keys and their values are skipped.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // All four fields were present: the low four mask bits are cleared.
        if (mask == -16) {
            return JobApplyJob(jobId = jobId!!, jobName = jobName!!, companyId = companyId!!,
                companyName = companyName!!)
        } else {
            // Kotlin's default-arguments constructor takes the four fields, an Int mask and a
            // marker parameter; it is looked up once and then cached in constructorRef.
            val localConstructor = constructorRef ?: JobApplyJob::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
                String::class.java, Int::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it
                }
            return localConstructor.newInstance(jobId, jobName, companyId, companyName, mask, null)
        }
    }

    /**
     * Always writes all four keys; a null value is rejected unless the adapter is wrapped in
     * nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: JobApplyJob?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("job_id")
        intAdapter.toJson(writer, value_.jobId)
        writer.name("job_name")
        stringAdapter.toJson(writer, value_.jobName)
        writer.name("company_id")
        intAdapter.toJson(writer, value_.companyId)
        writer.name("company_name")
        stringAdapter.toJson(writer, value_.companyName)
        writer.endObject()
    }
}
