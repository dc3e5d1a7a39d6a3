/*
 * Converts CompanyCertRequest to and from a JSON object keyed company_name, license_number and
 * cert_type. fromJson requires the first two keys and throws a missing-property error when either
 * is absent. It throws an unexpected-null error when any key carries null. Only cert_type has a
 * default, so only it gets a bit in the mask. When cert_type arrives, the plain constructor is
 * used; otherwise the reflective default-argument constructor cached in constructorRef fills in
 * its default. toJson writes all three keys in that order.
 */
package com.solnevan.talent.domain.common.certification.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CompanyCertRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CompanyCertRequest>() {
    /**
     * Branch numbers in fromJson are positions in this list; reordering it would route values to
     * the wrong properties.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("company_name", "license_number", "cert_type")

    /**
     * Shared by all three properties, since each is a String.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "companyName")

    @Volatile
    private var constructorRef: Constructor<CompanyCertRequest>? = null

    /**
     * 40 = 21 for the prefix + 18 for the class name + 1 for the parenthesis.
     */
    override fun toString(): String = buildString(40) {
            append("GeneratedJsonAdapter(").append("CompanyCertRequest").append(')')
        }

    override fun fromJson(reader: JsonReader): CompanyCertRequest {
        var companyName: String? = null
        var licenseNumber: String? = null
        var certType: String? = null
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key is read again, and the later value replaces the earlier one.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                // Required properties get no mask bit: they stay null until read, and the checks
                // after the loop catch their absence.
                0 -> {
                    companyName = stringAdapter.fromJson(reader)
                    if (companyName == null) {
                        throw Util.unexpectedNull("companyName", "company_name", reader)
                    }
                }
                1 -> {
                    licenseNumber = stringAdapter.fromJson(reader)
                    if (licenseNumber == null) {
                        throw Util.unexpectedNull("licenseNumber", "license_number", reader)
                    }
                }
                2 -> {
                    certType = stringAdapter.fromJson(reader)
                    if (certType == null) {
                        throw Util.unexpectedNull("certType", "cert_type", reader)
                    }
                    mask = mask and (1 shl 2).inv()
                }
            }
        }
        reader.endObject()
        // 0xfffffffb is -1 with only bit 2 cleared, meaning cert_type was present. With
        // {"company_name":"A","license_number":"B"} the mask stays -1, so the reflective branch
        // runs and cert_type takes its declared default.
        if (mask == 0xfffffffb.toInt()) {
            if (companyName == null) {
                throw Util.missingProperty("companyName", "company_name", reader)
            }
            if (licenseNumber == null) {
                throw Util.missingProperty("licenseNumber", "license_number", reader)
            }
            return CompanyCertRequest(
                companyName,
                licenseNumber,
                certType!!
            )
        } else {
            // The constructor is looked up before the required-property checks, so even a read
            // that then fails may cache it.
            val localConstructor: Constructor<CompanyCertRequest> = this.constructorRef ?:
                    CompanyCertRequest::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                        String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef =
                        it }
            if (companyName == null) {
                throw Util.missingProperty("companyName", "company_name", reader)
            }
            if (licenseNumber == null) {
                throw Util.missingProperty("licenseNumber", "license_number", reader)
            }
            // certType is null here with bit 2 still set, which tells the default-argument
            // constructor to substitute the declared default; the trailing null fills the marker
            // parameter.
            return localConstructor.newInstance(
                companyName,
                licenseNumber,
                certType,
                mask,
                null
            )
        }
    }

    /**
     * A null value throws instead of writing JSON null; wrapping the adapter with nullSafe()
     * handles null before this method is reached.
     */
    override fun toJson(writer: JsonWriter, value_: CompanyCertRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("company_name")
        stringAdapter.toJson(writer, value_.companyName)
        writer.name("license_number")
        stringAdapter.toJson(writer, value_.licenseNumber)
        writer.name("cert_type")
        stringAdapter.toJson(writer, value_.certType)
        writer.endObject()
    }
}
