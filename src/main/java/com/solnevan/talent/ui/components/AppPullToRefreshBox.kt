/*
 * Wraps the Material 3 pull-to-refresh container so its colours come from the app palette. The
 * refresh flag and callback pass straight through. One state object drives both the pull gesture
 * and the indicator, so the same instance must reach both.
 */
package com.solnevan.talent.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.material3.pulltorefresh.PullToRefreshDefaults
import androidx.compose.material3.pulltorefresh.PullToRefreshState
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

import com.solnevan.talent.ui.theme.AppColor

/**
 * [PullToRefreshBox] с цветами из [AppColor]: фон по умолчанию [AppColor.bgPage],
 * индикатор на [AppColor.bgCard] с цветом [AppColor.primary].
 * Используйте вместо `androidx.compose.material3.pulltorefresh.PullToRefreshBox`.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AppPullToRefreshBox(
    isRefreshing: Boolean,
    onRefresh: () -> Unit,
    modifier: Modifier = Modifier,
    backgroundColor: Color? = null,
    state: PullToRefreshState = rememberPullToRefreshState(),
    contentAlignment: Alignment = Alignment.TopStart,
    content: @Composable BoxScope.() -> Unit,
) {
    // A null backgroundColor falls back to the page colour. Any non-null value, Color.Transparent
    // included, is used exactly as given.
    val bg = backgroundColor ?: AppColor.bgPage
    // The indicator gets the same state and isRefreshing as the box, so it tracks the pull
    // distance. It stays at TopCenter whatever contentAlignment is. The background is chained
    // after the caller's modifier, so it paints inside any padding the caller set.
    PullToRefreshBox(
        isRefreshing = isRefreshing,
        onRefresh = onRefresh,
        state = state,
        modifier = modifier.background(bg),
        contentAlignment = contentAlignment,
        indicator = {
            PullToRefreshDefaults.Indicator(
                state = state,
                isRefreshing = isRefreshing,
                modifier = Modifier.align(Alignment.TopCenter),
                containerColor = AppColor.bgCard,
                color = AppColor.primary,
            )
        },
        content = content,
    )
}
