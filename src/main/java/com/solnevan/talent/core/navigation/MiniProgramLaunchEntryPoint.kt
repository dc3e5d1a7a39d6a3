/*
 * Lets code that can't use constructor injection fetch the shared singleton launch coordinator
 * from Hilt's application component.
 */
package com.solnevan.talent.core.navigation

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/**
 * 提供给 Composable / Activity 上下文（无法直接 @Inject 的位置）访问 coordinator。
 */
@EntryPoint
@InstallIn(SingletonComponent::class)
internal interface MiniProgramLaunchEntryPoint {
    fun miniProgramLaunchCoordinator(): MiniProgramLaunchCoordinator
}
