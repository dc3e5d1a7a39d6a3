/*
 * Renders one talent as a TalentResumeRow whose click forwards the item to onTalentClick
 * unconditionally. The click lambda is remembered per handler and item, so recompositions reuse
 * it.
 */
package com.solnevan.talent.domain.recruiter.resume.ui.screen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.solnevan.talent.domain.recruiter.search.model.TalentItem

internal class TalentResumeRowItem(
    private val onTalentClick: (TalentItem) -> Unit,
) {
    @Composable
    operator fun invoke(item: TalentItem) {
        val onClick = remember(onTalentClick, item) {
            {
                onTalentClick(item)
            }
        }
        TalentResumeRow(item = item, onClick = onClick)
    }
}
