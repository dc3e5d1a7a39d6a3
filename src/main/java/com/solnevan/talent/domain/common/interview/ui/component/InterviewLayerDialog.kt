/*
 * Shows an interview or job-offer invitation as a modal card built only from one
 * InterviewLayerInfo and two callbacks, holding no state of its own. The isOffer flag switches the
 * title, the date label and the button text between offer and interview wording. Optional fields
 * are shown only when they have text. Closing goes to onDismiss, while the primary button goes to
 * onOpen.
 */
package com.solnevan.talent.domain.common.interview.ui.component

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material.icons.outlined.PersonOutline
import androidx.compose.material.icons.outlined.Schedule
import androidx.compose.material.icons.outlined.WorkOutline
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import coil.compose.AsyncImage
import com.solnevan.talent.domain.common.interview.model.InterviewLayerInfo
import com.solnevan.talent.ui.components.AppPrimaryButton
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

/**
 * Whether the dialog is visible depends on whether the caller composes it, so onDismiss has to
 * clear that caller-side condition.
 */
@Composable
fun InterviewLayerDialog(
    info: InterviewLayerInfo,
    onDismiss: () -> Unit,
    onOpen: () -> Unit,
) {
    // Turning off the platform default width lets the card span the screen, and the surrounding
    // Box supplies the side margins. Back press and outside taps reach onDismiss through
    // onDismissRequest.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(usePlatformDefaultWidth = false),
    ) {
        Box(Modifier.fillMaxWidth().padding(horizontal = 24.dp), contentAlignment = Alignment.TopStart) {
            // Clip comes before background so the fill gets rounded corners, and the padding after
            // it keeps content inside the card colour.
            Column(
                Modifier.fillMaxWidth().clip(RoundedCornerShape(8.dp)).background(AppColor.bgCard).padding(start = 20.dp, top = 20.dp, end = 20.dp, bottom = 20.dp),
            ) {
                Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                    // The 52dp square is cropped to fill, and the page-colour background shows
                    // while the image loads or when there is none.
                    AsyncImage(
                        model = info.companyLogo,
                        contentDescription = null,
                        modifier = Modifier.size(52.dp).clip(RoundedCornerShape(8.dp)).background(AppColor.bgPage),
                        contentScale = ContentScale.Crop,
                    )
                    Spacer(Modifier.width(12.dp))
                    // Weight 1 takes the width left over, so the close button stays on screen and
                    // a long company name is cut to one ellipsized line.
                    Column(Modifier.weight(1f)) {
                        Text(if (info.isOffer) "录用邀请" else "面试邀请", color = AppColor.textMain, fontSize = AppTypography.size18, fontWeight = AppTypography.weightBold)
                        // A null name becomes an empty line, so the header height stays the same.
                        Text(
                            info.companyName ?: "",
                            modifier = Modifier.padding(top = 4.dp),
                            color = AppColor.textSub,
                            fontSize = AppTypography.size13,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                        )
                    }
                    // This uses the same callback as an outside tap, so every close path behaves
                    // alike.
                    IconButton(onClick = onDismiss) {
                        Icon(Icons.Outlined.Close, contentDescription = null)
                    }
                }
                // Blank text is skipped as well as null, so a whitespace-only description draws no
                // empty tinted box.
                if (!info.describe.isNullOrBlank()) {
                    Text(
                        info.describe,
                        modifier = Modifier.fillMaxWidth().padding(top = 18.dp).clip(RoundedCornerShape(8.dp)).background(AppColor.primarySoft).padding(horizontal = 12.dp, vertical = 10.dp),
                        color = AppColor.primary,
                        fontSize = AppTypography.size14,
                    )
                }
                Spacer(Modifier.height(12.dp))
                // Each meta row is left out when its value is null or blank. For example, a date
                // alone shows only the time row.
                if (!info.inviter.isNullOrBlank()) InterviewMetaRow(Icons.Outlined.PersonOutline, info.inviter, label = "联系人")
                if (!info.jobName.isNullOrBlank()) InterviewMetaRow(Icons.Outlined.WorkOutline, info.jobName, label = "职位")
                // The label reads as invitation time for offers and interview time otherwise.
                if (!info.date.isNullOrBlank()) InterviewMetaRow(Icons.Outlined.Schedule, info.date, label = if (info.isOffer) "邀约时间" else "面试时间")
                // The button is always shown, with the 18dp top padding separating it from the
                // last row or spacer.
                AppPrimaryButton(if (info.isOffer) "查看录用邀请" else "查看面试详情", onOpen, modifier = Modifier.padding(top = 18.dp))
            }
        }
    }
}
