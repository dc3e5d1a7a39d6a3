/*
 * Four fixed card layouts, each a combination of three flags: horizontal centering, a portrait and
 * a read state. Only DIRECTIONAL_PORTRAIT_READ leaves the card uncentered.
 */
package com.solnevan.talent.domain.common.im.card

enum class BusinessCardPresentation(
    val centerInHorizontal: Boolean,
    val showPortrait: Boolean,
    val showReadState: Boolean,
) {
    DIRECTIONAL_PORTRAIT_READ(
        centerInHorizontal = false,
        showPortrait = true,
        showReadState = true,
    ),
    CENTERED_PORTRAIT(
        centerInHorizontal = true,
        showPortrait = true,
        showReadState = false,
    ),
    CENTERED_READ(
        centerInHorizontal = true,
        showPortrait = false,
        showReadState = true,
    ),
    CENTERED_CONTENT(
        centerInHorizontal = true,
        showPortrait = false,
        showReadState = false,
    ),
}
