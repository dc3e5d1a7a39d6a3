/*
 * Renders the post at index as a PostCard, deciding whether it shows as liked and wiring the like
 * and open actions.
 */
package com.solnevan.talent.domain.common.community.ui.screen

import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import com.solnevan.talent.domain.common.community.model.PostItem
import com.solnevan.talent.domain.common.community.ui.viewmodel.CommunityViewModel

@Composable
fun LazyStaggeredGridItemScope.PostItemContent(
    items: List<PostItem>,
    viewModel: CommunityViewModel,
    onPostClick: (PostItem) -> Unit,
    state: State<CommunityScreenState>,
    index: Int,
) {
    val postItem = items[index]
    // The post shows as liked if the screen state's likedIds holds its id or the post itself
    // reports isLiked true; a null isLiked counts as not liked.
    val liked = state.value.likedIds.contains(postItem.postId) || postItem.isLiked == true
    val onLike = remember(viewModel, postItem) { ToggleLikeAction(viewModel, postItem) }
    val onClick = remember(onPostClick, postItem) { PostClickAction(onPostClick, postItem) }
    PostCard(postItem, liked, onLike, onClick)
}
