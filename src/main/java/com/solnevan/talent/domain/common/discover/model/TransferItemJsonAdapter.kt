/*
 * Converts TransferItem, a transfer listing with 32 JSON keys, to and from JSON. fromJson reads
 * the object once and sends each key, by its index in options, to one of seven type adapters. It
 * keeps each value in a local and clears that key's bit in a 32-bit mask. Only id and title reject
 * a JSON null. If every key was present, the mask ends at zero and the constructor is called
 * directly. Otherwise the mask goes to a defaults constructor cached in constructorRef, so absent
 * keys get the class's defaults. toJson writes all 32 keys in the same order as options.
 */
package com.solnevan.talent.domain.common.discover.model

import com.solnevan.talent.core.share.ShareData
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused")
class TransferItemJsonAdapter(moshi: Moshi) : JsonAdapter<TransferItem>() {
    /**
     * A name's position is both the index selectName returns and the mask bit it clears: "id" is
     * bit 0 and "share_data", the 32nd name, is bit 31, so the mask uses the whole Int.
     */
    private val options: Options = Options.of("id",
            "title",
            "cover_image",
            "store_type",
            "store_type_name",
            "area",
            "transfer_fee",
            "is_transfer_fee_negotiable",
            "monthly_rent",
            "is_rent_negotiable",
            "is_area_negotiable",
            "province_id",
            "province_name",
            "city_id",
            "city_name",
            "district_id",
            "district_name",
            "address",
            "is_featured",
            "listing_type",
            "status",
            "contact_name",
            "contact_phone",
            "user_avatar",
            "user_name",
            "takeover_demand",
            "description",
            "facility_names",
            "feature_names",
            "created_at",
            "refreshed_at",
            "share_data")

    /**
     * The third argument is the property name Moshi reports in errors; intAdapter is asked for the
     * primitive int type, and it and stringAdapter serve only id and title, whose null results
     * fromJson turns into errors.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "title")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "coverImage")

    /**
     * javaObjectType asks for the boxed type, so a JSON null comes back as Kotlin null instead of
     * failing.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "storeType")

    /**
     * Used for area, transfer_fee and monthly_rent; a JSON integer such as 120 is read as 120.0.
     */
    private val nullableDoubleAdapter: JsonAdapter<Double?> =
            moshi.adapter(Double::class.javaObjectType, emptySet(), "area")

    /**
     * Used for created_at and refreshed_at; a fractional number such as 1.5 makes the Long adapter
     * throw rather than truncate.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> =
            moshi.adapter(Long::class.javaObjectType, emptySet(), "createdAt")

    /**
     * The share_data object is read and written by whatever adapter this Moshi instance supplies
     * for ShareData.
     */
    private val nullableShareDataAdapter: JsonAdapter<ShareData?> =
            moshi.adapter(ShareData::class.java, emptySet(), "shareData")

    /**
     * Looked up the first time an object lacks a key, then reused; concurrent first calls may each
     * do the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<TransferItem>? = null

    /**
     * 34 is exactly the length of "GeneratedJsonAdapter(TransferItem)".
     */
    override fun toString(): String = buildString(34) {
            append("GeneratedJsonAdapter(").append("TransferItem").append(')')
        }

