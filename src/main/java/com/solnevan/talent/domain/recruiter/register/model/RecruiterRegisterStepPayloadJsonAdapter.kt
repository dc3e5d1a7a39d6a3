/*
 * Converts RecruiterRegisterStepPayload to and from a JSON object with Moshi. fromJson reads keys
 * in any order and skips unknown ones. It records in a bit mask which of the four optional
 * properties appeared. If all four appeared it calls the primary constructor, otherwise the Kotlin
 * synthetic defaults constructor, so absent keys get the class's declared defaults. toJson always
 * writes all five keys in a fixed order.
 */
package com.solnevan.talent.domain.recruiter.register.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RecruiterRegisterStepPayloadJsonAdapter(moshi: Moshi) : JsonAdapter<RecruiterRegisterStepPayload>() {
    /**
     * The order of these names fixes the indices selectName returns in fromJson: index 0 is kind
     * and index 4 is company, so reordering the names means renumbering every when branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("kind", "job_title_options",
            "last_verify_type", "verify_type", "company")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "kind")

    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
            "jobTitleOptions")

    /**
     * Boxed Int adapter shared by last_verify_type and verify_type, so a JSON null can reach the
     * nullable properties.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "lastVerifyType")

    private val nullableRegisterCompanyInfoAdapter: JsonAdapter<RegisterCompanyInfo?> =
            moshi.adapter(RegisterCompanyInfo::class.java, emptySet(), "company")

    /**
     * Looked up reflectively on the first fromJson call that needs defaults, then reused; volatile
     * so other threads see the cached reference.
     */
    @Volatile
    private var constructorRef: Constructor<RecruiterRegisterStepPayload>? = null

    override fun toString(): String = buildString(50) {
            append("GeneratedJsonAdapter(").append("RecruiterRegisterStepPayload").append(')') }

    override fun fromJson(reader: JsonReader): RecruiterRegisterStepPayload {
        var kind: String? = null
        var jobTitleOptions: List<String>? = null
        var lastVerifyType: Int? = null
        var verifyType: Int? = null
        var company: RegisterCompanyInfo? = null
        // All bits start set. Bits 1 to 4 match jobTitleOptions, lastVerifyType, verifyType and
        // company, and each is cleared when its key is read, even with a null value, so an
        // explicit null replaces the default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // kind has no default and must not be null: an explicit null fails here, and a
                    // missing key fails after the loop.
                    kind = stringAdapter.fromJson(reader)
                    if (kind == null) {
                        throw Util.unexpectedNull("kind", "kind", reader)
                    }
                }
                1 -> {
                    jobTitleOptions = nullableListOfStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 1).inv()
                }
                2 -> {
                    lastVerifyType = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 2).inv()
                }
                3 -> {
                    verifyType = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 3).inv()
                }
                4 -> {
                    company = nullableRegisterCompanyInfoAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 4).inv()
                }
            }
        }
        reader.endObject()
        // 0xffffffe1 is every bit set except bits 1 to 4, meaning all four optional keys were
        // read; bit 0, for kind, is never cleared.
        if (mask0 == 0xffffffe1.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return RecruiterRegisterStepPayload(
                kind = kind ?: throw Util.missingProperty("kind", "kind", reader),
                jobTitleOptions = jobTitleOptions,
                lastVerifyType = lastVerifyType,
                verifyType = verifyType,
                company = company
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<RecruiterRegisterStepPayload> = this.constructorRef ?:
                    RecruiterRegisterStepPayload::class.java.getDeclaredConstructor(String::class.java,
                    List::class.java, Int::class.javaObjectType, Int::class.javaObjectType,
                    RegisterCompanyInfo::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // Bits still set in the mask tell the synthetic constructor which parameters get
            // defaults; a payload with only kind and company leaves bits 1 to 3 set, so the first
            // three optional fields take their defaults.
            return localConstructor.newInstance(
                kind ?: throw Util.missingProperty("kind", "kind", reader),
                jobTitleOptions,
                lastVerifyType,
                verifyType,
                company,
                mask0,
                /* DefaultConstructorMarker */ null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: RecruiterRegisterStepPayload?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("kind")
        stringAdapter.toJson(writer, value_.kind)
        writer.name("job_title_options")
        nullableListOfStringAdapter.toJson(writer, value_.jobTitleOptions)
        writer.name("last_verify_type")
        nullableIntAdapter.toJson(writer, value_.lastVerifyType)
        writer.name("verify_type")
        nullableIntAdapter.toJson(writer, value_.verifyType)
        writer.name("company")
        nullableRegisterCompanyInfoAdapter.toJson(writer, value_.company)
        writer.endObject()
    }
}
