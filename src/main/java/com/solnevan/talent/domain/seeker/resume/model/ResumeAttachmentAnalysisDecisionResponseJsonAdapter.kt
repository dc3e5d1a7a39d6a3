/*
 * Reads and writes ResumeAttachmentAnalysisDecisionResponse as a JSON object with three int keys,
 * all handled by one non-null Int adapter. fromJson throws on a JSON null for any key and tracks
 * the keys it sees in a bitmask. When all three are present it uses the primary constructor;
 * otherwise it calls the cached default-argument constructor, so missing keys take the class
 * defaults of 0. toJson writes the three keys in a fixed order.
 */
package com.solnevan.talent.domain.seeker.resume.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ResumeAttachmentAnalysisDecisionResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ResumeAttachmentAnalysisDecisionResponse>() {
    private val options = JsonReader.Options.of(
        "analysis_id",
        "review_status",
        "lock_version"
    )

    /**
     * The type is non-null Int, but fromJson can still return null for a JSON null, hence the
     * elvis checks below.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "analysisId")

    override fun fromJson(reader: JsonReader): ResumeAttachmentAnalysisDecisionResponse {
        var analysisId = 0
        var reviewStatus = 0
        var lockVersion = 0
        var mask0 = 0xffffffff.toInt()
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null throws through Util.unexpectedNull, naming both the property and
                    // the JSON key, instead of storing 0.
                    analysisId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("analysisId", "analysis_id", reader)
                    mask0 = mask0 and (1 shl 0).inv()
                }
                1 -> {
                    reviewStatus = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("reviewStatus", "review_status", reader)
                    mask0 = mask0 and (1 shl 1).inv()
                }
                2 -> {
                    lockVersion = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lockVersion", "lock_version", reader)
                    mask0 = mask0 and (1 shl 2).inv()
                }
                -1 -> {
                    // Unknown keys are skipped. The when needs no else because selectName here
                    // returns only 0 to 2 or -1.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffff8 means bits 0 to 2 are all cleared, so every key was present.
        if (mask0 == 0xfffffff8.toInt()) {
            return ResumeAttachmentAnalysisDecisionResponse(
                analysisId = analysisId,
                reviewStatus = reviewStatus,
                lockVersion = lockVersion
            )
        }
        val localConstructor = this.constructorRef ?: ResumeAttachmentAnalysisDecisionResponse::class.java.getDeclaredConstructor(
            Int::class.javaPrimitiveType,
            Int::class.javaPrimitiveType,
            Int::class.javaPrimitiveType,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { this.constructorRef = it }
        // For example, if only analysis_id and lock_version are present, mask0 is 0xfffffffa, and
        // bit 1 makes the constructor use reviewStatus's default instead of the local 0. The four
        // primitive Int parameters are the three fields plus the mask.
        return localConstructor.newInstance(analysisId, reviewStatus, lockVersion, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: ResumeAttachmentAnalysisDecisionResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("analysis_id")
        intAdapter.toJson(writer, value.analysisId)
        writer.name("review_status")
        intAdapter.toJson(writer, value.reviewStatus)
        writer.name("lock_version")
        intAdapter.toJson(writer, value.lockVersion)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ResumeAttachmentAnalysisDecisionResponse)"

    /**
     * Cached on the first slow-path call; volatile so other threads see the stored constructor.
     */
    @Volatile
    private var constructorRef: Constructor<ResumeAttachmentAnalysisDecisionResponse>? = null
}
