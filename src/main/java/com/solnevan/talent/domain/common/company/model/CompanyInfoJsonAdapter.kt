/*
 * Converts between JSON objects with snake_case keys and CompanyInfo values for Moshi. fromJson
 * reads keys in any order and matches each one against options. It hands the value to one of the
 * shared per-type adapters and records in a bitmask which of the thirty keys appeared. The mask
 * then decides between the plain constructor and a reflective call to the Kotlin default-arguments
 * constructor, so absent keys take CompanyInfo's defaults. toJson writes every property back under
 * the same key names in a fixed order. The only state kept between calls is the lazily cached
 * constructor.
 */
package com.solnevan.talent.domain.common.company.model

import com.solnevan.talent.core.share.ShareData
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Moshi is used only here, to look up the child adapters once; every later fromJson and toJson
 * call reuses them.
 */
class CompanyInfoJsonAdapter(moshi: Moshi) : JsonAdapter<CompanyInfo>() {

    /**
     * A name's position in this list is the number selectName returns, the when branch in fromJson
     * that handles it, and the mask bit that branch clears. Inserting or reordering a name shifts
     * all three, so the branches, the masks and the constructor arguments must be renumbered
     * together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("company_id",
        "company_name", "short_name", "logo", "industry_id", "industry_name", "company_scale",
        "company_scale_cn", "company_nature", "company_nature_cn", "province_id", "province_name",
        "city_id", "city_name", "district_id", "district_name", "introduction", "address",
        "business_area_sqm", "longitude", "latitude", "phone", "welfare_tags", "environment",
        "recruiters", "is_verified", "auth_status", "status", "share_data", "user_verified")

    /**
     * One boxed Int adapter serves all ten Int? properties. The property name given here is only
     * the first one that uses it.
     */
    private val intAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType,
        emptySet(), "companyId")

    /**
     * Shared by all fourteen String? properties, from company_name through phone.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
        emptySet(), "companyName")

    /**
     * Serves both longitude and latitude.
     */
    private val doubleAdapter: JsonAdapter<Double?> = moshi.adapter<Double?>(Double::class.javaObjectType,
        emptySet(), "longitude")

    /**
     * Built from a parameterized List type, so each element is read with the adapter Moshi has for
     * the element class.
     */
    private val welfareTagsAdapter: JsonAdapter<List<CompanyWelfareTag>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
            CompanyWelfareTag::class.java), emptySet(), "welfareTags")

    private val environmentAdapter: JsonAdapter<List<CompanyEnvironment>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
            CompanyEnvironment::class.java), emptySet(), "environment")

    private val recruitersAdapter: JsonAdapter<List<CompanyRecruiter>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
            CompanyRecruiter::class.java), emptySet(), "recruiters")

    private val shareDataAdapter: JsonAdapter<ShareData?> = moshi.adapter<ShareData?>(ShareData::class.java,
        emptySet(), "shareData")

    @Volatile
    private var constructorRef: Constructor<CompanyInfo>? = null

    /**
     * 33 is the exact length: 21 characters for "GeneratedJsonAdapter(", 11 for "CompanyInfo" and
     * 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(33) {
            append("GeneratedJsonAdapter(").append("CompanyInfo").append(')')
        }

    override fun fromJson(reader: JsonReader): CompanyInfo {
        // Every property starts as null, so a key missing from the JSON leaves null here. Whether
        // that null or the class default reaches the object is decided by mask.
        var companyId: Int? = null
        var companyName: String? = null
        var shortName: String? = null
        var logo: String? = null
        var industryId: Int? = null
        var industryName: String? = null
        var companyScale: String? = null
        var companyScaleCn: String? = null
        var companyNature: String? = null
        var companyNatureCn: String? = null
        var provinceId: Int? = null
        var provinceName: String? = null
        var cityId: Int? = null
        var cityName: String? = null
        var districtId: Int? = null
        var districtName: String? = null
        var introduction: String? = null
        var address: String? = null
        var businessAreaSqm: Int? = null
        var longitude: Double? = null
        var latitude: Double? = null
        var phone: String? = null
        var welfareTags: List<CompanyWelfareTag>? = null
        var environment: List<CompanyEnvironment>? = null
        var recruiters: List<CompanyRecruiter>? = null
        var isVerified: Int? = null
        var authStatus: Int? = null
        var status: Int? = null
        var shareData: ShareData? = null
        var userVerified: Int? = null
        // Bit i stands for option index i. Starting at -1 sets every bit, meaning every property
        // would use its default until its key is read.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Unknown keys are skipped, both name and value, so extra fields in the JSON
                    // do not fail parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // The bit is cleared whatever value the adapter returns, null included, so an
                    // explicit JSON null replaces the default. A repeated key overwrites the
                    // earlier value and clears the already cleared bit again.
                    companyId = this.intAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    companyName = this.stringAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    shortName = this.stringAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }
                3 -> {
                    logo = this.stringAdapter.fromJson(reader)
                    mask = mask and 8.inv()
                }
                4 -> {
                    industryId = this.intAdapter.fromJson(reader)
                    mask = mask and 16.inv()
                }
                5 -> {
                    industryName = this.stringAdapter.fromJson(reader)
                    mask = mask and 32.inv()
                }
                6 -> {
                    companyScale = this.stringAdapter.fromJson(reader)
                    mask = mask and 64.inv()
                }
                7 -> {
                    companyScaleCn = this.stringAdapter.fromJson(reader)
                    mask = mask and 128.inv()
                }
                8 -> {
                    companyNature = this.stringAdapter.fromJson(reader)
                    mask = mask and 256.inv()
                }
                9 -> {
                    companyNatureCn = this.stringAdapter.fromJson(reader)
                    mask = mask and 512.inv()
                }
                10 -> {
                    provinceId = this.intAdapter.fromJson(reader)
                    mask = mask and 1024.inv()
                }
                11 -> {
                    provinceName = this.stringAdapter.fromJson(reader)
                    mask = mask and 2048.inv()
                }
                12 -> {
                    cityId = this.intAdapter.fromJson(reader)
                    mask = mask and 4096.inv()
                }
                13 -> {
                    cityName = this.stringAdapter.fromJson(reader)
                    mask = mask and 8192.inv()
                }
                14 -> {
                    districtId = this.intAdapter.fromJson(reader)
                    mask = mask and 16384.inv()
                }
                15 -> {
                    districtName = this.stringAdapter.fromJson(reader)
                    // From bit 15 on, the masks are written as negative literals. -32769 equals
                    // 32768.inv() and clears bit 15, and each later literal clears the next bit,
                    // up to -536870913 for bit 29.
                    mask = mask and -32769
                }
                16 -> {
                    introduction = this.stringAdapter.fromJson(reader)
                    mask = mask and -65537
                }
                17 -> {
                    address = this.stringAdapter.fromJson(reader)
                    mask = mask and -131073
                }
                18 -> {
                    businessAreaSqm = this.intAdapter.fromJson(reader)
                    mask = mask and -262145
                }
                19 -> {
                    longitude = this.doubleAdapter.fromJson(reader)
                    mask = mask and -524289
                }
                20 -> {
                    latitude = this.doubleAdapter.fromJson(reader)
                    mask = mask and -1048577
                }
                21 -> {
                    phone = this.stringAdapter.fromJson(reader)
                    mask = mask and -2097153
                }
                22 -> {
                    welfareTags = this.welfareTagsAdapter.fromJson(reader)
                    mask = mask and -4194305
                }
                23 -> {
                    environment = this.environmentAdapter.fromJson(reader)
                    mask = mask and -8388609
                }
                24 -> {
                    recruiters = this.recruitersAdapter.fromJson(reader)
                    mask = mask and -16777217
                }
                25 -> {
                    isVerified = this.intAdapter.fromJson(reader)
                    mask = mask and -33554433
                }
                26 -> {
                    authStatus = this.intAdapter.fromJson(reader)
                    mask = mask and -67108865
                }
                27 -> {
                    status = this.intAdapter.fromJson(reader)
                    mask = mask and -134217729
                }
                28 -> {
                    shareData = this.shareDataAdapter.fromJson(reader)
                    mask = mask and -268435457
                }
                29 -> {
                    userVerified = this.intAdapter.fromJson(reader)
                    mask = mask and -536870913
                }
            }
        }
        reader.endObject()
        // -1073741824 is 0xC0000000: bits 0 to 29 are cleared and only the two unused high bits
        // stay set. This happens only when all thirty keys were present, so no default is needed
        // and the ordinary constructor is called directly.
        if (mask == -1073741824) {
            return CompanyInfo(companyId, companyName, shortName, logo, industryId, industryName, companyScale,
                companyScaleCn, companyNature, companyNatureCn, provinceId, provinceName, cityId, cityName,
                districtId, districtName, introduction, address, businessAreaSqm, longitude, latitude, phone,
                welfareTags, environment, recruiters, isVerified, authStatus, status, shareData, userVerified)
        } else {
            // At least one key was missing, so the synthetic constructor that Kotlin generates for
            // default arguments is used instead.
            @Suppress("BooleanLiteralArgument")
            var ctor = this.constructorRef
            if (ctor == null) {
                // The parameters are the thirty property types in declaration order, then an int
                // for the mask and the DefaultConstructorMarker. Any change to CompanyInfo's
                // constructor must be mirrored here and in arr, or getDeclaredConstructor throws
                // NoSuchMethodException.
                ctor = CompanyInfo::class.java.getDeclaredConstructor(
                    Integer::class.javaObjectType, String::class.java, String::class.java, String::class.java,
                    Integer::class.javaObjectType, String::class.java, String::class.java, String::class.java,
                    String::class.java, String::class.java, Integer::class.javaObjectType, String::class.java,
                    Integer::class.javaObjectType, String::class.java, Integer::class.javaObjectType, String::class.java,
                    String::class.java, String::class.java, Integer::class.javaObjectType, Double::class.javaObjectType,
                    Double::class.javaObjectType, String::class.java, List::class.java, List::class.java, List::class.java,
                    Integer::class.javaObjectType, Integer::class.javaObjectType, Integer::class.javaObjectType,
                    ShareData::class.java, Integer::class.javaObjectType, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                this.constructorRef = ctor
            }

            // There are thirty-two slots: the properties at 0 to 29, the mask at 30 and the marker
            // at 31.
            val arr = arrayOfNulls<Any>(32)
            arr[0] = companyId
            arr[1] = companyName
            arr[2] = shortName
            arr[3] = logo
            arr[4] = industryId
            arr[5] = industryName
            arr[6] = companyScale
            arr[7] = companyScaleCn
            arr[8] = companyNature
            arr[9] = companyNatureCn
            arr[10] = provinceId
            arr[11] = provinceName
            arr[12] = cityId
            arr[13] = cityName
            arr[14] = districtId
            arr[15] = districtName
            arr[16] = introduction
            arr[17] = address
            arr[18] = businessAreaSqm
            arr[19] = longitude
            arr[20] = latitude
            arr[21] = phone
            arr[22] = welfareTags
            arr[23] = environment
            arr[24] = recruiters
            arr[25] = isVerified
            arr[26] = authStatus
            arr[27] = status
            arr[28] = shareData
            arr[29] = userVerified
            // Example: JSON with only company_id and company_name gives mask = -1 and 1.inv() and
            // 2.inv() = -4. Bits 2 to 29 stay set, so those twenty-eight properties take their
            // defaults from CompanyInfo.
            arr[30] = mask
            // The marker argument is always null; it exists only to give the synthetic constructor
            // its own signature.
            arr[31] = null

            // Reflection wraps any exception thrown inside the constructor in
            // InvocationTargetException, so callers see that type rather than the original.
            return ctor.newInstance(*arr)
        }
    }

    override fun toJson(writer: JsonWriter, value: CompanyInfo?) {
        if (value == null) {
            // A null value is rejected rather than written; writing null is left to a nullSafe()
            // wrapper around this adapter.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        } else {
            // Keys are written in the same order and spelling as options. If the writer emits
            // every name, this output read back by fromJson clears all thirty bits and takes the
            // direct-constructor path.
            writer.beginObject()
            writer.name("company_id")
            this.intAdapter.toJson(writer, value.companyId)
            writer.name("company_name")
            this.stringAdapter.toJson(writer, value.companyName)
            writer.name("short_name")
            this.stringAdapter.toJson(writer, value.shortName)
            writer.name("logo")
            this.stringAdapter.toJson(writer, value.logo)
            writer.name("industry_id")
            this.intAdapter.toJson(writer, value.industryId)
            writer.name("industry_name")
            this.stringAdapter.toJson(writer, value.industryName)
            writer.name("company_scale")
            this.stringAdapter.toJson(writer, value.companyScale)
            writer.name("company_scale_cn")
            this.stringAdapter.toJson(writer, value.companyScaleCn)
            writer.name("company_nature")
            this.stringAdapter.toJson(writer, value.companyNature)
            writer.name("company_nature_cn")
            this.stringAdapter.toJson(writer, value.companyNatureCn)
            writer.name("province_id")
            this.intAdapter.toJson(writer, value.provinceId)
            writer.name("province_name")
            this.stringAdapter.toJson(writer, value.provinceName)
            writer.name("city_id")
            this.intAdapter.toJson(writer, value.cityId)
            writer.name("city_name")
            this.stringAdapter.toJson(writer, value.cityName)
            writer.name("district_id")
            this.intAdapter.toJson(writer, value.districtId)
            writer.name("district_name")
            this.stringAdapter.toJson(writer, value.districtName)
            writer.name("introduction")
            this.stringAdapter.toJson(writer, value.introduction)
            writer.name("address")
            this.stringAdapter.toJson(writer, value.address)
            writer.name("business_area_sqm")
            this.intAdapter.toJson(writer, value.businessAreaSqm)
            writer.name("longitude")
            this.doubleAdapter.toJson(writer, value.longitude)
            writer.name("latitude")
            this.doubleAdapter.toJson(writer, value.latitude)
            writer.name("phone")
            this.stringAdapter.toJson(writer, value.phone)
            writer.name("welfare_tags")
            this.welfareTagsAdapter.toJson(writer, value.welfareTags)
            writer.name("environment")
            this.environmentAdapter.toJson(writer, value.environment)
            writer.name("recruiters")
            this.recruitersAdapter.toJson(writer, value.recruiters)
            writer.name("is_verified")
            this.intAdapter.toJson(writer, value.isVerified)
            writer.name("auth_status")
            this.intAdapter.toJson(writer, value.authStatus)
            writer.name("status")
            this.intAdapter.toJson(writer, value.status)
            writer.name("share_data")
            this.shareDataAdapter.toJson(writer, value.shareData)
            writer.name("user_verified")
            this.intAdapter.toJson(writer, value.userVerified)
            writer.endObject()
        }
    }
}
