@file:JvmName("MiniProgramLaunchCoordinatorKt")

package com.solnevan.talent.core.navigation

import android.content.Context
import dagger.hilt.android.EntryPointAccessors

/**
 * 从任意 Context 取得应用级单例 [MiniProgramLaunchCoordinator]。
 */
internal fun Context.miniProgramLaunchCoordinator(): MiniProgramLaunchCoordinator =
    EntryPointAccessors
        .fromApplication(applicationContext, MiniProgramLaunchEntryPoint::class.java)
        .miniProgramLaunchCoordinator()
