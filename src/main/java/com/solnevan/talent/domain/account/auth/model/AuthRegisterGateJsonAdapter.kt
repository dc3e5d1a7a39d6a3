/*
 * Converts AuthRegisterGate to and from a JSON object whose snake_case keys map to its eight
 * properties. fromJson accepts keys in any order through the options table and records in a bit
 * mask which ones appeared. It then calls the primary constructor when all eight appeared, or a
 * reflectively found constructor that fills in defaults for the rest. toJson writes all eight keys
 * in a fixed order using the same shared delegate adapters. The reflective constructor is looked
 * up on first need and cached in constructorRef for later calls.
 */
package com.solnevan.talent.domain.account.auth.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AuthRegisterGateJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AuthRegisterGate>() {
    /**
     * The position of each name in this list is the index selectName returns, so the order must
     * match the when branches in fromJson; for example "company_id" is index 5.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "schema_version", "role_type", "can_enter_main", "gate_target", "recovery_step",
        "company_id", "rule_id", "deferred_verify"
    )

    /**
     * Each delegate adapter is created once and reused: stringAdapter serves all four String
     * properties and intAdapter both Int ones.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "schemaVersion")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "roleType")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "canEnterMain")

    /**
     * deferredVerify is the only property stored without a null check, unlike the other seven.
     */
    private val nullableAuthDeferredVerifyAdapter: JsonAdapter<AuthDeferredVerify?> = moshi.adapter(AuthDeferredVerify::class.java, emptySet(),
        "deferredVerify")

    @Volatile
    private var constructorRef: Constructor<AuthRegisterGate>? = null

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("AuthRegisterGate").append(')')
    }

    override fun fromJson(reader: JsonReader): AuthRegisterGate {
        // These starting values are placeholders; a local whose mask bit is still set is ignored
        // by the defaults constructor.
        var schemaVersion: Int? = 0
        var roleType: String? = null
        var canEnterMain: Boolean? = false
        var gateTarget: String? = null
        var recoveryStep: String? = null
        var companyId: Int? = 0
        var ruleId: String? = null
        var deferredVerify: AuthDeferredVerify? = null
        // Each bit still set marks a parameter that was absent and takes its default
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // A key that appears twice overwrites the earlier value, since each branch simply
            // reassigns its local.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys and their values are skipped rather than rejected.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null for a non-null property throws, naming both the
                    // property and the key, instead of falling back to the default.
                    schemaVersion = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("schemaVersion", "schema_version", reader)
                    // Clearing bit n records that option n was read; 0xfffffffe clears bit 0, and
                    // 0xffffff7f below clears bit 7.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    roleType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("roleType", "role_type", reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    canEnterMain = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("canEnterMain", "can_enter_main",
                            reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    gateTarget = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("gateTarget", "gate_target", reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    recoveryStep = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("recoveryStep", "recovery_step", reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    companyId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("companyId", "company_id", reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    ruleId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ruleId", "rule_id", reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    deferredVerify = nullableAuthDeferredVerifyAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
            }
        }
        reader.endObject()
        // The test passes only when all eight low bits are cleared, meaning every key appeared.
        // For example, reading just schema_version and role_type leaves 0xfffffffc, which fails
        // the test and goes to the else branch.
        if (mask0 == 0xffffff00.toInt()) {
            // Each local here was assigned a non-null value by its adapter, so the !! and casts
            // cannot fail.
            return AuthRegisterGate(
                schemaVersion = schemaVersion!!,
                roleType = roleType as String,
                canEnterMain = canEnterMain!!,
                gateTarget = gateTarget as String,
                recoveryStep = recoveryStep as String,
                companyId = companyId!!,
                ruleId = ruleId as String,
                deferredVerify = deferredVerify,
            )
        } else {
            // This constructor takes the eight values plus the mask and a marker argument. It
            // substitutes the class default for each parameter whose bit is still set.
            val localConstructor = this.constructorRef ?:
                AuthRegisterGate::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType, String::class.java,
                    Boolean::class.javaPrimitiveType, String::class.java, String::class.java, Int::class.javaPrimitiveType, String::class.java,
                    AuthDeferredVerify::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this.constructorRef = it }
            // The trailing null fills the marker parameter, and mask0 tells the constructor which
            // arguments to replace.
            return localConstructor.newInstance(
                schemaVersion,
                roleType,
                canEnterMain,
                gateTarget,
                recoveryStep,
                companyId,
                ruleId,
                deferredVerify,
                mask0,
                null,

            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: AuthRegisterGate?) {
        if (value_ == null) {
            // A null gate cannot be written directly; the message points to wrapping the adapter
            // with nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("schema_version")
        intAdapter.toJson(writer, value_.schemaVersion)
        writer.name("role_type")
        stringAdapter.toJson(writer, value_.roleType)
        writer.name("can_enter_main")
        booleanAdapter.toJson(writer, value_.canEnterMain)
        writer.name("gate_target")
        stringAdapter.toJson(writer, value_.gateTarget)
        writer.name("recovery_step")
        stringAdapter.toJson(writer, value_.recoveryStep)
        writer.name("company_id")
        intAdapter.toJson(writer, value_.companyId)
        writer.name("rule_id")
        stringAdapter.toJson(writer, value_.ruleId)
        writer.name("deferred_verify")
        nullableAuthDeferredVerifyAdapter.toJson(writer, value_.deferredVerify)
        writer.endObject()
    }
}
