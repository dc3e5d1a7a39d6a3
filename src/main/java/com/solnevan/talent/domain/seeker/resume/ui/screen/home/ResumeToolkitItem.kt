/*
 * Renders the end of the resume home list: the toolkit card built from the state, then a centered
 * gray tip line.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.home

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.solnevan.talent.domain.seeker.resume.ui.viewmodel.ResumeUiState
import com.solnevan.talent.ui.theme.AppTypography

/**
 * Last lazy list item: the job toolkit card and the closing tip line under it.
 */
@Composable
internal fun LazyItemScope.ResumeHomeToolkitItem(
    onToolkitItemClick: (String) -> Unit,
    state: State<ResumeUiState>,
) {
    // The state's toolkit items are read on each recomposition, so a changed list redraws the
    // card. Clicks go to the callback, which takes a String supplied by JobToolkitCard.
    JobToolkitCard(
        items = state.value.toolkitItems,
        onClick = onToolkitItemClick,
    )
    // A 14 dp gap separates the card from the tip.
    Spacer(modifier = Modifier.height(14.dp))
    // Without fillMaxWidth, TextAlign.Center would center the tip only within its own text width,
    // not across the row. The 16 dp bottom padding closes the list.
    Text(
        text = "- 信息越全，找工作越快 -",
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 16.dp),
        color = textGray,
        fontSize = AppTypography.size13,
        textAlign = TextAlign.Center,
    )
}
