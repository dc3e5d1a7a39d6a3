/*
 * Callback bound to one post that, when invoked, asks the community view model to toggle the like
 * on that post's id.
 */
package com.solnevan.talent.domain.common.community.ui.screen

import com.solnevan.talent.domain.common.community.model.PostItem
import com.solnevan.talent.domain.common.community.ui.viewmodel.CommunityViewModel

internal class ToggleLikeAction(
    private val viewModel: CommunityViewModel,
    private val post: PostItem
) : () -> Unit {
    override fun invoke() {
        viewModel.toggleLike(post.postId)
    }
}
