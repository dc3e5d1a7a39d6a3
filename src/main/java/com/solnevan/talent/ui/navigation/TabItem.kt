/*
 * Draws the main screen's bottom tab bar from the fixed MAIN_TABS list: each entry becomes an
 * equal-width selectable column with a shape icon and a label, and a tap reports that tab's index
 * through onSelectTab. Selection, the animation tick and the unread count all come from the
 * caller, so the bar holds no selection state of its own. The only local state is one scale
 * Animatable per tab, driven by a LaunchedEffect.
 */
package com.solnevan.talent.ui.navigation

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnevan.talent.ui.theme.AppColor

/**
 * Only key and label are read in this file; key is compared against "messages" to decide where the
 * unread badge goes.
 */
private data class TabItem(val key: String, val label: String, val lottieAsset: String)

/** 底部五个主 Tab，顺序即 MainTabContent 的 tabIndex（0 首页 … 4 我的）。 */
private val MAIN_TABS = listOf(
    TabItem("home", "首页", "tab_home.json"),
    TabItem("community", "社区", "tab_community.json"),
    TabItem("discover", "发现", "tab_discover.json"),
    TabItem("messages", "消息", "tab_messages.json"),
    TabItem("mine", "我的", "tab_mine.json"),
)

/**
 * 主页底部 Tab 栏。图标动画（lottieAsset）未随应用提供，选中项以纯色图形代替，
 * tabAnimationTick 每变一次，选中项图标做一次回弹；消息 Tab 显示未读数角标。
 */
@Composable
fun AppTabBar(
    selectedIndex: Int,
    tabAnimationTick: Int,
    messageUnread: Int,
    onSelectTab: (Int) -> Unit,
) {
    /**
     * The background is applied before navigationBarsPadding, so the card color also fills the
     * area behind the system navigation bar while the tabs sit above it.
     */
    Column(Modifier.fillMaxWidth().background(AppColor.BgCard).navigationBarsPadding()) {
        // A 0.5dp line separates the bar from the content above it.
        Box(Modifier.fillMaxWidth().height(0.5.dp).background(AppColor.Line))
        Row(Modifier.fillMaxWidth().height(56.dp), verticalAlignment = Alignment.CenterVertically) {
            // The list index is what onSelectTab reports, so reordering MAIN_TABS changes the
            // index each tab sends.
            MAIN_TABS.forEachIndexed { index, tab ->
                val selected = index == selectedIndex
                // remember sits inside the loop, so each tab position keeps its own Animatable
                // across recompositions.
                val iconScale = remember { Animatable(1f) }
                // The effect restarts when the tick changes or when this tab's selected flag
                // flips. The tick > 0 check keeps the first composition, at tick 0, from bouncing.
                // With a positive tick, a tab that has just become selected also bounces, snapping
                // to 0.8 and animating back to 1.
                LaunchedEffect(tabAnimationTick, selected) {
                    if (selected && tabAnimationTick > 0) {
                        iconScale.snapTo(0.8f)
                        iconScale.animateTo(1f)
                    }
                }
                // weight(1f) gives each of the five tabs an equal share of the row, and selectable
                // with Role.Tab exposes the selected state to accessibility services.
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .selectable(selected = selected, role = Role.Tab, onClick = { onSelectTab(index) }),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Box {
                        // The selected tab shows a primary-colored circle and the others a
                        // placeholder-colored rounded square, each scaled by that tab's
                        // Animatable.
                        Box(
                            Modifier
                                .size(22.dp)
                                .scale(iconScale.value)
                                .background(
                                    if (selected) AppColor.Primary else AppColor.Placeholder,
                                    if (selected) CircleShape else RoundedCornerShape(6.dp),
                                )
                        )
                        // The badge renders only for a positive count; e.g. 7 shows "7" and 120
                        // shows "99+". The 14dp right and 6dp up offset places it over the
                        // upper-right corner of the 22dp icon.
                        if (tab.key == "messages" && messageUnread > 0) {
                            Text(
                                text = if (messageUnread > 99) "99+" else messageUnread.toString(),
                                color = AppColor.OnPrimary,
                                fontSize = 10.sp,
                                modifier = Modifier
                                    .offset(x = 14.dp, y = (-6).dp)
                                    .background(AppColor.Danger, CircleShape)
                                    .padding(horizontal = 5.dp),
                            )
                        }
                    }
                    Spacer(Modifier.height(3.dp))
                    Text(
                        text = tab.label,
                        fontSize = 11.sp,
                        color = if (selected) AppColor.Primary else AppColor.TextSub,
                    )
                }
            }
        }
    }
}
