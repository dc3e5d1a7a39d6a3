/*
 * Reads and writes the flat JSON object behind ResumeBasic, mapping 34 snake_case keys onto
 * camelCase properties. fromJson walks the object once, keeps each recognised value in a local and
 * clears one bit per key in two Int masks: mask0 for the first 32 keys and mask1 for the last two.
 * When every key appeared it calls the constructor directly. Otherwise it passes the masks to
 * Kotlin's default-argument constructor, which is found by reflection on first need and kept in
 * constructorRef, so absent properties take their declared defaults. toJson writes all 34 keys
 * back in the same order.
 */
package com.solnevan.talent.domain.seeker.resume.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ResumeBasicJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ResumeBasic>() {
    /**
     * Position in this list is the index selectName returns, the when branch that handles it and
     * the mask bit it clears. Inserting, removing or reordering a name means renumbering the
     * branches, the masks and the constructor arguments together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "fullname",
            "gender", "gender_cn", "birthday", "marital_status", "marital_status_cn", "avatar",
            "mobile", "wechat", "wechat_id", "email", "province_id", "province_name", "city_id",
            "city_name", "domicile_province_id", "domicile_province_name", "domicile_city_id",
            "domicile_city_name", "education_id", "education_cn", "work_start_year",
            "work_start_month", "work_years_cn", "register_identity", "job_status",
            "job_status_cn", "self_introduction", "specialty", "completeness", "view_count",
            "resume_visible", "is_real_verified")

    /**
     * One adapter is shared by every nullable integer field, for both reading and writing.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "id")

    /**
     * One adapter is shared by every nullable string field, for both reading and writing.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "fullname")

    /**
     * Primitive int adapter, used only for is_real_verified, the one property typed Int rather
     * than Int?.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
            emptySet(), "isRealVerified")

    /**
     * Caches the synthetic constructor after the first fromJson call that is missing a key.
     * Volatile makes the stored reference visible to other threads, and two racing threads simply
     * both perform the lookup and store the result.
     */
    @Volatile
    private var constructorRef: Constructor<ResumeBasic>? = null

    /**
     * 33 is the exact length of the result: 21 for the prefix, 11 for the class name, 1 for the
     * closing parenthesis.
     */
    override fun toString(): String = buildString(33) {
            append("GeneratedJsonAdapter(").append("ResumeBasic").append(')')
        }

    /**
     * Keys may arrive in any order and unknown ones are skipped, so the result depends only on
     * which recognised keys appeared and what values they carried.
     */
    override fun fromJson(reader: JsonReader): ResumeBasic {
        // Locals start null and matter only when their key is read; for an absent key the value
        // passed is ignored because its mask bit is still set.
        var id: Int? = null
        var fullname: String? = null
        var gender: Int? = null
        var genderCn: String? = null
        var birthday: String? = null
        var maritalStatus: Int? = null
        var maritalStatusCn: String? = null
        var avatar: String? = null
        var mobile: String? = null
        var wechat: String? = null
        var wechatId: String? = null
        var email: String? = null
        var provinceId: Int? = null
        var provinceName: String? = null
        var cityId: Int? = null
        var cityName: String? = null
        var domicileProvinceId: Int? = null
        var domicileProvinceName: String? = null
        var domicileCityId: Int? = null
        var domicileCityName: String? = null
        var educationId: Int? = null
        var educationCn: String? = null
        var workStartYear: Int? = null
        var workStartMonth: Int? = null
        var workYearsCn: String? = null
        var registerIdentity: Int? = null
        var jobStatus: Int? = null
        var jobStatusCn: String? = null
        var selfIntroduction: String? = null
        var specialty: String? = null
        var completeness: Int? = null
        var viewCount: Int? = null
        var resumeVisible: Int? = null
        // Starts at 0 rather than null because, when the key is absent, this value still goes by
        // reflection into the constructor's primitive int slot, where null would be rejected. The
        // set mask bit then makes the default replace it.
        var isRealVerified: Int? = 0
        // All 32 bits set in each mask mean "use every default". Each key read clears its own bit,
        // and a key repeated in the input just overwrites the local while its bit stays cleared.
        var mask0 = -1
        var mask1 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = nullableIntAdapter.fromJson(reader)
                    // 0xfffffffe is a Long literal in Kotlin, so toInt keeps its low 32 bits,
                    // giving the Int -2, which is ~1. Branch n clears bit n of mask0 in the same
                    // way.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    fullname = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    gender = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    genderCn = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    birthday = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    maritalStatus = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    maritalStatusCn = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    avatar = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                8 -> {
                    mobile = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
                9 -> {
                    wechat = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffdff.toInt()
                }
                10 -> {
                    wechatId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffbff.toInt()
                }
                11 -> {
                    email = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffff7ff.toInt()
                }
                12 -> {
                    provinceId = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffefff.toInt()
                }
                13 -> {
                    provinceName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffdfff.toInt()
                }
                14 -> {
                    cityId = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffbfff.toInt()
                }
                15 -> {
                    cityName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffff7fff.toInt()
                }
                16 -> {
                    domicileProvinceId = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffeffff.toInt()
                }
                17 -> {
                    domicileProvinceName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffdffff.toInt()
                }
                18 -> {
                    domicileCityId = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffbffff.toInt()
                }
                19 -> {
                    domicileCityName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfff7ffff.toInt()
                }
                20 -> {
                    educationId = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffefffff.toInt()
                }
                21 -> {
                    educationCn = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffdfffff.toInt()
                }
                22 -> {
                    workStartYear = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffbfffff.toInt()
                }
                23 -> {
                    workStartMonth = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xff7fffff.toInt()
                }
                24 -> {
                    workYearsCn = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfeffffff.toInt()
                }
                25 -> {
                    registerIdentity = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfdffffff.toInt()
                }
                26 -> {
                    jobStatus = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfbffffff.toInt()
                }
                27 -> {
                    jobStatusCn = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xf7ffffff.toInt()
                }
                28 -> {
                    selfIntroduction = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xefffffff.toInt()
                }
                29 -> {
                    specialty = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xdfffffff.toInt()
                }
                30 -> {
                    completeness = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xbfffffff.toInt()
                }
                31 -> {
                    viewCount = nullableIntAdapter.fromJson(reader)
                    // Bit 31 is the sign bit, and 0x7fffffff already fits in an Int, so no toInt
                    // is needed. With this key, all 32 bits of mask0 are used.
                    mask0 = mask0 and 0x7fffffff
                }
                32 -> {
                    resumeVisible = nullableIntAdapter.fromJson(reader)
                    // Keys 32 and 33 spill into mask1, clearing its bits 0 and 1.
                    mask1 = mask1 and 0xfffffffe.toInt()
                }
                33 -> {
                    // Unlike the other fields, a null from this adapter is not stored.
                    // Util.unexpectedNull builds an exception naming both the property and the
                    // JSON key, and that exception is thrown, so a present key leaves a non-null
                    // value.
                    isRealVerified = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isRealVerified", "is_real_verified", reader)
                    mask1 = mask1 and 0xfffffffd.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue consumes the whole value, including nested objects and arrays, so
                    // the loop resumes at the next name.
                    reader.skipValue()
                }
            }
        }
        // The masks are final only after the whole object has been consumed, so the constructor is
        // chosen here, after the loop.
        reader.endObject()
        // True only when all 34 keys were read: mask0 becomes 0, and 0xfffffffc is mask1 with just
        // bits 0 and 1 cleared. For {"id":5,"fullname":"A"}, mask0 ends as 0xfffffffc and mask1 as
        // -1, so the reflective branch runs.
        return if (mask0 == 0 && mask1 == 0xfffffffc.toInt()) {
            // Every key was present, so each local holds the value read, possibly null.
            // isRealVerified is non-null here because its branch refuses null.
            ResumeBasic(
                id = id,
                fullname = fullname,
                gender = gender,
                genderCn = genderCn,
                birthday = birthday,
                maritalStatus = maritalStatus,
                maritalStatusCn = maritalStatusCn,
                avatar = avatar,
                mobile = mobile,
                wechat = wechat,
                wechatId = wechatId,
                email = email,
                provinceId = provinceId,
                provinceName = provinceName,
                cityId = cityId,
                cityName = cityName,
                domicileProvinceId = domicileProvinceId,
                domicileProvinceName = domicileProvinceName,
                domicileCityId = domicileCityId,
                domicileCityName = domicileCityName,
                educationId = educationId,
                educationCn = educationCn,
                workStartYear = workStartYear,
                workStartMonth = workStartMonth,
                workYearsCn = workYearsCn,
                registerIdentity = registerIdentity,
                jobStatus = jobStatus,
                jobStatusCn = jobStatusCn,
                selfIntroduction = selfIntroduction,
                specialty = specialty,
                completeness = completeness,
                viewCount = viewCount,
                resumeVisible = resumeVisible,
                isRealVerified = isRealVerified!!
            )
        } else {
            // Kotlin's synthetic constructor takes the 33 nullable types from id to resumeVisible,
            // then isRealVerified as a primitive int, then one primitive int mask per 32
            // parameters (two here), then the DEFAULT_CONSTRUCTOR_MARKER type. Any change to
            // ResumeBasic's constructor must be mirrored here, or getDeclaredConstructor throws
            // NoSuchMethodException.
            val localConstructor: Constructor<ResumeBasic> = this.constructorRef ?:
            ResumeBasic::class.java.getDeclaredConstructor(
                Int::class.javaObjectType,
                String::class.java,
                Int::class.javaObjectType,
                String::class.java,
                String::class.java,
                Int::class.javaObjectType,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaObjectType,
                String::class.java,
                Int::class.javaObjectType,
                String::class.java,
                Int::class.javaObjectType,
                String::class.java,
                Int::class.javaObjectType,
                String::class.java,
                Int::class.javaObjectType,
                String::class.java,
                Int::class.javaObjectType,
                Int::class.javaObjectType,
                String::class.java,
                Int::class.javaObjectType,
                Int::class.javaObjectType,
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaObjectType,
                Int::class.javaObjectType,
                Int::class.javaObjectType,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER)
                .also { this.constructorRef = it }
            // Arguments follow the same order as the lookup. Each set bit in mask0 or mask1 makes
            // the matching parameter take its declared default instead of the passed local, and
            // the trailing null fills the marker slot.
            localConstructor.newInstance(
                id,
                fullname,
                gender,
                genderCn,
                birthday,
                maritalStatus,
                maritalStatusCn,
                avatar,
                mobile,
                wechat,
                wechatId,
                email,
                provinceId,
                provinceName,
                cityId,
                cityName,
                domicileProvinceId,
                domicileProvinceName,
                domicileCityId,
                domicileCityName,
                educationId,
                educationCn,
                workStartYear,
                workStartMonth,
                workYearsCn,
                registerIdentity,
                jobStatus,
                jobStatusCn,
                selfIntroduction,
                specialty,
                completeness,
                viewCount,
                resumeVisible,
                isRealVerified, mask0,
                mask1,
                null
            )
        }
    }

    /**
     * Writes every key in the same order as options, each name followed directly by its value
     * through the matching adapter. Null properties are handed to the nullable adapters unchanged.
     */
    override fun toJson(writer: JsonWriter, value_: ResumeBasic?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        // Reading matches keys by name rather than position, so reordering these writes would
        // change only the output order, not how it is parsed back.
        nullableIntAdapter.toJson(writer, value_.id)
        writer.name("fullname")
        nullableStringAdapter.toJson(writer, value_.fullname)
        writer.name("gender")
        nullableIntAdapter.toJson(writer, value_.gender)
        writer.name("gender_cn")
        nullableStringAdapter.toJson(writer, value_.genderCn)
        writer.name("birthday")
        nullableStringAdapter.toJson(writer, value_.birthday)
        writer.name("marital_status")
        nullableIntAdapter.toJson(writer, value_.maritalStatus)
        writer.name("marital_status_cn")
        nullableStringAdapter.toJson(writer, value_.maritalStatusCn)
        writer.name("avatar")
        nullableStringAdapter.toJson(writer, value_.avatar)
        writer.name("mobile")
        nullableStringAdapter.toJson(writer, value_.mobile)
        writer.name("wechat")
        nullableStringAdapter.toJson(writer, value_.wechat)
        writer.name("wechat_id")
        nullableStringAdapter.toJson(writer, value_.wechatId)
        writer.name("email")
        nullableStringAdapter.toJson(writer, value_.email)
        writer.name("province_id")
        nullableIntAdapter.toJson(writer, value_.provinceId)
        writer.name("province_name")
        nullableStringAdapter.toJson(writer, value_.provinceName)
        writer.name("city_id")
        nullableIntAdapter.toJson(writer, value_.cityId)
        writer.name("city_name")
        nullableStringAdapter.toJson(writer, value_.cityName)
        writer.name("domicile_province_id")
        nullableIntAdapter.toJson(writer, value_.domicileProvinceId)
        writer.name("domicile_province_name")
        nullableStringAdapter.toJson(writer, value_.domicileProvinceName)
        writer.name("domicile_city_id")
        nullableIntAdapter.toJson(writer, value_.domicileCityId)
        writer.name("domicile_city_name")
        nullableStringAdapter.toJson(writer, value_.domicileCityName)
        writer.name("education_id")
        nullableIntAdapter.toJson(writer, value_.educationId)
        writer.name("education_cn")
        nullableStringAdapter.toJson(writer, value_.educationCn)
        writer.name("work_start_year")
        nullableIntAdapter.toJson(writer, value_.workStartYear)
        writer.name("work_start_month")
        nullableIntAdapter.toJson(writer, value_.workStartMonth)
        writer.name("work_years_cn")
        nullableStringAdapter.toJson(writer, value_.workYearsCn)
        writer.name("register_identity")
        nullableIntAdapter.toJson(writer, value_.registerIdentity)
        writer.name("job_status")
        nullableIntAdapter.toJson(writer, value_.jobStatus)
        writer.name("job_status_cn")
        nullableStringAdapter.toJson(writer, value_.jobStatusCn)
        writer.name("self_introduction")
        nullableStringAdapter.toJson(writer, value_.selfIntroduction)
        writer.name("specialty")
        nullableStringAdapter.toJson(writer, value_.specialty)
        writer.name("completeness")
        nullableIntAdapter.toJson(writer, value_.completeness)
        writer.name("view_count")
        nullableIntAdapter.toJson(writer, value_.viewCount)
        writer.name("resume_visible")
        nullableIntAdapter.toJson(writer, value_.resumeVisible)
        writer.name("is_real_verified")
        // isRealVerified is an Int, not an Int?, so it uses the primitive adapter, mirroring the
        // read side.
        intAdapter.toJson(writer, value_.isRealVerified)
        writer.endObject()
    }
}
