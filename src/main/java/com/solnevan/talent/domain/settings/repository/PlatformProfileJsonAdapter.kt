/*
 * Converts PlatformProfile to and from JSON by hand: it maps the five snake_case keys to the
 * constructor fields and rejects null or missing values. fromJson streams one object and collects
 * each field into a nullable local. Only after the closing brace does it check that every field
 * arrived. toJson writes all five keys in a fixed order through the same child adapters.
 */
package com.solnevan.talent.domain.settings.repository

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class PlatformProfileJsonAdapter(moshi: Moshi) : JsonAdapter<PlatformProfile>() {

    /**
     * selectName returns a position in this list, so the order here must match the 0 to 4 branches
     * in fromJson; reordering it would send values to the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "operator_name",
        "credit_code",
        "icp_number",
        "app_record_number",
        "licenses",
    )

    /**
     * One String adapter serves all four string fields, since they share the same type and carry
     * no qualifier annotations.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "operatorName",
    )

    /**
     * Parsing of each PlatformLicense element is left to the adapter Moshi supplies for that type.
     */
    private val listOfPlatformLicenseAdapter: JsonAdapter<List<PlatformLicense>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, PlatformLicense::class.java),
        emptySet(),
        "licenses",
    )

    override fun toString(): String = "GeneratedJsonAdapter(PlatformProfile)"

    override fun fromJson(reader: JsonReader): PlatformProfile {
        reader.beginObject()

        // Every local starts as null, so after the loop a null means the key never appeared, and a
        // null value inside the loop is rejected at once.
        var operatorName: String? = null
        var creditCode: String? = null
        var icpNumber: String? = null
        var appRecordNumber: String? = null
        var licenses: List<PlatformLicense>? = null

        // A key that appears twice is read twice, and the later value overwrites the earlier one.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped with their values, so
                    // {"operator_name":"A","extra":1,...} parses as if "extra" were absent.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // An explicit JSON null fails here with unexpectedNull, naming both the Kotlin
                    // property and the JSON key, before the rest of the object is read.
                    operatorName = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "operatorName",
                            "operator_name",
                            reader,
                        )
                }

                1 -> {
                    creditCode = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "creditCode",
                            "credit_code",
                            reader,
                        )
                }

                2 -> {
                    icpNumber = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "icpNumber",
                            "icp_number",
                            reader,
                        )
                }

                3 -> {
                    appRecordNumber = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "appRecordNumber",
                            "app_record_number",
                            reader,
                        )
                }

                4 -> {
                    licenses = listOfPlatformLicenseAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "licenses",
                            "licenses",
                            reader,
                        )
                }
            }
        }

        // The closing brace is consumed before any missing-field check, so the reader sits after
        // the object when missingProperty builds its error.
        reader.endObject()

        // An absent key fails here with missingProperty. For example, an object with no "licenses"
        // key parses its four strings and then throws on licenses.
        return PlatformProfile(
            operatorName = operatorName ?: throw Util.missingProperty(
                "operatorName",
                "operator_name",
                reader,
            ),
            creditCode = creditCode ?: throw Util.missingProperty(
                "creditCode",
                "credit_code",
                reader,
            ),
            icpNumber = icpNumber ?: throw Util.missingProperty(
                "icpNumber",
                "icp_number",
                reader,
            ),
            appRecordNumber = appRecordNumber ?: throw Util.missingProperty(
                "appRecordNumber",
                "app_record_number",
                reader,
            ),
            licenses = licenses ?: throw Util.missingProperty(
                "licenses",
                "licenses",
                reader,
            ),
        )
    }

    override fun toJson(writer: JsonWriter, value_: PlatformProfile?) {
        // A null profile is refused rather than written as JSON null; a caller that needs nullable
        // output must wrap this adapter with nullSafe(), as the message says.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every field is written, including an empty licenses list, so the output always carries
        // all five keys.
        writer.beginObject()
        writer.name("operator_name")
        stringAdapter.toJson(writer, value_.operatorName)
        writer.name("credit_code")
        stringAdapter.toJson(writer, value_.creditCode)
        writer.name("icp_number")
        stringAdapter.toJson(writer, value_.icpNumber)
        writer.name("app_record_number")
        stringAdapter.toJson(writer, value_.appRecordNumber)
        writer.name("licenses")
        listOfPlatformLicenseAdapter.toJson(writer, value_.licenses)
        writer.endObject()
    }
}
