/*
 * Converts a JSON object with snake_case keys into a DeliveryItem and back, passing each value to
 * one of three adapters taken from the Moshi instance at construction. fromJson collects every
 * recognised key into locals, then builds the item in one of two ways. If resume_id was present it
 * calls the ordinary constructor. If it was absent it calls Kotlin's synthetic defaults
 * constructor, looked up by reflection and cached in constructorRef. toJson writes all thirteen
 * keys in a fixed order, and the nested rejection_action object goes through whatever adapter
 * Moshi supplies for DeliveryRejectionAction.
 */
package com.solnevan.talent.domain.recruiter.resume.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DeliveryItemJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<DeliveryItem>() {
    /**
     * The position of each key here is the index selectName returns in fromJson, so reordering
     * this list means renumbering the when branches to match.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "rejection_action",
            "application_id",
            "job_id",
            "job_name",
            "resume_id",
            "salary_text",
            "candidate_name",
            "candidate_avatar",
            "work_years_cn",
            "education_cn",
            "status",
            "status_text",
            "created_at",
        )

    private val nullableDeliveryRejectionActionAdapter: JsonAdapter<DeliveryRejectionAction?> =
        moshi.adapter(
            DeliveryRejectionAction::class.java,
            emptySet(),
            "rejectionAction",
        )

    /**
     * One Int adapter is shared by application_id, job_id, resume_id and status, even though it
     * was requested under the name applicationId.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(
            Int::class.javaPrimitiveType,
            emptySet(),
            "applicationId",
        )

    /**
     * One nullable String adapter is shared by all eight string keys, from job_name through
     * created_at.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "jobName",
        )

    @Volatile
    private var constructorRef: Constructor<DeliveryItem>? = null

    override fun fromJson(reader: JsonReader): DeliveryItem {
        // The mask follows the layout of Kotlin's defaults constructor, where a set bit n means
        // "use the default for parameter n". Starting at -1 marks every parameter as defaulted.
        // Only bit 4 (resumeId, value 16) is ever cleared, and only when resume_id is read.
        var localMask = -1
        var rejectionAction: DeliveryRejectionAction? = null
        // These are boxed so that null can mean "key never seen", which is checked after the loop
        // to throw missingProperty. jobId and status work the same way.
        var applicationId: Int? = null
        var jobId: Int? = null
        var jobName: String? = null
        // This is a primitive placeholder. When resume_id is absent this 0 is still passed by
        // position, but the set bit 4 makes the constructor replace it with the default.
        var resumeId: Int = 0
        var salaryText: String? = null
        var candidateName: String? = null
        var candidateAvatar: String? = null
        var workYearsCn: String? = null
        var educationCn: String? = null
        var status: Int? = null
        var statusText: String? = null
        var createdAt: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's index in options. For an unknown key it returns -1
            // without consuming the name.
            when (reader.selectName(options)) {
                0 -> rejectionAction = nullableDeliveryRejectionActionAdapter.fromJson(reader)
                // A present but null application_id fails here with unexpectedNull. That is a
                // different error from the missingProperty thrown after the loop when the key
                // never appears.
                1 ->
                    applicationId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "applicationId",
                        "application_id",
                        reader,
                    )

                2 ->
                    jobId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "jobId",
                        "job_id",
                        reader,
                    )

                3 -> jobName = nullableStringAdapter.fromJson(reader)
                4 -> {
                    resumeId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "resumeId",
                        "resume_id",
                        reader,
                    )
                    // Clearing bit 4 records that resume_id was supplied: -1 and 0xffffffef gives
                    // 0xffffffef.
                    localMask = localMask and 0xffffffef.toInt()
                }

                5 -> salaryText = nullableStringAdapter.fromJson(reader)
                6 -> candidateName = nullableStringAdapter.fromJson(reader)
                7 -> candidateAvatar = nullableStringAdapter.fromJson(reader)
                8 -> workYearsCn = nullableStringAdapter.fromJson(reader)
                9 -> educationCn = nullableStringAdapter.fromJson(reader)
                10 ->
                    status = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "status",
                        "status",
                        reader,
                    )

                11 -> statusText = nullableStringAdapter.fromJson(reader)
                12 -> createdAt = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // For an unknown key the name must be skipped before the value so that the
                    // reader ends up on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A mask equal to 0xffffffef means resume_id was read, so every argument is known and no
        // reflection is needed.
        if (localMask == 0xffffffef.toInt()) {
            return DeliveryItem(
                rejectionAction = rejectionAction,
                applicationId = applicationId ?: throw Util.missingProperty("applicationId", "application_id", reader),
                jobId = jobId ?: throw Util.missingProperty("jobId", "job_id", reader),
                jobName = jobName,
                resumeId = resumeId,
                salaryText = salaryText,
                candidateName = candidateName,
                candidateAvatar = candidateAvatar,
                workYearsCn = workYearsCn,
                educationCn = educationCn,
                status = status ?: throw Util.missingProperty("status", "status", reader),
                statusText = statusText,
                createdAt = createdAt,
            )
        } else {
            // The constructor is looked up by parameter types: the thirteen property types in
            // declaration order, then an Int mask and the marker type, which is the shape of
            // Kotlin's defaults constructor.
            @Suppress("UNCHECKED_CAST")
            val localConstructor =
                this.constructorRef ?: DeliveryItem::class.java.getDeclaredConstructor(
                    DeliveryRejectionAction::class.java,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { this.constructorRef = it }
            // The arguments must follow that positional order. For a document without resume_id
            // the mask stays -1, so bit 4 is set and the 0 passed for resumeId is replaced by the
            // constructor's default.
            return localConstructor.newInstance(
                rejectionAction,
                applicationId ?: throw Util.missingProperty("applicationId", "application_id", reader),
                jobId ?: throw Util.missingProperty("jobId", "job_id", reader),
                jobName,
                resumeId,
                salaryText,
                candidateName,
                candidateAvatar,
                workYearsCn,
                educationCn,
                status ?: throw Util.missingProperty("status", "status", reader),
                statusText,
                createdAt,
                localMask,
                /* DefaultConstructorMarker */ null,
            )
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value_: DeliveryItem?,
    ) {
        // Null is rejected rather than written, so a caller that needs null output must wrap this
        // adapter with nullSafe.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Every key is written, including null-valued ones. Whether those nulls actually appear in
        // the output depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("rejection_action")
        nullableDeliveryRejectionActionAdapter.toJson(writer, value_.rejectionAction)

        writer.name("application_id")
        intAdapter.toJson(writer, value_.applicationId)

        writer.name("job_id")
        intAdapter.toJson(writer, value_.jobId)

        writer.name("job_name")
        nullableStringAdapter.toJson(writer, value_.jobName)

        writer.name("resume_id")
        intAdapter.toJson(writer, value_.resumeId)

        writer.name("salary_text")
        nullableStringAdapter.toJson(writer, value_.salaryText)

        writer.name("candidate_name")
        nullableStringAdapter.toJson(writer, value_.candidateName)

        writer.name("candidate_avatar")
        nullableStringAdapter.toJson(writer, value_.candidateAvatar)

        writer.name("work_years_cn")
        nullableStringAdapter.toJson(writer, value_.workYearsCn)

        writer.name("education_cn")
        nullableStringAdapter.toJson(writer, value_.educationCn)

        writer.name("status")
        intAdapter.toJson(writer, value_.status)

        writer.name("status_text")
        nullableStringAdapter.toJson(writer, value_.statusText)

        writer.name("created_at")
        nullableStringAdapter.toJson(writer, value_.createdAt)

        writer.endObject()
    }

    /**
     * A capacity of 34 is the exact length: 21 characters for "GeneratedJsonAdapter(", 12 for
     * "DeliveryItem" and 1 for the closing parenthesis.
     */
    override fun toString(): String =
        buildString(
            capacity = 34,
        ) {
            append("GeneratedJsonAdapter(")
            append("DeliveryItem")
            append(')')
        }
}
