/*
 * Shows a placeholder-coloured prompt asking for a tag name while keyword is empty, and otherwise
 * composes inner in its place. A keyword of only spaces is not empty, so it shows inner.
 */
package com.solnevan.talent.domain.recruiter.company.ui.screen

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

@Composable
internal fun KeywordEmptyGate(
    keyword: String,
    inner: @Composable () -> Unit,
) {
    if (keyword.isEmpty()) {
        Text(
            text = "请输入标签名称",
            color = AppColor.placeholder,
            fontSize = AppTypography.size14,
        )
    } else {
        inner()
    }
}
