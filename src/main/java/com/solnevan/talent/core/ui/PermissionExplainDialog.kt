package com.solnevan.talent.core.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import com.solnevan.talent.ui.theme.AppColor
import kotlinx.coroutines.delay

/**
 * A toast-like rationale card that slides down from the top of the screen.
 * Two-way animation (slide + fade).
 * Shown in a non-focusable popup.
 */
@Composable
fun PermissionRationaleCard(
    visible: Boolean,
    permissions: List<PermissionConfig>,
) {
    // Use a separate state for whether the Popup window exists (lifecycle management)
    // and a separate state for the animation trigger
    var render by remember { mutableStateOf(false) }
    // render decides whether the Popup window exists, and animVisible drives the slide, so the
    // exit animation can finish before the window is removed.
    var animVisible by remember { mutableStateOf(false) }

    // Deduplicate permissions by displayName+rationale to avoid duplicates
    val displayPermissions = permissions.distinctBy { "${it.displayName}:${it.rationale}" }

    // Changing visible cancels this effect and starts a new one. If visible turns true again
    // during the delay, render = false never runs and the popup stays up.
    LaunchedEffect(visible) {
        if (visible) {
            render = true
            animVisible = true
        } else {
            animVisible = false
            // Matches the 300 ms exit tween below. If the tween gets longer, raise this too, or
            // the window is removed mid-slide.
            delay(300) // wait for slide-out animation
            render = false
        }
    }

    // Returning early leaves no Popup in the tree, so a hidden card leaves no window attached.
    if (!render) return

    // Non-focusable, so touches and keys outside the card keep reaching the screen underneath.
    Popup(
        alignment = Alignment.TopCenter,
        properties = PopupProperties(
            focusable = false,
            clippingEnabled = false,
        ),
    ) {
        AnimatedVisibility(
            visible = animVisible,
            enter = slideInVertically(
                initialOffsetY = { -it },
                animationSpec = tween(300),
            ) + fadeIn(),
            exit = slideOutVertically(
                targetOffsetY = { -it },
                animationSpec = tween(300),
            ) + fadeOut(),
        ) {
            // Entries with the same displayName and rationale show once, and the first in list
            // order is kept.
            PermissionRationaleContent(permissions = displayPermissions)
        }
    }
}

/**
 * A blocking overlay with a double-layer Box hierarchy:
 *   outerBox: transparent click-capture layer (clickable with indication=null)
 *     innerBox: semi-transparent scrim (visual dimming only)
 *     AnimatedVisibility: dialog content
 *
 * The outerBox intercepts all touches so they never reach the underlying app;
 * a tap on it calls onDismiss. The scrim itself is purely decorative.
 *
 * The popup has no dismiss request handler, so it only closes when
 * [visible] turns false.
 */
@Composable
fun PermissionDeniedOverlay(
    visible: Boolean,
    permissions: List<PermissionConfig>,
    isPermanent: Boolean,
    onGoToSettings: () -> Unit,
    onDismiss: () -> Unit,
) {
    var render by remember { mutableStateOf(false) }
    var animVisible by remember { mutableStateOf(false) }

    // Deduplicate permissions by displayName+rationale to avoid duplicates
    val displayPermissions = permissions.distinctBy { "${it.displayName}:${it.rationale}" }

    // Same two-step hide as the card: start the exit animation, wait, then drop the window. If
    // visible turns true again during the delay, this effect is cancelled and render stays true.
    LaunchedEffect(visible) {
        if (visible) {
            render = true
            animVisible = true
        } else {
            animVisible = false
            // Keep this at least as long as the fade/scale exit below, or the window is removed
            // before the dialog finishes fading.
            delay(300)
            render = false
        }
    }

    if (!render) return

    Popup(
        alignment = Alignment.Center,
        properties = PopupProperties(
            focusable = true,
            clippingEnabled = false,
        ),
    ) {
        // Three-layer architecture:
        //   Outer Box  — full-screen clickable with indication=null to block all outside touches.
        //   Middle Box — scrim background for dimming.
        //   Content    — centered permission dialog with animation.

        // Interaction source for the click-capture layer
        val interactionSource = remember { MutableInteractionSource() }

        // Outer Box — captures all clicks to block outside touches
        Box(
            modifier = Modifier
                .fillMaxSize()
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    onClick = onDismiss,
                ),
        ) {
            // Middle Box — semi-transparent scrim for dimming
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(AppColor.scrim),
            )

            // Content — centered permission dialog
            AnimatedVisibility(
                visible = animVisible,
                modifier = Modifier.align(Alignment.Center),
                enter = fadeIn() + scaleIn(initialScale = 0.92f),
                exit = fadeOut() + scaleOut(targetScale = 0.92f),
            ) {
                // Uses the same onDismiss as a tap on the outer layer, so both ways of closing
                // behave the same.
                PermissionDeniedContent(
                    isPermanent = isPermanent,
                    permissions = displayPermissions,
                    onDismiss = onDismiss,
                    onGoToSettings = onGoToSettings,
                )
            }
        }
    }
}
