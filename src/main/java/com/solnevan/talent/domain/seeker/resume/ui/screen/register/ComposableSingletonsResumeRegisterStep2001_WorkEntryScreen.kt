/*
 * Provides the fixed top content for the step that asks when the user first started working. That
 * content is a progress header at step 0 and a bold size-24 question with a 30 sp line height.
 * lambda-1 reaches the header through a top-level function, while lambda-2 builds the question
 * inline.
 */
@file:JvmName("ComposableSingletonsResumeRegisterStep2001_WorkEntryScreenLambdas")
package com.solnevan.talent.domain.seeker.resume.ui.screen.register

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

@Suppress("TestFunctionName")
@Composable
internal fun ResumeRegisterStep2001Lambda1() {
    // Passes currentStep = 0, the same value the most-recent-job step passes, so both steps show
    // the same progress position.
    RegisterStepProgressHeader(
        currentStep = 0,
    )
}

object ComposableSingletonsResumeRegisterStep2001_WorkEntryScreenKt {

    @Suppress(names = ["TestFunctionName"])
    internal val `lambda-1`: @Composable () -> Unit =
        {
            ResumeRegisterStep2001Lambda1()
        }

    internal val `lambda-2`: @Composable () -> Unit =
        {
            Text(
                text = "你首次参加工作的时间是",
                modifier = Modifier.padding(top = 20.dp),
                color = AppColor.textMain,
                fontSize = AppTypography.size24,
                lineHeight = 30.sp,
                fontWeight = AppTypography.weightBold,
            )
        }
}
