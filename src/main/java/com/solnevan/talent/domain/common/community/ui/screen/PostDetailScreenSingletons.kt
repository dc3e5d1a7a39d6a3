package com.solnevan.talent.domain.common.community.ui.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/**
 * The shared lambdas of PostDetailScreen.
 */
object PostDetailScreenSingletons {
    // Item shown when a post has no comments
    internal val lambda1: @Composable LazyItemScope.() -> Unit = PostDetailEmptyCommentsLambda
}
