/*
 * Shows a bottom-anchored sheet over a scrim and keeps it composed until its slide-out finishes.
 * Two flags split the work: renderSheet decides whether the overlay exists at all, and
 * panelVisible drives the enter and exit animation inside it. Every close path first hides the
 * panel, waits 300 ms, then drops the overlay. An overlay dismiss or scrim tap then calls
 * onDismiss, the content's own close runs its given callback, and the parent setting visible to
 * false calls nothing.
 */
package com.solnevan.talent.ui.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.solnevan.talent.ui.theme.AppColor

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * App-wide bottom sheet shell with shared slide entry/exit timing.
 */
@Composable
fun AppBottomSheetScaffold(
    visible: Boolean,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier,
    height: Dp? = null,
    containerColor: Color = AppColor.bgCard,
    cornerRadius: Dp = 12.dp,
    contentPadding: PaddingValues? = null,
    scrimColor: Color = AppColor.scrim,
    dismissible: Boolean = true,
    showDragHandle: Boolean = false,
    content: @Composable ColumnScope.((() -> Unit) -> Unit) -> Unit,
) {
    var renderSheet by remember { mutableStateOf(visible) }
    // Starts false even when visible is true, so the panel is first composed hidden and the effect
    // below switches it on, letting AnimatedVisibility play its enter transition.
    var panelVisible by remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    // Read through state so a close begun before a recomposition still calls the newest onDismiss.
    val currentOnDismiss by rememberUpdatedState(onDismiss)
    fun closeSheet(afterClose: () -> Unit) {
        // Returns when the sheet is absent or already closing, so repeated taps during the 300 ms
        // run afterClose only once.
        if (!renderSheet || !panelVisible) return
        panelVisible = false
        // Let the exit animation finish before removing the sheet.
        scope.launch {
            delay(300L)
            renderSheet = false
            afterClose()
        }
    }

    LaunchedEffect(visible) {
        if (visible) {
            renderSheet = true
            panelVisible = true
        } else if (renderSheet) {
            panelVisible = false
            delay(300L)
            renderSheet = false
        }
    }

    if (!renderSheet) return
    val requestClose = { closeSheet(currentOnDismiss) }

    // A tap on the overlay closes the sheet only when dismissible; the overlay's own onDismiss
    // goes to the same request either way.
    AppDialogOverlay(
        onDismiss = requestClose,
        modifier = if (dismissible) Modifier.clickable(onClick = requestClose) else Modifier,
        contentAlignment = Alignment.BottomCenter,
        scrimColor = scrimColor,
    ) {
        AnimatedVisibility(
            visible = panelVisible,
            enter = AppMotion.bottomEnter(),
            exit = AppMotion.bottomExit(),
        ) {
            // With height null the sheet wraps its content; the inset padding comes after the
            // background, so the card colour reaches under the navigation bar while content stays
            // above it.
            val shaped = modifier
                .fillMaxWidth()
                .then(if (height != null) Modifier.height(height) else Modifier)
                .background(
                    color = containerColor,
                    shape = RoundedCornerShape(topStart = cornerRadius, topEnd = cornerRadius)
                )
                .navigationBarsPadding()
            // contentPadding is applied inside that inset.
            val finalModifier = if (contentPadding != null) shaped.padding(contentPadding) else shaped
            Column(
                modifier = finalModifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // 顶部居中的拖拽把手（仅示意，不处理拖动）
                if (showDragHandle) {
                    Box(
                        Modifier.padding(top = 8.dp).size(width = 36.dp, height = 4.dp).align(Alignment.CenterHorizontally)
                            .background(AppColor.line, RoundedCornerShape(2.dp))
                    )
                }
                // Content gets a closer: calling it with an action hides the panel and runs that
                // action 300 ms later, once the sheet is gone.
                content { afterClose -> closeSheet(afterClose) }
            }
        }
    }
}
