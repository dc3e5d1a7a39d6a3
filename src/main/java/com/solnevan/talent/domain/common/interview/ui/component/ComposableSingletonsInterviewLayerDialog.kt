/*
 * Holds a reusable composable lambda that draws the outlined close icon, tinted with
 * AppColor.textSub and given a content description for accessibility.
 */
package com.solnevan.talent.domain.common.interview.ui.component

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import com.solnevan.talent.ui.theme.AppColor

val lambda1: @Composable () -> Unit = @Composable {
    Icon(
        imageVector = Icons.Outlined.Close,
        contentDescription = "关闭",
        tint = AppColor.textSub,
    )
}
