/*
 * One selectable choice in a picker: a numeric id and a display name.
 */
package com.solnevan.talent.domain.recruiter.job.create.ui.screen

data class PickerOption(val id: Int, val name: String)
