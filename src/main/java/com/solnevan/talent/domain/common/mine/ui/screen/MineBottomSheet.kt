/*
 * Shows a fixed-height bottom sheet for the "Mine" screens, built on AppBottomSheetScaffold, with
 * a header row, caller-supplied rows and an optional cancel row. The close icon and the cancel row
 * both call the scaffold's dismiss lambda with onDismiss instead of calling onDismiss directly.
 * The caller's rows, the header and the cancel row all share the one height value.
 */
package com.solnevan.talent.domain.common.mine.ui.screen

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.solnevan.talent.R
import com.solnevan.talent.ui.components.AppAssetIcon
import com.solnevan.talent.ui.components.AppBottomSheetScaffold
import com.solnevan.talent.ui.theme.AppTypography

// 我的页面底部 sheet 的通用组件，调用方只需提供列表内容
@Composable
fun MineSelectionBottomSheet(
    visible: Boolean,
    title: String,
    subtitle: String = "",
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier,
    height: Dp = 420.dp,
    showCancelButton: Boolean = true,
    content: @Composable ColumnScope.() -> Unit
) {
    // The corner radius and scrim are fixed for every caller. The scrim 0x33000000 is ARGB black
    // at alpha 0x33, about 20% opaque.
    AppBottomSheetScaffold(
        visible = visible,
        onDismiss = onDismiss,
        modifier = modifier,
        height = height,
        cornerRadius = 16.dp,
        scrimColor = Color(0x33000000),
    ) { dismiss ->
        // 头部：标题、说明和关闭按钮
        Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 20.dp, top = 16.dp, end = 14.dp, bottom = 4.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // weight(1f) gives the text column all width left after the 44dp close icon, so
                // long titles wrap instead of pushing the icon off the row.
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = title,
                        color = mineText,
                        fontSize = AppTypography.size18,
                        fontWeight = AppTypography.weightBold
                    )
                    // isNotBlank hides a whitespace-only subtitle too, and the default "" hides
                    // it, so no empty gap is left under the title.
                    if (subtitle.isNotBlank()) {
                        // The 4dp gap exists only together with the subtitle.
                        Spacer(modifier = Modifier.height(4.dp))
                        Text(
                            text = subtitle,
                            color = mineHint,
                            fontSize = AppTypography.size13
                        )
                    }
                }
            // 关闭按钮
            AppAssetIcon(
                resId = R.drawable.legacy_ic_close_black,
                modifier = Modifier
                    .size(44.dp)
                    .padding(10.dp)
                    .clickable { dismiss(onDismiss) }
            )
            }
        // 内容区域
        content()
        // 取消按钮（可选）
        if (showCancelButton) {
            // The weighted spacer takes whatever height the content leaves inside the fixed sheet
            // height, pinning the cancel row to the bottom. If the content fills the height, the
            // spacer shrinks to zero.
            Spacer(modifier = Modifier.weight(1f))
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(52.dp)
                    .clickable { dismiss(onDismiss) },
                contentAlignment = Alignment.Center
            ) {
                // The label uses the same hint colour as the subtitle.
                Text(
                    text = "取消",
                    color = mineHint,
                    fontSize = AppTypography.size17
                )
            }
        }
    }

}
