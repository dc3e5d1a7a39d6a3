/*
 * Maps the three visibility modes as ints and turns them into API strings, with any unknown value
 * treated as "public".
 */
package com.solnevan.talent.domain.seeker.privacy.ui.viewmodel

object ResumeVisibility {
    const val PUBLIC = 0
    const val SPECIFIC = 1
    const val PRIVATE = 2
    fun toApiValue(mode: Int): String = when (mode) {
        SPECIFIC -> "specific"
        PRIVATE -> "private"
        else -> "public"
    }
}
