package com.solnevan.talent.domain.common.media

/**
 * Data class equality compares the three function objects, not their behaviour.
 */
data class CommonMediaLauncher(
    val pickAlbum: () -> Unit,
    val takePhoto: () -> Unit,
    val captureVideo: () -> Unit
)
