/*
 * Converts LicenseSaveResult to and from a JSON object with the keys saved, workflow,
 * registry_check and company_mismatch_name. Each value is handed to a per-type adapter taken from
 * the Moshi instance at construction. fromJson records in a bit mask which keys appeared. When all
 * four did, it calls the primary constructor directly; otherwise it falls back to the Kotlin
 * default-arguments constructor, which it finds by reflection once and caches in constructorRef.
 * toJson writes all four keys in a fixed order and rejects a null value.
 */
package com.solnevan.talent.domain.recruiter.register.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LicenseSaveResultJsonAdapter(moshi: Moshi) : JsonAdapter<LicenseSaveResult>() {
    /**
     * selectName returns a key's position in this list, so the order here fixes the numbering of
     * the when branches in fromJson and each key's mask bit.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("saved", "workflow",
            "registry_check", "company_mismatch_name")

    private val booleanAdapter: JsonAdapter<Boolean> =
            moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "saved")

    private val nullableRecruiterVerifyWorkflowAdapter: JsonAdapter<RecruiterVerifyWorkflow?> =
            moshi.adapter(RecruiterVerifyWorkflow::class.java, emptySet(), "workflow")

    private val nullableLicenseRegistryCheckAdapter: JsonAdapter<LicenseRegistryCheck?> =
            moshi.adapter(LicenseRegistryCheck::class.java, emptySet(), "registryCheck")

    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "companyMismatchName")

    @Volatile
    private var constructorRef: Constructor<LicenseSaveResult>? = null

    @Suppress("UNCHECKED_CAST")
    override fun fromJson(reader: JsonReader): LicenseSaveResult {
        // Starts as false rather than null so that the primitive boolean slot of the reflective
        // constructor is never given null when the key is absent; the mask tells that constructor
        // to ignore the value.
        var saved: Boolean? = false
        reader.beginObject()
        var workflow: RecruiterVerifyWorkflow? = null
        var registryCheck: LicenseRegistryCheck? = null
        var companyMismatchName: String? = null
        // Each bit still set marks a property that was absent and takes its default value.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for this non-null property throws through Util.unexpectedNull
                    // instead of being stored, and a repeated key simply overwrites the earlier
                    // value.
                    saved = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("saved",
                            "saved", reader)
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    workflow = nullableRecruiterVerifyWorkflowAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    registryCheck = nullableLicenseRegistryCheckAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    companyMismatchName = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("companyMismatchName", "company_mismatch_name",
                                reader)
                    mask0 = mask0 and 0x8.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Clearing bits 0 to 3 of -1 leaves -16, so this holds only when all four keys were read
        // and no default is needed.
        if (mask0 == -16) {
            return LicenseSaveResult(
                saved = saved as Boolean,
                workflow = workflow,
                registryCheck = registryCheck,
                companyMismatchName = companyMismatchName as String
            )
        }
        // Example: an object with only saved and workflow leaves mask0 = -1 and not 0x3 = -4. Its
        // set bits 2 and 3 make the constructor apply the defaults for registryCheck and
        // companyMismatchName. The lookup happens on first use; a concurrent first call may
        // resolve it twice, with equivalent results.
        val localConstructor: Constructor<LicenseSaveResult> = this.constructorRef
                ?: LicenseSaveResult::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
                    RecruiterVerifyWorkflow::class.java, LicenseRegistryCheck::class.java, String::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructorRef = it }
        // The trailing null fills the marker parameter that only serves to distinguish the
        // default-arguments constructor's signature.
        return localConstructor.newInstance(saved, workflow, registryCheck, companyMismatchName, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value_: LicenseSaveResult?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("saved")
        booleanAdapter.toJson(writer, value_.saved)
        writer.name("workflow")
        nullableRecruiterVerifyWorkflowAdapter.toJson(writer, value_.workflow)
        writer.name("registry_check")
        nullableLicenseRegistryCheckAdapter.toJson(writer, value_.registryCheck)
        writer.name("company_mismatch_name")
        stringAdapter.toJson(writer, value_.companyMismatchName)
        writer.endObject()
    }

    /**
     * The capacity 39 is the exact result length: 21 characters of prefix, 17 of the class name
     * and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("LicenseSaveResult").append(')')
    }
}
