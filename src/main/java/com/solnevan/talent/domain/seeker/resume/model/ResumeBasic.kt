/*
 * Holds a job seeker's basic resume record, decoded from JSON by a Moshi-generated adapter that
 * maps each snake_case key to a property. Every field is nullable with a null default except
 * isRealVerified, which defaults to 0, so missing keys still decode. Three derived members turn
 * raw fields into display values: gender text, an age and a masked mobile number.
 */
package com.solnevan.talent.domain.seeker.resume.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Calendar

/**
 * 简历信息模型
 */
@JsonClass(generateAdapter = true)
data class ResumeBasic(
    @Json(name = "id")
    val id: Int? = null,

    @Json(name = "fullname")
    val fullname: String? = null,

    @Json(name = "gender")
    val gender: Int? = null, // 1=男, 2=女

    @Json(name = "gender_cn")
    val genderCn: String? = null,

    @Json(name = "birthday")
    val birthday: String? = null,

    @Json(name = "marital_status")
    val maritalStatus: Int? = null,

    @Json(name = "marital_status_cn")
    val maritalStatusCn: String? = null,

    @Json(name = "avatar")
    val avatar: String? = null,

    @Json(name = "mobile")
    val mobile: String? = null, // 手机号

    @Json(name = "wechat")
    val wechat: String? = null, // 微信号

    @Json(name = "wechat_id")
    val wechatId: String? = null, // 微信ID

    @Json(name = "email")
    val email: String? = null,

    @Json(name = "province_id")
    val provinceId: Int? = null,

    @Json(name = "province_name")
    val provinceName: String? = null,

    @Json(name = "city_id")
    val cityId: Int? = null,

    @Json(name = "city_name")
    val cityName: String? = null,

    @Json(name = "domicile_province_id")
    val domicileProvinceId: Int? = null,

    @Json(name = "domicile_province_name")
    val domicileProvinceName: String? = null,

    @Json(name = "domicile_city_id")
    val domicileCityId: Int? = null,

    @Json(name = "domicile_city_name")
    val domicileCityName: String? = null,

    @Json(name = "education_id")
    val educationId: Int? = null,

    @Json(name = "education_cn")
    val educationCn: String? = null,

    /** 参加工作年份 */
    @Json(name = "work_start_year")
    val workStartYear: Int? = null,

    /** 参加工作月份，配合 workStartYear 使用 */
    @Json(name = "work_start_month")
    val workStartMonth: Int? = null,

    @Json(name = "work_years_cn")
    val workYearsCn: String? = null,

    @Json(name = "register_identity")
    val registerIdentity: Int? = null,

    @Json(name = "job_status")
    val jobStatus: Int? = null,

    @Json(name = "job_status_cn")
    val jobStatusCn: String? = null,

    @Json(name = "self_introduction")
    val selfIntroduction: String? = null,

    @Json(name = "specialty")
    val specialty: String? = null, // 专业技能

    @Json(name = "completeness")
    val completeness: Int? = null,

    @Json(name = "view_count")
    val viewCount: Int? = null, // 浏览量

    @Json(name = "resume_visible")
    val resumeVisible: Int? = null,

    @Json(name = "is_real_verified")
    val isRealVerified: Int = 0 // 认证状态
) {
    /** 获取性别显示文本 */
    fun getGenderText(): String {
        // The server-supplied genderCn text wins whenever it is non-null; the numeric code is
        // consulted only as a fallback.
        return genderCn ?: when (gender) {
            1 -> "男"
            // Any other code, including a null gender, shows the undisclosed label.
            2 -> "女"
            else -> "保密"
        }
    }

    /** 计算年龄 */
    val age: Int? get() {
        // Age is derived only from the birthday string's year; a null birthday yields null.
        val bd = birthday ?: return null
        // Strings shorter than four characters cannot hold a year, so substring would throw;
        // return null instead.
        if (bd.length < 4) return null
        // A non-numeric prefix such as "abcd-01-01" gives null rather than an exception.
        val year = bd.substring(0, 4).toIntOrNull() ?: return null
        val currentYear = Calendar.getInstance().get(Calendar.YEAR)
        // Month and day are ignored, so a birthday later in the year still counts as a full year:
        // "1990-12-31" gives currentYear − 1990.
        return currentYear - year
    }

    /** 脱敏手机号 */
    val mobileMasked: String get() {
        val m = mobile ?: return ""
        // Numbers shorter than seven characters are returned unmasked.
        if (m.length < 7) return m
        // Keeps the first three and last four characters, e.g. "12345678901" becomes
        // "123****8901".
        return m.take(3) + "****" + m.takeLast(4)
    }
}
