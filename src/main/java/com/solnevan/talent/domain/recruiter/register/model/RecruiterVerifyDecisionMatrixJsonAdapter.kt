/*
 * Converts RecruiterVerifyDecisionMatrix to and from a JSON object with Moshi. All three
 * properties are required and have no defaults. fromJson collects them in nullable locals while
 * skipping unknown keys, then calls the constructor directly. It fails on any key that is null or
 * absent. toJson writes all three keys in a fixed order.
 */
package com.solnevan.talent.domain.recruiter.register.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RecruiterVerifyDecisionMatrixJsonAdapter(moshi: Moshi) :
        JsonAdapter<RecruiterVerifyDecisionMatrix>() {
    /**
     * selectName returns the index of the matched name in this list, and the when branches in
     * fromJson depend on that order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("matrix_version", "entry_rule_id",
            "required_rule_id")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
            "matrixVersion")

    /**
     * Used for both entry_rule_id and required_rule_id.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "entryRuleId")

    override fun toString(): String = buildString(51) {
            append("GeneratedJsonAdapter(").append("RecruiterVerifyDecisionMatrix").append(')') }

    override fun fromJson(reader: JsonReader): RecruiterVerifyDecisionMatrix {
        var matrixVersion: Int? = null
        var entryRuleId: String? = null
        var requiredRuleId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    matrixVersion = intAdapter.fromJson(reader)
                    // A null value fails at once with an error naming both the property and its
                    // JSON key; a key that never appears is caught only after the loop.
                    if (matrixVersion == null) {
                        throw Util.unexpectedNull("matrixVersion", "matrix_version", reader)
                    }
                }
                1 -> {
                    entryRuleId = stringAdapter.fromJson(reader)
                    if (entryRuleId == null) {
                        throw Util.unexpectedNull("entryRuleId", "entry_rule_id", reader)
                    }
                }
                2 -> {
                    requiredRuleId = stringAdapter.fromJson(reader)
                    if (requiredRuleId == null) {
                        throw Util.unexpectedNull("requiredRuleId", "required_rule_id", reader)
                    }
                }
            }
        }
        reader.endObject()
        // Each elvis throws missingProperty for a key absent from the object; duplicate keys are
        // not rejected, and the last value read wins.
        return RecruiterVerifyDecisionMatrix(
            matrixVersion = matrixVersion ?: throw Util.missingProperty("matrixVersion",
                    "matrix_version", reader),
            entryRuleId = entryRuleId ?: throw Util.missingProperty("entryRuleId", "entry_rule_id",
                    reader),
            requiredRuleId = requiredRuleId ?: throw Util.missingProperty("requiredRuleId",
                    "required_rule_id", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: RecruiterVerifyDecisionMatrix?) {
        // A null value is refused here; wrapping the adapter with nullSafe() writes JSON null
        // instead.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("matrix_version")
        intAdapter.toJson(writer, value_.matrixVersion)
        writer.name("entry_rule_id")
        stringAdapter.toJson(writer, value_.entryRuleId)
        writer.name("required_rule_id")
        stringAdapter.toJson(writer, value_.requiredRuleId)
        writer.endObject()
    }
}
