package com.solnevan.talent.domain.recruiter.resume.model

import com.solnevan.talent.core.share.ShareData
import com.solnevan.talent.domain.common.model.ActiveStatusData
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 求职者简历详情
 */
@JsonClass(generateAdapter = true)
data class SeekerResumeDetail(
    @Json(name = "resume_id")
    val resumeId: Int,
    @Json(name = "user_id")
    val userId: Int,
    @Json(name = "fullname")
    val fullname: String?,
    @Json(name = "gender_cn")
    val genderCn: String?,
    @Json(name = "gender")
    val gender: Int? = null,
    @Json(name = "age")
    val age: Int?,
    @Json(name = "avatar")
    val avatar: String?,
    @Json(name = "province_name")
    val provinceName: String?,
    @Json(name = "city_name")
    val cityName: String?,
    @Json(name = "domicile_province_name")
    val domicileProvinceName: String?,
    @Json(name = "domicile_city_name")
    val domicileCityName: String?,
    @Json(name = "education_cn")
    val educationCn: String?,
    @Json(name = "work_years_cn")
    val workYearsCn: String?,
    @Json(name = "job_status_cn")
    val jobStatusCn: String?,
    @Json(name = "self_introduction")
    val selfIntroduction: String?,
    @Json(name = "skill_tags")
    val skillTags: List<String>?,
    @Json(name = "work_experiences")
    val workExperiences: List<SeekerWorkExperience>?,
    @Json(name = "educations")
    val educations: List<SeekerEducation>?,
    @Json(name = "trainings")
    val trainings: List<SeekerTraining>? = null,
    @Json(name = "intentions")
    val intentions: List<SeekerIntention>?,
    @Json(name = "certificates")
    val certificates: List<SeekerCertificate>?,
    @Json(name = "refresh_time_cn")
    val refreshTimeCn: String?,
    @Json(name = "is_active_data")
    val isActiveData: ActiveStatusData? = null,
    @Json(name = "contact_action")
    val contactAction: ResumeDetailAction? = null,
    @Json(name = "chat_action")
    val chatAction: ResumeDetailAction? = null,
    @Json(name = "share_data")
    val shareData: ShareData? = null,
    @Json(name = "is_favorited")
    val isFavorited: Boolean = false,
)
