/*
 * Shows the avatar step of resume registration. A large circular slot shows the chosen avatar or
 * an upload prompt, followed by three text prompts and a horizontal row of virtual avatars. Taps
 * on the large slot go to the caller's onPick callback, and taps on a virtual avatar go to
 * viewModel.chooseVirtualAvatar. The screen only reads state.selectedAvatar back to decide what to
 * draw and which avatar to ring. Five blocks share one entry animation and are indexed 0 to 4 in
 * display order.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.register

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import coil.compose.AsyncImage

import com.solnevan.talent.R
import com.solnevan.talent.ui.components.AppAssetIcon
import com.solnevan.talent.ui.theme.AppColor

// region 页面主体结构

@Composable
internal fun AvatarStep(
    state: RegisterUiState,
    viewModel: ResumeRegisterViewModel,
    onPick: () -> Unit,
) {
    // The first argument, 5, equals the number of RegisterAnimatedBlock calls below (indices 0
    // through 4), so adding or removing a block means changing it too.
    val animation = rememberRegisterStepAnimation(5, viewModel.skipEntryAnimation)
    // 入场动画只跳过一次
    LaunchedEffect(Unit) {
        // The effect runs after the first composition, so rememberRegisterStepAnimation has
        // already read the flag's earlier value; clearing it here only affects later entries into
        // this step.
        viewModel.skipEntryAnimation = false
    }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AppColor.bgCard),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        RegisterAnimatedBlock(animation = animation, index = 0) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 80.dp),
                contentAlignment = Alignment.Center,
            ) {
                // The clip comes before clickable, so the press ripple is drawn inside the 120 dp
                // circle rather than its square bounds.
                Box(
                    modifier = Modifier
                        .size(120.dp)
                        .clip(CircleShape)
                        .clickable(onClick = onPick),
                    contentAlignment = Alignment.Center,
                ) {
                    // A blank value, including one made only of whitespace, counts as no avatar
                    // and shows the upload icon. Any other value, whether a picked photo or a
                    // virtual avatar URL, goes to AsyncImage, which shows the same loading circle
                    // while loading and on error.
                    if (state.selectedAvatar.isNotBlank()) {
                        AsyncImage(
                            model = state.selectedAvatar,
                            contentDescription = null,
                            modifier = Modifier.fillMaxSize(),
                            placeholder = painterResource(id = R.drawable.legacy_img_head_load_circle),
                            error = painterResource(id = R.drawable.legacy_img_head_load_circle),
                            contentScale = ContentScale.Crop,
                        )
                    } else {
                        AppAssetIcon(R.drawable.legacy_ic_b_upload_avatar, Modifier.fillMaxSize())
                    }
                }
            }
        }
        RegisterAnimatedBlock(animation = animation, index = 1) {
            PageTitle("真实头像更易获得好评", color = AppColor.textSecondary)
        }
        RegisterAnimatedBlock(animation = animation, index = 2) {
            PageTitle("请上传照片", subtitle = "建议为清晰的一寸工作照")
        }
        RegisterAnimatedBlock(animation = animation, index = 3) {
            PageTitle("使用虚拟头像", color = AppColor.textSecondary)
        }
        RegisterAnimatedBlock(animation = animation, index = 4) {
            // The row height is fixed at 53 dp to match each item, and spacedBy with
            // CenterHorizontally keeps the items centred when they all fit on screen.
            LazyRow(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 14.dp)
                    .height(53.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterHorizontally),
            ) {
                // Selection is plain string equality with selectedAvatar, so only a URL matching
                // it gets the red ring. Other items get a ring in the card colour, which keeps
                // every item the same size. When the selection is an uploaded photo, no item is
                // ringed.
                items(state.avatars) { avatar ->
                    Box(
                        contentAlignment = Alignment.Center,
                        modifier = Modifier
                            .size(53.dp)
                            .clip(CircleShape)
                            .border(
                                width = 2.dp,
                                color = if (state.selectedAvatar == avatar.avatarUrl) registerRed else AppColor.bgCard,
                                shape = CircleShape,
                            )
                            .clickable { viewModel.chooseVirtualAvatar(avatar.avatarUrl) },
                    ) {
                        // The image is 50 dp inside the 53 dp box, leaving 1.5 dp on each side.
                        // The 2 dp border is drawn inward from the box edge, so it overlaps the
                        // image by 0.5 dp.
                        AsyncImage(
                            model = avatar.avatarUrl,
                            contentDescription = null,
                            modifier = Modifier
                                .size(50.dp)
                                .clip(CircleShape),
                            placeholder = painterResource(id = R.drawable.legacy_img_head_load_circle),
                            error = painterResource(id = R.drawable.legacy_img_head_load_circle),
                            contentScale = ContentScale.Crop,
                        )
                    }
                }
            }
        }
    }
}

// endregion
