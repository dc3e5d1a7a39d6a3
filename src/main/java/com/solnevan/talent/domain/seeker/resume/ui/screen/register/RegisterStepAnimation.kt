/*
 * Bundles two lists of Compose float Animatables, one for offsets and one for alphas, so the two
 * can be passed around and animated together.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.register

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

data class RegisterStepAnimation(
    val offsets: List<Animatable<Float, AnimationVector1D>>,
    val alphas: List<Animatable<Float, AnimationVector1D>>
)
