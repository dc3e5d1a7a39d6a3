/*
 * Gets the reporter from the application component; applicationContext lets any Context, such as
 * an Activity, call it.
 */
@file:JvmName("ClientErrorReporterEntryPointKt")

package com.solnevan.talent.core.network

import android.content.Context
import dagger.hilt.android.EntryPointAccessors

fun Context.clientErrorReporter(): ClientErrorReporter {
    return EntryPointAccessors
        .fromApplication(applicationContext, ClientErrorReporterEntryPoint::class.java)
        .clientErrorReporter()
}
