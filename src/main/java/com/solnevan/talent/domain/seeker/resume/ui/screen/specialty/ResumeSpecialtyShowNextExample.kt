/*
 * A no-argument callback that hands its stored example list, cursor and template state holders to
 * showNextExample on each call.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.specialty

import androidx.compose.runtime.MutableState

internal class ResumeSpecialtyShowNextExample(
    private val examples: MutableState<List<String>>,
    private val exampleCursor: MutableState<Int>,
    private val template: MutableState<String>
) : Function0<Unit> {
    override fun invoke() {
        showNextExample(examples, exampleCursor, template)
    }
}
