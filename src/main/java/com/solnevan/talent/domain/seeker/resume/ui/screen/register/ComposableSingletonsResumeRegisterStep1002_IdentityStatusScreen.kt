/*
 * Holds fixed composable content for the identity-status step of resume registration. The content
 * is three section headings (your identity, job-seeking status, current address), a grey note
 * defining people with formal work experience, and a 20 dp spacer. Each lambda is an object-held
 * value created once when the object initialises. Each takes no parameters, so it fits any slot
 * typed @Composable () -> Unit. lambda-1 reaches the note through a top-level function, while
 * lambda-3 builds the same note inline.
 */
@file:JvmName("ComposableSingletonsResumeRegisterStep1002_IdentityStatusScreenLambdas")
package com.solnevan.talent.domain.seeker.resume.ui.screen.register

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

/**
 * Draws the work-experience note in placeholder colour at size 14, offset 12 dp from the top.
 */
@Suppress("TestFunctionName")
@Composable
internal fun ResumeRegisterStep1002Lambda1() {
    // With only top given, start, end and bottom stay at 0 dp. This makes the padding match
    // Modifier.padding(top = 12.dp) in lambda-3.
    val topPadding =
        PaddingValues(
            top =
                12.dp,
        )
    Text(
        text =
            "职场人是指有正式工作经验的人群",
        modifier =
            Modifier.padding(
                topPadding,
            ),
        color =
            AppColor.placeholder,
        fontSize =
            AppTypography.size14,
    )
}

/**
 * lambda-1 and lambda-3 render identical text and styling by two separate routes. A change to one
 * does not reach the other.
 */
object ComposableSingletonsResumeRegisterStep1002_IdentityStatusScreenKt {

    @Suppress(names = ["TestFunctionName"])
    internal val `lambda-1`: @Composable () -> Unit =
        {
            ResumeRegisterStep1002Lambda1()
        }

    /**
     * Heading for the identity section. lambda-4 and lambda-5 build the status and address
     * headings the same way.
     */
    internal val `lambda-2`: @Composable () -> Unit =
        {
            IdentitySectionTitle("你的身份")
        }

    internal val `lambda-3`: @Composable () -> Unit =
        {
            Text(
                text =
                    "职场人是指有正式工作经验的人群",
                modifier =
                    Modifier.padding(
                        top =
                            12.dp,
                    ),
                color =
                    AppColor.placeholder,
                fontSize =
                    AppTypography.size14,
            )
        }

    internal val `lambda-4`: @Composable () -> Unit =
        {
            IdentitySectionTitle(
                "求职状态",
            )
        }

    internal val `lambda-5`: @Composable () -> Unit =
        {
            IdentitySectionTitle(
                "现居地址",
            )
        }

    /**
     * Adds a fixed 20 dp vertical gap and sets no width.
     */
    internal val `lambda-6`: @Composable () -> Unit =
        {
            Spacer(
                modifier =
                    Modifier.height(
                        20.dp,
                    ),
            )
        }
}
