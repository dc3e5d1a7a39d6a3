/*
 * Converts RegisterCompanyInfo to and from a JSON object with ten snake_case keys, using Moshi's
 * shared int and string adapters for each value. fromJson walks the object once and records in a
 * bitmask which keys it saw. If all ten were present it calls the primary constructor; otherwise
 * it reflects to the Kotlin defaults constructor, so absent properties take their declared
 * defaults. That constructor is looked up lazily and cached in constructorRef, and toJson writes
 * all ten keys back in the same order.
 */
package com.solnevan.talent.domain.recruiter.register.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RegisterCompanyInfoJsonAdapter(moshi: Moshi) : JsonAdapter<RegisterCompanyInfo>() {
    /**
     * Key order fixes the index selectName returns in fromJson and the bit each key clears in
     * mask0: index n clears bit n, so company_id is bit 0 and page_title is bit 9.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("company_id",
        "company_name", "industry_id", "industry_name", "company_scale_id",
        "company_scale_cn", "introduction", "is_creator", "is_ignore", "page_title")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
        "companyId")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "companyName")

    /**
     * Requested for the boxed Integer type, so industry_id and company_scale_id may hold JSON
     * null, while intAdapter serves the non-null company_id, is_creator and is_ignore.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "industryId")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "industryName")

    @Volatile
    private var constructorRef: Constructor<RegisterCompanyInfo>? = null

    /**
     * Capacity 41 is the exact result length: 21 for the prefix, 19 for the class name and 1 for
     * the parenthesis.
     */
    override fun toString(): String = buildString(41) {
            append("GeneratedJsonAdapter(").append("RegisterCompanyInfo").append(')') }

    override fun fromJson(reader: JsonReader): RegisterCompanyInfo {
        // Ints start at 0 rather than null because reflective newInstance must unbox them for
        // primitive parameters; when a key is absent its bit stays set and the constructor uses
        // the default instead of the placeholder.
        var companyId: Int? = 0
        var companyName: String? = null
        var industryId: Int? = null
        var industryName: String? = null
        var companyScaleId: Int? = null
        var companyScaleCn: String? = null
        var introduction: String? = null
        var isCreatorRaw: Int? = 0
        var isIgnoreRaw: Int? = 0
        var pageTitle: String? = null
        // All bits set means nothing read yet; a repeated key overwrites the local with the later
        // value and clears the same bit again.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Consuming name and value together leaves the reader on the next name.
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null for a non-null property raises an exception instead of being
                    // stored.
                    companyId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "companyId", "company_id", reader)
                    mask0 = mask0 and (0x00000001).inv()
                }
                1 -> {
                    companyName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "companyName", "company_name", reader)
                    mask0 = mask0 and (0x00000002).inv()
                }
                2 -> {
                    // Reading JSON null still clears the bit, so an explicit null overrides any
                    // default while an absent key keeps it.
                    industryId = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and (0x00000004).inv()
                }
                3 -> {
                    industryName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (0x00000008).inv()
                }
                4 -> {
                    companyScaleId = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and (0x00000010).inv()
                }
                5 -> {
                    companyScaleCn = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (0x00000020).inv()
                }
                6 -> {
                    introduction = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (0x00000040).inv()
                }
                7 -> {
                    isCreatorRaw = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "isCreatorRaw", "is_creator", reader)
                    mask0 = mask0 and (0x00000080).inv()
                }
                8 -> {
                    isIgnoreRaw = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "isIgnoreRaw", "is_ignore", reader)
                    mask0 = mask0 and (0x00000100).inv()
                }
                9 -> {
                    pageTitle = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (0x00000200).inv()
                }
            }
        }
        reader.endObject()

        // 0xfffffc00 has only the low ten bits clear, which happens only when every key was read;
        // JSON holding just company_id and company_name leaves mask0 at 0xfffffffc, so the
        // defaults path runs.
        return if (mask0 == 0xfffffc00.toInt()) {
            // All parameters have been supplied and we can call the constructor directly.
            // Suppress a warning caused by us not reading the value of a parameter.
            @Suppress("UNCHECKED_CAST")
            RegisterCompanyInfo(
                companyId!!,
                companyName!!,
                industryId,
                industryName,
                companyScaleId,
                companyScaleCn,
                introduction,
                isCreatorRaw!!,
                isIgnoreRaw!!,
                pageTitle
            )
        } else {
            // At least one parameter is absent, so we need to use the constructor with
            // argument defaults.
            @Suppress("DEPRECATION")
            val localConstructor: Constructor<RegisterCompanyInfo> =
                this.constructorRef ?:
                    RegisterCompanyInfo::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
                            String::class.java, Int::class.javaObjectType, String::class.java,
                            Int::class.javaObjectType, String::class.java, String::class.java,
                            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                            String::class.java, Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        this.constructorRef = it
                    }

            // Arguments match the looked-up signature: the ten values (primitive int for the three
            // non-null ints), then mask0, whose set bits pick defaulted arguments, then a null
            // DefaultConstructorMarker.
            localConstructor.newInstance(
                companyId,
                companyName,
                industryId,
                industryName,
                companyScaleId,
                companyScaleCn,
                introduction,
                isCreatorRaw,
                isIgnoreRaw,
                pageTitle,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: RegisterCompanyInfo?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("company_id")
        intAdapter.toJson(writer, value.companyId)
        writer.name("company_name")
        stringAdapter.toJson(writer, value.companyName)
        writer.name("industry_id")
        nullableIntAdapter.toJson(writer, value.industryId)
        writer.name("industry_name")
        nullableStringAdapter.toJson(writer, value.industryName)
        writer.name("company_scale_id")
        nullableIntAdapter.toJson(writer, value.companyScaleId)
        writer.name("company_scale_cn")
        nullableStringAdapter.toJson(writer, value.companyScaleCn)
        writer.name("introduction")
        nullableStringAdapter.toJson(writer, value.introduction)
        writer.name("is_creator")
        intAdapter.toJson(writer, value.isCreatorRaw)
        writer.name("is_ignore")
        intAdapter.toJson(writer, value.isIgnoreRaw)
        writer.name("page_title")
        nullableStringAdapter.toJson(writer, value.pageTitle)
        writer.endObject()
    }
}