    @Suppress("UNCHECKED_CAST")
    override fun fromJson(reader: JsonReader): TransferItem {
        // id starts at 0 rather than null so that the reflective call always gets a value for the
        // constructor's primitive int parameter; if "id" is absent, its bit stays set for the
        // defaults constructor.
        var id: Int? = 0
        var title: String? = null
        var coverImage: String? = null
        var storeType: Int? = null
        // Locals follow the Kotlin property names, not the JSON keys; store_type_name, for
        // example, lands in storeTypeNameRaw because of its position in options.
        var storeTypeNameRaw: String? = null
        var area: Double? = null
        var transferFee: Double? = null
        var isTransferFeeNegotiable: Int? = null
        var monthlyRent: Double? = null
        var isRentNegotiable: Int? = null
        var isAreaNegotiable: Int? = null
        var provinceId: Int? = null
        var provinceName: String? = null
        var cityId: Int? = null
        var cityName: String? = null
        var districtId: Int? = null
        var districtName: String? = null
        var address: String? = null
        var isFeatured: Int? = null
        var listingType: Int? = null
        var status: Int? = null
        var contactName: String? = null
        var contactPhone: String? = null
        var userAvatar: String? = null
        var userName: String? = null
        var takeoverDemand: String? = null
        var description: String? = null
        var facilityNames: String? = null
        var featureNames: String? = null
        var createdAt: Long? = null
        var refreshedAt: Long? = null
        var shareData: ShareData? = null
        // -1 has all 32 bits set; a duplicate key clears an already-cleared bit, and its later
        // value overwrites the earlier one.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for id throws a JsonDataException from Util.unexpectedNull that
                    // names the property and the reader's path; title below behaves the same way.
                    id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id",
                        "id", reader)

