/*
 * Converts CompanySelectResult to and from a JSON object with fourteen snake_case keys. fromJson
 * matches each key against a prebuilt options table and decodes its value through one of four
 * typed adapters taken from the Moshi instance. It also records in a bitmask which keys appeared.
 * When every key appeared it calls the normal constructor. Otherwise it looks up and caches
 * Kotlin's synthetic constructor, which takes the mask and fills in the class's default values for
 * the absent fields. toJson writes all fourteen keys in the same fixed order.
 */
package com.solnevan.talent.domain.recruiter.register.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Resolves its adapters once, from the given Moshi, at construction, and fills its constructor
 * cache lazily, so one instance can serve many reads and writes.
 */
class CompanySelectResultJsonAdapter(moshi: Moshi) : JsonAdapter<CompanySelectResult>() {
    /**
     * Order matters: selectName returns the position of the matched key in this list, and
     * fromJson's branches 0 to 13 and mask bits 0 to 13 follow the same order, so inserting a key
     * means renumbering both.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("company_id",
            "role_id", "entity_type", "entity_id", "company_name", "industry_id",
            "industry_name", "company_scale_id", "company_scale_cn", "introduction",
            "is_creator", "is_ignore", "page_title", "next_step")

    /**
     * Shared by the five non-null Int fields: company_id, role_id, entity_id, is_creator and
     * is_ignore.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
            "companyId")

    /**
     * Shared by the three required string fields, entity_type, company_name and next_step;
     * fromJson turns a null result from it into an exception.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "entityType")

    /**
     * Uses the boxed Integer type so that a JSON null can come back as null; it serves industry_id
     * and company_scale_id.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "industryId")

    /**
     * Serves the four nullable strings industry_name, company_scale_cn, introduction and
     * page_title, which accept JSON null without error.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "industryName")

    /**
     * Filled on the first read that lacks a key and reused afterwards; it is volatile so that a
     * value stored by one thread is visible to others.
     */
    @Volatile
    private var constructorRef: Constructor<CompanySelectResult>? = null

