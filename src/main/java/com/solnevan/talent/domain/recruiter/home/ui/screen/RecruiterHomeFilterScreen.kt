/*
 * Wraps the recruiter home filter selector as a screen, handing it the filter host and back
 * callback.
 */
package com.solnevan.talent.domain.recruiter.home.ui.screen

import androidx.compose.runtime.Composable

import com.solnevan.talent.domain.recruiter.home.ui.component.RecruiterHomeFilterSelector
import com.solnevan.talent.domain.recruiter.home.ui.viewmodel.RecruiterFilterHost

@Composable
fun RecruiterHomeFilterScreen(
    host: RecruiterFilterHost,
    onBack: () -> Unit
) {
    // The same onBack lambda fills both callback parameters of the selector.
    RecruiterHomeFilterSelector(host, onBack, onBack, true)
}
