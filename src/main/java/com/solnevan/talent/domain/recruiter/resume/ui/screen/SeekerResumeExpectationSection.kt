/*
 * Renders a seeker's job intentions as Compose UI. IntentionGroup shows an optional title, then
 * one IntentionRow per item with spaced dividers between rows. Each row puts the job name and
 * salary on a top line and the city and optional industry beneath. firstNotBlank is a standalone
 * string helper.
 */
package com.solnevan.talent.domain.recruiter.resume.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.solnevan.talent.domain.recruiter.resume.model.SeekerIntention
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

@Composable
internal fun IntentionGroup(
    title: String,
    items: List<SeekerIntention>,
    showTitle: Boolean,
) {
    // An empty list renders nothing, not even the title.
    if (items.isEmpty()) return
    if (showTitle) {
        Text(
            text = title,
            color = AppColor.textSub,
            fontSize = AppTypography.size13,
            fontWeight = AppTypography.weightMedium,
        )
        Spacer(modifier = Modifier.height(8.dp))
    }
    items.forEachIndexed { index, item ->
        if (index > 0) {
            Spacer(modifier = Modifier.height(12.dp))
            HorizontalDivider(thickness = 0.5.dp, color = AppColor.bgPage)
            Spacer(modifier = Modifier.height(12.dp))
        }
        IntentionRow(item)
    }
}

@Composable
fun IntentionRow(item: SeekerIntention) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(AppColor.bgCard)
            .padding(vertical = 8.dp),
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.Top,
        ) {
            Text(
                text = item.displayJobName(),
                fontSize = AppTypography.size15,
                fontWeight = AppTypography.weightMedium,
                color = AppColor.contentBodyText,
                modifier = Modifier.weight(1f),
            )
            Text(
                text = item.displaySalary(),
                fontSize = AppTypography.size15,
                fontWeight = AppTypography.weightBold,
                color = AppColor.primary,
            )
        }
        Spacer(modifier = Modifier.height(6.dp))
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = item.displayCity(),
                fontSize = AppTypography.size12,
                color = AppColor.textSub,
            )
            // A blank industry is dropped rather than drawn as an empty Text, which would still
            // count as a child and add an 8dp gap after the city.
            val industry = item.displayIndustry().takeIf { it.isNotBlank() }
            if (industry != null) {
                Text(
                    text = industry,
                    fontSize = AppTypography.size12,
                    color = AppColor.textSub,
                )
            }
        }
    }
}

/**
 * Returns the first argument that is neither null nor blank. For example, (null, " ", "a") gives
 * "a", and no arguments or all-blank arguments give null.
 */
fun firstNotBlank(vararg values: String?): String? =
    values.firstOrNull { !it.isNullOrBlank() }
