/*
 * Serializable argument set for a job category selection screen; every field has a default, so
 * missing keys decode to single mode with a limit of 5.
 */
package com.solnevan.talent.core.navigation

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Most keys are snake_case serial names, while max and title are encoded under their property
 * names.
 */
@Serializable
data class JobCategorySelectRouteArgs(
    @SerialName("industry_type")
    val industryType: Int = 1,
    @SerialName("select_mode")
    val selectMode: String = "single",
    val max: Int = 5,
    @SerialName("selected_ids")
    val selectedIds: String = "",
    @SerialName("selected_names")
    val selectedNames: String = "",
    @SerialName("result_key")
    val resultKey: String = "job_category",
    @SerialName("show_hot")
    val showHot: Boolean = true,
    val title: String = "选择职位类别",
)
