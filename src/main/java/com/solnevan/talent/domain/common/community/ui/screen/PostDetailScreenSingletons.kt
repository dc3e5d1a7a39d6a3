package com.solnevan.talent.domain.common.community.ui.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * Key 1231981400 matches the trace key in PostDetailEmptyCommentsLambda; keep both in step.
 */
object PostDetailScreenSingletons {
    // Item shown when a post has no comments
    @Suppress("UNCHECKED_CAST")
    internal val lambda1: (LazyItemScope, Composer, Int) -> Unit =
        composableLambdaInstance(1231981400, false, PostDetailEmptyCommentsLambda) as (LazyItemScope, Composer, Int) -> Unit
}
