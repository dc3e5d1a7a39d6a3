/*
 * Builds Compose enter and exit transitions from one set of shared duration constants, so every
 * screen, panel, menu, dialog and preview animates with the same timing. Most transitions pair a
 * slide or scale with a fade of equal length, so both parts start and finish together. Tweens
 * given no easing still use tween's default FastOutSlowInEasing, so all the curves match. Each
 * call returns a new transition value, and nothing here holds state.
 */
package com.solnevan.talent.ui.components

import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween

/**
 * 全局动效规范
 *
 * 所有转场动画统一从这里取值。
 *
 * - duration 150-350ms，easing 用 FastOutSlowIn / Default
 * - formDelay 让非核心元素延后 350ms 再浮现
 */
object AppMotion {

    // ===== 基础时长 =====
    const val PageDuration = 300          // 普通页面转场
    /**
     * Equals FormDelay and FormItemDuration in value but is a separate constant, so changing one
     * leaves the others as they are.
     */
    const val ChatEnterDuration = 350     // 聊天室进入（比普通页面多 50ms）
    /**
     * Also sets the timing of dropdownEnter and dropdownExit, so changing it changes menus as well
     * as bottom panels.
     */
    const val BottomPanelDuration = 300   // 底部面板
    /**
     * Only staggerEnter reads this, as the base delay: the item at index 0 waits 350ms before it
     * starts.
     */
    const val FormDelay = 350             // 非核心元素（header/filter/search）淡入延迟
    /**
     * Delay grows with the index and has no cap: index 10 waits 350 + 10 × 50 = 850ms.
     */
    const val FormItemStagger = 50        // 表单项交错延迟间隔（每个 item 多 50ms）
    /**
     * An item finishes at its delay plus this value: index 2 ends at 400 + 350 = 750ms.
     */
    const val FormItemDuration = 350      // 表单项淡入动画时长

    /** 正向推入页面：右入 + 淡入 */
    fun pageEnter(): EnterTransition =
        slideInHorizontally(tween(PageDuration, easing = FastOutSlowInEasing)) { it } +
            fadeIn(tween(PageDuration), initialAlpha = 0f)

    /** 进入聊天室：比普通页面多 50ms */
    fun chatEnter(): EnterTransition =
        slideInHorizontally(tween(ChatEnterDuration, easing = FastOutSlowInEasing)) { it } +
            fadeIn(tween(ChatEnterDuration), initialAlpha = 0f)

    /** 正向推后页面：左出 + 淡出 */
    fun pageExit(): ExitTransition =
        slideOutHorizontally(tween(PageDuration, easing = FastOutSlowInEasing)) { -it } +
            fadeOut(tween(PageDuration), targetAlpha = 0f)

    /** 返回上页：左入 + 淡入 */
    fun pagePopEnter(): EnterTransition =
        slideInHorizontally(tween(PageDuration, easing = FastOutSlowInEasing)) { -it / 2 } +
            fadeIn(tween(PageDuration), initialAlpha = 0f)

    /** 返回关闭页面：右出 + 淡出 */
    fun pagePopExit(): ExitTransition =
        slideOutHorizontally(tween(PageDuration, easing = FastOutSlowInEasing)) { it } +
            fadeOut(tween(PageDuration), targetAlpha = 0f)

    /** 底部面板进入：下入 */
    fun bottomEnter(): EnterTransition =
        slideInVertically(tween(BottomPanelDuration, easing = FastOutSlowInEasing)) { it }

    /** 底部面板退出：下出 */
    fun bottomExit(): ExitTransition =
        slideOutVertically(tween(BottomPanelDuration, easing = FastOutSlowInEasing)) { it }

    /** 下拉菜单进入：上入 + 淡入 */
    fun dropdownEnter(): EnterTransition =
        slideInVertically(tween(BottomPanelDuration, easing = FastOutSlowInEasing)) { -it / 4 } +
            fadeIn(tween(BottomPanelDuration), initialAlpha = 0f)

    /** 下拉菜单退出：上出 + 淡出 */
    fun dropdownExit(): ExitTransition =
        slideOutVertically(tween(BottomPanelDuration, easing = FastOutSlowInEasing)) { -it / 4 } +
            fadeOut(tween(BottomPanelDuration), targetAlpha = 0f)

    /** 中央弹窗进入：轻微缩放 */
    fun centerEnter(): EnterTransition =
        scaleIn(tween(PageDuration, easing = FastOutSlowInEasing), initialScale = 0.92f) +
            fadeIn(tween(PageDuration), initialAlpha = 0f)

    /** 中央弹窗退出：轻微缩放 */
    fun centerExit(): ExitTransition =
        scaleOut(tween(PageDuration, easing = FastOutSlowInEasing), targetScale = 0.92f) +
            fadeOut(tween(PageDuration), targetAlpha = 0f)

    /** 媒体预览：纯淡入淡出 */
    fun mediaPreviewEnter(): EnterTransition =
        fadeIn(tween(150), initialAlpha = 0f)

    /**
     * Uses the literal 150 like mediaPreviewEnter, so the two must be edited together to stay
     * symmetric.
     */
    fun mediaPreviewExit(): ExitTransition =
        fadeOut(tween(150), targetAlpha = 0f)

    // ===== 表单入场动画规范 =====

    /**
     * 根据元素索引生成错开的入场动画
     *
     * @param index 元素在列表中的顺序，用于计算 stagger 延迟
     */
    fun staggerEnter(index: Int): EnterTransition {
        // Worked example: index 3 gives 350 + 3 × 50 = 500ms.
        val delayMs = FormDelay + index * FormItemStagger
        // The offset lambda ignores the measured height and always starts the item 1000px below
        // its place, unlike the other slides, which scale with size.
        return fadeIn(tween(FormItemDuration, delayMillis = delayMs)) +
            slideInVertically(tween(FormItemDuration, delayMillis = delayMs, easing = FastOutSlowInEasing)) { 1000 }
    }
}
