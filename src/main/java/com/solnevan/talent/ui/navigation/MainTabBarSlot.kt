/*
 * Draws AppTabBar from caller-owned tab state and gates selection on sign-in: a signed-out tap on
 * tab 1, 3 or 4 only calls onLoginRequired, while any other tap sets currentTab, bumps
 * tabAnimationTick and zeroes lastBackAt.
 */
package com.solnevan.talent.ui.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.remember

@Composable
fun MainTabBarSlot(
    messageUnread: Int,
    isLoggedIn: Boolean,
    onLoginRequired: () -> Unit,
    currentTab: MutableIntState,
    lastBackAt: MutableLongState,
    tabAnimationTick: MutableIntState,
) {
    val onTabSelected = remember(isLoggedIn, onLoginRequired, currentTab, lastBackAt) {
        { index: Int ->
            // Tabs 1, 3 and 4 are only available to signed-in users.
            val needLogin = !isLoggedIn && (index == 1 || index == 3 || index == 4)
            if (needLogin) {
                onLoginRequired()
            } else {
                currentTab.intValue = index
                // This is bumped on every accepted tap, including a tap on the tab already
                // selected, so AppTabBar gets a changed tabAnimationTick even when selectedIndex
                // stays the same.
                tabAnimationTick.intValue = tabAnimationTick.intValue + 1
                lastBackAt.longValue = 0L
            }
        }
    }
    AppTabBar(
        selectedIndex = currentTab.intValue,
        tabAnimationTick = tabAnimationTick.intValue,
        messageUnread = messageUnread,
        onSelectTab = onTabSelected,
    )
}
