package com.solnevan.talent.domain.common.community.ui.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

internal object PostDetailEmptyCommentsLambda : (LazyItemScope, Composer, Int) -> Unit {
    /**
     * Takes no inputs, so one shared instance can emit EmptyComments everywhere it is used.
     */
    override fun invoke(scope: LazyItemScope, composer: Composer, changed: Int) {
        sourceInformation(composer, "C142@5815L15:PostDetailScreen.kt#7gz21v")
        // 17 is 16 plus the force bit; skip only when that pattern matches and the composer is
        // skipping.
        if ((changed and 17) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(1231981400, changed, -1, "com.solnevan.talent.domain.common.community.ui.screen.ComposableSingletons\$PostDetailScreenKt.lambda-1.<anonymous> (PostDetailScreen.kt:142)")
            }
            EmptyComments(composer, 0)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
