/*
 * Converts ManagedAddress objects to and from JSON objects with snake_case keys through Moshi.
 * Reading walks the object key by key and matches each name to its index in the options table. It
 * reads each value with one of four value adapters picked by field type, and clears one bit of a
 * 17-bit presence mask per key seen. Once the object closes, the mask decides the path: if every
 * key was seen, the constructor is called directly; if any key was missing, a reflective defaults
 * constructor is used, looked up once and then cached. Writing emits all 17 keys in the same order
 * as the options table.
 */
package com.solnevan.talent.domain.common.address.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ManagedAddressJsonAdapter(moshi: Moshi) : JsonAdapter<ManagedAddress>() {
    @Volatile
    private var constructorRef: Constructor<ManagedAddress>? = null

    /**
     * selectName returns an index into this list, so the when branches and mask bits in fromJson
     * depend on this exact order. Inserting a key means renumbering both.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "address_name",
        "province_id",
        "province_name",
        "city_id",
        "city_name",
        "district_id",
        "district_name",
        "street_id",
        "street_name",
        "address",
        "house_number",
        "contact_name",
        "contact_mobile",
        "is_primary",
        "latitude",
        "longitude",
    )
    /**
     * Non-null Int adapter, so a JSON null under id is rejected at read time instead of becoming
     * 0.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")
    /**
     * Each nullable adapter is shared by every field of its type, so the name given here labels
     * just one of those fields.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "addressLabel")
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "provinceId")
    private val nullableDoubleAdapter: JsonAdapter<Double?> =
        moshi.adapter(Double::class.javaObjectType, emptySet(), "latitude")

    override fun fromJson(reader: JsonReader): ManagedAddress {
        // 0 is only a placeholder. If the key is absent, bit 0 stays set and the defaults
        // constructor is told to use the declared default instead.
        var id = 0
        var addressLabel: String? = null
        var provinceId: Int? = null
        var provinceName: String? = null
        var cityId: Int? = null
        var cityName: String? = null
        var districtId: Int? = null
        var districtName: String? = null
        var streetId: Int? = null
        var streetName: String? = null
        var address: String? = null
        var houseNumber: String? = null
        var contactName: String? = null
        var contactMobile: String? = null
        var isPrimary: Int? = null
        var latitude: Double? = null
        var longitude: Double? = null
        // Each cleared bit marks a field that was present in the JSON
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // Yields the key's position in options, or -1 for any name not listed there.
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null throws through Util.unexpectedNull, which names both the
                    // property and the JSON key.
                    id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                    // Clearing bit 0 turns the starting mask into -2, since -1 and ~1 is -2.
                    mask0 = mask0 and (1 shl 0).inv()
                }
                1 -> {
                    addressLabel = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 1).inv()
                }
                2 -> {
                    provinceId = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 2).inv()
                }
                3 -> {
                    provinceName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 3).inv()
                }
                4 -> {
                    cityId = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 4).inv()
                }
                5 -> {
                    cityName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 5).inv()
                }
                6 -> {
                    districtId = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 6).inv()
                }
                7 -> {
                    districtName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 7).inv()
                }
                8 -> {
                    streetId = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 8).inv()
                }
                9 -> {
                    streetName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 9).inv()
                }
                10 -> {
                    address = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 10).inv()
                }
                11 -> {
                    houseNumber = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 11).inv()
                }
                12 -> {
                    contactName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 12).inv()
                }
                13 -> {
                    contactMobile = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 13).inv()
                }
                14 -> {
                    isPrimary = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 14).inv()
                }
                15 -> {
                    latitude = nullableDoubleAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 15).inv()
                }
                16 -> {
                    longitude = nullableDoubleAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 16).inv()
                }
                -1 -> {
                    // Unknown keys are dropped together with their value so the reader sits at the
                    // next name. No error is raised, and the mask is untouched.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // No key is required, so an empty object reaches here with mask0 still -1 and takes the
        // defaults path.
        reader.endObject()
        // All 17 fields present: call the primary constructor directly
        if (mask0 == -131072) {
            // -131072 is -1 with bits 0 through 16 cleared (0x1FFFF is 131071), so any unseen key
            // leaves a bit set and skips this branch.
            return ManagedAddress(
                id = id,
                addressLabel = addressLabel,
                provinceId = provinceId,
                provinceName = provinceName,
                cityId = cityId,
                cityName = cityName,
                districtId = districtId,
                districtName = districtName,
                streetId = streetId,
                streetName = streetName,
                address = address,
                houseNumber = houseNumber,
                contactName = contactName,
                contactMobile = contactMobile,
                isPrimary = isPrimary,
                latitude = latitude,
                longitude = longitude,
            )
        }
        // Otherwise use the synthetic defaults constructor so missing fields get their default values
        val localConstructor: Constructor<ManagedAddress> = this.constructorRef
            ?: ManagedAddress::class.java.getDeclaredConstructor(
                Int::class.javaPrimitiveType,
                String::class.java,
                Int::class.javaObjectType,
                String::class.java,
                Int::class.javaObjectType,
                String::class.java,
                Int::class.javaObjectType,
                String::class.java,
                Int::class.javaObjectType,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaObjectType,
                Double::class.javaObjectType,
                Double::class.javaObjectType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { this.constructorRef = it }
        // Arguments follow the parameter types of the lookup above, and mask0 fills the int slot.
        // Each bit still set there makes that parameter take its declared default, while null
        // fills the marker slot. A key that was present with a JSON null cleared its bit, so that
        // field ends up null instead of defaulted.
        return localConstructor.newInstance(
            id,
            addressLabel,
            provinceId,
            provinceName,
            cityId,
            cityName,
            districtId,
            districtName,
            streetId,
            streetName,
            address,
            houseNumber,
            contactName,
            contactMobile,
            isPrimary,
            latitude,
            longitude,
            mask0,
            null,
        )
    }

    override fun toJson(writer: JsonWriter, value: ManagedAddress?) {
        // A null value is refused here, so nullable values need a nullSafe wrapper around this
        // adapter.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written on each call, in the order of options. Under Moshi's default writer
        // settings, a null value is dropped together with its name.
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value.id)
        writer.name("address_name")
        nullableStringAdapter.toJson(writer, value.addressLabel)
        writer.name("province_id")
        nullableIntAdapter.toJson(writer, value.provinceId)
        writer.name("province_name")
        nullableStringAdapter.toJson(writer, value.provinceName)
        writer.name("city_id")
        nullableIntAdapter.toJson(writer, value.cityId)
        writer.name("city_name")
        nullableStringAdapter.toJson(writer, value.cityName)
        writer.name("district_id")
        nullableIntAdapter.toJson(writer, value.districtId)
        writer.name("district_name")
        nullableStringAdapter.toJson(writer, value.districtName)
        writer.name("street_id")
        nullableIntAdapter.toJson(writer, value.streetId)
        writer.name("street_name")
        nullableStringAdapter.toJson(writer, value.streetName)
        writer.name("address")
        nullableStringAdapter.toJson(writer, value.address)
        writer.name("house_number")
        nullableStringAdapter.toJson(writer, value.houseNumber)
        writer.name("contact_name")
        nullableStringAdapter.toJson(writer, value.contactName)
        writer.name("contact_mobile")
        nullableStringAdapter.toJson(writer, value.contactMobile)
        writer.name("is_primary")
        nullableIntAdapter.toJson(writer, value.isPrimary)
        writer.name("latitude")
        nullableDoubleAdapter.toJson(writer, value.latitude)
        writer.name("longitude")
        nullableDoubleAdapter.toJson(writer, value.longitude)
        writer.endObject()
    }

    /**
     * A fixed label, the same for every instance and independent of any value.
     */
    override fun toString(): String = "GeneratedJsonAdapter(ManagedAddress)"
}
