/*
 * Reads and writes JobApplyResult as a JSON object through Moshi, using one reusable adapter per
 * field type. fromJson walks the object's names, decodes each known one with its type's adapter,
 * records which of the fifteen fields it saw in a bitmask, and skips unknown names. When every
 * field was seen, it calls the primary constructor. Otherwise it calls the Kotlin defaults
 * constructor, which it looks up by reflection once and then caches, and passes the mask so absent
 * fields take their declared defaults. toJson writes all fifteen names in a fixed order.
 */
package com.solnevan.talent.domain.seeker.job.model

import com.solnevan.talent.domain.common.action.SemanticAction
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Moshi JSON adapter for [JobApplyResult]. Fields missing from the JSON fall back to the
 * constructor defaults via the synthetic defaults constructor.
 */
class JobApplyResultJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<JobApplyResult>() {
    /**
     * Position in this list is the index selectName returns, and fromJson's branches and mask bits
     * depend on it, so entries must stay in step with the when cases. For example, "message_sent"
     * is index 6 and clears bit 64 (1 shl 6).
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "applied",
            "application_id",
            "conversation_id",
            "sdk_target_id",
            "job",
            "resume",
            "message_sent",
            "resume_message_sent",
            "job_message_sent",
            "attachment_message_sent",
            "message_delivery_mode",
            "resume_message_queued",
            "job_message_queued",
            "attachment_message_queued",
            "next_action",
        )

    /**
     * One non-null Int adapter serves applied, applicationId, conversationId and messageSent, and
     * it is resolved once here rather than per call.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "applied")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "sdkTargetId")
    private val nullableJobApplyJobAdapter: JsonAdapter<JobApplyJob?> = moshi.adapter(JobApplyJob::class.java, emptySet(), "job")
    private val nullableJobApplyResumeAdapter: JsonAdapter<JobApplyResume?> = moshi.adapter(JobApplyResume::class.java, emptySet(), "resume")
    /**
     * Boxed Int adapter, so a JSON null decodes to null for the three optional sent counts and the
     * three optional queued counts.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "resumeMessageSent")
    private val nullableSemanticActionAdapter: JsonAdapter<SemanticAction?> = moshi.adapter(SemanticAction::class.java, emptySet(), "nextAction")

    @Volatile
    private var constructorRef: Constructor<JobApplyResult>? = null

    override fun fromJson(reader: JsonReader): JobApplyResult {
        var applied = 0
        var applicationId = 0
        var conversationId = 0
        var sdkTargetId: String? = null
        var job: JobApplyJob? = null
        var resume: JobApplyResume? = null
        // Placeholder only: if message_sent is absent its mask bit stays set, and the defaults
        // constructor ignores this 0 and uses the declared default 1.
        var messageSent = 0
        var resumeMessageSent: Int? = null
        var jobMessageSent: Int? = null
        var attachmentMessageSent: Int? = null
        var messageDeliveryMode: String? = null
        var resumeMessageQueued: Int? = null
        var jobMessageQueued: Int? = null
        var attachmentMessageQueued: Int? = null
        var nextAction: SemanticAction? = null
        // All bits start set, meaning "use the default"; decoding the field at options index i
        // clears bit i, so any bit still set marks a key that was absent.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName matches the next name against options and returns its index, or -1 when
            // the name is not in the list.
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null for a non-null Int field throws via
                    // Util.unexpectedNull, naming both the Kotlin property and the JSON key,
                    // instead of falling back to the default.
                    applied = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("applied", "applied", reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    applicationId =
                        intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("applicationId", "application_id", reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    conversationId =
                        intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("conversationId", "conversation_id", reader)
                    mask = mask and 4.inv()
                }
                3 -> {
                    // For nullable fields an explicit JSON null still clears the bit, so the field
                    // becomes null rather than its default; every nullable default here is null,
                    // so both routes give the same value.
                    sdkTargetId = nullableStringAdapter.fromJson(reader)
                    mask = mask and 8.inv()
                }
                4 -> {
                    job = nullableJobApplyJobAdapter.fromJson(reader)
                    mask = mask and 16.inv()
                }
                5 -> {
                    resume = nullableJobApplyResumeAdapter.fromJson(reader)
                    mask = mask and 32.inv()
                }
                6 -> {
                    messageSent =
                        intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("messageSent", "message_sent", reader)
                    mask = mask and 64.inv()
                }
                7 -> {
                    resumeMessageSent = nullableIntAdapter.fromJson(reader)
                    mask = mask and 128.inv()
                }
                8 -> {
                    jobMessageSent = nullableIntAdapter.fromJson(reader)
                    mask = mask and 256.inv()
                }
                9 -> {
                    attachmentMessageSent = nullableIntAdapter.fromJson(reader)
                    mask = mask and 512.inv()
                }
                10 -> {
                    messageDeliveryMode = nullableStringAdapter.fromJson(reader)
                    mask = mask and 1024.inv()
                }
                11 -> {
                    resumeMessageQueued = nullableIntAdapter.fromJson(reader)
                    mask = mask and 2048.inv()
                }
                12 -> {
                    jobMessageQueued = nullableIntAdapter.fromJson(reader)
                    mask = mask and 4096.inv()
                }
                13 -> {
                    attachmentMessageQueued = nullableIntAdapter.fromJson(reader)
                    mask = mask and 8192.inv()
                }
                14 -> {
                    nextAction = nullableSemanticActionAdapter.fromJson(reader)
                    mask = mask and 16384.inv()
                }
                -1 -> {
                    // An unknown key has its name and its whole value consumed, so the reader ends
                    // up at the next member and the loop continues.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Clearing bits 0 to 14 from -1 leaves 0xFFFF8000, that is -32768, which happens only if
        // all fifteen keys appeared; then every value came from the JSON and no defaults are
        // needed.
        if (mask == -32768) {
            return JobApplyResult(
                applied = applied,
                applicationId = applicationId,
                conversationId = conversationId,
                sdkTargetId = sdkTargetId,
                job = job,
                resume = resume,
                messageSent = messageSent,
                resumeMessageSent = resumeMessageSent,
                jobMessageSent = jobMessageSent,
                attachmentMessageSent = attachmentMessageSent,
                messageDeliveryMode = messageDeliveryMode,
                resumeMessageQueued = resumeMessageQueued,
                jobMessageQueued = jobMessageQueued,
                attachmentMessageQueued = attachmentMessageQueued,
                nextAction = nextAction,
            )
        }
        // The synthetic constructor takes the fifteen property values, then the Int mask and a
        // marker slot. Parameter types must match the properties exactly, with primitive int for
        // non-null Ints and boxed Integer for nullable ones, or the lookup fails. For example,
        // JSON lacking only message_sent gives mask -32768 or 64 = -32704, so messageSent becomes
        // 1.
        val ctor =
            this.constructorRef
                ?: JobApplyResult::class.java
                    .getDeclaredConstructor(
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        String::class.java,
                        JobApplyJob::class.java,
                        JobApplyResume::class.java,
                        Int::class.javaPrimitiveType,
                        Int::class.javaObjectType,
                        Int::class.javaObjectType,
                        Int::class.javaObjectType,
                        String::class.java,
                        Int::class.javaObjectType,
                        Int::class.javaObjectType,
                        Int::class.javaObjectType,
                        SemanticAction::class.java,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER,
                    ).also { this.constructorRef = it }
        // Arguments follow the same order as the parameter types above, and the trailing null
        // fills the marker parameter.
        @Suppress("UNCHECKED_CAST")
        return ctor.newInstance(
            applied,
            applicationId,
            conversationId,
            sdkTargetId,
            job,
            resume,
            messageSent,
            resumeMessageSent,
            jobMessageSent,
            attachmentMessageSent,
            messageDeliveryMode,
            resumeMessageQueued,
            jobMessageQueued,
            attachmentMessageQueued,
            nextAction,
            mask,
            null,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: JobApplyResult?,
    ) {
        // This adapter handles only non-null values; the message points callers to nullSafe() for
        // writing nulls.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every property is written, including nulls and values equal to their defaults, in the
        // same order as options; whether a null property's name appears in the output depends on
        // the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("applied")
        intAdapter.toJson(writer, value.applied)
        writer.name("application_id")
        intAdapter.toJson(writer, value.applicationId)
        writer.name("conversation_id")
        intAdapter.toJson(writer, value.conversationId)
        writer.name("sdk_target_id")
        nullableStringAdapter.toJson(writer, value.sdkTargetId)
        writer.name("job")
        nullableJobApplyJobAdapter.toJson(writer, value.job)
        writer.name("resume")
        nullableJobApplyResumeAdapter.toJson(writer, value.resume)
        writer.name("message_sent")
        intAdapter.toJson(writer, value.messageSent)
        writer.name("resume_message_sent")
        nullableIntAdapter.toJson(writer, value.resumeMessageSent)
        writer.name("job_message_sent")
        nullableIntAdapter.toJson(writer, value.jobMessageSent)
        writer.name("attachment_message_sent")
        nullableIntAdapter.toJson(writer, value.attachmentMessageSent)
        writer.name("message_delivery_mode")
        nullableStringAdapter.toJson(writer, value.messageDeliveryMode)
        writer.name("resume_message_queued")
        nullableIntAdapter.toJson(writer, value.resumeMessageQueued)
        writer.name("job_message_queued")
        nullableIntAdapter.toJson(writer, value.jobMessageQueued)
        writer.name("attachment_message_queued")
        nullableIntAdapter.toJson(writer, value.attachmentMessageQueued)
        writer.name("next_action")
        nullableSemanticActionAdapter.toJson(writer, value.nextAction)
        writer.endObject()
    }

    /**
     * Names the target type, so the adapter can be identified in logs and error text.
     */
    override fun toString(): String = "GeneratedJsonAdapter(JobApplyResult)"
}
