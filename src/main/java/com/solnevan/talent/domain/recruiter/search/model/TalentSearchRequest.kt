/*
 * Holds the criteria for one recruiter talent search: text, region, job category, sort order,
 * salary, candidate filters and paging, all as immutable values.
 */
package com.solnevan.talent.domain.recruiter.search.model

/**
 * As a data class it gets equals, hashCode and copy from these properties, so copy(page = page +
 * 1) yields the next page with every filter kept. Optional filters default to null and paging
 * starts at page 1 with 15 per page.
 */
data class TalentSearchRequest(
    val keywords: String = "",
    val regionId: Int = 0,
    val areaLevel: String = "",        // 区域级别
    val provinceId: Int = 0,           // 省级区域ID
    val cityId: Int = 0,               // 地级市区域ID
    val districtId: Int = 0,           // 区县区域ID
    val streetId: Int = 0,             // 街道区域ID
    val jobCategoryId: Int = 0,        // expect job category id
    val jobCategoryIds: List<Int> = emptyList(),
    val sortType: RecruiterResumeSortType = RecruiterResumeSortType.All,
    val salaryMin: String = "",
    val salaryMax: String = "",
    val wageId: Int? = null,           // 期望薪水ID
    val educationLevel: Int? = null,
    val workYearsMin: Int? = null,
    val experienceId: Int? = null,     // 工作经验ID
    val activeDays: Int? = null,
    val gender: Int? = null,
    val ageMin: Int? = null,
    val ageMax: Int? = null,
    val ageRangeId: Int? = null,
    val certificateId: Int? = null,
    val page: Int = 1,
    val pageSize: Int = 15,
    val listParams: Map<String, Any>? = null
)
