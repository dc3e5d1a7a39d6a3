/*
 * Builds a bottom sheet for picking a photo source, drawn over a dismissable overlay. A
 * caller-supplied example card sits above a rounded card of three tappable rows: camera, album and
 * cancel. The demo card, title and bad-example helpers are layout pieces that fit the ColumnScope
 * demoCard slot; the sheet only stacks them. Nothing is remembered between calls, and visibility
 * is driven only by the show flag.
 */
package com.solnevan.talent.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

@Composable
fun AppUploadGuideSheet(
    show: Boolean,
    onDismiss: () -> Unit,
    onCamera: () -> Unit,
    onAlbum: () -> Unit,
    demoCard: @Composable ColumnScope.() -> Unit
) {
    // When show is false nothing is emitted, so the overlay and its tap handler leave the
    // composition entirely rather than being hidden.
    if (!show) return
    // The clickable on the overlay makes a tap on the scrim around the sheet call onDismiss.
    AppDialogOverlay(
        onDismiss = onDismiss,
        modifier = Modifier.clickable(onClick = onDismiss),
        contentAlignment = Alignment.BottomCenter
    ) {
        // navigationBarsPadding lifts the rows above the system navigation bar. Only the inner
        // column paints a background, so that padded strip shows the overlay behind it.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(enabled = false, onClick = {})
                .navigationBarsPadding()
        ) {
            demoCard()
            Spacer(modifier = Modifier
                .fillMaxWidth().height(10.dp))

            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(
                        AppColor.bgCard,
                        RoundedCornerShape(topStart = 10.dp, topEnd = 10.dp)
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                UploadGuideActionRow("拍照", AppColor.textMain, 16.dp, onCamera)
                // onePixel keeps the divider one physical pixel thick at any density rather than a
                // fixed dp.
                HorizontalDivider(thickness = onePixel(), color = AppColor.line)
                UploadGuideActionRow("从相册中选择", AppColor.textMain, 16.dp, onAlbum)
                // This 8dp strip in the input background colour separates cancel from the two
                // source choices.
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(8.dp)
                        .background(AppColor.bgInput)
                )
                // Cancel uses the placeholder colour and a 30dp bottom padding instead of 16dp,
                // leaving extra room at the foot of the sheet. It calls the same onDismiss as a
                // tap on the overlay.
                UploadGuideActionRow("取消", AppColor.placeholder, 30.dp, onDismiss)
            }
        }
    }
}

// Thickness of a single physical pixel in dp.
@Composable
private fun onePixel(): Dp {
    val density = LocalDensity.current
    // toDp divides pixels by the density. For example, 1px at density 2.75 is about 0.36dp.
    return with(density) { 1f.toDp() }
}

@Composable
fun UploadGuideDemoCard(content: @Composable ColumnScope.() -> Unit) {
    // A fixed height: the panels fill it (fillMaxSize), and unbounded they would push the actions
    // below the screen.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(240.dp)
            .background(AppColor.bgCard, RoundedCornerShape(10.dp))
            .padding(30.dp),
        content = content
    )
}

/**
 * The icon is fixed at 16dp with a 3dp gap before the label, and both are centred vertically.
 */
@Composable
fun UploadGuideStandardTitle(iconRes: Int, text: String) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Image(
            painter = painterResource(iconRes),
            contentDescription = null,
            modifier = Modifier.size(16.dp)
        )
        Spacer(modifier = Modifier.width(3.dp))
        Text(text = text, color = AppColor.textMain, fontSize = AppTypography.size16)
    }
}

/**
 * Width and height size the image directly, so the caller sets its aspect ratio. The label sits
 * 8dp below in the muted colour.
 */
@Composable
fun UploadGuideBadExample(iconRes: Int, label: String, width: Dp, height: Dp) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Image(
            painter = painterResource(iconRes),
            contentDescription = null,
            modifier = Modifier.size(width, height)
        )
        Text(
            text = label,
            modifier = Modifier.padding(top = 8.dp),
            color = AppColor.textMuted,
            fontSize = AppTypography.size13
        )
    }
}

/**
 * The background is applied before clickable and padding, so each row is opaque over the overlay.
 * The whole padded area, including the bottom padding, responds to taps.
 */
@Composable
private fun UploadGuideActionRow(text: String, color: Color, bottomPadding: Dp, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(AppColor.bgCard)
            .clickable(onClick = onClick)
            .padding(top = 16.dp, bottom = bottomPadding),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(text = text, color = color, fontSize = AppTypography.size16)
    }
}
