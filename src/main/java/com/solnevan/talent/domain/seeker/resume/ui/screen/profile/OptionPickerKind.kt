/*
 * Describes an open option picker: its title, selected value and list of choices.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.profile

sealed class OptionPickerKind(val title: String, val selected: Int, val options: List<Option>) {
    /**
     * Only Education takes its options from the caller; Gender and Marital use fixed lists.
     */
    class Education(selected: Int, options: List<Option>) : OptionPickerKind("最高学历", selected, options)
    class Gender(selected: Int) : OptionPickerKind("性别", selected, genderOptions)
    class Marital(selected: Int) : OptionPickerKind("婚姻状况", selected, maritalOptions)
}
