/*
 * A Hilt entry point that lets code outside injected classes fetch the singleton coordinator from
 * the application component.
 */
package com.solnevan.talent.domain.common.interview

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@EntryPoint
@InstallIn(SingletonComponent::class)
interface InterviewLayerEntryPoint {
    fun interviewLayerCoordinator(): InterviewLayerCoordinator
}
