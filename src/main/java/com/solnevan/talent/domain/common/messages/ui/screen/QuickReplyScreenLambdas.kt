/*
 * Keeps composable content for the quick reply screen in top-level values, each built once and
 * reused by callers rather than created anew on every recomposition.
 */
package com.solnevan.talent.domain.common.messages.ui.screen

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

/**
 * The LazyItemScope receiver means these two lambdas can only be invoked as lazy list item
 * content.
 */
internal val quickReplyLambda1: @Composable LazyItemScope.() -> Unit = QuickReplyLambda1()
internal val quickReplyLambda2: @Composable LazyItemScope.() -> Unit = QuickReplyLambda2()
internal val quickReplyLambda3: @Composable ColumnScope.() -> Unit = { Text("确认删除该常用语？", fontSize = AppTypography.size15, color = AppColor.textSub) }
