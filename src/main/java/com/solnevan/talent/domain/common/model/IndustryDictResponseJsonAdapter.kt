/*
 * Converts IndustryDictResponse to and from a JSON object with nineteen snake_case keys, each
 * holding a list of DictItem, and uses one shared list adapter for every field. fromJson reads the
 * keys in any order and records in a 32-bit mask which ones appeared. If all nineteen appeared, it
 * calls the primary constructor. Otherwise it calls a default-argument constructor that it looks
 * up by reflection once and caches in constructorRef. toJson writes the same nineteen keys in a
 * fixed order, so its output reads back into the same properties.
 */
package com.solnevan.talent.domain.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class IndustryDictResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<IndustryDictResponse>() {
    /**
     * A key's index in this list does three things: it picks the when branch, it is the bit that
     * branch clears in maskBits, and it is the key's parameter position in both constructor calls.
     * Adding, removing or reordering a key means updating all of these together.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "industry_type",
            "education_level",
            "job_status",
            "company_scale",
            "transfer_facility",
            "transfer_supporting",
            "transfer_additional",
            "transfer_feature",
            "transfer_area",
            "transfer_rent",
            "transfer_price",
            "salary_range",
            "work_experience",
            "welfare_tag",
            "publish_time_range",
            "age_range",
            "gender",
            "distance_range",
            "address_label",
        )

    /**
     * One adapter instance decodes and encodes all nineteen fields, because every field has the
     * List<DictItem>? type.
     */
    private val nullableListOfDictItemAdapter: JsonAdapter<List<DictItem>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, DictItem::class.java),
            emptySet(),
            "industryType",
        )

    @Volatile
    private var constructorRef: Constructor<IndustryDictResponse>? = null

    override fun toString(): String = "GeneratedJsonAdapter(IndustryDictResponse)"

    /**
     * A key that is present is stored even when its value decodes to null, so a JSON null replaces
     * the property's default, while an absent key leaves the default in place. A repeated key
     * overwrites the earlier value and clears the same bit again, which changes nothing.
     */
    override fun fromJson(reader: JsonReader): IndustryDictResponse {
        // Starts with all 32 bits set. Bit i stays set while the key at options index i is
        // missing, and the bits still set later tell the constructor which parameters to default.
        var maskBits = -1
        var industryType: List<DictItem>? = null
        var educationLevel: List<DictItem>? = null
        var jobStatus: List<DictItem>? = null
        var companyScale: List<DictItem>? = null
        var transferFacility: List<DictItem>? = null
        var transferSupporting: List<DictItem>? = null
        var transferAdditional: List<DictItem>? = null
        var transferFeature: List<DictItem>? = null
        var transferArea: List<DictItem>? = null
        var transferRent: List<DictItem>? = null
        var transferPrice: List<DictItem>? = null
        var salaryRange: List<DictItem>? = null
        var workExperience: List<DictItem>? = null
        var welfareTag: List<DictItem>? = null
        var publishTimeRange: List<DictItem>? = null
        var ageRange: List<DictItem>? = null
        var gender: List<DictItem>? = null
        var distanceRange: List<DictItem>? = null
        var addressLabel: List<DictItem>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    industryType = nullableListOfDictItemAdapter.fromJson(reader)
                    // Each branch clears only its own bit: 0xfffffffe clears bit 0, 0xfffffffd
                    // clears bit 1, and so on up to 0xfffbffff, which clears bit 18 for
                    // address_label.
                    maskBits = maskBits and 0xfffffffe.toInt()
                }
                1 -> {
                    educationLevel = nullableListOfDictItemAdapter.fromJson(reader)
                    maskBits = maskBits and 0xfffffffd.toInt()
                }
                2 -> {
                    jobStatus = nullableListOfDictItemAdapter.fromJson(reader)
                    maskBits = maskBits and 0xfffffffb.toInt()
                }
                3 -> {
                    companyScale = nullableListOfDictItemAdapter.fromJson(reader)
                    maskBits = maskBits and 0xfffffff7.toInt()
                }
                4 -> {
                    transferFacility = nullableListOfDictItemAdapter.fromJson(reader)
                    maskBits = maskBits and 0xffffffef.toInt()
                }
                5 -> {
                    transferSupporting = nullableListOfDictItemAdapter.fromJson(reader)
                    maskBits = maskBits and 0xffffffdf.toInt()
                }
                6 -> {
                    transferAdditional = nullableListOfDictItemAdapter.fromJson(reader)
                    maskBits = maskBits and 0xffffffbf.toInt()
                }
                7 -> {
                    transferFeature = nullableListOfDictItemAdapter.fromJson(reader)
                    maskBits = maskBits and 0xffffff7f.toInt()
                }
                8 -> {
                    transferArea = nullableListOfDictItemAdapter.fromJson(reader)
                    maskBits = maskBits and 0xfffffeff.toInt()
                }
                9 -> {
                    transferRent = nullableListOfDictItemAdapter.fromJson(reader)
                    maskBits = maskBits and 0xfffffdff.toInt()
                }
                10 -> {
                    transferPrice = nullableListOfDictItemAdapter.fromJson(reader)
                    maskBits = maskBits and 0xfffffbff.toInt()
                }
                11 -> {
                    salaryRange = nullableListOfDictItemAdapter.fromJson(reader)
                    maskBits = maskBits and 0xfffff7ff.toInt()
                }
                12 -> {
                    workExperience = nullableListOfDictItemAdapter.fromJson(reader)
                    maskBits = maskBits and 0xffffefff.toInt()
                }
                13 -> {
                    welfareTag = nullableListOfDictItemAdapter.fromJson(reader)
                    maskBits = maskBits and 0xffffdfff.toInt()
                }
                14 -> {
                    publishTimeRange = nullableListOfDictItemAdapter.fromJson(reader)
                    maskBits = maskBits and 0xffffbfff.toInt()
                }
                15 -> {
                    ageRange = nullableListOfDictItemAdapter.fromJson(reader)
                    maskBits = maskBits and 0xffff7fff.toInt()
                }
                16 -> {
                    gender = nullableListOfDictItemAdapter.fromJson(reader)
                    maskBits = maskBits and 0xfffeffff.toInt()
                }
                17 -> {
                    distanceRange = nullableListOfDictItemAdapter.fromJson(reader)
                    maskBits = maskBits and 0xfffdffff.toInt()
                }
                18 -> {
                    addressLabel = nullableListOfDictItemAdapter.fromJson(reader)
                    maskBits = maskBits and 0xfffbffff.toInt()
                }
                -1 -> {
                    // selectName returns -1 for a key that is not in options and leaves the name
                    // unconsumed, so both the name and its value are skipped. Unknown keys are
                    // ignored rather than rejected.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfff80000 is -1 with bits 0 to 18 cleared and the upper 13 bits still set. The mask
        // reaches this value only when each of the nineteen keys appeared at least once, and then
        // no default is needed.
        if (maskBits == 0xfff80000.toInt()) {
            return IndustryDictResponse(
                industryType,
                educationLevel,
                jobStatus,
                companyScale,
                transferFacility,
                transferSupporting,
                transferAdditional,
                transferFeature,
                transferArea,
                transferRent,
                transferPrice,
                salaryRange,
                workExperience,
                welfareTag,
                publishTimeRange,
                ageRange,
                gender,
                distanceRange,
                addressLabel,
            )
        } else {
            // Example: JSON holding only industry_type and gender leaves maskBits at 0xfffefffe,
            // with bits 1 to 15, 17 and 18 set, so this path runs. Those set bits make Kotlin's
            // default-argument constructor use the declared defaults for the seventeen missing
            // properties. The parameter types must match nineteen Lists, then the Int mask, then
            // the marker type, or getDeclaredConstructor throws NoSuchMethodException.
            val localConstructor =
                this.constructorRef ?: IndustryDictResponse::class.java.getDeclaredConstructor(
                    List::class.java, List::class.java, List::class.java, List::class.java,
                    List::class.java, List::class.java, List::class.java, List::class.java,
                    List::class.java, List::class.java, List::class.java, List::class.java,
                    List::class.java, List::class.java, List::class.java, List::class.java,
                    List::class.java, List::class.java, List::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { this.constructorRef = it }
            // Arguments follow the lookup order: the nineteen values, then maskBits, then null for
            // the marker parameter.
            return localConstructor.newInstance(
                industryType, educationLevel, jobStatus, companyScale,
                transferFacility, transferSupporting, transferAdditional, transferFeature,
                transferArea, transferRent, transferPrice, salaryRange,
                workExperience, welfareTag, publishTimeRange, ageRange,
                gender, distanceRange, addressLabel, maskBits, null,
            )
        }
    }

    /**
     * Writes all nineteen keys in options order. Null properties are still passed to the shared
     * list adapter rather than left out here.
     */
    override fun toJson(
        writer: JsonWriter,
        value_: IndustryDictResponse?,
    ) {
        // A null top-level value throws NullPointerException, so callers that need null output
        // must wrap this adapter with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("industry_type")
        this.nullableListOfDictItemAdapter.toJson(writer, value_.industryType)
        writer.name("education_level")
        this.nullableListOfDictItemAdapter.toJson(writer, value_.educationLevel)
        writer.name("job_status")
        this.nullableListOfDictItemAdapter.toJson(writer, value_.jobStatus)
        writer.name("company_scale")
        this.nullableListOfDictItemAdapter.toJson(writer, value_.companyScale)
        writer.name("transfer_facility")
        this.nullableListOfDictItemAdapter.toJson(writer, value_.transferFacility)
        writer.name("transfer_supporting")
        this.nullableListOfDictItemAdapter.toJson(writer, value_.transferSupporting)
        writer.name("transfer_additional")
        this.nullableListOfDictItemAdapter.toJson(writer, value_.transferAdditional)
        writer.name("transfer_feature")
        this.nullableListOfDictItemAdapter.toJson(writer, value_.transferFeature)
        writer.name("transfer_area")
        this.nullableListOfDictItemAdapter.toJson(writer, value_.transferArea)
        writer.name("transfer_rent")
        this.nullableListOfDictItemAdapter.toJson(writer, value_.transferRent)
        writer.name("transfer_price")
        this.nullableListOfDictItemAdapter.toJson(writer, value_.transferPrice)
        writer.name("salary_range")
        this.nullableListOfDictItemAdapter.toJson(writer, value_.salaryRange)
        writer.name("work_experience")
        this.nullableListOfDictItemAdapter.toJson(writer, value_.workExperience)
        writer.name("welfare_tag")
        this.nullableListOfDictItemAdapter.toJson(writer, value_.welfareTag)
        writer.name("publish_time_range")
        this.nullableListOfDictItemAdapter.toJson(writer, value_.publishTimeRange)
        writer.name("age_range")
        this.nullableListOfDictItemAdapter.toJson(writer, value_.ageRange)
        writer.name("gender")
        this.nullableListOfDictItemAdapter.toJson(writer, value_.gender)
        writer.name("distance_range")
        this.nullableListOfDictItemAdapter.toJson(writer, value_.distanceRange)
        writer.name("address_label")
        this.nullableListOfDictItemAdapter.toJson(writer, value_.addressLabel)
        writer.endObject()
    }
}
