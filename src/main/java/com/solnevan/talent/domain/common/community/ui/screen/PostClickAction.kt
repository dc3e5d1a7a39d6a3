/*
 * Callback that, when invoked, passes the post it was built with to onPostClick.
 */
package com.solnevan.talent.domain.common.community.ui.screen

import com.solnevan.talent.domain.common.community.model.PostItem

internal class PostClickAction(
    private val onPostClick: (PostItem) -> Unit,
    private val post: PostItem
) : () -> Unit {
    override fun invoke() = onPostClick(post)
}
