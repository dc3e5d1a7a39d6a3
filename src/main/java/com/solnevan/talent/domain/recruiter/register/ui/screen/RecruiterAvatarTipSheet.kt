/*
 * Builds the recruiter avatar upload guide sheet. The caller's visibility flag and camera, album
 * and dismiss callbacks go straight to AppUploadGuideSheet. Its demo card shows one large centred
 * portrait glyph with a green caption below it.
 */
package com.solnevan.talent.domain.recruiter.register.ui.screen

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnevan.talent.ui.components.AppUploadGuideSheet
import com.solnevan.talent.ui.components.UploadGuideDemoCard

/** 招聘经理头像上传引导（说明 + 标准正脸示例 + 相机/相册）。 */
@Composable
fun RecruiterAvatarTipSheet(
    visible: Boolean,
    onDismiss: () -> Unit,
    onCamera: () -> Unit,
    onAlbum: () -> Unit,
) {
    AppUploadGuideSheet(
        show = visible,
        onDismiss = onDismiss,
        onCamera = onCamera,
        onAlbum = onAlbum,
        demoCard = { AvatarStandardPanel() },
    )
}

@Composable
private fun AvatarStandardPanel() {
    UploadGuideDemoCard {
        // The glyph and the caption share this padded Box, aligned Center and BottomCenter, so a
        // tall glyph can overlap the caption.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(16.dp),
        ) {
            Text("👤", fontSize = 72.sp, textAlign = TextAlign.Center, modifier = Modifier.align(Alignment.Center))
            Text(
                "标准",
                color = Color(0xFF26C58E),
                fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold,
                modifier = Modifier.align(Alignment.BottomCenter),
            )
        }
    }
}
