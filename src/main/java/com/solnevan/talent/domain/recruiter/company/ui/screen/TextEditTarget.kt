/*
 * Holds a text-edit screen's title, current value, placeholder and input flags; ShortName fills
 * them for the brand name.
 */
package com.solnevan.talent.domain.recruiter.company.ui.screen

sealed class TextEditTarget(
    val title: String,
    val value: String,
    val placeholder: String,
    val multiline: Boolean = false,
    val number: Boolean = false
) {
    class ShortName(value: String) : TextEditTarget("简称或品牌名称", value, "请输入简称或品牌名称")
}
