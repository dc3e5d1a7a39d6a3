/*
 * Renders the work-content step of the resume registration flow inside the shared scaffold, with a
 * top-bar 保存 text that calls nextWorkContent and a body built by WorkContentStep.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.register

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

import com.solnevan.talent.ui.theme.AppTypography

@Composable
fun ResumeRegisterWorkContentPage(
    viewModel: ResumeRegisterViewModel,
    onBack: () -> Unit,
) {
    ResumeRegisterPageScaffold(
        step = RegisterStep.WorkContent,
        viewModel = viewModel,
        onBack = onBack,
        bottomText = null,
        topActions = {
            Text(
                text = "保存",
                color = registerRed,
                fontSize = AppTypography.size16,
                modifier = Modifier
                    .clip(RoundedCornerShape(4.dp))
                    .clickable(enabled = !it.loading, onClick = { viewModel.nextWorkContent() })
                    .padding(horizontal = 16.dp, vertical = 8.dp),
            )
        },
    ) {
        WorkContentStep(it, viewModel)
    }
}
