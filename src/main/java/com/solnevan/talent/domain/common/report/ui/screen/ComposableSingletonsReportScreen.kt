/*
 * Holds two fixed composable lambdas for use as lazy list items. One is a padded label for the
 * required report-reason section. The other is a 90 dp blank spacer.
 */
package com.solnevan.talent.domain.common.report.ui.screen

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

/**
 * Both lambdas are created once with the object and capture no state. Every use therefore renders
 * the same fixed text, theme colors and sizes, and no parameters can change them.
 */
object ComposableSingletonsReportScreen {
    /**
     * 举报原因分区标签。
     */
    internal val `lambda-1`: @Composable LazyItemScope.() -> Unit = {
        Text(
            text = "选择举报原因 (必填)", color = AppColor.textMain, fontSize = AppTypography.size14,
            modifier = Modifier.padding(start = 15.dp, top = 15.dp, end = 15.dp, bottom = 10.dp),
        )
    }

    /**
     * 列表末尾留白。
     */
    internal val `lambda-2`: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(90.dp))
    }
}
