/*
 * Builds the job-intention city label, preferring the backend's display text.
 */
package com.solnevan.talent.core.util

/**
 * 求职意向的城市文案：后端给出的展示文案优先；否则把主城市、城市列表与感兴趣城市
 * （逗号分隔）合并去重，用 [separator] 连接；都为空时返回 [fallback]。
 */
fun formatResumeIntentionCities(
    displayCityNames: String?,
    primaryCityName: String?,
    cityNames: String?,
    interestedCityNames: String?,
    separator: String = "、",
    fallback: String = "不限",
): String {
    displayCityNames?.trim()?.takeIf { it.isNotEmpty() }?.let { return it }
    // Splits on the ASCII comma, the full-width comma and 、, then keeps first occurrences in
    // order. Primary "A", cities "A,B" and interested "B、C" give "A、B、C".
    val names = listOf(primaryCityName, cityNames, interestedCityNames)
        .flatMap { it.orEmpty().split(',', '，', '、') }
        .map { it.trim() }
        .filter { it.isNotEmpty() }
        .distinct()
    return if (names.isEmpty()) fallback else names.joinToString(separator)
}
