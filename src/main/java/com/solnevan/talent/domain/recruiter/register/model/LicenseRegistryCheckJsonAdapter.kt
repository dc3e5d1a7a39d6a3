/*
 * Reads and writes LicenseRegistryCheck as a JSON object with six string keys, sharing one Moshi
 * string adapter for every field. fromJson matches each key by its index in options and clears
 * that index's bit in a mask. When every key was present, it calls the primary constructor
 * directly. Otherwise it calls the defaults constructor, looked up once through reflection and
 * cached, which fills each missing field with an empty string. toJson writes all six keys back in
 * declaration order.
 */
package com.solnevan.talent.domain.recruiter.register.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LicenseRegistryCheckJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<LicenseRegistryCheck>() {
    /**
     * Position in this list is the case number in fromJson and sets the mask bit, so decision is
     * bit 0 and reg_status is bit 5.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("decision", "reason", "company_name",
            "credit_code", "legal_person", "reg_status")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "decision")

    /**
     * Volatile so a cached constructor stored by one thread is visible to others; a race only
     * repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<LicenseRegistryCheck>? = null

    override fun toString(): String = buildString(42) {
            append("GeneratedJsonAdapter(").append("LicenseRegistryCheck").append(')') }

    override fun fromJson(reader: JsonReader): LicenseRegistryCheck {
        var decision: String? = null
        var reason: String? = null
        var companyName: String? = null
        var creditCode: String? = null
        var legalPerson: String? = null
        var regStatus: String? = null
        // Begins as all ones; reading a key clears its bit, and bits left set after the loop name
        // the absent keys.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                     reader.skipName()
                     reader.skipValue()
                }
                0 -> {
                    // A present key with a JSON null value throws instead of becoming an empty
                    // string, unlike an absent key.
                    decision = stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("decision", "decision", reader)
                    mask = mask and (1.inv())
                }
                1 -> {
                    reason = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("reason", "reason", reader)
                    mask = mask and (2.inv())
                }
                2 -> {
                    companyName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("companyName",
                        "company_name", reader)
                    mask = mask and (4.inv())
                }
                3 -> {
                    creditCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("creditCode",
                        "credit_code", reader)
                    mask = mask and (8.inv())
                }
                4 -> {
                    legalPerson = stringAdapter.fromJson(reader) ?:throw Util.unexpectedNull("legalPerson",
                        "legal_person", reader)
                    mask = mask and (16.inv())
                }
                5 -> {
                    regStatus = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("regStatus",
                        "reg_status", reader)
                    mask = mask and (32.inv())
                }
            }
        }
        reader.endObject()
        // -64 is -1 with the low six bits cleared, so all six keys were read and every non-null
        // assertion below holds.
        if (mask == -64) {
            return LicenseRegistryCheck(
                decision = decision!!,
                reason = reason!!,
                companyName = companyName!!,
                creditCode = creditCode!!,
                legalPerson = legalPerson!!,
                regStatus = regStatus!!
            )
        } else {
            val localConstructor: Constructor<LicenseRegistryCheck> = this.constructorRef ?:
                LicenseRegistryCheck::class.java.getDeclaredConstructor(String::class.java,
                String::class.java, String::class.java, String::class.java, String::class.java,
                String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it}
            // For example, if only decision and reason arrive, the mask is -4, so bits 2 to 5 stay
            // set and the four remaining fields take their empty-string defaults while the nulls
            // passed for them are ignored.
            return localConstructor.newInstance(
                decision,
                reason,
                companyName,
                creditCode,
                legalPerson,
                regStatus,
                mask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: LicenseRegistryCheck?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written even when its value is an empty default, so the output always
        // carries all six fields.
        writer.beginObject()
        writer.name("decision")
        stringAdapter.toJson(writer, value.decision)
        writer.name("reason")
        stringAdapter.toJson(writer, value.reason)
        writer.name("company_name")
        stringAdapter.toJson(writer, value.companyName)
        writer.name("credit_code")
        stringAdapter.toJson(writer, value.creditCode)
        writer.name("legal_person")
        stringAdapter.toJson(writer, value.legalPerson)
        writer.name("reg_status")
        stringAdapter.toJson(writer, value.regStatus)
        writer.endObject()
    }
}