                    mask0 = mask0 and 0x00000001.inv()
                }
                1 -> {
                    title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title",
                        "title", reader)

                    mask0 = mask0 and 0x00000002.inv()
                }
                2 -> {
                    // An explicit JSON null and an absent key both leave the local null, but only
                    // the explicit null clears the bit, so it reaches the constructor as null
                    // instead of the class default.
                    coverImage = nullableStringAdapter.fromJson(reader)

                    mask0 = mask0 and 0x00000004.inv()
                }
                3 -> {
                    storeType = nullableIntAdapter.fromJson(reader)

                    mask0 = mask0 and 0x00000008.inv()
                }
                4 -> {
                    storeTypeNameRaw = nullableStringAdapter.fromJson(reader)

                    mask0 = mask0 and 0x00000010.inv()
                }
                5 -> {
                    area = nullableDoubleAdapter.fromJson(reader)

                    mask0 = mask0 and 0x00000020.inv()
                }
                6 -> {
                    transferFee = nullableDoubleAdapter.fromJson(reader)

                    mask0 = mask0 and 0x00000040.inv()
                }
                7 -> {
                    isTransferFeeNegotiable = nullableIntAdapter.fromJson(reader)

                    mask0 = mask0 and 0x00000080.inv()
                }
                8 -> {
                    monthlyRent = nullableDoubleAdapter.fromJson(reader)

                    mask0 = mask0 and 0x00000100.inv()
                }
                9 -> {
                    isRentNegotiable = nullableIntAdapter.fromJson(reader)

                    mask0 = mask0 and 0x00000200.inv()
                }
                10 -> {
                    isAreaNegotiable = nullableIntAdapter.fromJson(reader)

                    mask0 = mask0 and 0x00000400.inv()
                }
                11 -> {
                    provinceId = nullableIntAdapter.fromJson(reader)

                    mask0 = mask0 and 0x00000800.inv()
                }
                12 -> {
                    provinceName = nullableStringAdapter.fromJson(reader)

                    mask0 = mask0 and 0x00001000.inv()
                }
                13 -> {
                    cityId = nullableIntAdapter.fromJson(reader)

                    mask0 = mask0 and 0x00002000.inv()
                }
                14 -> {
                    cityName = nullableStringAdapter.fromJson(reader)

                    mask0 = mask0 and 0x00004000.inv()
                }
                15 -> {
                    districtId = nullableIntAdapter.fromJson(reader)

                    // 0xffff7fff is the same value as 0x00008000.inv() and clears bit 15; each hex
                    // literal from here to share_data likewise clears the one bit matching its
                    // index.
                    mask0 = mask0 and 0xffff7fff.toInt()
                }
                16 -> {
                    districtName = nullableStringAdapter.fromJson(reader)

                    mask0 = mask0 and 0xfffeffff.toInt()
                }
                17 -> {
                    address = nullableStringAdapter.fromJson(reader)

                    mask0 = mask0 and 0xfffdffff.toInt()
                }
                18 -> {
                    isFeatured = nullableIntAdapter.fromJson(reader)

                    mask0 = mask0 and 0xfffbffff.toInt()
                }
                19 -> {
                    listingType = nullableIntAdapter.fromJson(reader)

                    mask0 = mask0 and 0xfff7ffff.toInt()
                }
                20 -> {
                    status = nullableIntAdapter.fromJson(reader)

                    mask0 = mask0 and 0xffefffff.toInt()
                }
                21 -> {
                    contactName = nullableStringAdapter.fromJson(reader)

                    mask0 = mask0 and 0xffdfffff.toInt()
                }
                22 -> {
                    contactPhone = nullableStringAdapter.fromJson(reader)

                    mask0 = mask0 and 0xffbfffff.toInt()
                }
                23 -> {
                    userAvatar = nullableStringAdapter.fromJson(reader)

                    mask0 = mask0 and 0xff7fffff.toInt()
                }
                24 -> {
                    userName = nullableStringAdapter.fromJson(reader)

                    mask0 = mask0 and 0xfeffffff.toInt()
                }
                25 -> {
                    takeoverDemand = nullableStringAdapter.fromJson(reader)

                    mask0 = mask0 and 0xfdffffff.toInt()
                }
                26 -> {
                    description = nullableStringAdapter.fromJson(reader)

                    mask0 = mask0 and 0xfbffffff.toInt()
                }
                27 -> {
                    facilityNames = nullableStringAdapter.fromJson(reader)

                    mask0 = mask0 and 0xf7ffffff.toInt()
                }
                28 -> {
                    featureNames = nullableStringAdapter.fromJson(reader)

                    mask0 = mask0 and 0xefffffff.toInt()
                }
                29 -> {
                    createdAt = nullableLongAdapter.fromJson(reader)

                    mask0 = mask0 and 0xdfffffff.toInt()
                }
                30 -> {
                    refreshedAt = nullableLongAdapter.fromJson(reader)

                    mask0 = mask0 and 0xbfffffff.toInt()
                }
                31 -> {
                    shareData = nullableShareDataAdapter.fromJson(reader)

                    // Bit 31 is the sign bit, so 0x7fffffff is written with toInt(); after all 32
                    // keys the mask is exactly 0.
                    mask0 = mask0 and 0x7fffffff.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping both the name and its value keeps the reader positioned on the next
                    // key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Zero means all 32 keys appeared, so no defaults are needed. The !! on id and title
        // cannot fail here: id is never null, and the title branch throws on null.
        if (mask0 == 0x00000000) {
            @Suppress("RemoveExplicitTypeArguments")
            return TransferItem(
                id = id!!,
                title = title!!,
                coverImage = coverImage,
                storeType = storeType,
                storeTypeNameRaw = storeTypeNameRaw,
                area = area,
                transferFee = transferFee,
                isTransferFeeNegotiable = isTransferFeeNegotiable,
                monthlyRent = monthlyRent,
                isRentNegotiable = isRentNegotiable,
                isAreaNegotiable = isAreaNegotiable,
                provinceId = provinceId,
                provinceName = provinceName,
                cityId = cityId,
                cityName = cityName,
                districtId = districtId,
                districtName = districtName,
                address = address,
                isFeatured = isFeatured,
                listingType = listingType,
                status = status,
                contactName = contactName,
                contactPhone = contactPhone,
                userAvatar = userAvatar,
                userName = userName,
                takeoverDemand = takeoverDemand,
                description = description,
                facilityNames = facilityNames,
                featureNames = featureNames,
                createdAt = createdAt,
                refreshedAt = refreshedAt,
                shareData = shareData
            )
        } else {
            // The parameter types follow TransferItem's properties in order, with id as primitive
            // int and the rest boxed, then the Int mask and the marker type. For example, a
            // payload with only id and title leaves mask0 at 0xfffffffc, so every other parameter
            // takes its default.
            val localConstructor: Constructor<TransferItem> = this.constructorRef ?:
                    TransferItem::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
                    String::class.java, String::class.java, Int::class.javaObjectType,
                    String::class.java, Double::class.javaObjectType, Double::class.javaObjectType,
                    Int::class.javaObjectType, Double::class.javaObjectType,
                    Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType,
                    String::class.java, Int::class.javaObjectType, String::class.java,
                    Int::class.javaObjectType, String::class.java, String::class.java,
                    Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType,
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    Long::class.javaObjectType, Long::class.javaObjectType, ShareData::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        this.constructorRef = it
                    }
            // Arguments must keep the same order as the parameter types looked up above; mask0
            // selects the defaulted ones, and the final null fills the marker slot.
            return localConstructor.newInstance(id, title, coverImage, storeType, storeTypeNameRaw,
                    area, transferFee, isTransferFeeNegotiable, monthlyRent, isRentNegotiable,
                    isAreaNegotiable, provinceId, provinceName, cityId, cityName, districtId,
                    districtName, address, isFeatured, listingType, status, contactName,
                    contactPhone, userAvatar, userName, takeoverDemand, description, facilityNames,
                    featureNames, createdAt, refreshedAt, shareData, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: TransferItem?) {
        // The adapter writes only non-null values; a nullable TransferItem needs the adapter
        // wrapped with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written even when its value is null; whether that null appears in the
        // output depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value_.id)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("cover_image")
        nullableStringAdapter.toJson(writer, value_.coverImage)
        writer.name("store_type")
        nullableIntAdapter.toJson(writer, value_.storeType)
        writer.name("store_type_name")
        nullableStringAdapter.toJson(writer, value_.storeTypeNameRaw)
        writer.name("area")
        nullableDoubleAdapter.toJson(writer, value_.area)
        writer.name("transfer_fee")
        nullableDoubleAdapter.toJson(writer, value_.transferFee)
        writer.name("is_transfer_fee_negotiable")
        nullableIntAdapter.toJson(writer, value_.isTransferFeeNegotiable)
        writer.name("monthly_rent")
        nullableDoubleAdapter.toJson(writer, value_.monthlyRent)
        writer.name("is_rent_negotiable")
        nullableIntAdapter.toJson(writer, value_.isRentNegotiable)
        writer.name("is_area_negotiable")
        nullableIntAdapter.toJson(writer, value_.isAreaNegotiable)
        writer.name("province_id")
        nullableIntAdapter.toJson(writer, value_.provinceId)
        writer.name("province_name")
        nullableStringAdapter.toJson(writer, value_.provinceName)
        writer.name("city_id")
        nullableIntAdapter.toJson(writer, value_.cityId)
        writer.name("city_name")
        nullableStringAdapter.toJson(writer, value_.cityName)
        writer.name("district_id")
        nullableIntAdapter.toJson(writer, value_.districtId)
        writer.name("district_name")
        nullableStringAdapter.toJson(writer, value_.districtName)
        writer.name("address")
        nullableStringAdapter.toJson(writer, value_.address)
        writer.name("is_featured")
        nullableIntAdapter.toJson(writer, value_.isFeatured)
        writer.name("listing_type")
        nullableIntAdapter.toJson(writer, value_.listingType)
        writer.name("status")
        nullableIntAdapter.toJson(writer, value_.status)
        writer.name("contact_name")
        nullableStringAdapter.toJson(writer, value_.contactName)
        writer.name("contact_phone")
        nullableStringAdapter.toJson(writer, value_.contactPhone)
        writer.name("user_avatar")
        nullableStringAdapter.toJson(writer, value_.userAvatar)
        writer.name("user_name")
        nullableStringAdapter.toJson(writer, value_.userName)
        writer.name("takeover_demand")
        nullableStringAdapter.toJson(writer, value_.takeoverDemand)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value_.description)
        writer.name("facility_names")
        nullableStringAdapter.toJson(writer, value_.facilityNames)
        writer.name("feature_names")
        nullableStringAdapter.toJson(writer, value_.featureNames)
        writer.name("created_at")
        nullableLongAdapter.toJson(writer, value_.createdAt)
        writer.name("refreshed_at")
        nullableLongAdapter.toJson(writer, value_.refreshedAt)
        writer.name("share_data")
        nullableShareDataAdapter.toJson(writer, value_.shareData)
        writer.endObject()
    }
}
