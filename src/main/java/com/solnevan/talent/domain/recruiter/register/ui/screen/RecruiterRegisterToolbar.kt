/*
 * Draws the top bar of the recruiter registration flow: a back button at the start, a centered
 * title from registerToolbarTitle(step), and an optional trailing item chosen by step. The PROFILE
 * step gets a muted text label at the end. Other steps get a tappable "..." box only when
 * showRegisterMoreAction(step) returns true, and nothing otherwise.
 */
package com.solnevan.talent.domain.recruiter.register.ui.screen

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.solnevan.talent.domain.recruiter.register.ui.viewmodel.RegisterStep
import com.solnevan.talent.ui.components.AppBackButton
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

@Composable
fun RecruiterRegisterToolbar(
    step: RegisterStep,
    onBack: () -> Unit,
    onMore: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // statusBarsPadding is applied before height, so the 66dp bar sits below the status bar and
    // the total height grows by the inset.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .statusBarsPadding()
            .height(66.dp)
            .padding(horizontal = 12.dp),
    ) {
        AppBackButton(onBack, Modifier.align(Alignment.CenterStart))
        Text(
            text = registerToolbarTitle(step),
            modifier = Modifier.align(Alignment.Center),
            color = AppColor.textMain,
            fontSize = AppTypography.size18,
            fontWeight = AppTypography.weightBold,
        )
        // PROFILE is checked first, so that step never shows the more action, whatever
        // showRegisterMoreAction returns for it.
        if (step == RegisterStep.PROFILE) {
            Text(
                text = "",
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .padding(end = 14.dp),
                color = regMuted,
                fontSize = AppTypography.size15,
            )
        } else if (showRegisterMoreAction(step)) {
            // The 44dp box gives the "..." glyph a larger touch target than the text alone, and
            // onMore fires on a tap anywhere inside it.
            Box(
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .size(44.dp)
                    .clickable(onClick = onMore),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = "...",
                    color = AppColor.textMain,
                    fontSize = AppTypography.size24,
                    fontWeight = AppTypography.weightBold,
                )
            }
        }
    }
}
