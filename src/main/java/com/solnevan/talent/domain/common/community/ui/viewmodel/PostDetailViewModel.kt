package com.solnevan.talent.domain.common.community.ui.viewmodel

import com.solnevan.talent.core.navigation.PostListRouteSnapshot
import com.solnevan.talent.domain.common.community.model.PostAuthor
import com.solnevan.talent.domain.common.community.model.PostDetailModel

internal fun PostListRouteSnapshot.toDetail(postId: Int): PostDetailModel {
    // Images go in the order cover, images, video cover, with blanks dropped. distinct keeps the
    // first occurrence, so a cover that also appears in images shows once, at the front.
    val displayImages = buildList {
        coverImage?.takeIf { it.isNotBlank() }?.let(::add)
        addAll(images.filter { it.isNotBlank() })
        videoCover?.takeIf { it.isNotBlank() }?.let(::add)
    }.distinct()
    return PostDetailModel(
        postId = postId,
        title = title,
        content = content,
        images = displayImages,
        likeCount = likeCount,
        isLiked = isLiked,
        author = PostAuthor(
            nickname = authorName,
            avatar = authorAvatar
        )
    )
}
