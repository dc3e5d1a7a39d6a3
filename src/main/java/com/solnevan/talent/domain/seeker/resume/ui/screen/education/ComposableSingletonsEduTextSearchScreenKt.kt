/*
 * Holds one reusable composable lazy-list item lambda that renders EduSearchTip with the
 * in-progress searching text.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.education

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

object ComposableSingletonsEduTextSearchScreenKt {
    /** 列表中搜索进行时显示的提示项 */
    internal val lambda_1: @Composable LazyItemScope.() -> Unit = {
        EduSearchTip("搜索中...")
    }
}
