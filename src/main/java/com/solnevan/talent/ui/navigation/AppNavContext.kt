package com.solnevan.talent.ui.navigation

import android.content.Context
import androidx.navigation.NavHostController
import com.solnevan.talent.core.storage.TokenManager
import com.solnevan.talent.domain.account.auth.repository.IdentityGateTarget
import com.solnevan.talent.ui.viewmodel.AppViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * Navigation host shared context holding commonly used services.
 */
class AppNavContext(
    val navController: NavHostController,
    val tokenManager: TokenManager,
    val appViewModel: AppViewModel,
    val context: Context,
    val appScope: CoroutineScope,
    val openLink: (String, String) -> Unit,
    val navigateAfterLogin: (IdentityGateTarget) -> Unit
)
