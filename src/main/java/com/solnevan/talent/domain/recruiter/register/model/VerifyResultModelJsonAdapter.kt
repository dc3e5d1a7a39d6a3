/*
 * Converts between the JSON object of a verification result and VerifyResultModel, reading seven
 * snake_case keys into local variables and writing them back in a fixed order. fromJson records in
 * a bit mask which keys it saw. When every key was seen it calls the primary constructor.
 * Otherwise it passes the mask to the Kotlin default-argument constructor, which is found by
 * reflection and cached in constructorRef, so absent properties take their declared defaults. The
 * delegate adapters are fetched once from the Moshi instance when the adapter is built and are
 * used for both reading and writing.
 */
package com.solnevan.talent.domain.recruiter.register.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * 信息验证结果模型 Moshi 适配器。
 */
class VerifyResultModelJsonAdapter(moshi: Moshi) : JsonAdapter<VerifyResultModel>() {

    /**
     * Key order sets the index that selectName returns, from 0 for verify_type to 6 for summary;
     * the when branches in fromJson and the mask bits 1, 2, 4 up to 64 depend on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "verify_type",
        "audit_status",
        "audit_reason",
        "audit_reason_category",
        "next_step",
        "page_info",
        "summary",
    )

    /**
     * Shared by verify_type and audit_status; if it reads null, fromJson throws an error naming
     * the property and its JSON key instead of falling back to a default.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.javaPrimitiveType!!,
        emptySet(),
        "verifyType",
    )

    /**
     * Used for both audit_reason and audit_reason_category, which accept JSON null and keep it as
     * null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "auditReason",
    )

    /**
     * next_step is non-null: an explicit JSON null fails, while a missing key leaves the value to
     * the constructor default.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "nextStep",
    )

    private val nullableVerifyResultPageInfoAdapter: JsonAdapter<VerifyResultPageInfo?> =
        moshi.adapter(VerifyResultPageInfo::class.java, emptySet(), "pageInfo")

    private val nullableVerifySummaryAdapter: JsonAdapter<VerifySummary?> =
        moshi.adapter(VerifySummary::class.java, emptySet(), "summary")

    /**
     * Holds the constructor after the first reflective lookup, so later partial objects skip
     * getDeclaredConstructor; volatile makes a stored reference visible to other threads.
     */
    @Volatile
    private var constructorRef: Constructor<VerifyResultModel>? = null

    override fun toString(): String = "GeneratedJsonAdapter(VerifyResultModel)"

    override fun fromJson(reader: JsonReader): VerifyResultModel {
        reader.beginObject()
        // All bits start set, and each key read clears its own bit, so a bit still set among the
        // low seven marks an absent key.
        var bitMask = -1
        // Placeholders for absent keys; the default-argument constructor ignores any argument
        // whose bit is still set.
        var verifyType = 0
        var auditStatus = 0
        var auditReason: String? = null
        var auditReasonCategory: String? = null
        var nextStep: String? = null
        var pageInfo: VerifyResultPageInfo? = null
        var summary: VerifySummary? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    verifyType = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("verifyType", "verify_type", reader)
                    bitMask = bitMask and 1.inv()
                }
                1 -> {
                    auditStatus = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("auditStatus", "audit_status", reader)
                    bitMask = bitMask and 2.inv()
                }
                2 -> {
                    auditReason = nullableStringAdapter.fromJson(reader)
                    bitMask = bitMask and 4.inv()
                }
                3 -> {
                    auditReasonCategory = nullableStringAdapter.fromJson(reader)
                    bitMask = bitMask and 8.inv()
                }
                4 -> {
                    nextStep = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("nextStep", "next_step", reader)
                    bitMask = bitMask and 16.inv()
                }
                5 -> {
                    pageInfo = nullableVerifyResultPageInfoAdapter.fromJson(reader)
                    bitMask = bitMask and 32.inv()
                }
                6 -> {
                    summary = nullableVerifySummaryAdapter.fromJson(reader)
                    bitMask = bitMask and 64.inv()
                }
                -1 -> {
                    // selectName gives -1 for keys not in options; the name and its whole value
                    // are skipped, so unknown fields do not stop parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xFFFFFF80 has exactly the low seven bits clear, meaning all seven keys appeared.
        // Example: if only summary is missing, bit 64 stays set and the mask is 0xFFFFFFC0, so the
        // reflective path runs and summary gets its default.
        if (bitMask == 0xFFFFFF80.toInt()) {
            // nextStep!! cannot fail here because bit 16 is cleared only after a non-null value
            // has been assigned.
            return VerifyResultModel(
                verifyType = verifyType,
                auditStatus = auditStatus,
                auditReason = auditReason,
                auditReasonCategory = auditReasonCategory,
                nextStep = nextStep!!,
                pageInfo = pageInfo,
                summary = summary,
            )
        }
        // The parameters mirror the seven properties, followed by the int mask and the
        // DefaultConstructorMarker that Kotlin adds to constructors with default arguments.
        val localCtor = constructorRef
            ?: VerifyResultModel::class.java.getDeclaredConstructor(
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                String::class.java,
                String::class.java,
                String::class.java,
                VerifyResultPageInfo::class.java,
                VerifySummary::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { constructorRef = it }
        // The final null fills the marker slot. nextStep can be null here only when its bit is
        // set, and in that case the constructor substitutes the default.
        return localCtor.newInstance(
            verifyType,
            auditStatus,
            auditReason,
            auditReasonCategory,
            nextStep,
            pageInfo,
            summary,
            bitMask,
            null,
        )
    }

    /**
     * A null model throws; wrap this adapter with nullSafe() for nullable values.
     */
    override fun toJson(writer: JsonWriter, value_: VerifyResultModel?) {
        value_ ?: throw NullPointerException(
            "value_ was null! Wrap in .nullSafe() to write nullable values.",
        )
        writer.beginObject()
        // All seven keys are written on every call; whether the null-valued ones appear in the
        // output depends on the writer's serializeNulls setting.
        writer.name("verify_type")
        intAdapter.toJson(writer, value_.verifyType)
        writer.name("audit_status")
        intAdapter.toJson(writer, value_.auditStatus)
        writer.name("audit_reason")
        nullableStringAdapter.toJson(writer, value_.auditReason)
        writer.name("audit_reason_category")
        nullableStringAdapter.toJson(writer, value_.auditReasonCategory)
        writer.name("next_step")
        stringAdapter.toJson(writer, value_.nextStep)
        writer.name("page_info")
        nullableVerifyResultPageInfoAdapter.toJson(writer, value_.pageInfo)
        writer.name("summary")
        nullableVerifySummaryAdapter.toJson(writer, value_.summary)
        writer.endObject()
    }
}
