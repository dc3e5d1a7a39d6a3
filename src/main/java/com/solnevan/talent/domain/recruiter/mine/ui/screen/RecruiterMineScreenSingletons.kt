/*
 * Keeps composable content as top-level values, so every caller gets the same lambda instance
 * rather than a new one per composition.
 */
package com.solnevan.talent.domain.recruiter.mine.ui.screen

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.solnevan.talent.domain.common.mine.ui.screen.VersionText
import com.solnevan.talent.domain.common.mine.ui.screen.mineSub
import com.solnevan.talent.ui.theme.AppTypography

internal val versionItemContent: @Composable LazyItemScope.() -> Unit = {
    VersionText()
}

/**
 * The prompt text uses the mineSub colour at size 15 and sits inside the caller's column.
 */
internal val confirmExitContent: @Composable ColumnScope.() -> Unit = {
    Text(
        "确认退出当前账号？",
        color = mineSub,
        fontSize = AppTypography.size15
    )
}
