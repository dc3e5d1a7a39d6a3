/*
 * Renders the resume intention list page as a callable object built from the screen's state
 * holder, the intention lists and callbacks. Invoking it with scaffold padding shows a centered
 * spinner while loading with no home data yet. Otherwise it shows a scrolling column with a
 * header, then either an add-intention image or a merged card of full-time and part-time
 * intentions, then the job status row. Reading the state's value during composition makes the body
 * recompose when it changes.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.intention

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.solnevan.talent.domain.seeker.resume.model.ResumeIntentionTab
import com.solnevan.talent.domain.seeker.resume.ui.viewmodel.ResumeUiState
import com.solnevan.talent.ui.components.AppAddWorkImage
import com.solnevan.talent.ui.theme.AppColor

internal class ResumeIntentionListBody(
    private val stateDelegate: State<ResumeUiState>,
    private val intentions: List<ResumeIntentionTab>,
    private val onAddIntention: (Int, Boolean) -> Unit,
    private val fulltime: List<ResumeIntentionTab>,
    private val parttime: List<ResumeIntentionTab>,
    private val onIntentionClick: (ResumeIntentionTab) -> Unit,
    private val showStatusDialogDelegate: MutableState<Boolean>
) {

    @Composable
    operator fun invoke(padding: PaddingValues) {
        // Full-page spinner only while nothing has been loaded yet
        if (stateDelegate.value.isLoading && stateDelegate.value.home == null) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(AppColor.pageGradient)
                    .padding(padding),
                contentAlignment = Alignment.Center
            ) {
                CircularProgressIndicator(color = AppColor.primary)
            }
            // Return early so the list column is not also composed beneath the spinner.
            return
        }
        // The outer padding is applied before verticalScroll, so it stays fixed while content
        // scrolls; the 20dp horizontal padding sits inside the scrolled content.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(AppColor.pageGradient)
                .padding(padding)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 20.dp)
        ) {
            IntentionHeader()
            // Emptiness is judged by intentions alone, while the card draws from fulltime and
            // parttime, which are passed separately.
            if (intentions.isEmpty()) {
                AppAddWorkImage(
                    false,
                    Modifier
                        .fillMaxWidth()
                        .clickable { onAddIntention(1, false) }
                )
                Spacer(Modifier.height(16.dp))
            } else {
                IntentionMergedCard(fulltime, parttime, onIntentionClick, onAddIntention)
                Spacer(Modifier.height(16.dp))
            }
            // The status row's click only sets the shared dialog flag to true; showing and closing
            // the dialog is left to whoever reads that flag.
            JobStatusRow(stateDelegate.value, { showStatusDialogDelegate.value = true })
            Spacer(Modifier.height(40.dp))
        }
    }
}
