/*
 * Converts RecruiterRegisterDecision to and from a JSON object with snake_case keys, using Moshi.
 * fromJson matches each key by index against the options table and hands its value to a shared
 * Int, String or List<String> adapter. Each field waits in a nullable local until the object
 * closes, and the decision is built only if all six keys appeared. toJson writes the same six keys
 * in a fixed order.
 */
package com.solnevan.talent.domain.recruiter.register.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class RecruiterRegisterDecisionJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<RecruiterRegisterDecision>() {
  /**
   * A name's position in this list is its branch number in fromJson's when, so reordering it
   * without renumbering the branches would fill the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("matrix_version",
      "rule_id",
      "next_step",
      "recovery_step",
      "allowed_actions",
      "back_behavior")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "matrixVersion")

  /**
   * This one String adapter serves rule_id, next_step, recovery_step and back_behavior.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "ruleId")

  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "allowedActions")

  override fun toString(): String = "GeneratedJsonAdapter(RecruiterRegisterDecision)"

  override fun fromJson(reader: JsonReader): RecruiterRegisterDecision {
    var matrixVersion: Int? = null
    var ruleId: String? = null
    var nextStep: String? = null
    var recoveryStep: String? = null
    var allowedActions: List<String>? = null
    var backBehavior: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the matching index from options, or -1 for a name it does not list; a
      // repeated key simply overwrites the earlier value.
      when (reader.selectName(options)) {
        // An explicit JSON null fails here at once, while a key that never appears is reported
        // only after the loop.
        0 -> matrixVersion = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("matrixVersion",
            "matrix_version", reader)
        1 -> ruleId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ruleId",
            "rule_id", reader)
        2 -> nextStep = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("nextStep",
            "next_step", reader)
        3 -> recoveryStep = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("recoveryStep",
            "recovery_step", reader)
        4 -> allowedActions = listOfStringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("allowedActions", "allowed_actions", reader)
        5 -> backBehavior = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("backBehavior",
            "back_behavior", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping both the name and the value drops the whole entry, including any nested
          // object or array.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Any of the six keys that never appeared makes construction fail with a missing-property
    // error.
    return RecruiterRegisterDecision(
        matrixVersion = matrixVersion ?: throw Util.missingProperty("matrixVersion",
            "matrix_version", reader),
        ruleId = ruleId ?: throw Util.missingProperty("ruleId", "rule_id", reader),
        nextStep = nextStep ?: throw Util.missingProperty("nextStep", "next_step", reader),
        recoveryStep = recoveryStep ?: throw Util.missingProperty("recoveryStep", "recovery_step",
            reader),
        allowedActions = allowedActions ?: throw Util.missingProperty("allowedActions",
            "allowed_actions", reader),
        backBehavior = backBehavior ?: throw Util.missingProperty("backBehavior", "back_behavior",
            reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: RecruiterRegisterDecision?) {
    // Writing a null decision is refused; a caller that needs JSON null must wrap the adapter with
    // nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("matrix_version")
    intAdapter.toJson(writer, value_.matrixVersion)
    writer.name("rule_id")
    stringAdapter.toJson(writer, value_.ruleId)
    writer.name("next_step")
    stringAdapter.toJson(writer, value_.nextStep)
    writer.name("recovery_step")
    stringAdapter.toJson(writer, value_.recoveryStep)
    writer.name("allowed_actions")
    listOfStringAdapter.toJson(writer, value_.allowedActions)
    writer.name("back_behavior")
    stringAdapter.toJson(writer, value_.backBehavior)
    writer.endObject()
  }
}
