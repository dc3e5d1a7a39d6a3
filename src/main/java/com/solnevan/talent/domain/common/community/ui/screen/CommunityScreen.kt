/*
 * Renders a community feed: a row of tabs, a two-column staggered grid of post cards with paging,
 * and a floating publish button over the grid. All screen state comes from the view model's state
 * flow, collected as Compose state. Tab switches, refresh, load-more and like toggles go back to
 * the view model. Post and publish taps go to the caller's callbacks. PostCard draws one post as
 * either a cropped cover image or a colored text block, followed by author details and a like
 * counter.
 */
package com.solnevan.talent.domain.common.community.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.foundation.lazy.staggeredgrid.itemsIndexed
import androidx.compose.foundation.lazy.staggeredgrid.rememberLazyStaggeredGridState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import coil.compose.AsyncImage
import com.solnevan.talent.R
import com.solnevan.talent.core.list.rememberUniqueKeyedItems
import com.solnevan.talent.domain.common.community.model.PostItem
import com.solnevan.talent.domain.common.community.ui.viewmodel.CommunityViewModel
import com.solnevan.talent.ui.components.AppAssetIcon
import com.solnevan.talent.ui.components.AppPagingStaggeredGrid
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

/**
 * The position of each label in this list is the index passed to switchTab and compared with
 * state.currentTab.
 */
private val TABS = listOf("关注", "发现", "话题")

@Composable
fun CommunityScreen(
    onPostClick: (PostItem) -> Unit = {},
    onPublishClick: () -> Unit = {},
    viewModel: CommunityViewModel = hiltViewModel(),
) {
    // collectAsState recomposes the screen on each new state emission, so every read of state
    // below always reflects the latest value.
    val state by viewModel.state.collectAsState()
    // Remembered here and passed to the grid, so the scroll position survives recomposition.
    val gridState = rememberLazyStaggeredGridState()

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(AppColor.bgPage),
    ) {
        // The Column stacks the tab bar above the grid, while the publish button is a later child
        // of the outer Box and so floats over the grid. The tab bar's background is applied before
        // statusBarsPadding, so its gradient also fills the status bar area.
        Column(modifier = Modifier.fillMaxSize()) {
            // Tab bar
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(AppColor.pageGradient)
                    .statusBarsPadding()
                    .padding(horizontal = 16.dp, vertical = 12.dp),
            ) {
                Row(
                    modifier = Modifier.align(Alignment.Center),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The selected tab gets primary-colored bold text. Every other tab gets
                    // main-colored regular text.
                    TABS.forEachIndexed { index, label ->
                        androidx.compose.foundation.layout.Column(
                            modifier = Modifier
                                .padding(horizontal = 10.dp)
                                .clickable { viewModel.switchTab(index) },
                            horizontalAlignment = Alignment.CenterHorizontally,
                        ) {
                            Text(
                                text = label,
                                color = if (state.currentTab == index) AppColor.primary else AppColor.textMain,
                                fontSize = AppTypography.size14,
                                fontWeight = if (state.currentTab == index) AppTypography.weightBold else AppTypography.weightRegular,
                            )
                            // Only the current tab gets the 2dp spacer and the 16dp by 2dp
                            // underline, so the selected column is 4dp taller; the Row centers its
                            // children vertically to keep the labels level.
                            if (state.currentTab == index) {
                                Spacer(Modifier.height(2.dp))
                                Box(
                                    modifier = Modifier
                                        .width(16.dp)
                                        .height(2.dp)
                                        .background(AppColor.primary, RoundedCornerShape(1.dp)),
                                )
                            }
                        }
                    }
                }
            }

            // keyOf uses postId, the same key given to itemsIndexed below, so the list and the
            // grid keys agree.
            val posts = rememberUniqueKeyedItems(
                items = state.posts,
                keyOf = { it.postId },
                listName = "CommunityFeed",
            )

            // One loading flag is split by whether posts are already shown. With 20 posts on
            // screen, loading is shown as a refresh over the list. With none, the grid shows its
            // full loading state instead.
            AppPagingStaggeredGrid(
                isRefreshing = state.isLoading && posts.isNotEmpty(),
                isLoading = state.isLoading && posts.isEmpty(),
                isLoadingMore = state.isLoadingMore,
                hasMore = state.hasMore,
                itemCount = posts.size,
                gridState = gridState,
                columns = StaggeredGridCells.Fixed(2),
                contentPadding = PaddingValues(8.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalSpacing = 8.dp,
                emptyText = "暂无内容",
                errorMessage = state.errorMessage,
                onRefresh = remember(viewModel) { viewModel::refresh },
                onLoadMore = remember(viewModel) { viewModel::loadMore },
            ) {
                // Keying by postId keeps each card's identity tied to its post when items are
                // inserted or reordered.
                itemsIndexed(
                    items = posts,
                    key = { _, post -> post.postId },
                ) { rowIndex, post ->
                    val item = posts[rowIndex]
                    // The post id as an Int is the like key: it is checked against state.likedIds
                    // and passed to toggleLike. PostCard converts the same id to pick its cover
                    // color.
                    val colorTag = item.postId.toInt()
                    PostCard(
                        item = item,
                        liked = colorTag in state.likedIds,
                        onLikeClick = { viewModel.toggleLike(colorTag) },
                        onClick = { onPostClick(item) },
                    )
                }
            }
        }

        // A 60dp circle at the bottom end, 82dp above the bottom edge. The shadow comes before the
        // clip so it is drawn outside the clipped circle. The semantics description gives the
        // icon-only button an accessibility label.
        Box(
            modifier = Modifier
                .align(Alignment.BottomEnd)
                .padding(end = 14.dp, bottom = 82.dp)
                .size(60.dp)
                .shadow(
                    elevation = 12.dp,
                    shape = CircleShape,
                    ambientColor = AppColor.scrim.copy(alpha = 0.18f),
                    spotColor = AppColor.scrim.copy(alpha = 0.26f),
                )
                .clip(CircleShape)
                .background(AppColor.communityPublishGradient, CircleShape)
                .semantics { contentDescription = "发布说宠" }
                .clickable(onClick = onPublishClick),
            contentAlignment = Alignment.Center,
        ) {
            AppAssetIcon(
                resId = R.drawable.ic_community_publish,
                modifier = Modifier.size(30.dp),
                tint = AppColor.onPrimary,
            )
        }
    }
}

