/*
 * Converts RecruiterVerifyWorkflowMaterials to and from a JSON object of six snake_case string
 * keys, with one String adapter for every value. fromJson accepts keys in any order, skips unknown
 * ones and throws on a JSON null for any known key. A bitmask records which of four defaultable
 * fields arrived. When all four are present, the primary constructor is used; otherwise a cached
 * reflective constructor gets the mask so the class supplies defaults for the rest.
 */
package com.solnevan.talent.domain.recruiter.register.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RecruiterVerifyWorkflowMaterialsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RecruiterVerifyWorkflowMaterials>() {
    /**
     * Order here is the contract with the when branches in fromJson: selectName returns 0 for
     * license through 5 for colleague_invite, so inserting or reordering a name shifts every
     * branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("license",
            "employment_template", "employment_proof", "legal_representative_four_elements",
            "legal_representative_face", "colleague_invite")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "license")

    /**
     * Filled on the first defaults-path read; volatile so other threads see the stored
     * constructor, and a race only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<RecruiterVerifyWorkflowMaterials>? = null

    /**
     * 54 is the exact length: 21 prefix characters, 32 for the class name and 1 for the
     * parenthesis.
     */
    override fun toString(): String = buildString(54) {
        append("GeneratedJsonAdapter(").append("RecruiterVerifyWorkflowMaterials").append(')')
    }

    @Suppress("UNCHECKED_CAST", "UNREACHABLE_CODE")
    override fun fromJson(reader: JsonReader): RecruiterVerifyWorkflowMaterials {
        reader.beginObject()
        var license: String? = null
        var employmentTemplate: String? = null
        var employmentProof: String? = null
        var legalRepresentativeFourElements: String? = null
        var legalRepresentativeFace: String? = null
        var colleagueInvite: String? = null
        // Every bit starts set, meaning use the default; a branch clears its bit only after
        // storing a non-null value, so a cleared bit also makes the later cast to String hold.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    license = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("license",
                            "license", reader)
                    mask0 = mask0 and (0x1).inv()
                }
                1 -> {
                    employmentTemplate = stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("employmentTemplate", "employment_template",
                            reader)
                    mask0 = mask0 and (0x2).inv()
                }
                2 -> {
                    employmentProof = stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("employmentProof", "employment_proof", reader)
                    mask0 = mask0 and (0x4).inv()
                }
                // No bit is cleared here; this field and the next have no default path and are
                // checked for null after the loop, failing as a missing property.
                3 -> {
                    legalRepresentativeFourElements = stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("legalRepresentativeFourElements",
                            "legal_representative_four_elements", reader)
                }
                4 -> {
                    legalRepresentativeFace = stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("legalRepresentativeFace",
                            "legal_representative_face", reader)
                }
                5 -> {
                    colleagueInvite = stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("colleagueInvite", "colleague_invite", reader)
                    mask0 = mask0 and (0x20).inv()
                }
            }
        }
        reader.endObject()
        // 0xffffffd8 is -1 with bits 0x1, 0x2, 0x4 and 0x20 cleared, so all four masked keys were
        // read; bits 0x8 and 0x10 stay set on every path. Example: input lacking colleague_invite
        // leaves 0xfffffff8 and takes the reflective branch.
        if (mask0 == 0xffffffd8.toInt()) {
            return RecruiterVerifyWorkflowMaterials(
                license = license as String,
                employmentTemplate = employmentTemplate as String,
                employmentProof = employmentProof as String,
                legalRepresentativeFourElements = legalRepresentativeFourElements ?: throw
                        Util.missingProperty("legalRepresentativeFourElements",
                        "legal_representative_four_elements", reader),
                legalRepresentativeFace = legalRepresentativeFace ?: throw Util.missingProperty(
                        "legalRepresentativeFace", "legal_representative_face", reader),
                colleagueInvite = colleagueInvite as String)
        } else {
            // Looks up the constructor taking six Strings, the Int mask and the marker type, then
            // caches it in constructorRef.
            @Suppress("DEPRECATION")
            val localConstructor = this.constructorRef ?:
                    RecruiterVerifyWorkflowMaterials::class.java.getDeclaredConstructor(
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    String::class.java, String::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructorRef = it }
            // Absent masked fields go in as null with their bit still set, so the constructor
            // substitutes defaults; the final null fills the marker parameter.
            return localConstructor.newInstance(
                license,
                employmentTemplate,
                employmentProof,
                legalRepresentativeFourElements ?: throw Util.missingProperty(
                        "legalRepresentativeFourElements", "legal_representative_four_elements",
                        reader),
                legalRepresentativeFace ?: throw Util.missingProperty(
                        "legalRepresentativeFace", "legal_representative_face", reader),
                colleagueInvite,
                mask0,
                null
            )
        }
    }

    /**
     * Writes all six keys on every call in fixed order, even values equal to a default; a null
     * value throws unless the adapter is wrapped with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: RecruiterVerifyWorkflowMaterials?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("license")
        stringAdapter.toJson(writer, value.license)
        writer.name("employment_template")
        stringAdapter.toJson(writer, value.employmentTemplate)
        writer.name("employment_proof")
        stringAdapter.toJson(writer, value.employmentProof)
        writer.name("legal_representative_four_elements")
        stringAdapter.toJson(writer, value.legalRepresentativeFourElements)
        writer.name("legal_representative_face")
        stringAdapter.toJson(writer, value.legalRepresentativeFace)
        writer.name("colleague_invite")
        stringAdapter.toJson(writer, value.colleagueInvite)
        writer.endObject()
    }
}
