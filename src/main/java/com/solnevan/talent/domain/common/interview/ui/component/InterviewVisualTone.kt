/*
 * Enumerates six named visual tones, BRAND through NEUTRAL, carrying no data.
 */
package com.solnevan.talent.domain.common.interview.ui.component

enum class InterviewVisualTone {
    BRAND,
    SUCCESS,
    WARNING,
    DANGER,
    INFO,
    NEUTRAL,
}
