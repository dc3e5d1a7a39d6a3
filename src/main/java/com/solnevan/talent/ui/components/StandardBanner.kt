package com.solnevan.talent.ui.components

import androidx.compose.animation.core.tween
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.collectIsDraggedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive

/**
 * 通用全屏圆角轮播组件
 *
 * @param T 轮播项的数据类型 (例如 String URL, BannerVO, 或其他自定义 Data Class)。 
 *        如果你没有传 itemContent，你需要自己保证 T 本身是可以被 Coil 加载的图片链接(String 或 Uri)。
 * @param modifier 外部间距及样式装饰器
 * @param imageList 轮播数据集合
 * @param height 高度 (默认 200.dp)
 * @param shape 裁剪圆角形状 (默认 8.dp 标准卡片弧度)
 * @param interval 自动无极轮播间隔 (默认 3000ms)
 * @param onItemClick 轮播项点击事件，包含当前被点击的图片实际索引下标 (0 到 `imageList.size - 1`)
 * @param itemContent 【超级扩展高阶属性：自定义轮播卡片】
 *        默认情况下，组件会把 `T` 当成一张真实图片链接(String)用 Coil `AsyncImage` 来渲染。
 *        **如果你的轮播不想单纯显个本地图或网图**，比如你想在轮播图上同时带有渐变遮罩 + 标题 + 副标题。
 *        你可以直接在调用方传递一个 Lambda：`{ itemModel -> ... }`，你可以在这其中画任意丰富的内容块！
 */
@Composable
fun <T> StandardBanner(
    modifier: Modifier = Modifier,
    imageList: List<T>,
    height: Dp = 200.dp,
    shape: RoundedCornerShape = RoundedCornerShape(8.dp),
    interval: Long = 3000L,
    onItemClick: (Int) -> Unit = {},
    itemContent: @Composable (BoxScope.(T) -> Unit)? = null
) {
    // An empty list draws nothing. Returning here also keeps the modulo below from dividing by
    // zero.
    if (imageList.isEmpty()) return

    // 真实的轮播项数量
    val realCount = imageList.size
    // 重点冲刺魔法：只要大于1张图，就开启一个约 50000（相当于无限） 页面的分页状态，而不是默认的 真实图片数量！
    // 让首页面静默定在真正中央的半个数字，比如放在 25000。
    val infiniteCount = if (realCount > 1) 50000 else 1
    // Rounds down to a multiple of realCount so the first page maps to item 0. Example: with 3
    // items, 25000 % 3 = 1, so the start is 24999, and 24999 % 3 = 0.
    val initialStart = if (realCount > 1) infiniteCount / 2 - ((infiniteCount / 2) % realCount) else 0
    
    val pagerState = rememberPagerState(
        initialPage = initialStart,
        pageCount = { infiniteCount }
    )
    val isDragged by pagerState.interactionSource.collectIsDraggedAsState()

    // With a single item the pager has one page, so there is no auto-scroll.
    if (realCount > 1) {
        // The effect below is keyed on Unit and never restarts, so these wrappers let it read the
        // latest drag state and interval.
        val currentIsDragged by rememberUpdatedState(isDragged)
        val currentInterval by rememberUpdatedState(interval)

        // LaunchedEffect 会在 Compose Composable 卸载时进行生命周期安全的自动 cancel，零内存泄漏
        LaunchedEffect(Unit) {
            // This loop stops only when the effect is cancelled as the banner leaves composition.
            while (true) {
                // The interval is read again on every pass, so a new interval applies from the
                // next wait.
                delay(currentInterval)
                // 当用户抓住右划/左划拖动屏幕不放时，暂停无极翻动，保护用户的拖拽优先权
                if (!currentIsDragged) {
                    // 唯一接棒下一帧：只是在这条超长页面序列中向右滚过去一格！
                    try {
                        pagerState.animateScrollToPage(
                            page = pagerState.currentPage + 1,
                            animationSpec = tween(600) // 平滑翻页动画时间
                        )
                    } catch (e: CancellationException) {
                        // A user drag interrupts the animation; keep looping unless the effect itself was cancelled.
                        ensureActive()
                    }
                }
            }
        }
    }

    HorizontalPager(
        state = pagerState,
        modifier = modifier
            .fillMaxWidth()
            .height(height)
            // 核心心法：裁切圆角放在最外层外壳，这样里面的子图片一定不漏出方角
            .clip(shape)
    ) { pageIndex ->
        // 【数学魔法核心】：通过求余，保证不论滑多远，这里算出来永远是在 0 ~ 真实图片最大索引 之间循环抽出真图！
        val realIndex = pageIndex % realCount
        val item = imageList[realIndex]

        // Clicks report the real item index, not the pager page index.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .clickable { onItemClick(realIndex) }
        ) {
            // 高阶 Content 插拔扩展槽。
            if (itemContent != null) {
                itemContent(item)
            } else {
                // 默认情况下，把数据直接作为 model 交给 Coil 异步加载，届时哪怕图片错了或网络差，也会利用自然的好颜色兜底
                val fallbackColor = Color(0xFFD0D0D0 + (realIndex * 2000))
                // The item is passed straight to Coil as the model, so T must be something Coil
                // can load.
                AsyncImage(
                    model = item,
                    contentDescription = "Banner Image",
                    modifier = Modifier.fillMaxSize(),
                    placeholder = ColorPainter(fallbackColor),
                    error = ColorPainter(fallbackColor),
                    contentScale = ContentScale.Crop
                )
            }
        }
    }
}
