/*
 * Compose pieces for the step where a code is sent to a colleague: a header with a tips line, a
 * list row per colleague with a send pill, and a confirm dialog. The dialog is driven by a
 * nullable member, so it stays visible while the caller passes a non-null member and hides once
 * the caller passes null. Confirming hands that same member back, which means the caller owns the
 * selection state. Each row's pill goes grey and stops responding once `sent` is true.
 */
package com.solnevan.talent.domain.recruiter.register.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.solnevan.talent.R
import com.solnevan.talent.domain.recruiter.register.model.ColleagueMember
import com.solnevan.talent.ui.components.AppAssetIcon
import com.solnevan.talent.ui.components.AppCenterDialog
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

@Composable
internal fun ColleagueSendHeader(tips: String, modifier: Modifier = Modifier) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(text = "给同事发送验证码", color = AppColor.textMain, fontSize = AppTypography.size15)
        // The caller's tips text is shown in a smaller, muted style, wrapped in brackets, 12dp to
        // the right of the fixed title.
        Text(
            text = "($tips）",
            modifier = Modifier.padding(start = 12.dp),
            color = AppColor.textMuted,
            fontSize = AppTypography.size12
        )
    }
}

@Composable
internal fun ColleagueSendConfirmDialog(
    member: ColleagueMember?,
    onConfirm: (ColleagueMember) -> Unit,
    onDismiss: () -> Unit
) {
    // Visibility comes only from the member being non-null. The `let` means `onConfirm` is only
    // called with a real member, never with null. The empty trailing lambda leaves the dialog with
    // just a title and two buttons.
    AppCenterDialog(
        visible = member != null,
        title = "是否向TA发送验证码",
        onDismiss = onDismiss,
        confirmText = "发送",
        onConfirm = { member?.let(onConfirm) },
        dismissText = "取消"
    ) {}
}

@Composable
internal fun ColleagueRow(member: ColleagueMember, sent: Boolean = false, onSend: () -> Unit) {
    // When `sent` is true, both the text and the border use the placeholder colour. Otherwise the
    // text is a fixed red and the border uses `regRed`.
    val textColor = if (sent) AppColor.placeholder else Color(0xFFF56C6C)
    val borderColor = if (sent) AppColor.placeholder else regRed
    Column(
        modifier = Modifier.fillMaxWidth().background(AppColor.bgCard),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 22.dp, top = 16.dp, end = 16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            ColleagueAvatar(member.avatar)
            Spacer(Modifier.width(8.dp))
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = member.displayName,
                    color = AppColor.textMain,
                    fontSize = AppTypography.size16
                )
                // The title line is dropped entirely when it is null, empty or only whitespace, so
                // the name then sits alone beside the avatar.
                member.jobTitle?.takeIf { it.isNotBlank() }?.let {
                    Text(
                        text = it,
                        modifier = Modifier.padding(top = 4.dp),
                        color = AppColor.placeholder,
                        fontSize = AppTypography.size13
                    )
                }
            }
            // Modifier order matters here. The clip comes before `clickable`, so the ripple stays
            // inside the rounded pill. The tap area includes the inner 12dp by 5dp padding but not
            // the outer 16dp end padding. When `sent` is true no click handler is attached, so
            // taps do nothing.
            Text(
                text = "发送",
                modifier = Modifier
                    .padding(end = 16.dp)
                    .clip(RoundedCornerShape(18.dp))
                    .border(1.dp, borderColor, RoundedCornerShape(18.dp))
                    .then(if (sent) Modifier else Modifier.clickable(onClick = onSend))
                    .padding(horizontal = 12.dp, vertical = 5.dp),
                color = textColor,
                fontSize = AppTypography.size12
            )
        }
        // This gap sits inside the card background, below the content row, and spaces consecutive
        // rows apart.
        Spacer(Modifier.height(10.dp))
    }
}

@Composable
private fun ColleagueAvatar(avatar: Any?) {
    Box(
        modifier = Modifier
            .size(44.dp)
            .clip(CircleShape)
            .background(AppColor.bgBlock),
        contentAlignment = Alignment.Center
    ) {
        // The avatar is any image model, so the blank check uses `toString()`. For example, a null
        // or "" URL falls back to the bundled head icon, while any non-blank value is loaded and
        // cropped to fill the 44dp circle.
        if (avatar != null && avatar.toString().isNotBlank()) {
            AsyncImage(model = avatar, contentDescription = null, modifier = Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
        } else {
            AppAssetIcon(R.drawable.legacy_img_head_load_circle, Modifier.fillMaxSize())
        }
    }
}
