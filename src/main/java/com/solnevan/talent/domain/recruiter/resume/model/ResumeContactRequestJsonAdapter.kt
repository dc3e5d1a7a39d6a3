/*
 * Converts ResumeContactRequest to and from a five-key JSON object. fromJson stores each field in
 * a nullable local as its key appears and skips unknown keys. Once the object ends, it builds the
 * request and throws for any required key that never appeared. toJson writes all five keys in a
 * fixed order. One string adapter and one int adapter, both fetched from Moshi at construction,
 * serve every field of their type.
 */
package com.solnevan.talent.domain.recruiter.resume.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ResumeContactRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ResumeContactRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "operation",
        "resume_id",
        "company_id",
        "job_id",
        "idempotency_key",
    )

    /**
     * Shared by operation and idempotency_key; the operation name given here does not limit the
     * adapter to that field.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "operation",
    )

    /**
     * Looked up by the primitive int class, and reused for resume_id, company_id and job_id
     * despite the resumeId name.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.javaPrimitiveType!!,
        emptySet(),
        "resumeId",
    )

    override fun toString(): String =
        buildString(42) {
            append("GeneratedJsonAdapter(")
                .append("ResumeContactRequest")
                .append(')')
        }

    override fun fromJson(reader: JsonReader): ResumeContactRequest {
        var operation: String? = null
        var resumeId: Int? = null
        var companyId: Int? = null
        // jobId starts at 0 to match the class default, so an absent job_id key yields 0, while an
        // explicit null still throws below.
        var jobId = 0
        var idempotencyKey: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's index in options, or -1 for an unrecognized key, whose
            // name and value are then both skipped. A repeated key overwrites the earlier value.
            when (reader.selectName(options)) {
                0 -> {
                    operation = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("operation", "operation", reader)
                }

                1 -> {
                    resumeId = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("resumeId", "resume_id", reader)
                }

                2 -> {
                    companyId = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("companyId", "company_id", reader)
                }

                3 -> {
                    jobId = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("jobId", "job_id", reader)
                }

                4 -> {
                    idempotencyKey = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("idempotencyKey", "idempotency_key", reader)
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // The checks run in parameter order, so if both operation and resume_id are absent, the
        // error names operation.
        return ResumeContactRequest(
            operation = operation ?: throw Util.missingProperty(
                "operation",
                "operation",
                reader,
            ),
            resumeId = resumeId ?: throw Util.missingProperty(
                "resumeId",
                "resume_id",
                reader,
            ),
            companyId = companyId ?: throw Util.missingProperty(
                "companyId",
                "company_id",
                reader,
            ),
            jobId = jobId,
            idempotencyKey = idempotencyKey ?: throw Util.missingProperty(
                "idempotencyKey",
                "idempotency_key",
                reader,
            ),
        )
    }

    override fun toJson(writer: JsonWriter, value: ResumeContactRequest?) {
        // Null is rejected, so callers must wrap this adapter with nullSafe to write JSON null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("operation")
        stringAdapter.toJson(writer, value.operation)
        writer.name("resume_id")
        intAdapter.toJson(writer, value.resumeId)
        writer.name("company_id")
        intAdapter.toJson(writer, value.companyId)
        writer.name("job_id")
        intAdapter.toJson(writer, value.jobId)
        writer.name("idempotency_key")
        stringAdapter.toJson(writer, value.idempotencyKey)
        writer.endObject()
    }
}
