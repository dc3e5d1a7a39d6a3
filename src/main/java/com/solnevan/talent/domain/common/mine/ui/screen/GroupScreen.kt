/*
 * Shows a page for joining an official group, driven by the state flow of GroupViewModel. Hilt
 * supplies the view model by default, and callers may pass their own. A loading flag shows a
 * spinner, and an error flag shows an error view. Otherwise a centred column shows a heading, a
 * hint, the group QR image loaded by Coil from the state's URL, and a save hint. The onBack
 * callback is only passed to the scaffold's back action.
 */
package com.solnevan.talent.domain.common.mine.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import coil.compose.AsyncImage
import com.solnevan.talent.domain.common.mine.ui.viewmodel.GroupViewModel
import com.solnevan.talent.ui.components.AppPageErrorState
import com.solnevan.talent.ui.components.AppScreenScaffold
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

/** 扫码加入官方群：标题、群二维码图和提示文字。 */
@Composable
fun GroupScreen(onBack: () -> Unit, model: GroupViewModel = hiltViewModel()) {
    // Delegating to collectAsState makes each new state emission recompose this screen, so the
    // branch below always follows the latest flags.
    val state by model.state.collectAsState()

    AppScreenScaffold("加入群组", onBack, backgroundColor = AppColor.bgCard) { padding ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .background(AppColor.bgCard),
            contentAlignment = Alignment.Center,
        ) {
            // Loading is checked before error, so if both flags are true at once the spinner is
            // shown.
            when {
                state.isLoading -> CircularProgressIndicator(color = AppColor.primary)
                // Retry is the view model's load method passed as a reference, so the error view
                // calls it directly with no wrapper lambda.
                state.isError -> AppPageErrorState(onRetry = model::load)
                else -> Column(
                    modifier = Modifier.padding(horizontal = 32.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Text("扫码加入官方群", color = AppColor.textMain, fontSize = AppTypography.size18, fontWeight = AppTypography.weightSemiBold)
                    Spacer(Modifier.height(8.dp))
                    Text("长按识别二维码，加入互助交流群", color = AppColor.textSub, fontSize = AppTypography.size13, textAlign = TextAlign.Center)
                    Spacer(Modifier.height(26.dp))
                    // Both branches use the same 210 dp square with 4 dp corners, so the layout
                    // below does not shift between the image and the placeholder.
                    if (state.qrUrl.isNotEmpty()) {
                        // ContentScale.Fit scales the image to fit inside the square while keeping
                        // its aspect ratio, so no part of the code is cropped.
                        AsyncImage(
                            model = state.qrUrl,
                            contentDescription = "群二维码",
                            modifier = Modifier.size(210.dp).clip(RoundedCornerShape(4.dp)),
                            contentScale = ContentScale.Fit,
                        )
                    } else {
                        // 无二维码地址时显示灰底占位
                        Box(Modifier.size(210.dp).background(AppColor.bgPage, RoundedCornerShape(4.dp)), contentAlignment = Alignment.Center) {
                            Text("暂无群二维码", color = AppColor.placeholder, fontSize = AppTypography.size12)
                        }
                    }
                    Spacer(Modifier.height(18.dp))
                    // This hint is shown whichever branch above rendered, including the
                    // placeholder.
                    Text("长按图片保存到相册", color = AppColor.placeholder, fontSize = AppTypography.size12)
                }
            }
        }
    }
}
