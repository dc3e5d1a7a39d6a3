/*
 * Draws a full-width, warning-tinted row with a message on the left, an action button shown only
 * for a non-empty actionText, and a close icon shown only when onClose is given.
 */
package com.solnevan.talent.domain.seeker.job.ui.component

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.solnevan.talent.ui.theme.AppColor

/**
 * Notice bar with an optional action button and close icon.
 */
@Composable
fun NoticeBar(
    modifier: Modifier = Modifier,
    message: String,
    actionText: String? = null,
    onAction: () -> Unit = {},
    onClose: (() -> Unit)? = null,
) {
    // The 0dp clip leaves the corners square, and because padding comes after background, the 6dp
    // inset is filled with the tint.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .clip(RoundedCornerShape(0.dp))
            .background(AppColor.warningSoft)
            .padding(horizontal = 6.dp, vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        // weight(1f) gives the message whatever width is left after the button and icon are
        // measured. A long message wraps to two lines and then ends in an ellipsis, so it cannot
        // push the controls out of the row.
        Text(
            text = message,
            modifier = Modifier
                .weight(1f)
                .padding(end = 8.dp),
            color = AppColor.warnBrown,
            fontSize = 12.sp,
            fontWeight = FontWeight.Medium,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2
        )

        // Both null and an empty string hide the button, and then onAction is never invoked.
        if (!actionText.isNullOrEmpty()) {
            // The height is fixed at 28dp and the vertical content padding is zero to fit the
            // compact bar. The end padding sits outside the button, spacing it from the close
            // icon.
            Button(
                onClick = onAction,
                modifier = Modifier
                    .height(28.dp)
                    .padding(end = 5.dp),
                shape = RoundedCornerShape(16.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = AppColor.primary,
                    contentColor = AppColor.onPrimary
                ),
                contentPadding = PaddingValues(horizontal = 16.dp, vertical = 0.dp)
            ) {
                // Here actionText is smart-cast to a non-null String through the isNullOrEmpty
                // contract.
                Text(
                    text = actionText,
                    color = AppColor.onPrimary,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold
                )
            }
        }

        // A null onClose leaves out the icon, so the bar offers no dismiss control of its own.
        onClose?.let { onCloseClick ->
            Icon(
                imageVector = Icons.Default.Close,
                contentDescription = "Close",
                modifier = Modifier
                    .size(20.dp)
                    .clickable { onCloseClick() },
                tint = AppColor.textMain
            )
        }
    }
}
