/*
 * Drives the staggered entrance of the resume registration step screens and draws their step
 * progress bar. rememberRegisterStepAnimation keeps one offset and one alpha Animatable per block
 * and, unless skipped, animates them from hidden and shifted down to rest. RegisterAnimatedBlock
 * reads the pair at its index to move and fade its content, so that index must stay below the
 * count given to the remember function. RegisterStepProgressHeader stands apart and marks each
 * step up to the current one.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.register

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.Easing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.dp
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography
import kotlin.math.PI
import kotlin.math.cos
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
internal fun rememberRegisterStepAnimation(
    count: Int,
    skipAnimation: Boolean = false,
): RegisterStepAnimation {
    // Each block starts 1000 pixels below its place and transparent, or already at rest when
    // skipAnimation is set; both lists are rebuilt only when count changes.
    val offsets = remember(count) {
        List(count) { Animatable(if (skipAnimation) 0f else 1000f) }
    }
    val alphas = remember(count) {
        List(count) { Animatable(if (skipAnimation) 1f else 0f) }
    }
    val easing = remember {
        // Cosine ease-in-out: fraction 0 gives cos(π)/2+0.5 = 0, fraction 0.5 gives 0.5, and
        // fraction 1 gives 1, so motion is slow at both ends.
        Easing { fraction -> ((cos((fraction + 1f) * PI) / 2.0) + 0.5).toFloat() }
    }

    if (!skipAnimation) {
        // Keyed on count, so the sequence restarts when the block count changes and is cancelled
        // when this composable leaves the composition.
        LaunchedEffect(count) {
            delay(350L)
            offsets.indices.forEach { index ->
                launch {
                    // Blocks start 50 ms apart after the shared 350 ms delay; block 2 starts at
                    // 450 ms and settles at 800 ms.
                    delay(50L * index)
                    // Offset and alpha run in separate child coroutines so they animate together
                    // rather than one after the other.
                    launch {
                        offsets[index].animateTo(
                            targetValue = 0f,
                            animationSpec = tween(
                                durationMillis = 350,
                                easing = easing,
                            ),
                        )
                    }
                    launch {
                        alphas[index].animateTo(
                            targetValue = 1f,
                            animationSpec = tween(
                                durationMillis = 350,
                                easing = easing,
                            ),
                        )
                    }
                }
            }
        }
    }

    return RegisterStepAnimation(offsets = offsets, alphas = alphas)
}

@Composable
internal fun RegisterAnimatedBlock(
    animation: RegisterStepAnimation,
    index: Int,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .graphicsLayer {
                // Reading the values inside graphicsLayer updates only the drawn layer each frame,
                // without recomposing the content.
                translationY = animation.offsets[index].value
                alpha = animation.alphas[index].value
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        content()
    }
}

@Composable
internal fun RegisterStepProgressHeader(
    currentStep: Int,
    modifier: Modifier = Modifier,
) {
    val labels = listOf("工作经历", "教育经历", "求职期望")
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(top = 10.dp),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.Top,
    ) {
        labels.forEachIndexed { index, label ->
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(8.dp)
                        .clip(RoundedCornerShape(4.dp))
                        .background(if (index <= currentStep) registerRed else AppColor.primaryTrackInactive),
                )
                Text(
                    text = label,
                    modifier = Modifier.padding(top = 4.dp),
                    color = if (index <= currentStep) registerRed else AppColor.primaryTrackInactiveText,
                    fontSize = AppTypography.size13,
                )
            }
        }
    }
}
