/*
 * Shared building blocks for the recruiter registration screens: a scrolling page column, a bottom
 * submit button, a round avatar, a divider and a warning notice. FixedSubmit adds only placement
 * and size to RegisterPrimaryAction, which decides the enabled or loading look and whether taps go
 * through. Each component is stateless, so callers pass in the loading and enabled flags and the
 * click callbacks.
 */
package com.solnevan.talent.domain.recruiter.register.ui.screen

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import coil.compose.AsyncImage

import com.solnevan.talent.R
import com.solnevan.talent.ui.components.AppAssetIcon
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

@Composable
internal fun PageColumn(
    horizontalPadding: Dp = 24.dp,
    bottomPadding: Dp = 24.dp,
    content: @Composable ColumnScope.() -> Unit,
) {
    // Horizontal padding is applied before verticalScroll, so the side margins stay fixed. Bottom
    // padding comes after it, so that space belongs to the scrolled content and appears only once
    // the user reaches the end.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = horizontalPadding)
            .verticalScroll(rememberScrollState())
            .padding(bottom = bottomPadding),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        content = content,
    )
}

@Composable
internal fun FixedSubmit(
    text: String,
    loading: Boolean,
    enabled: Boolean = true,
    onClick: () -> Unit,
) {
    // navigationBarsPadding and imePadding come before the 24/16 dp padding and the final 44 dp
    // height. This keeps the button above the system bar and the keyboard while its own height
    // stays 44 dp.
    RegisterPrimaryAction(
        text = text,
        modifier = Modifier.fillMaxWidth().navigationBarsPadding().imePadding().padding(horizontal = 24.dp, vertical = 16.dp).height(44.dp),
        loading = loading,
        enabled = enabled,
        onClick = onClick,
    )
}

@Composable
internal fun RegisterPrimaryAction(
    text: String,
    modifier: Modifier = Modifier,
    loading: Boolean = false,
    enabled: Boolean = true,
    onClick: () -> Unit,
) {
    // Loading also blocks clicks. With enabled=true and loading=true, clickable is false and the
    // background uses the disabled colour, so repeated taps during a request cannot call onClick
    // again.
    val clickable = enabled && !loading
    Box(
        modifier = modifier
            .background(
                if (enabled && !loading) regRed else AppColor.disabled,
                RoundedCornerShape(7.dp),
            )
            .clickable(enabled = clickable, onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        // While loading, the label is replaced by an 18 dp white spinner inside the same box.
        if (loading) {
            CircularProgressIndicator(modifier = Modifier.size(18.dp), color = Color.White, strokeWidth = 2.dp)
        } else {
            Text(text, color = Color.White, fontSize = AppTypography.size15)
        }
    }
}

/**
 * value is handed unchanged to Coil's AsyncImage as its model, inside a 68 dp circle clipped
 * before the background is drawn.
 */
@Composable
internal fun AvatarImage(value: Any?) {
    Box(
        modifier = Modifier
            .size(68.dp)
            .clip(CircleShape)
            .background(AppColor.bgBlock),
        contentAlignment = Alignment.Center,
    ) {
        // Null, or a value whose toString is blank (for example an empty URL string), shows the
        // placeholder icon and skips the image load.
        if (value == null || value.toString().isBlank()) {
            AppAssetIcon(R.drawable.legacy_img_head_load_circle, Modifier.fillMaxSize())
        } else {
            AsyncImage(model = value, contentDescription = null, modifier = Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
        }
    }
}

@Composable
internal fun DividerLine() {
    HorizontalDivider(thickness = 0.8.dp, color = regLine)
}

/**
 * clip and border use the same 4 dp shape, so the soft background and the warning outline share
 * rounded corners.
 */
@Composable
internal fun Notice(text: String, modifier: Modifier = Modifier) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(4.dp))
            .background(AppColor.warningSoft)
            .border(0.5.dp, AppColor.warning, RoundedCornerShape(4.dp)),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // 8.5 dp on every side of the 22 dp icon gives a 39 dp block. The text's 11 dp top and
        // bottom padding sets the row height for single-line notices.
        Image(painter = painterResource(R.drawable.legacy_icon_yellow_tip), contentDescription = null, modifier = Modifier.padding(8.5.dp).size(22.dp))
        Text(text, modifier = Modifier.padding(top = 11.dp, end = 8.dp, bottom = 11.dp), color = AppColor.textMain, fontSize = AppTypography.size12)
    }
}
