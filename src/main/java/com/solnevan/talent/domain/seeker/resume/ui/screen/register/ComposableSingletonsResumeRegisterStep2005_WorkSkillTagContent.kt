/*
 * Holds two shared composable lambdas for the skill-tag step: a RegisterStepProgressHeader call
 * with 0 and a single hint line. Each is an object val, so it is built once.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.register

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

internal object ComposableSingletonsResumeRegisterStep2005_WorkSkillTagContentKt {

    internal val lambda_1: @Composable (() -> Unit) = @Composable { RegisterStepProgressHeader(0) }

    internal val lambda_2: @Composable (() -> Unit) = @Composable {
        // The hint says at most six tags can be chosen and that chosen tags are shown prominently
        // to recruiters. Nothing here enforces the limit of six.
        Text(
            text = "最多选择6个，被选中的标签将突出展示给招聘者",
            modifier = Modifier.padding(start = 0.dp, top = 12.dp, end = 0.dp, bottom = 0.dp),
            fontSize = AppTypography.size14,
            color = AppColor.placeholder,
            lineHeight = 20.sp
        )
    }
}
