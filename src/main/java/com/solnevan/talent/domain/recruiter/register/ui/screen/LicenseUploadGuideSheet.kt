/*
 * Builds the licence upload guide sheet by passing its visibility and its camera, album and
 * dismiss callbacks straight to the shared AppUploadGuideSheet, along with a demo card. The card
 * shows three sample photo tiles of equal width above three captions, so the caption at each index
 * belongs to the tile at that index. Only the first tile is marked ok; the other two show the
 * amber warning badge.
 */
package com.solnevan.talent.domain.recruiter.register.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnevan.talent.ui.components.AppUploadGuideSheet
import com.solnevan.talent.ui.components.UploadGuideDemoCard

/** 营业执照等证件上传引导（说明 + 横拍拍示例 + 相机/相册）。 */
@Composable
fun LicenseUploadGuideSheet(
    visible: Boolean,
    onDismiss: () -> Unit,
    onCamera: () -> Unit,
    onAlbum: () -> Unit,
) {
    // The sheet keeps no state of its own: visible is passed on as show, so the caller's flag
    // alone decides whether the sheet is showing.
    AppUploadGuideSheet(
        show = visible,
        onDismiss = onDismiss,
        onCamera = onCamera,
        onAlbum = onAlbum,
        demoCard = { LicenseStandardPanel() },
    )
}

@Composable
private fun LicenseStandardPanel() {
    UploadGuideDemoCard {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(14.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            // weight(1f) gives this row all the column height left after the caption row and the
            // 10.dp gap, so the tiles stretch while the captions keep their text height.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                DemoPhotoTile(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxHeight(),
                    glyph = "\uD83D\uDCC4",
                    badge = "✓",
                    ok = true,
                )
                // This padding comes before the background that DemoPhotoTile appends, so the
                // white card here is 8.dp shorter than its neighbours but just as wide.
                DemoPhotoTile(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxHeight()
                        .padding(top = 4.dp, bottom = 4.dp),
                    glyph = "\uD83D\uDCDD",
                    badge = "⚠",
                    ok = false,
                )
                DemoPhotoTile(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxHeight(),
                    glyph = "\uD83D\uDCF7",
                    badge = "⚠",
                    ok = false,
                )
            }
            // The captions split the full width into thirds with no 10.dp gaps, unlike the tiles.
            // At a width of 300.dp the tile centres are about 46.7, 150 and 253.3, while the
            // caption centres are 50, 150 and 250, so only the middle pair lines up exactly.
            Row(modifier = Modifier.fillMaxWidth()) {
                Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.Center) {
                    Text("标准", color = Color(0xFF26C58E), fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
                }
                Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.Center) {
                    Text("过小", color = Color(0xFFF59E0B), fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
                }
                Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.Center) {
                    Text("歪斜", color = Color(0xFFF59E0B), fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
                }
            }
        }
    }
}

/** One sample photo: the glyph in the middle and a green (ok) or amber badge at the top end. */
@Composable
private fun DemoPhotoTile(modifier: Modifier, glyph: String, badge: String, ok: Boolean) {
    // The background goes after the caller's modifier, so any padding the caller adds shrinks the
    // white card instead of adding a margin around it.
    Box(modifier = modifier.background(Color.White, RoundedCornerShape(8.dp))) {
        Text(glyph, fontSize = 32.sp, modifier = Modifier.align(Alignment.Center))
        // Only ok chooses the colour, green or amber. The badge text is a separate argument, so
        // each call site has to keep the two consistent.
        Text(
            badge,
            color = if (ok) Color(0xFF26C58E) else Color(0xFFF59E0B),
            fontSize = 14.sp,
            fontWeight = FontWeight.SemiBold,
            modifier = Modifier.align(Alignment.TopEnd).padding(6.dp),
        )
    }
}
