/*
 * Holds a recruiter's talent-search filter choices, mostly as dictionary ids plus raw wage text,
 * and turns them into request fields. toApiFields looks each id up in the matching
 * UniversalFilterData list and parses salary and age labels with parseSalaryRangeLabel. It reads
 * numeric item values for experience, gender and active days. When a value resolves, the numeric
 * result is sent; otherwise the selected id is passed through where the result type has a slot for
 * it. count only reports how many choices are set.
 */
package com.solnevan.talent.domain.recruiter.search.model

import com.solnevan.talent.domain.common.model.DictItem
import com.solnevan.talent.domain.common.model.UniversalFilterData

data class RecruiterTalentFilterState(
    val wageId: Int? = null,
    val minWage: String = "",
    val maxWage: String = "",
    val educationId: Int? = null,
    /** workExperience 字典 id */
    val experienceId: Int? = null,
    /** publishTimeRange 字典 id */
    val pubtimeId: Int? = null,
    /** ageRange 字典 id */
    val ageId: Int? = null,
    /** gender 字典 id */
    val genderId: Int? = null,
    /** certificate 字典 id */
    val certificateId: Int? = null
) {
    /**
     * Each set choice counts once, and the two manual wage bounds count separately, so typing both
     * a minimum and a maximum adds two.
     */
    val count: Int
        get() = listOf(
            wageId?.toString(),
            minWage.ifBlank { null },
            maxWage.ifBlank { null },
            educationId?.toString(),
            experienceId?.toString(),
            pubtimeId?.toString(),
            ageId?.toString(),
            genderId?.toString(),
            certificateId?.toString()
        )
            .count { !it.isNullOrBlank() }

    /**
     * 将筛选项归一化为接口参数。
     * 薪资：手动 min/max 优先，否则用推荐 wage 标签解析；都没有则不传。
     */
    fun toApiFields(filterData: UniversalFilterData?): ResolvedTalentFilterFields {
        val manualMin = minWage.trim()
        val manualMax = maxWage.trim()
        // Manual text wins. The wage label is looked up and parsed only when both manual bounds
        // are blank, e.g. a wageId whose label is "8000-10000" gives ("8000", "10000").
        val wageSelection = if (manualMin.isBlank() && manualMax.isBlank()) {
            wageId?.let { id ->
                filterData?.salaryRange?.firstOrNull { it.id == id }?.itemName
            }?.let { parseSalaryRangeLabel(it) }
        } else {
            null
        }

        val experienceItem = filterData?.workExperience?.firstOrNull { it.id == experienceId }
        val experienceYears = resolveExperienceYears(experienceItem)

        val ageLabel = filterData?.ageRange?.firstOrNull { it.id == ageId }?.itemName
        // A missing label becomes empty text, which parses to null, so ageRangeId is sent instead
        // of ageMin and ageMax.
        val ageParsed = parseAgeRangeLabel(ageLabel.orEmpty())

        val genderItem = filterData?.gender?.firstOrNull { it.id == genderId }
        val genderValue = resolveGenderValue(genderItem, genderId)

        val pubtimeItem = filterData?.publishTimeRange?.firstOrNull { it.id == pubtimeId }
        // An unresolved publish-time choice yields null activeDays, and pubtimeId itself is not
        // passed on.
        val activeDays = resolveActiveDays(pubtimeItem, pubtimeId)

        return ResolvedTalentFilterFields(
            salaryMin = when {
                // With one manual bound, the other bound stays empty rather than coming from the
                // wage label, because wageSelection is null whenever either bound is typed.
                manualMin.isNotBlank() -> manualMin
                wageSelection != null -> wageSelection.first
                else -> ""
            },
            salaryMax = when {
                manualMax.isNotBlank() -> manualMax
                wageSelection != null -> wageSelection.second
                else -> ""
            },
            // 仅当没有手动薪资且无法解析薪资区间时，才保留选中的推荐项 id（如「面议」）
            wageId = wageId.takeIf {
                // The id survives only when nothing numeric came out, e.g. "面议" has no '-', '上' or
                // '下', so parsing returns null.
                manualMin.isBlank() && manualMax.isBlank() && wageSelection == null
            },
            educationLevel = educationId,
            experienceId = if (experienceYears == null) experienceId else null,
            workYearsMin = experienceYears,
            activeDays = activeDays,
            gender = genderValue,
            ageMin = ageParsed?.first,
            ageMax = ageParsed?.second,
            ageRangeId = ageId.takeIf { ageParsed == null },
            certificateId = certificateId
        )
    }

    /** @deprecated 请改用 [toApiFields] */
    @Deprecated("Use toApiFields()", ReplaceWith("toApiFields(filterData)"))
    fun salaryRange(filterData: UniversalFilterData?): Pair<String, String>? {
        // Built from toApiFields, so both paths agree. It gives null when neither bound exists,
        // including when only wageId is kept.
        val fields = toApiFields(filterData)
        return if (fields.salaryMin.isBlank() && fields.salaryMax.isBlank()) {
            null
        } else {
            fields.salaryMin to fields.salaryMax
        }
    }

    companion object {
        fun create(
            wageId: Int?,
            minWage: String,
            maxWage: String,
            educationId: Int?,
            experienceId: Int?,
            pubtimeId: Int?,
            ageId: Int?,
            genderId: Int?,
            certificateId: Int?
        ): RecruiterTalentFilterState {
            return RecruiterTalentFilterState(
                wageId = wageId,
                minWage = minWage.trim(),
                maxWage = maxWage.trim(),
                educationId = educationId,
                experienceId = experienceId,
                pubtimeId = pubtimeId,
                ageId = ageId,
                genderId = genderId,
                certificateId = certificateId
            )
        }

        /** 解析推荐薪资标签，如 `8000-10000`、`10000以上`、`5000以下`、`面议`。 */
        fun parseSalaryRangeLabel(label: String): Pair<String, String>? {
            val text = label.trim()
            if (text.isEmpty()) return null
            return when {
                // The hyphen check runs before '上' and '下'. Only the first hyphen splits, and each
                // side keeps just its digits, so "8k-10k" gives ("8", "10").
                text.contains('-') -> {
                    val parts = text.split('-', limit = 2)
                    val min = parts.getOrNull(0)?.filter { it.isDigit() }.orEmpty()
                    val max = parts.getOrNull(1)?.filter { it.isDigit() }.orEmpty()
                    if (min.isBlank() && max.isBlank()) null else min to max
                }
                // Every digit in the text is joined into one number, e.g. "10000以上" gives
                // ("10000", "") with an open maximum.
                text.contains('上') -> {
                    val min = text.filter { it.isDigit() }
                    if (min.isBlank()) null else min to ""
                }
                text.contains('下') -> {
                    val max = text.filter { it.isDigit() }
                    if (max.isBlank()) null else "" to max
                }
                else -> null
            }
        }

        fun parseAgeRangeLabel(label: String): Pair<Int, Int?>? {
            // Reuses the salary parser. Zero, unparsable or overflowing bounds become null, and a
            // missing minimum becomes 0, e.g. "35以上" gives (35, null) and "30以下" gives (0, 30).
            val parsed = parseSalaryRangeLabel(label) ?: return null
            val min = parsed.first.toIntOrNull()?.takeIf { it > 0 }
            val max = parsed.second.toIntOrNull()?.takeIf { it > 0 }
            if (min == null && max == null) return null
            return (min ?: 0) to max
        }

        fun resolveExperienceYears(item: DictItem?): Int? {
            val years = item?.itemValue?.trim()?.toIntOrNull() ?: return null
            // Values below 1, such as "0", give null, so toApiFields sends experienceId instead of
            // workYearsMin.
            return years.takeIf { it >= 1 }
        }

        fun resolveGenderValue(item: DictItem?, fallbackId: Int?): Int? {
            // Only 1 or 2 are accepted from the item value. Failing that, the selected id itself
            // is used if it is 1 or 2.
            val fromDict = item?.itemValue?.trim()?.toIntOrNull()?.takeIf { it == 1 || it == 2 }
            if (fromDict != null) return fromDict
            return fallbackId?.takeIf { it == 1 || it == 2 }
        }

        fun resolveActiveDays(item: DictItem?, fallbackId: Int?): Int? {
            // Only a positive item value counts, e.g. "7" gives 7, while "0" or non-numeric text
            // gives null.
            return item?.itemValue?.trim()?.toIntOrNull()?.takeIf { it > 0 }
        }
    }
}