/**
 * Six light cover colors. They pair by position with the dark list below, so a post keeps the same
 * slot in either theme.
 */
private val COVER_COLORS = listOf(
    Color(0xFFFFECD2), Color(0xFFA1C4FD), Color(0xFFD4FC79),
    Color(0xFFFBC2EB), Color(0xFFFFEAA7), Color(0xFFFD79A8),
)

private val DARK_COVER_COLORS = listOf(
    Color(0xFF2A2117), Color(0xFF182538), Color(0xFF1E2A16),
    Color(0xFF2A1D2B), Color(0xFF2A2616), Color(0xFF301B28),
)

@Composable
internal fun PostCard(
    item: PostItem,
    liked: Boolean,
    onLikeClick: () -> Unit,
    onClick: () -> Unit = {},
) {
    // The cover palette follows the system dark mode setting.
    val dark = isSystemInDarkTheme()
    val colors = if (dark) DARK_COVER_COLORS else COVER_COLORS

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(8.dp))
            .background(AppColor.bgCard)
            .clickable(onClick = onClick),
    ) {
        // getDisplayImage returning null switches the card to a colored text block instead of an
        // image.
        val coverUrl = item.getDisplayImage()
        if (coverUrl != null) {
            AsyncImage(
                model = coverUrl,
                contentDescription = null,
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(3f / 4f),
                contentScale = ContentScale.Crop,
            )
        } else {
            // The color comes from the post id modulo the palette size, so a post always gets the
            // same color; for example, id 14 gives 14 % 6 = 2, the third color.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(120.dp)
                    .background(colors[item.postId.toInt() % colors.size]),
                contentAlignment = Alignment.Center,
            ) {
                // Without a cover, the post text is shown inside the colored block, cut to four
                // lines with an ellipsis.
                Text(
                    text = item.getDisplayText(),
                    color = AppColor.contentBodyText,
                    fontSize = AppTypography.size13,
                    modifier = Modifier.padding(8.dp),
                    maxLines = 4,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }

        Column(modifier = Modifier.padding(horizontal = 8.dp, vertical = 6.dp)) {
            // With a cover, the text goes under the image in at most two lines. Without one, it is
            // already in the block above and is not repeated.
            if (coverUrl != null) {
                Text(
                    text = item.getDisplayText(),
                    color = AppColor.contentBodyText,
                    fontSize = AppTypography.size12,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                )
                Spacer(modifier = Modifier.height(4.dp))
            }

            Row(verticalAlignment = Alignment.CenterVertically) {
                // The avatar and its spacer appear only when both the author and the avatar are
                // non-null.
                item.author?.avatar?.let { avatar ->
                    AsyncImage(
                        model = avatar,
                        contentDescription = null,
                        modifier = Modifier
                            .size(20.dp)
                            .clip(CircleShape),
                        contentScale = ContentScale.Crop,
                    )
                    Spacer(modifier = Modifier.width(4.dp))
                }
                // weight(1f) gives the nickname all remaining width, pushing the like counter to
                // the end. A missing author shows an empty name.
                Text(
                    text = item.author?.nickname ?: "",
                    color = AppColor.textSub,
                    fontSize = AppTypography.size11,
                    maxLines = 1,
                    modifier = Modifier.weight(1f),
                    overflow = TextOverflow.Ellipsis,
                )

                // One is added when the post is liked locally; for example, a likeCount of 9 shows
                // as 10 once liked.
                val likeCount = item.likeCount + if (liked) 1 else 0
                Row(
                    modifier = Modifier.clickable(onClick = onLikeClick),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The icon switches between the liked and unliked drawables, and the count
                    // text below switches color the same way.
                    AppAssetIcon(
                        resId = if (liked) R.drawable.legacy_say_art_bottom_zaned else R.drawable.legacy_say_art_bottom_zan,
                        modifier = Modifier.size(14.dp),
                    )
                    Spacer(modifier = Modifier.width(2.dp))
                    // Counts of 10000 or more are shown in units of ten thousand with one decimal:
                    // 12345 becomes 1.2345, shown as "1.2w". A count of 9999 is shown as "9999".
                    Text(
                        text = if (likeCount >= 10000) String.format("%.1fw", likeCount / 10000f)
                        else likeCount.toString(),
                        color = if (liked) AppColor.primary else AppColor.placeholder,
                        fontSize = AppTypography.size11,
                    )
                }
            }
        }
    }
}
