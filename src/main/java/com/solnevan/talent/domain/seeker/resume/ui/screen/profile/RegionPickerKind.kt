/*
 * Each region row is one singleton that carries only its display title.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.profile

/** 点击的区域行：现居地 / 户口所在地。 */
sealed class RegionPickerKind(val title: String) {
    data object Living : RegionPickerKind("现居地")
    data object Domicile : RegionPickerKind("户口所在地")
}
