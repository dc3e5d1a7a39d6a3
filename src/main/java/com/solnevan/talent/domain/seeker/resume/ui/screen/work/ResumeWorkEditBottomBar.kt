/*
 * Bottom action bar for the work-experience edit screen. It offers delete only for an existing
 * entry, plus a save button. The save button's enabled state combines the saving flag from
 * ResumeUiState with the skill flags of the route view model. The save itself is the saveWork
 * callback passed into the constructor.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.work

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.solnevan.talent.domain.seeker.resume.ui.screen.ResumeEditPrimaryButton
import com.solnevan.talent.domain.seeker.resume.ui.viewmodel.ResumeUiState
import com.solnevan.talent.domain.seeker.resume.ui.viewmodel.ResumeViewModel
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

/** 工作经历编辑页底部操作栏：删除（已有经历时）与保存。 */
internal class ResumeWorkEditBottomBar(
    private val workId: Int,
    private val viewModel: ResumeViewModel,
    private val onBack: () -> Unit,
    private val routeViewModel: ResumeWorkRouteViewModel,
    private val saveWork: () -> Unit,
    private val state: State<ResumeUiState>
) {
    /**
     * The bar holds no state of its own; every decision reads the constructor inputs at
     * composition time or at click time.
     */
    @Composable
    operator fun invoke() {
        // background comes before navigationBarsPadding, so the card colour extends under the
        // system navigation bar while the buttons stay above it.
        Row(
            modifier = Modifier.fillMaxWidth()
                .background(AppColor.bgCard)
                .navigationBarsPadding()
                .padding(horizontal = 20.dp, vertical = 14.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.Top
        ) {
            // A positive workId marks an existing entry, and only then is delete offered.
            if (workId > 0) {
                // deleteWork is called and onBack follows right away in the same click, without
                // waiting for a result.
                Box(
                    modifier = Modifier.wrapContentSize().height(56.dp)
                        .border(0.7.dp, AppColor.line, RoundedCornerShape(6.dp))
                        .clickable { viewModel.deleteWork(workId); onBack() }
                        .padding(horizontal = 32.dp),
                    contentAlignment = Alignment.Center
                ) { Text("删除", color = AppColor.textMain, fontSize = AppTypography.size15) }
            }
            // Save is greyed out while a save is in progress, until skills are ready, during a
            // category change, or while skillsError is set.
            val enabled = !state.value.isSaving && routeViewModel.skillsReady &&
                !routeViewModel.changingCategory && routeViewModel.skillsError == null
            ResumeEditPrimaryButton(
                text = "保存",
                modifier = Modifier.weight(1f).height(56.dp),
                enabled = enabled,
                onClick = {
                    if (routeViewModel.skillsReady && !routeViewModel.changingCategory && routeViewModel.skillsError == null) {
                        // The click handler re-reads the skill flags when tapped, so even a tap
                        // that lands before recomposition cannot save while skills are not ready,
                        // a category change is running or skillsError is set.
                        saveWork()
                    }
                }
            )
        }
    }
}
