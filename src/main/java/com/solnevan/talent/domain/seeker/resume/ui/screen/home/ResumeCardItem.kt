/*
 * Renders the list card that invites the seeker to complete the online resume: a bold heading over
 * a primary-colored hint. Tapping anywhere on the card calls the supplied register callback.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.home

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

@Composable
internal fun LazyItemScope.ResumeHomeRegisterItem(onRegisterClick: () -> Unit) {
    // The whole card is the tap target, so neither text needs a click handler of its own.
    ResumeCard(onClick = onRegisterClick) {
        // The padding of 16 dp horizontal and 18 dp vertical sits inside the card.
        Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 18.dp)) {
            Text(
                "完善在线简历",
                color = textBlack,
                fontSize = AppTypography.size17,
                fontWeight = AppTypography.weightExtraBold,
            )
            // An 8 dp gap separates the heading from the hint.
            Spacer(Modifier.height(8.dp))
            Text("填写基本信息后即可投递职位", color = AppColor.primary, fontSize = AppTypography.size13)
        }
    }
}
