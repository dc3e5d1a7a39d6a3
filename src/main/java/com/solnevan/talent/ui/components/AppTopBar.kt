/*
 * Builds a Compose screen frame: a Scaffold whose top bar is one row holding a navigation control,
 * a single-line title and optional trailing actions, plus reusable back and close buttons.
 * AppScreenScaffold falls back to AppBackButton for navigation and tints it with the same content
 * color as the title. AppCloseButton wraps AppCloseIcon in the same 44 dp tappable box that
 * AppBackButton uses. Default colors come from AppColor.
 */
package com.solnevan.talent.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnevan.talent.R
import com.solnevan.talent.ui.theme.AppColor

@Composable
fun AppScreenScaffold(
    title: String,
    onBack: () -> Unit,
    modifier: Modifier = Modifier,
    containerColor: Color? = null,
    // 页面底色的另一种写法；两者都给时以 containerColor 为准，都没给时为 bgPage
    backgroundColor: Color? = null,
    topBarContainerColor: Color = AppColor.bgCard,
    topBarContentColor: Color = AppColor.textMain,
    onSecondaryClick: (() -> Unit)? = null,
    navigationIcon: (@Composable () -> Unit)? = null,
    actions: @Composable RowScope.() -> Unit = {},
    bottomBar: @Composable () -> Unit = {},
    content: @Composable (PaddingValues) -> Unit
) {
    // The background is set before statusBarsPadding, so the bar color also fills the status-bar
    // inset. The 44 dp height applies inside that padding, so the bar's total height is the inset
    // plus 44 dp.
    Scaffold(
        modifier = modifier.fillMaxSize(),
        topBar = {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(topBarContainerColor)
                    .statusBarsPadding()
                    .height(44.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // A custom navigation icon replaces the default back button
                if (navigationIcon != null) {
                    navigationIcon()
                } else {
                    // onBack is only used on this branch, so it is ignored whenever navigationIcon
                    // is supplied.
                    AppBackButton(onClick = onBack, color = topBarContentColor)
                }
                // weight(1f) gives the title all width left after the navigation control and
                // actions, pushing actions to the right edge. Long titles end in an ellipsis. The
                // click modifier is added only when onSecondaryClick is non-null, so otherwise the
                // title has no ripple or click semantics.
                Text(
                    text = title,
                    modifier = Modifier
                        .weight(1f)
                        .then(
                            if (onSecondaryClick != null) Modifier.clickable(onClick = onSecondaryClick)
                            else Modifier
                        ),
                    color = topBarContentColor,
                    fontSize = 17.sp,
                    fontWeight = FontWeight.Medium,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
                // Actions run in this Row's RowScope, so they can use weight or align against the
                // bar.
                actions()
            }
        },
        bottomBar = bottomBar,
        containerColor = containerColor ?: backgroundColor ?: AppColor.bgPage,
        content = content
    )
}

@Composable
fun AppBackButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    color: Color = AppColor.textMain
) {
    // The 44 dp box gives a larger touch target than the 24 dp icon it centers.
    Box(
        modifier = modifier
            .size(44.dp)
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        // The tint replaces the drawable's own colors with the given color.
        Image(
            painter = painterResource(id = R.drawable.legacy_ic_back_black),
            contentDescription = "返回",
            modifier = Modifier.size(24.dp),
            colorFilter = ColorFilter.tint(color)
        )
    }
}

@Composable
fun AppCloseButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    color: Color = AppColor.textMain
) {
    Box(
        modifier = modifier
            .size(44.dp)
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        AppCloseIcon(color = color)
    }
}

@Composable
fun AppCloseIcon(
    modifier: Modifier = Modifier,
    color: Color = AppColor.textMain
) {
    // Size is chained after the caller's modifier, so a size set by the caller wins over 18 dp.
    Image(
        painter = painterResource(id = R.drawable.legacy_ic_close_black),
        contentDescription = "关闭",
        modifier = modifier.size(18.dp),
        colorFilter = ColorFilter.tint(color)
    )
}
