/*
 * Holds two composable lambdas for the company-search step of resume registration: one calls
 * RegisterStepProgressHeader with 0, the other stacks a title and a hint in a top- and
 * start-aligned column. As object vals, each lambda is created once and the same instance is
 * shared wherever it is referenced.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.register

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

internal object ComposableSingletonsResumeRegisterStep2003_WorkCompanySearchScreenKt {

    internal val lambda_1: @Composable (() -> Unit) = @Composable { RegisterStepProgressHeader(0) }

    internal val lambda_2: @Composable (() -> Unit) = @Composable {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The title asks for the company the seeker most recently worked at. The 20.dp top
            // padding sets it apart from whatever is placed above the column.
            Text(
                text = "你最近就职的公司是",
                modifier = Modifier.padding(start = 0.dp, top = 20.dp, end = 0.dp, bottom = 0.dp),
                fontSize = AppTypography.size24,
                fontWeight = AppTypography.weightBold,
                color = AppColor.textMain,
                lineHeight = 30.sp
            )
            // The hint says the named company will be blocked so its recruiters cannot see the
            // seeker's information, and that this can be changed later. It sits 12.dp below the
            // title.
            Text(
                text = "将自动屏蔽该公司，此公司下的招聘者无法看见你的信息，后续你也可以修改添加",
                modifier = Modifier.padding(start = 0.dp, top = 12.dp, end = 0.dp, bottom = 0.dp),
                fontSize = AppTypography.size14,
                color = AppColor.placeholder,
                lineHeight = 22.sp
            )
        }
    }
}
