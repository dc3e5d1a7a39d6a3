/*
 * Holds one resume as four optional sections, each null by default, so a JSON object lacking any
 * of its keys still decodes.
 */
package com.solnevan.talent.domain.seeker.resume.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MyResumeData(
    @Json(name = "basic") val basic: MyResumeBasic? = null,
    @Json(name = "work_experiences") val workExperiences: List<MyResumeWorkExp>? = null,
    @Json(name = "educations") val educations: List<MyResumeEducation>? = null,
    @Json(name = "intentions") val intentions: List<MyResumeIntention>? = null
)
