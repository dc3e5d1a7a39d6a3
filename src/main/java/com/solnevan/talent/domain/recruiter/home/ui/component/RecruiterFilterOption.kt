/*
 * One selectable filter chip, where a null id stands for the none choice.
 */
package com.solnevan.talent.domain.recruiter.home.ui.component

data class RecruiterFilterOption(
    val id: Int?,
    val name: String
)
