/*
 * Lazy-list item content that draws EmptyComments; PostDetailScreenSingletons.lambda1 refers to
 * it.
 */
package com.solnevan.talent.domain.common.community.ui.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal val PostDetailEmptyCommentsLambda: @Composable LazyItemScope.() -> Unit = {
    EmptyComments()
}
