/*
 * Converts a recruiter verification workflow between JSON and RecruiterVerifyWorkflow using Moshi.
 * `fromJson` reads each known key through a child adapter and records in a bit mask which
 * defaulted fields it saw. It then builds the object either through the normal constructor or,
 * when a defaulted field is missing, through a reflective constructor that fills the defaults.
 * `toJson` writes all fourteen keys in a fixed order, using the same child adapters built once in
 * the constructor.
 */
package com.solnevan.talent.domain.recruiter.register.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class RecruiterVerifyWorkflowJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<RecruiterVerifyWorkflow>() {
  /**
   * Each key's position in this list is the index that `selectName` returns, so the `when`
   * branches in `fromJson` must keep the same order as these strings.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("schema_version", "context",
      "lifecycle", "account_person_gate", "materials", "display", "verify_options", "flags",
      "entry_action", "required_action", "allowed_actions", "resume_policy", "decision_matrix",
      "audit")

  /**
   * `stringAdapter` and `listOfStringAdapter` are each shared by several fields. Only the adapter
   * type matters here; the last argument is just the property name used in error messages.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "schemaVersion")

  private val recruiterVerifyWorkflowContextAdapter:
      JsonAdapter<RecruiterVerifyWorkflowContext> = moshi.adapter(RecruiterVerifyWorkflowContext::class.java,
      emptySet(), "context")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "lifecycle")

  private val recruiterVerifyWorkflowMaterialsAdapter:
      JsonAdapter<RecruiterVerifyWorkflowMaterials> = moshi.adapter(RecruiterVerifyWorkflowMaterials::class.java,
      emptySet(), "materials")

  private val recruiterVerifyWorkflowDisplayAdapter:
      JsonAdapter<RecruiterVerifyWorkflowDisplay> = moshi.adapter(RecruiterVerifyWorkflowDisplay::class.java,
      emptySet(), "display")

  /**
   * This is the only child adapter declared nullable, so `verify_options` is the one field whose
   * explicit JSON null is kept instead of rejected.
   */
  private val nullableListOfVerifyOptionAdapter:
      JsonAdapter<List<VerifyOption>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, VerifyOption::class.java),
      emptySet(), "verifyOptions")

  private val recruiterVerifyWorkflowFlagsAdapter:
      JsonAdapter<RecruiterVerifyWorkflowFlags> = moshi.adapter(RecruiterVerifyWorkflowFlags::class.java,
      emptySet(), "flags")

  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "allowedActions")

  private val recruiterVerifyDecisionMatrixAdapter:
      JsonAdapter<RecruiterVerifyDecisionMatrix> = moshi.adapter(RecruiterVerifyDecisionMatrix::class.java,
      emptySet(), "decisionMatrix")

  private val recruiterVerifyWorkflowAuditAdapter:
      JsonAdapter<RecruiterVerifyWorkflowAudit> = moshi.adapter(RecruiterVerifyWorkflowAudit::class.java,
      emptySet(), "audit")

  @Volatile
  private var constructorRef: Constructor<RecruiterVerifyWorkflow>? = null

  public override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("RecruiterVerifyWorkflow").append(')') }

  /**
   * Keys may come in any order, and a repeated key overwrites the earlier value. A missing
   * required field raises `missingProperty`, and an explicit null on a non-null field raises
   * `unexpectedNull`.
   */
  public override fun fromJson(reader: JsonReader): RecruiterVerifyWorkflow {
    // Starts with all bits set; reading a defaulted field clears the bit at its constructor index
    // (context 1, lifecycle 2, display 5, verifyOptions 6, flags 7, allowedActions 10,
    // resumePolicy 11, audit 13). A bit that is still set marks a parameter the constructor must
    // default.
    var mask0 = -1
    var schemaVersion: Int? = null
    var context: RecruiterVerifyWorkflowContext? = null
    var lifecycle: String? = null
    var accountPersonGate: String? = null
    var materials: RecruiterVerifyWorkflowMaterials? = null
    var display: RecruiterVerifyWorkflowDisplay? = null
    var verifyOptions: List<VerifyOption>? = null
    var flags: RecruiterVerifyWorkflowFlags? = null
    var entryAction: String? = null
    var requiredAction: String? = null
    var allowedActions: List<String>? = null
    var resumePolicy: String? = null
    var decisionMatrix: RecruiterVerifyDecisionMatrix? = null
    var audit: RecruiterVerifyWorkflowAudit? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Fields without a mask update, such as this one, have no default, so a missing key is
        // caught later by `missingProperty` rather than here.
        0 -> schemaVersion = intAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("schemaVersion", "schema_version", reader)
        1 -> {
          context = recruiterVerifyWorkflowContextAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("context", "context", reader)

          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          lifecycle = stringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("lifecycle", "lifecycle", reader)

          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> accountPersonGate = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("accountPersonGate", "account_person_gate", reader)

        4 -> materials = recruiterVerifyWorkflowMaterialsAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("materials", "materials", reader)

        5 -> {
          display = recruiterVerifyWorkflowDisplayAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("display", "display", reader)

          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          // The bit is cleared even when the value is JSON null, so an explicit null reaches the
          // constructor instead of being replaced by the default.
          verifyOptions = nullableListOfVerifyOptionAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          flags = recruiterVerifyWorkflowFlagsAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("flags", "flags", reader)

          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> entryAction = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("entryAction", "entry_action", reader)

        9 -> requiredAction = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("requiredAction", "required_action", reader)

        10 -> {
          allowedActions = listOfStringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("allowedActions", "allowed_actions", reader)

          mask0 = mask0 and 0xfffffbff.toInt()
        }
        11 -> {
          resumePolicy = stringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("resumePolicy", "resume_policy", reader)

          mask0 = mask0 and 0xfffff7ff.toInt()
        }
        12 -> decisionMatrix = recruiterVerifyDecisionMatrixAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("decisionMatrix", "decision_matrix", reader)

        13 -> {
          audit = recruiterVerifyWorkflowAuditAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("audit", "audit", reader)

          mask0 = mask0 and 0xffffdfff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Clearing bits 1, 2, 5, 6, 7, 10, 11 and 13 from 0xffffffff leaves 0xffffd319. Equality
    // therefore means every defaulted field was present, which is what makes the `!!` operators
    // below hold.
    if (mask0 == 0xffffd319.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return RecruiterVerifyWorkflow(
        schemaVersion = schemaVersion ?: throw Util.missingProperty("schemaVersion", "schema_version", reader),
        context = context!!,
        lifecycle = lifecycle!!,
        accountPersonGate = accountPersonGate ?: throw Util.missingProperty("accountPersonGate", "account_person_gate", reader),
        materials = materials ?: throw Util.missingProperty("materials", "materials", reader),
        display = display!!,
        verifyOptions = verifyOptions,
        flags = flags!!,
        entryAction = entryAction ?: throw Util.missingProperty("entryAction", "entry_action", reader),
        requiredAction = requiredAction ?: throw Util.missingProperty("requiredAction", "required_action", reader),
        allowedActions = allowedActions!!,
        resumePolicy = resumePolicy!!,
        decisionMatrix = decisionMatrix ?: throw Util.missingProperty("decisionMatrix", "decision_matrix", reader),
        audit = audit!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?:
          RecruiterVerifyWorkflow::class.java.getDeclaredConstructor(
          Int::class.javaPrimitiveType, RecruiterVerifyWorkflowContext::class.java, String::class.java,
          String::class.java, RecruiterVerifyWorkflowMaterials::class.java,
          RecruiterVerifyWorkflowDisplay::class.java, List::class.java,
          RecruiterVerifyWorkflowFlags::class.java, String::class.java, String::class.java,
          List::class.java, String::class.java, RecruiterVerifyDecisionMatrix::class.java,
          RecruiterVerifyWorkflowAudit::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorRef = it }
      // The Int after `audit` is the mask and the trailing null fills the marker parameter. For
      // example, JSON lacking only `audit` gives mask0 = 0xfffff319, so bit 13 is set and the
      // constructor uses the default for `audit` while the nulls passed for seen fields are
      // ignored.
      return localConstructor.newInstance(
          schemaVersion ?: throw Util.missingProperty("schemaVersion", "schema_version", reader),
          context,
          lifecycle, accountPersonGate ?: throw Util.missingProperty("accountPersonGate",
          "account_person_gate", reader), materials ?: throw Util.missingProperty("materials",
          "materials", reader), display, verifyOptions, flags, entryAction ?: throw
          Util.missingProperty("entryAction", "entry_action", reader), requiredAction ?: throw
          Util.missingProperty("requiredAction", "required_action", reader), allowedActions,
          resumePolicy, decisionMatrix ?: throw Util.missingProperty("decisionMatrix",
          "decision_matrix", reader), audit,
          mask0,
          null
      )
    }
  }

  /**
   * Writing rejects a null root value; callers that need null output must wrap the adapter with
   * `nullSafe()`.
   */
  public override fun toJson(writer: JsonWriter, value_: RecruiterVerifyWorkflow?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every field is written, including those equal to their defaults, so the output round-trips
    // through `fromJson` along the fast constructor path.
    writer.beginObject()
    writer.name("schema_version")
    intAdapter.toJson(writer, value_.schemaVersion)
    writer.name("context")
    recruiterVerifyWorkflowContextAdapter.toJson(writer, value_.context)
    writer.name("lifecycle")
    stringAdapter.toJson(writer, value_.lifecycle)
    writer.name("account_person_gate")
    stringAdapter.toJson(writer, value_.accountPersonGate)
    writer.name("materials")
    recruiterVerifyWorkflowMaterialsAdapter.toJson(writer, value_.materials)
    writer.name("display")
    recruiterVerifyWorkflowDisplayAdapter.toJson(writer, value_.display)
    writer.name("verify_options")
    nullableListOfVerifyOptionAdapter.toJson(writer, value_.verifyOptions)
    writer.name("flags")
    recruiterVerifyWorkflowFlagsAdapter.toJson(writer, value_.flags)
    writer.name("entry_action")
    stringAdapter.toJson(writer, value_.entryAction)
    writer.name("required_action")
    stringAdapter.toJson(writer, value_.requiredAction)
    writer.name("allowed_actions")
    listOfStringAdapter.toJson(writer, value_.allowedActions)
    writer.name("resume_policy")
    stringAdapter.toJson(writer, value_.resumePolicy)
    writer.name("decision_matrix")
    recruiterVerifyDecisionMatrixAdapter.toJson(writer, value_.decisionMatrix)
    writer.name("audit")
    recruiterVerifyWorkflowAuditAdapter.toJson(writer, value_.audit)
    writer.endObject()
  }
}
