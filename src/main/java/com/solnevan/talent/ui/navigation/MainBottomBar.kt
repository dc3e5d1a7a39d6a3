/*
 * Wraps AppTabBar with a login gate: while visible is false, taps on tabs 1, 3 and 4 call
 * onCenterClick and leave currentTab alone, and any other index is passed to onTabSelected.
 */
package com.solnevan.talent.ui.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue

/**
 * MainScreen 的底部栏：[AppTabBar] 加登录拦截，与 MainTabBarSlot 的规则一致。
 * [visible] 为 MainScreen 的 showNav（已登录）；未登录时点 1、3、4 号 Tab 只调用
 * [onCenterClick]（去登录），不切换 Tab。
 */
@Composable
fun MainBottomBar(
    unreadCount: Int,
    visible: Boolean,
    onCenterClick: () -> Unit,
    currentTab: Int,
    onTabSelected: (Int) -> Unit,
) {
    // Remembered across recompositions and handed to AppTabBar; it grows by one only on taps that
    // get through, so a blocked tap leaves it unchanged.
    var tabAnimationTick by remember { mutableIntStateOf(0) }
    AppTabBar(
        selectedIndex = currentTab,
        tabAnimationTick = tabAnimationTick,
        messageUnread = unreadCount,
        onSelectTab = { index ->
            if (!visible && (index == 1 || index == 3 || index == 4)) {
                onCenterClick()
            } else {
                tabAnimationTick++
                onTabSelected(index)
            }
        },
    )
}
