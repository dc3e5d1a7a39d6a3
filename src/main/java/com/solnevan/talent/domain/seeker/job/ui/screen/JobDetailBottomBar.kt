package com.solnevan.talent.domain.seeker.job.ui.screen

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.solnevan.talent.R

/**
 * Null contentDescription makes accessibility services skip this image; the fixed 16dp size
 * overrides the drawable's own dimensions.
 */
internal val jobDetailBottomBarLambda1: @Composable (() -> Unit) = {
        Image(
            painter = painterResource(R.drawable.legacy_ic_resume_call_phone),
            contentDescription = null,
            modifier = Modifier.size(16.dp)
        )
    }
