/*
 * Builds three bottom-sheet panels that share one private base, which hands every sizing, colour
 * and visibility option to AppBottomSheetScaffold and places a caller-supplied header above the
 * caller's column content. The scaffold supplies a dismiss function that takes a callback, and
 * each header routes its taps through it instead of calling the callback directly. The public
 * variants differ only in header layout and styling: cancel/title/save, cancel/title with a drag
 * handle, and title with a close icon. Callers own the visible flag and must set it to false in
 * their callbacks.
 */
package com.solnevan.talent.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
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
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.solnevan.talent.R
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

/**
 * Unless a variant overrides them, panels get a 12.dp corner radius, the bgCard colour, no drag
 * handle and null content padding. The header lambda receives the scaffold's dismiss function, so
 * header controls can close the sheet with a chosen callback.
 */
@Composable
private fun AppBottomPanelBase(
    visible: Boolean,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier,
    height: Dp,
    containerColor: Color = AppColor.bgCard,
    cornerRadius: Dp = 12.dp,
    contentPadding: PaddingValues? = null,
    showDragHandle: Boolean = false,
    header: @Composable (dismiss: (() -> Unit) -> Unit) -> Unit,
    content: @Composable ColumnScope.() -> Unit
) {
    // Every parameter passes straight through, so layout and dismissal behaviour come entirely
    // from AppBottomSheetScaffold; content() compiles here only because the scaffold's body lambda
    // has a ColumnScope receiver.
    AppBottomSheetScaffold(
        visible = visible,
        onDismiss = onDismiss,
        modifier = modifier,
        height = height,
        containerColor = containerColor,
        cornerRadius = cornerRadius,
        contentPadding = contentPadding,
        showDragHandle = showDragHandle
    ) { dismiss ->
        // Header row first, then the panel body
        header(dismiss)
        // Content is called with the scaffold's column scope as receiver, so callers can use
        // ColumnScope modifiers such as weight directly.
        content()
    }
}

/**
 * Defaults to a 360.dp panel with a 52.dp title row. onCancel is also the scaffold's onDismiss, so
 * any dismissal the scaffold starts on its own is reported as a cancel, while onSave is reached
 * only through the save text.
 */
@Composable
fun AppBottomPanel(
    visible: Boolean,
    title: String,
    onCancel: () -> Unit,
    onSave: () -> Unit,
    modifier: Modifier = Modifier,
    height: Dp = 360.dp,
    titleHeight: Dp = 52.dp,
    saveText: String = "保存",
    content: @Composable ColumnScope.() -> Unit
) {
    AppBottomPanelBase(
        visible = visible,
        onDismiss = onCancel,
        modifier = modifier,
        height = height,
        header = { dismiss ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(titleHeight)
                    .padding(horizontal = 20.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // Tapping cancel goes through dismiss, which receives onCancel as its callback.
                Text(
                    text = "取消",
                    fontSize = AppTypography.size17,
                    color = AppColor.placeholder,
                    modifier = Modifier.clickable { dismiss(onCancel) }
                )
                // weight(1f) gives the title all width left after the two side texts, and
                // TextAlign.Center centres it within that share.
                Text(
                    text = title,
                    fontSize = AppTypography.size18,
                    fontWeight = AppTypography.weightBold,
                    color = AppColor.textMain,
                    modifier = Modifier.weight(1f),
                    textAlign = TextAlign.Center
                )
                // saveText lets callers relabel the button; the tap sends onSave through dismiss.
                Text(
                    text = saveText,
                    fontSize = AppTypography.size17,
                    color = AppColor.primary,
                    fontWeight = AppTypography.weightBold,
                    modifier = Modifier.clickable { dismiss(onSave) }
                )
            }
        },
        content = content
    )
}

/**
 * A menu panel with no confirm action: it shows the drag handle, uses a fixed 52.dp header and
 * defaults to 300.dp, and every close path reports onCancel.
 */
@Composable
fun AppMenuBottomPanel(
    visible: Boolean,
    title: String,
    onCancel: () -> Unit,
    modifier: Modifier = Modifier,
    height: Dp = 300.dp,
    content: @Composable ColumnScope.() -> Unit
) {
    AppBottomPanelBase(
        visible = visible,
        onDismiss = onCancel,
        modifier = modifier,
        height = height,
        showDragHandle = true,
        header = { dismiss ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(52.dp)
                    .padding(horizontal = 20.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // Same cancel control as AppBottomPanel, routed through dismiss with onCancel.
                Text(
                    text = "取消",
                    fontSize = AppTypography.size17,
                    color = AppColor.placeholder,
                    modifier = Modifier.clickable { dismiss(onCancel) }
                )
                Text(
                    text = title,
                    fontSize = AppTypography.size18,
                    fontWeight = AppTypography.weightBold,
                    color = AppColor.textMain,
                    modifier = Modifier.weight(1f),
                    textAlign = TextAlign.Center
                )
                // Takes the trailing slot that holds the save button in AppBottomPanel, so the
                // title's weighted area has an element on both sides.
                Spacer(Modifier.size(34.dp, 1.dp))
            }
        },
        content = content
    )
}

/**
 * A settings panel that uses the bgPage colour, a 16.dp corner radius and 16.dp side and 15.dp
 * bottom content padding with no top padding; it defaults to 520.dp and has a single onDismiss for
 * all closing.
 */
@Composable
fun AppSettingsBottomPanel(
    visible: Boolean,
    title: String,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier,
    height: Dp = 520.dp,
    content: @Composable ColumnScope.() -> Unit
) {
    AppBottomPanelBase(
        visible = visible,
        onDismiss = onDismiss,
        modifier = modifier,
        height = height,
        containerColor = AppColor.bgPage,
        cornerRadius = 16.dp,
        contentPadding = PaddingValues(
            start = 16.dp,
            end = 16.dp,
            bottom = 15.dp
        ),
        header = { dismiss ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(62.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // Left-aligned title that fills the row's width up to the close icon.
                Text(
                    text = title,
                    fontSize = AppTypography.size18,
                    fontWeight = AppTypography.weightBold,
                    color = AppColor.textMain,
                    modifier = Modifier.weight(1f)
                )
                // 26.dp close icon; its tap sends onDismiss through the scaffold's dismiss.
                AppAssetIcon(
                    resId = R.drawable.legacy_btn_tip_close,
                    modifier = Modifier
                        .size(26.dp)
                        .clickable { dismiss(onDismiss) }
                )
            }
        },
        content = content
    )
}
