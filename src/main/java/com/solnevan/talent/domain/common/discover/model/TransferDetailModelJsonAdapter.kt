/*
 * Converts TransferDetailModel to and from JSON objects using Moshi. fromJson matches each known
 * name against the options table, parses its value with one of the per-type adapters built in the
 * constructor, and clears that name's bit in one of two masks. Once the object is closed, the
 * masks decide the next step. If every name was seen, it calls the primary constructor directly.
 * Otherwise it calls a reflectively found constructor that fills unseen parameters with their
 * declared defaults. toJson writes every property back under the same names, and the cached
 * constructor is the only state kept between calls.
 */
package com.solnevan.talent.domain.common.discover.model

import com.solnevan.talent.core.share.ShareData
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Holds no per-call state, so one instance can serve many reads and writes; the sub-adapters are
 * resolved once here from the Moshi instance passed in.
 */
class TransferDetailModelJsonAdapter(moshi: Moshi) : JsonAdapter<TransferDetailModel>() {
  /**
   * The position of each name in this list is the index selectName returns, the branch taken in
   * fromJson's when, and the mask bit cleared there. Reordering or inserting a name means updating
   * all three. "supporting_icon" and "supporting_icons" are distinct keys that fill two separate
   * properties.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("image_media_ids", "id", "title",
      "cover_image", "images", "store_type", "store_type_name", "area", "is_area_negotiable",
      "transfer_fee", "is_transfer_fee_negotiable", "monthly_rent", "is_rent_negotiable",
      "province_id", "province_name", "city_id", "city_name", "district_id", "district_name",
      "address", "is_featured", "listing_type", "contact_name", "contact_phone", "user_avatar",
      "user_name", "description", "takeover_demand", "facility_names", "supporting_icon",
      "supporting_icons", "feature_names", "view_count", "created_at", "refreshed_at",
      "share_data")

  /**
   * This is the only adapter without a nullable result type, matching image_media_ids being the
   * only property that rejects JSON null; the last argument is the property name Moshi uses in
   * error messages.
   */
  private val listOfLongAdapter: JsonAdapter<List<Long>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Long::class.javaObjectType),
      emptySet(), "imageMediaIds")

  /**
   * One adapter per value type is shared by every field of that type, so id, store_type, the is_*
   * flags, the region ids and view_count all parse through this instance.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "id")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "title")

  private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "images")

  private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType,
      emptySet(), "area")

  private val nullableListOfTransferFacilityIconAdapter:
      JsonAdapter<List<TransferFacilityIcon>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, TransferFacilityIcon::class.java),
      emptySet(), "supportingIcons")

  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "createdAt")

  private val nullableShareDataAdapter: JsonAdapter<ShareData?> =
      moshi.adapter(ShareData::class.java, emptySet(), "shareData")

  @Volatile
  private var constructorRef: Constructor<TransferDetailModel>? = null


  /**
   * The initial capacity 41 equals the length of the string built below.
   */
  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("TransferDetailModel").append(')') }

  @Suppress("UNCHECKED_CAST")
  override fun fromJson(reader: JsonReader): TransferDetailModel? {
    var imageMediaIds: List<Long>? = null
    var id: Int? = null
    var title: String? = null
    var coverImage: String? = null
    var images: List<String>? = null
    var storeType: Int? = null
    var storeTypeNameRaw: String? = null
    var area: Double? = null
    var isAreaNegotiable: Int? = null
    var transferFee: Double? = null
    var isTransferFeeNegotiable: Int? = null
    var monthlyRent: Double? = null
    var isRentNegotiable: Int? = null
    var provinceId: Int? = null
    var provinceName: String? = null
    var cityId: Int? = null
    var cityName: String? = null
    var districtId: Int? = null
    var districtName: String? = null
    var address: String? = null
    var isFeatured: Int? = null
    var listingType: Int? = null
    var contactName: String? = null
    var contactPhone: String? = null
    var userAvatar: String? = null
    var userName: String? = null
    var description: String? = null
    var takeoverDemand: String? = null
    var facilityNames: String? = null
    var supportingIcons: List<TransferFacilityIcon>? = null
    var supportingIconsAlt: List<TransferFacilityIcon>? = null
    var featureNames: String? = null
    var viewCount: Int? = null
    var createdAt: Long? = null
    var refreshedAt: Long? = null
    var shareData: ShareData? = null
    // All bits start at 1, meaning "not read". Bit i of mask0 tracks option index i for 0 to 31,
    // and bit i of mask1 tracks index 32 + i. The bits of mask1 above bit 3 belong to no name and
    // stay set.
    var mask0 = -1
    var mask1 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // Unknown names give -1, and each known name gives its position in options.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The value must be skipped as well so the reader lands on the next name; a nested
          // object or array is skipped whole.
          reader.skipValue()
        }
        0 -> {
          // A present key holding JSON null throws here. An absent key instead leaves the variable
          // null and bit 0 set, so the constructor supplies the default.
          imageMediaIds = listOfLongAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "imageMediaIds", "image_media_ids", reader)
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          // An explicit JSON null is stored and still clears the bit, so {"id": null} yields a
          // null id even if the property's default is something else, while omitting "id" yields
          // that default.
          id = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 2.inv()
        }
        2 -> {
          title = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 4.inv()
        }
        3 -> {
          coverImage = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 8.inv()
        }
        4 -> {
          images = nullableListOfStringAdapter.fromJson(reader)
          mask0 = mask0 and 16.inv()
        }
        5 -> {
          storeType = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 32.inv()
        }
        6 -> {
          storeTypeNameRaw = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 64.inv()
        }
        7 -> {
          area = nullableDoubleAdapter.fromJson(reader)
          mask0 = mask0 and 128.inv()
        }
        8 -> {
          isAreaNegotiable = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 256.inv()
        }
        9 -> {
          transferFee = nullableDoubleAdapter.fromJson(reader)
          mask0 = mask0 and 512.inv()
        }
        10 -> {
          isTransferFeeNegotiable = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 1024.inv()
        }
        11 -> {
          monthlyRent = nullableDoubleAdapter.fromJson(reader)
          mask0 = mask0 and 2048.inv()
        }
        12 -> {
          isRentNegotiable = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 4096.inv()
        }
        13 -> {
          provinceId = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 8192.inv()
        }
        14 -> {
          provinceName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 16384.inv()
        }
        15 -> {
          cityId = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 32768.inv()
        }
        16 -> {
          cityName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 65536.inv()
        }
        17 -> {
          districtId = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 131072.inv()
        }
        18 -> {
          districtName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 262144.inv()
        }
        19 -> {
          address = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 524288.inv()
        }
        20 -> {
          isFeatured = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 1048576.inv()
        }
        21 -> {
          listingType = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 2097152.inv()
        }
        22 -> {
          contactName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 4194304.inv()
        }
        23 -> {
          contactPhone = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 8388608.inv()
        }
        24 -> {
          userAvatar = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 16777216.inv()
        }
        25 -> {
          userName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 33554432.inv()
        }
        26 -> {
          description = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 67108864.inv()
        }
        27 -> {
          takeoverDemand = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 134217728.inv()
        }
        28 -> {
          facilityNames = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 268435456.inv()
        }
        29 -> {
          supportingIcons = nullableListOfTransferFacilityIconAdapter.fromJson(reader)
          mask0 = mask0 and 536870912.inv()
        }
        30 -> {
          supportingIconsAlt = nullableListOfTransferFacilityIconAdapter.fromJson(reader)
          mask0 = mask0 and 1073741824.inv()
        }
        31 -> {
          featureNames = nullableStringAdapter.fromJson(reader)
          // Index 31 is the sign bit, so 1 shl 31 inverted is written directly as 0x7fffffff
          // rather than as a negative literal.
          mask0 = mask0 and 0x7fffffff
        }
        32 -> {
          viewCount = nullableIntAdapter.fromJson(reader)
          // Indices from 32 onward no longer fit in one Int, so viewCount starts mask1 at bit 0.
          mask1 = mask1 and 1.inv()
        }
        33 -> {
          createdAt = nullableLongAdapter.fromJson(reader)
          mask1 = mask1 and 2.inv()
        }
        34 -> {
          refreshedAt = nullableLongAdapter.fromJson(reader)
          mask1 = mask1 and 4.inv()
        }
        35 -> {
          shareData = nullableShareDataAdapter.fromJson(reader)
          mask1 = mask1 and 8.inv()
        }
        else -> {}
      }
    }
    reader.endObject()
    // mask0 == 0 means names 0 to 31 were all seen; 0xfffffff0 means the low four bits of mask1,
    // names 32 to 35, were cleared and the unused upper bits stayed set. For example, a response
    // lacking only "share_data" leaves mask1 at 0xfffffff8 and takes the reflective path. On this
    // path bit 0 being clear guarantees imageMediaIds was read as non-null, which is what makes
    // the cast hold.
    if (mask0 == 0 && mask1 == 0xfffffff0.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return TransferDetailModel(
          imageMediaIds as List<Long>,
          id,
          title,
          coverImage,
          images,
          storeType,
          storeTypeNameRaw,
          area,
          isAreaNegotiable,
          transferFee,
          isTransferFeeNegotiable,
          monthlyRent,
          isRentNegotiable,
          provinceId,
          provinceName,
          cityId,
          cityName,
          districtId,
          districtName,
          address,
          isFeatured,
          listingType,
          contactName,
          contactPhone,
          userAvatar,
          userName,
          description,
          takeoverDemand,
          facilityNames,
          supportingIcons,
          supportingIconsAlt,
          featureNames,
          viewCount,
          createdAt,
          refreshedAt,
          shareData
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("DEPRECATION")
      val localConstructor = this.constructorRef ?: TransferDetailModel::class.java.getDeclaredConstructor(
          List::class.java,
          Int::class.javaObjectType,
          String::class.java,
          String::class.java,
          List::class.java,
          Int::class.javaObjectType,
          String::class.java,
          Double::class.javaObjectType,
          Int::class.javaObjectType,
          Double::class.javaObjectType,
          Int::class.javaObjectType,
          Double::class.javaObjectType,
          Int::class.javaObjectType,
          Int::class.javaObjectType,
          String::class.java,
          Int::class.javaObjectType,
          String::class.java,
          Int::class.javaObjectType,
          String::class.java,
          String::class.java,
          Int::class.javaObjectType,
          Int::class.javaObjectType,
          String::class.java,
          String::class.java,
          String::class.java,
          String::class.java,
          String::class.java,
          String::class.java,
          String::class.java,
          List::class.java,
          List::class.java,
          String::class.java,
          Int::class.javaObjectType,
          Long::class.javaObjectType,
          Long::class.javaObjectType,
          ShareData::class.java,
          Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER
      ).also {
        // The lookup costs reflection, so it is done once per adapter instance and reused by later
        // reads.
        this.constructorRef = it
      }
      // The parameter order must match the getDeclaredConstructor list above exactly. mask0 and
      // mask1 mark with set bits the parameters that take their defaults, and the trailing null
      // fills the marker parameter. Reflection wraps constructor failures, so an exception here
      // may arrive wrapped rather than as the original.
      return localConstructor.newInstance(
          imageMediaIds,
          id,
          title,
          coverImage,
          images,
          storeType,
          storeTypeNameRaw,
          area,
          isAreaNegotiable,
          transferFee,
          isTransferFeeNegotiable,
          monthlyRent,
          isRentNegotiable,
          provinceId,
          provinceName,
          cityId,
          cityName,
          districtId,
          districtName,
          address,
          isFeatured,
          listingType,
          contactName,
          contactPhone,
          userAvatar,
          userName,
          description,
          takeoverDemand,
          facilityNames,
          supportingIcons,
          supportingIconsAlt,
          featureNames,
          viewCount,
          createdAt,
          refreshedAt,
          shareData,
          mask0,
          mask1,
          null
      )
    }
  }

  /**
   * Writes all 36 names in the same order as options, so a written object reads back through
   * fromJson's direct-constructor path.
   */
  override fun toJson(writer: JsonWriter, value: TransferDetailModel?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("image_media_ids")
    // imageMediaIds is typed non-null, so this always writes a JSON array, possibly empty.
    listOfLongAdapter.toJson(writer, value.imageMediaIds)
    writer.name("id")
    // Null properties are handed to the writer as null; whether the name and null appear in the
    // output depends on the writer's serializeNulls setting.
    nullableIntAdapter.toJson(writer, value.id)
    writer.name("title")
    nullableStringAdapter.toJson(writer, value.title)
    writer.name("cover_image")
    nullableStringAdapter.toJson(writer, value.coverImage)
    writer.name("images")
    nullableListOfStringAdapter.toJson(writer, value.images)
    writer.name("store_type")
    nullableIntAdapter.toJson(writer, value.storeType)
    writer.name("store_type_name")
    nullableStringAdapter.toJson(writer, value.storeTypeNameRaw)
    writer.name("area")
    nullableDoubleAdapter.toJson(writer, value.area)
    writer.name("is_area_negotiable")
    nullableIntAdapter.toJson(writer, value.isAreaNegotiable)
    writer.name("transfer_fee")
    nullableDoubleAdapter.toJson(writer, value.transferFee)
    writer.name("is_transfer_fee_negotiable")
    nullableIntAdapter.toJson(writer, value.isTransferFeeNegotiable)
    writer.name("monthly_rent")
    nullableDoubleAdapter.toJson(writer, value.monthlyRent)
    writer.name("is_rent_negotiable")
    nullableIntAdapter.toJson(writer, value.isRentNegotiable)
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
    writer.name("address")
    nullableStringAdapter.toJson(writer, value.address)
    writer.name("is_featured")
    nullableIntAdapter.toJson(writer, value.isFeatured)
    writer.name("listing_type")
    nullableIntAdapter.toJson(writer, value.listingType)
    writer.name("contact_name")
    nullableStringAdapter.toJson(writer, value.contactName)
    writer.name("contact_phone")
    nullableStringAdapter.toJson(writer, value.contactPhone)
    writer.name("user_avatar")
    nullableStringAdapter.toJson(writer, value.userAvatar)
    writer.name("user_name")
    nullableStringAdapter.toJson(writer, value.userName)
    writer.name("description")
    nullableStringAdapter.toJson(writer, value.description)
    writer.name("takeover_demand")
    nullableStringAdapter.toJson(writer, value.takeoverDemand)
    writer.name("facility_names")
    nullableStringAdapter.toJson(writer, value.facilityNames)
    writer.name("supporting_icon")
    // supportingIcons goes under "supporting_icon" and supportingIconsAlt under
    // "supporting_icons", mirroring indices 29 and 30 of fromJson, so a round trip keeps the two
    // lists apart.
    nullableListOfTransferFacilityIconAdapter.toJson(writer, value.supportingIcons)
    writer.name("supporting_icons")
    nullableListOfTransferFacilityIconAdapter.toJson(writer, value.supportingIconsAlt)
    writer.name("feature_names")
    nullableStringAdapter.toJson(writer, value.featureNames)
    writer.name("view_count")
    nullableIntAdapter.toJson(writer, value.viewCount)
    writer.name("created_at")
    nullableLongAdapter.toJson(writer, value.createdAt)
    writer.name("refreshed_at")
    nullableLongAdapter.toJson(writer, value.refreshedAt)
    writer.name("share_data")
    nullableShareDataAdapter.toJson(writer, value.shareData)
    // Closing here pairs with beginObject above; an exception from any sub-adapter leaves the
    // writer inside an unfinished object.
    writer.endObject()
  }
}
