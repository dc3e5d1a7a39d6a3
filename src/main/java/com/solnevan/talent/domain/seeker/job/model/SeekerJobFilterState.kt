/*
 * Holds job filter choices, where a null id or an empty wage string means that filter is unset,
 * and reports how many are set.
 */
package com.solnevan.talent.domain.seeker.job.model

data class SeekerJobFilterState(
    val wageId: Int? = null,
    val minWage: String = "",
    val maxWage: String = "",
    val educationId: Int? = null,
    val experienceId: Int? = null,
    val welfareId: Int? = null,
) {
    /**
     * Counts non-null ids and non-blank wage strings; e.g. wageId 3, minWage " " and welfareId 5
     * give 2.
     */
    val count: Int
        get() = listOf(
            wageId?.toString(),
            minWage.takeIf(String::isNotBlank),
            maxWage.takeIf(String::isNotBlank),
            educationId?.toString(),
            experienceId?.toString(),
            welfareId?.toString()
        ).count { !it.isNullOrBlank() }

    companion object {
        /**
         * Builds a state with wage strings trimmed, so stored values have no surrounding spaces.
         */
        fun create(
            wageId: Int?,
            minWage: String,
            maxWage: String,
            educationId: Int?,
            experienceId: Int?,
            welfareId: Int?
        ) = SeekerJobFilterState(
            wageId = wageId,
            minWage = minWage.trim(),
            maxWage = maxWage.trim(),
            educationId = educationId,
            experienceId = experienceId,
            welfareId = welfareId
        )
    }
}
