package com.solnevan.talent.domain.seeker.resume.ui.screen.home

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp

import com.solnevan.talent.domain.seeker.resume.ui.viewmodel.ResumeUiState
import com.solnevan.talent.ui.theme.AppTypography

/**
 * Lazy list item with the toolkit card, a 14 dp gap and a centred hint line under it.
 */
internal class ResumeToolkitItem(
    private val onToolkitItemClick: (String) -> Unit,
    private val state: State<ResumeUiState>,
) : Function3<LazyItemScope, Composer, Int, Unit> {
    override fun invoke(
        itemScope: LazyItemScope,
        composer: Composer,
        changed: Int,
    ) {
        sourceInformation(
            composer,
            "C246@10350L143,251@10515L30,254@10653L8,252@10566L371:ResumeHomeScreen.kt#frim9o",
        )

        // When nothing is forced or changed and the composer is skipping, the card, spacer and
        // hint are all left as they were.
        if (changed and 0x11 == 0x10 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }

        if (isTraceInProgress()) {
            traceEventStart(
                -2111279802,
                changed,
                -1,
                "com.solnevan.talent.domain.seeker.resume.ui.screen.home.ResumeHomeScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (ResumeHomeScreen.kt:246)",
            )
        }
        // state.value is read during composition, so a new toolkitItems list recomposes this item.
        JobToolkitCard(
            toolkitItems = state.value.toolkitItems,
            onToolkitItemClick = onToolkitItemClick,
            composer = composer,
            i = 0,
        )
        Spacer(
            modifier = Modifier.height(14.dp),
            composer = composer,
            changed = 6,
        )
        // The hint is fixed text in grey at the AppTypography 13 size. It fills the width and has
        // 16 dp of bottom padding before the next item.
        Text(
            text = "- 信息越全，找工作越快 -",
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 16.dp),
            color = getTextGray(composer, 0),
            fontSize = AppTypography.size13,
            fontStyle = null,
            fontWeight = null,
            fontFamily = null,
            letterSpacing = TextUnit.Companion.Unspecified,
            textDecoration = null,
            textAlign = TextAlign.Companion.Center,
            lineHeight = TextUnit.Companion.Unspecified,
            overflow = TextOverflow.Companion.Clip,
            softWrap = false,
            maxLines = 0,
            minLines = 0,
            onTextLayout = null,
            style = null,
            composer = composer,
            changed = 3126,
            i = 0,
            i2 = 0x1fdf0,
        )
        // This closes the trace opened above, only while tracing is active.
        if (isTraceInProgress()) traceEventEnd()
    }
}
