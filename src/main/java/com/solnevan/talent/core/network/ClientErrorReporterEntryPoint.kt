/*
 * Hilt entry point that hands out the singleton ClientErrorReporter to code that cannot use
 * constructor injection.
 */
package com.solnevan.talent.core.network

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@EntryPoint
@InstallIn(SingletonComponent::class)
interface ClientErrorReporterEntryPoint {
    fun clientErrorReporter(): ClientErrorReporter
}
