package com.solnevan.talent.domain.seeker.resume.ui.screen.profile

/** 地区选择结果：省与市。 */
data class RegionResult(
    val provinceId: Int, val provinceName: String,
    val cityId: Int, val cityName: String,
)
