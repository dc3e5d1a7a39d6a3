/*
 * Fixed option lists for the job-create pickers, each entry pairing an integer with a Chinese
 * label.
 */
package com.solnevan.talent.domain.recruiter.job.create.ui.screen

/**
 * Twelve through twenty-four inclusive, thirteen values.
 */
val SALARY_MONTHS: List<Int> = (12..24).toList()

internal val WORK_YEARS = listOf(
  PickerOption(0, "不限"), PickerOption(1, "1年以内"), PickerOption(2, "1-3年"),
  PickerOption(3, "3-5年"), PickerOption(4, "5-10年"), PickerOption(5, "10年以上"),
)

internal val EDUCATIONS = listOf(
  PickerOption(0, "不限"), PickerOption(1, "高中"), PickerOption(2, "大专"),
  PickerOption(3, "本科"), PickerOption(4, "硕士"), PickerOption(5, "博士"),
)

internal val SETTLEMENTS = listOf(
  PickerOption(1, "日结"), PickerOption(2, "周结"), PickerOption(3, "月结"), PickerOption(4, "完工结"),
)
