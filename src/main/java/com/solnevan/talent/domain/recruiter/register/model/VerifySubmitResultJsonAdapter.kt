/*
 * Reads and writes VerifySubmitResult as a JSON object with snake_case keys. fromJson matches each
 * key against a fixed options table and decodes its value with a shared int, string or workflow
 * adapter. It records which of the five fields appeared in a bit mask. When all five appear it
 * calls the primary constructor; otherwise it reflectively calls the constructor that also takes
 * the mask, so the class supplies defaults for the absent fields.
 */
package com.solnevan.talent.domain.recruiter.register.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class VerifySubmitResultJsonAdapter(
    moshi: Moshi
) : JsonAdapter<VerifySubmitResult>() {
    /**
     * The index of each key here is the index selectName returns, and the bit its branch clears in
     * the mask.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("cert_id",
        "verify_type", "next_step", "company_id", "workflow")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "certId")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "nextStep")

    private val workflowAdapter: JsonAdapter<RecruiterVerifyWorkflow?> =
        moshi.adapter(RecruiterVerifyWorkflow::class.java, emptySet(), "workflow")

    /**
     * Looked up lazily and cached; two threads may both look it up, but they store the same
     * constructor.
     */
    @Volatile
    private var constructorRef: Constructor<VerifySubmitResult>? = null

    /**
     * Yields the label "GeneratedJsonAdapter(VerifySubmitResult)".
     */
    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("VerifySubmitResult").append(')')
    }

    override fun fromJson(reader: JsonReader): VerifySubmitResult {
        var certId: Int? = 0
        var verifyType: Int? = 0
        var nextStep: String? = null
        var companyId: Int? = 0
        var workflow: RecruiterVerifyWorkflow? = null
        // Starts with every bit set; reading field i clears bit i, so a bit still set later marks
        // a key the JSON left out.
        var mask: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // A result of -1 means a key outside the table, and its name and value are skipped.
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null for a non-null field fails at once, naming both the property and
                    // its key.
                    certId = this.intAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("certId", "cert_id", reader)
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    verifyType = this.intAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("verifyType", "verify_type", reader)
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    nextStep = this.stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("nextStep", "next_step", reader)
                    mask = mask and 0xfffffffb.toInt()
                }
                3 -> {
                    companyId = this.intAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("companyId", "company_id", reader)
                    mask = mask and 0xfffffff7.toInt()
                }
                4 -> {
                    // workflow is nullable, so a JSON null is kept and still clears its bit as a
                    // present field.
                    workflow = this.workflowAdapter.fromJson(reader)
                    mask = mask and 0xffffffef.toInt()
                }
            }
        }
        reader.endObject()
        // -32 leaves only the low five bits clear, so every field was read. With only cert_id and
        // next_step, -1 & ~1 & ~4 = -6, so the reflective path runs.
        if (mask == -32) {
            return VerifySubmitResult(certId!!, verifyType!!, nextStep!!, companyId!!,
                workflow)

        }
        // The parameter list is the five fields, then the mask, then a marker parameter that
        // receives null.
        val localConstructor: Constructor<VerifySubmitResult> = this.constructorRef
            ?: VerifySubmitResult::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
            Int::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType,
                RecruiterVerifyWorkflow::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also {
                this.constructorRef = it
            }
        return localConstructor.newInstance(certId, verifyType, nextStep, companyId, workflow,
            mask, null)
    }

    /**
     * A null value throws; callers that need nulls wrap the adapter with nullSafe(). Otherwise all
     * five keys are written in options order.
     */
    override fun toJson(writer: JsonWriter, value: VerifySubmitResult?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("cert_id")
        this.intAdapter.toJson(writer, value.certId)
        writer.name("verify_type")
        this.intAdapter.toJson(writer, value.verifyType)
        writer.name("next_step")
        this.stringAdapter.toJson(writer, value.nextStep)
        writer.name("company_id")
        this.intAdapter.toJson(writer, value.companyId)
        writer.name("workflow")
        this.workflowAdapter.toJson(writer, value.workflow)
        writer.endObject()
    }
}
