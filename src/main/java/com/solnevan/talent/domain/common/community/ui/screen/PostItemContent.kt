package com.solnevan.talent.domain.common.community.ui.screen

import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.solnevan.talent.domain.common.community.model.PostItem
import com.solnevan.talent.domain.common.community.ui.viewmodel.CommunityViewModel

class PostItemContent(
    private val items: List<PostItem>,
    private val viewModel: CommunityViewModel,
    private val onPostClick: (PostItem) -> Unit,
    private val state: State<CommunityScreenState>
) : (LazyStaggeredGridItemScope, Int, Composer, Int) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: LazyStaggeredGridItemScope, index: Int, composer: Composer, changed: Int) {
        sourceInformation(composer, "C444@20528L32:LazyStaggeredGridDsl.kt#fzvcnm")
        var dirty = changed
        // The 6 bits hold the scope's change state; when the caller left them unset, compare now:
        // 4 means changed, 2 means same.
        if ((changed and 6) == 0) {
            dirty = (if (composer.changed(scope)) 4 else 2) or changed
        }
        // Index uses the 48 bits the same way: 32 changed, 16 same.
        if ((changed and 48) == 0) {
            dirty = dirty or if (composer.changed(index)) 32 else 16
        }
        // The item is skipped only when the masked bits equal 146, meaning scope and index were
        // both reported the same.
        if (composer.shouldExecute((dirty and 147) != 146, dirty and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(284833944, dirty, -1, "androidx.compose.foundation.lazy.staggeredgrid.itemsIndexed.<anonymous> (LazyStaggeredGridDsl.kt:444)")
            }
            val postItem = items[index]
            composer.startReplaceGroup(-787985031)
            sourceInformation(composer, "C*134@5907L37,135@5980L21,131@5731L293:CommunityScreen.kt#7gz21v")
            // A true isLiked shows as liked even when absent from likedIds; a null isLiked counts
            // as not liked.
            val liked = state.value.likedIds.contains(postItem.postId) || postItem.isLiked == true
            composer.startReplaceGroup(-2103623478)
            sourceInformation(composer, "CC(remember):CommunityScreen.kt#9igjgp")
            // Rebuild the like callback only when viewModel or the post instance changes, so
            // PostCard keeps a stable lambda.
            val likeInvalid = composer.changedInstance(viewModel) or composer.changedInstance(postItem)
            var onLike = composer.rememberedValue()
            if (likeInvalid || onLike === Composer.Empty) {
                onLike = ToggleLikeAction(viewModel, postItem)
                composer.updateRememberedValue(onLike)
            }
            composer.endReplaceGroup()
            composer.startReplaceGroup(-2103621158)
            sourceInformation(composer, "CC(remember):CommunityScreen.kt#9igjgp")
            // onPostClick is compared by equality, the post by instance.
            val clickInvalid = composer.changed(onPostClick) or composer.changedInstance(postItem)
            var onClick = composer.rememberedValue()
            if (clickInvalid || onClick === Composer.Empty) {
                onClick = PostClickAction(onPostClick, postItem)
                composer.updateRememberedValue(onClick)
            }
            composer.endReplaceGroup()
            PostCard(postItem, liked, onLike as () -> Unit, onClick as () -> Unit, composer, 0, 0)
            composer.endReplaceGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
