/*
 * Holds one composable row content value, a primary-coloured size14 text label, kept top-level so
 * every caller shares the same lambda instance.
 */
package com.solnevan.talent.domain.common.messages.ui.screen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

internal val systemNotificationsLambda1: @Composable RowScope.() -> Unit = { Text(text = "加载更多", color = AppColor.primary, fontSize = AppTypography.size14) }
