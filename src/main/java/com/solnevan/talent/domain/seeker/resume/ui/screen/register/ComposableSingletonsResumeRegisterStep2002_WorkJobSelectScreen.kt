/*
 * Supplies fixed composables for the step that asks about the user's most recent job, in two
 * objects. The first mirrors the work-entry step: a progress header at step 0 and a bold question.
 * The second holds an empty lambda, a header called with 23, and a centred message saying there
 * are no search results. That message is typed as a LazyItemScope lambda so it can be placed as an
 * item inside a lazy list.
 */
@file:JvmName("ComposableSingletonsResumeRegisterStep2002_WorkJobSelectScreenLambdas")
package com.solnevan.talent.domain.seeker.resume.ui.screen.register

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.ui.text.style.TextAlign

@Suppress("TestFunctionName")
@Composable
internal fun ResumeRegisterStep2002Lambda1() {
    RegisterStepProgressHeader(
        currentStep = 0,
    )
}

object ComposableSingletonsResumeRegisterStep2002_WorkJobSelectScreenKt {

    @Suppress(names = ["TestFunctionName"])
    internal val `lambda-1`: @Composable () -> Unit =
        {
            ResumeRegisterStep2002Lambda1()
        }

    internal val `lambda-2`: @Composable () -> Unit =
        {
            Text(
                text = "你最近一份工作是",
                modifier = Modifier.padding(top = 20.dp),
                color = AppColor.textMain,
                fontSize = AppTypography.size24,
                lineHeight = 30.sp,
                fontWeight = AppTypography.weightBold,
            )
        }
}

internal object ComposableSingletons_ResumeRegisterStep2002_WorkJobSelectScreenKt {

    /**
     * Renders nothing, so any slot given this lambda stays empty.
     */
    internal val lambda_1: @Composable (() -> Unit) = @Composable {
    }

    internal val lambda_2: @Composable (() -> Unit) = @Composable {
        RegisterStepProgressHeader(23)
    }

    // Shown as a list item when the search returns nothing
    internal val lambda_3: @Composable (LazyItemScope.() -> Unit) = @Composable {
        // fillMaxWidth comes before padding, so TextAlign.Center centres the message across the
        // full row. The 20 dp gap is then added above it.
        Text(
            text = "暂无搜索结果",
            modifier = Modifier.fillMaxWidth().padding(top = 20.dp),
            fontSize = AppTypography.size14,
            color = AppColor.textSub,
            textAlign = TextAlign.Center,
        )
    }
}
