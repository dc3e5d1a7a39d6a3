/*
 * Holds a resume home payload as one immutable value that Moshi reads from and writes to JSON
 * under snake_case keys. Every section is nullable and defaults to null, so any subset of keys can
 * be missing.
 */
package com.solnevan.talent.domain.seeker.resume.model

import com.solnevan.talent.core.share.ShareData
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ResumeHome(
    @Json(name = "basic") val basic: ResumeBasic? = null,
    @Json(name = "intentions") val intentions: List<ResumeIntentionTab>? = null,
    @Json(name = "work_experiences") val workExperiences: List<ResumeWork>? = null,
    @Json(name = "educations") val educations: List<ResumeEducation>? = null,
    @Json(name = "trainings") val trainings: List<ResumeTraining>? = null,
    @Json(name = "certificates") val certificates: List<ResumeCertificate>? = null,
    @Json(name = "projects") val projects: List<ResumeProject>? = null,
    @Json(name = "privacy") val privacy: ResumePrivacy? = null,
    @Json(name = "share_data") val shareData: ShareData? = null,
    @Json(name = "resume_increment") val resumeIncrement: List<ResumeIncrementItem>? = null,
)