    /**
     * The capacity 41 is the exact length of the resulting text,
     * GeneratedJsonAdapter(CompanySelectResult).
     */
    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("CompanySelectResult").append(')')
    }

    override fun fromJson(reader: JsonReader): CompanySelectResult {
        // The Int locals start at 0 rather than null because they are later passed by reflection
        // to primitive int parameters, which cannot take null; when a key is absent, its set mask
        // bit makes the constructor use the default instead of this placeholder.
        var companyId: Int? = 0
        var roleId: Int? = 0
        var entityType: String? = null
        var entityId: Int? = 0
        var companyName: String? = null
        var industryId: Int? = null
        var industryName: String? = null
        var companyScaleId: Int? = null
        var companyScaleCn: String? = null
        var introduction: String? = null
        var isCreatorRaw: Int? = 0
        var isIgnoreRaw: Int? = 0
        var pageTitle: String? = null
        var nextStep: String? = null
        // Each cleared bit marks a field that was present in the JSON
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Unknown keys are consumed, name and value together, so the reader stays
                    // aligned on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null for a required field ends in an exception naming both the
                    // property and its JSON key, instead of being stored.
                    companyId = this.intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("companyId",
                            "company_id", reader)
                    // -2 has every bit set except bit 0, so this clears only company_id's bit;
                    // each later branch clears the next bit (-3 clears bit 1, -5 bit 2, and so on
                    // up to -8193 for bit 13).
                    mask0 = mask0 and -2
                }
                1 -> {
                    roleId = this.intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("roleId",
                            "role_id", reader)
                    mask0 = mask0 and -3
                }
                2 -> {
                    entityType = this.stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("entityType", "entity_type", reader)
                    mask0 = mask0 and -5
                }
                3 -> {
                    entityId = this.intAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("entityId", "entity_id", reader)
                    mask0 = mask0 and -9
                }
                4 -> {
                    companyName = this.stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("companyName", "company_name", reader)
                    mask0 = mask0 and -17
                }
                5 -> {
                    // There is no null check here: a JSON null is stored as null, but the key
                    // still counts as present and its bit is cleared.
                    industryId = this.nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and -33
                }
                6 -> {
                    industryName = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and -65
                }
                7 -> {
                    companyScaleId = this.nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and -129
                }
                8 -> {
                    companyScaleCn = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and -257
                }
                9 -> {
                    introduction = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and -513
                }
                10 -> {
                    isCreatorRaw = this.intAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("isCreatorRaw", "is_creator", reader)
                    mask0 = mask0 and -1025
                }
                11 -> {
                    isIgnoreRaw = this.intAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("isIgnoreRaw", "is_ignore", reader)
                    mask0 = mask0 and -2049
                }
                12 -> {
                    pageTitle = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and -4097
                }
                13 -> {
                    nextStep = this.stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("nextStep", "next_step", reader)
                    mask0 = mask0 and -8193
                }
            }
        }
        reader.endObject()
        // With bits 0 to 13 all cleared and the rest still set, the mask equals -16384. For
        // example, if only role_id is absent, bit 1 stays set, the mask is -16382, and the
        // reflective path runs.
        return if (mask0 == -16384) {
            // Every local asserted with !! here either kept its non-null starting value or was
            // assigned from an adapter that returned a value or threw, so the assertions hold on
            // this path.
            CompanySelectResult(
                    companyId!!,
                    roleId!!,
                    entityType!!,
                    entityId!!,
                    companyName!!,
                    industryId,
                    industryName,
                    companyScaleId,
                    companyScaleCn,
                    introduction,
                    isCreatorRaw!!,
                    isIgnoreRaw!!,
                    pageTitle,
                    nextStep!!
            )
        } else {
            // Some fields are missing: use the synthetic defaults constructor with the mask
            val localConstructor: Constructor<CompanySelectResult>? =
                    this.constructorRef ?: CompanySelectResult::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType,
                            String::class.java, Int::class.javaObjectType, String::class.java,
                            Int::class.javaObjectType, String::class.java, String::class.java,
                            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, String::class.java,
                            String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The constructor is found by exact parameter types: primitive int for required ints,
            // boxed Integer for the two nullable ints, then an int mask and Moshi's marker class.
            // The arguments match that order, with the mask choosing which fields get defaults and
            // null passed for the marker.
            localConstructor!!.newInstance(
                    companyId,
                    roleId,
                    entityType,
                    entityId,
                    companyName,
                    industryId,
                    industryName,
                    companyScaleId,
                    companyScaleCn,
                    introduction,
                    isCreatorRaw,
                    isIgnoreRaw,
                    pageTitle,
                    nextStep,
                    mask0,
                    null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: CompanySelectResult?) {
        // Null input is rejected; callers that must write null wrap this adapter with nullSafe, as
        // the message says.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Each key is written through the adapter that matches its field's nullability, so the
        // nullable fields hand their null values to the nullable adapters rather than failing.
        writer.beginObject()
        writer.name("company_id")
        this.intAdapter.toJson(writer, value_.companyId)
        writer.name("role_id")
        this.intAdapter.toJson(writer, value_.roleId)
        writer.name("entity_type")
        this.stringAdapter.toJson(writer, value_.entityType)
        writer.name("entity_id")
        this.intAdapter.toJson(writer, value_.entityId)
        writer.name("company_name")
        this.stringAdapter.toJson(writer, value_.companyName)
        writer.name("industry_id")
        this.nullableIntAdapter.toJson(writer, value_.industryId)
        writer.name("industry_name")
        this.nullableStringAdapter.toJson(writer, value_.industryName)
        writer.name("company_scale_id")
        this.nullableIntAdapter.toJson(writer, value_.companyScaleId)
        writer.name("company_scale_cn")
        this.nullableStringAdapter.toJson(writer, value_.companyScaleCn)
        writer.name("introduction")
        this.nullableStringAdapter.toJson(writer, value_.introduction)
        writer.name("is_creator")
        this.intAdapter.toJson(writer, value_.isCreatorRaw)
        writer.name("is_ignore")
        this.intAdapter.toJson(writer, value_.isIgnoreRaw)
        writer.name("page_title")
        this.nullableStringAdapter.toJson(writer, value_.pageTitle)
        writer.name("next_step")
        this.stringAdapter.toJson(writer, value_.nextStep)
        writer.endObject()
    }
}
