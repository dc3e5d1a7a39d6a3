/*
 * Shows a narrow vertical strip of letters and turns a finger dragging along it into letter
 * selections. The Column records its pixel height, and the pointer handler maps each touch's
 * y-coordinate to a letter by splitting that height into equal slices. Each change of touched
 * letter goes through selectByY, which updates the touchedLetter state that also drives the
 * highlight colors, and passes only available letters to the callbacks.
 */
package com.solnevan.talent.ui.components

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

private val DefaultAlphabetLetters = ('A'..'Z').map { it.toString() }

/**
 * 字母索引竖条。
 * availableLetters 决定哪些字母可用；不可用的字母以占位色显示，触摸时不会触发选中。
 */
@Composable
fun AlphabetIndexBar(
    modifier: Modifier = Modifier,
    letters: List<String> = DefaultAlphabetLetters,
    availableLetters: Set<String> = letters.toSet(),
    onTouchLetterChanged: (String?) -> Unit = {},
    onLetterSelected: (String) -> Unit
) {
    // Stays 0 until the first layout pass, so letterAt returns null and touches before measurement
    // are ignored.
    val heightPx = remember { mutableStateOf(0) }
    var touchedLetter by remember { mutableStateOf<String?>(null) }
    // The pointerInput coroutine restarts only when letters or availableLetters change, so the
    // callbacks are read through these holders to reach the latest lambdas.
    val currentOnTouchLetterChanged = rememberUpdatedState(onTouchLetterChanged)
    val currentOnLetterSelected = rememberUpdatedState(onLetterSelected)

    fun letterAt(y: Float): String? {
        if (heightPx.value <= 0 || letters.isEmpty()) return null
        // With a height of 520 px and 26 letters, each slice is 20 px, so y = 45 gives index 2,
        // "C". Touches above or below the bar are clamped to the first or last letter.
        val itemHeight = heightPx.value.toFloat() / letters.size
        if (itemHeight <= 0f) return null
        return letters[(y / itemHeight).toInt().coerceIn(0, letters.lastIndex)]
    }

    fun selectByY(y: Float) {
        val letter = letterAt(y) ?: return
        // Moving within one slice fires nothing new. An unavailable letter is still stored here,
        // so its null report is sent only once.
        if (letter == touchedLetter) return
        touchedLetter = letter
        if (letter in availableLetters) {
            currentOnTouchLetterChanged.value(letter)
            currentOnLetterSelected.value(letter)
        } else {
            currentOnTouchLetterChanged.value(null)
        }
    }

    Column(
        modifier = modifier
            .fillMaxHeight()
            .width(24.dp)
            .onSizeChanged { heightPx.value = it.height }
            .pointerInput(letters, availableLetters) {
                awaitEachGesture {
                    // Reacts even to a down that another handler has already consumed. Consuming
                    // the down afterward keeps parent handlers from also acting on the drag.
                    val down = awaitFirstDown(requireUnconsumed = false)
                    selectByY(down.position.y)
                    down.consume()

                    while (true) {
                        val event = awaitPointerEvent()
                        val change = event.changes.firstOrNull()
                        if (change != null) {
                            selectByY(change.position.y)
                            change.consume()
                        }
                        // The gesture ends once no pointer is still pressed.
                        if (event.changes.none { it.pressed }) break
                    }
                    // Clearing the touched letter lets the next gesture on the same letter fire
                    // the callbacks again.
                    touchedLetter = null
                    currentOnTouchLetterChanged.value(null)
                }
            },
        verticalArrangement = Arrangement.SpaceEvenly,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        letters.forEach { letter ->
            val isAvailable = letter in availableLetters
            // An unavailable letter is never highlighted, even while it is being touched.
            val isSelected = touchedLetter == letter && isAvailable
            val color = when {
                isSelected -> AppColor.primary
                isAvailable -> AppColor.textSub
                else -> AppColor.placeholder
            }
            Text(
                text = letter,
                color = color,
                fontSize = AppTypography.size11,
                fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal
            )
        }
    }
}
