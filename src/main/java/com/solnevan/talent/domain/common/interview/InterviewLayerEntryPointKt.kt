/*
 * An extension that fetches the shared coordinator from any Context through the application
 * context's Hilt entry point.
 */
@file:JvmName("InterviewLayerEntryPointKt")

package com.solnevan.talent.domain.common.interview

import android.content.Context
import dagger.hilt.android.EntryPointAccessors

fun Context.interviewLayerCoordinator(): InterviewLayerCoordinator =
    EntryPointAccessors.fromApplication(applicationContext, InterviewLayerEntryPoint::class.java)
        .interviewLayerCoordinator()
