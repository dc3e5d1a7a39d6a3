/*
 * Shows a centered, animated modal dialog with a title, caller content, a dismiss action and an
 * optional confirm action. Two flags are kept apart: one decides whether the overlay is composed
 * at all, the other drives the card's enter and exit animation, so the card can animate out before
 * it is removed. Back press, outside click, the dismiss button and the confirm button all go
 * through the local close function. It hides the card, waits 300 ms, then calls the chosen
 * callback.
 */
package com.solnevan.talent.ui.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnevan.talent.ui.theme.AppColor
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
fun AppCenterDialog(visible: Boolean, title: String, onDismiss: () -> Unit, modifier: Modifier = Modifier, confirmText: String? = null, onConfirm: (() -> Unit)? = null, dismissText: String = "取消", dismissOnBack: Boolean = true, dismissOnClickOutside: Boolean = true, content: @Composable ColumnScope.() -> Unit) {
    // Starts equal to visible, so an initially shown dialog is composed at once. The card still
    // animates in, because dialogVisible starts false until the effect sets it.
    var renderDialog by remember { mutableStateOf(visible) }
    var dialogVisible by remember { mutableStateOf(false) }
    // Blocks repeated closes during the 300 ms wait, so two quick taps on dismiss call onDismiss
    // only once.
    var closing by remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    // Hides the dialog, then runs afterClose once the exit animation has had time to finish.
    fun close(afterClose: () -> Unit = onDismiss) {
        if (closing) return
        closing = true
        dialogVisible = false
        // Runs on the composition's scope: if the dialog leaves composition before the delay ends,
        // the coroutine is cancelled and afterClose never runs.
        scope.launch { delay(300); closing = false; afterClose() }
    }
    // Whenever the parent flips visible, showing composes first and then animates in. Hiding
    // animates out, waits 300 ms, then stops composing.
    LaunchedEffect(visible) {
        if (visible) { renderDialog = true; dialogVisible = true }
        else { dialogVisible = false; delay(300); renderDialog = false }
    }
    // close() only hides the card, so the overlay stays composed until the parent sets visible to
    // false.
    if (!renderDialog) return
    // Keeps the same lambda instance for the overlay across recompositions unless onDismiss or
    // scope changes.
    val dismiss = remember(onDismiss, scope) { { close() } }
    AppDialogOverlay(onDismiss = dismiss, dismissOnBackPress = dismissOnBack, dismissOnClickOutside = dismissOnClickOutside) {
        AnimatedVisibility(visible = dialogVisible, enter = AppMotion.centerEnter(), exit = AppMotion.centerExit()) {
            // Width is 90% of the available space, capped at 560 dp.
            Surface(shape = DialogShape, color = AppColor.bgCard, shadowElevation = 16.dp, tonalElevation = 0.dp, modifier = modifier.widthIn(max = 560.dp).fillMaxWidth(0.9f)) {
                Column(Modifier.fillMaxWidth().wrapContentHeight().padding(20.dp)) {
                    Text(title, color = AppColor.Primary, fontSize = 18.sp, fontWeight = FontWeight.Bold)
                    Spacer(Modifier.height(16.dp))
                    Column(Modifier.fillMaxWidth(), content = content)
                    Spacer(Modifier.height(18.dp))
                    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End, verticalAlignment = Alignment.CenterVertically) {
                        ActionText(dismissText) { close() }
                        // The confirm button appears only when both text and callback are given.
                        // It passes onConfirm to close, so onDismiss is not called on confirm.
                        if (confirmText != null && onConfirm != null) {
                            Spacer(Modifier.width(8.dp))
                            TextButton(onEnabledClick = { close(onConfirm) }, enableToastText = "操作不可用", modifier = Modifier.height(42.dp).padding(horizontal = 12.dp, vertical = 10.dp), contentAlignment = Alignment.Center, shape = RoundedCornerShape(12.dp)) { BasicText(confirmText, style = TextStyle(color = AppColor.Primary, fontSize = 14.sp, fontWeight = FontWeight.Medium)) }
                        }
                    }
                }
            }
        }
    }
}
