/*
 * Registers the login-related destinations on a NavGraphBuilder and wires each screen's callbacks
 * to navigation actions taken from the shared AppNavContext. Login can branch to identity
 * selection, mobile binding (carrying a key in the route), password recovery (carrying a mobile
 * number) or help. Successful sign-in from login or binding runs ctx.navigateAfterLogin. Forward
 * moves go through navigateOnce.
 */
package com.solnevan.talent.ui.navigation

import androidx.compose.runtime.remember
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument

import com.solnevan.talent.core.navigation.dialContactServicePhone
import com.solnevan.talent.core.storage.AppConfig
import com.solnevan.talent.domain.account.auth.ui.screen.BindMobileScreen
import com.solnevan.talent.domain.account.auth.ui.screen.ForgotPasswordScreen
import com.solnevan.talent.domain.account.auth.ui.screen.IdentitySelectionScreen
import com.solnevan.talent.domain.account.auth.ui.screen.LoginScreen
import com.solnevan.talent.domain.account.auth.ui.viewmodel.LoginViewModel

import kotlinx.coroutines.launch

internal fun NavGraphBuilder.authGraph(ctx: AppNavContext) {
    val navController = ctx.navController
    val appScope = ctx.appScope
    val navigateAfterLogin = ctx.navigateAfterLogin

    // Builds the agreement URL from AppConfig for the given type. Type 1 uses the first title, and
    // any other value, such as 0 or 2, uses the second.
    val openAgreement: (Int) -> Unit = { type ->
        ctx.openLink(AppConfig.legalAgreementUrl(type), if (type == 1) "用户协议" else "隐私政策")
    }

    composable(Screen.Login.route) {
        LoginScreen(
            onAuthSuccess = navigateAfterLogin,
            onNavigateIdentitySelection = {
                navigateOnce(navController, Screen.IdentitySelection.route) {
                    // Removing Login inclusively means back from identity selection cannot return
                    // to the login page.
                    popUpTo(Screen.Login.route) { inclusive = true }
                }
            },
            onBindMobile = { wechatRedisKey ->
                navigateOnce(navController, Screen.BindMobile.createRoute(wechatRedisKey))
            },
            onForgotPassword = { mobile ->
                navigateOnce(navController, Screen.ForgotPassword.createRoute(mobile))
            },
            onOpenAgreement = openAgreement,
            onContactServicePhone = { dialContactServicePhone(ctx.context) },
            onHelpCenter = { navigateOnce(navController, Screen.HelpCenter.route) },
            onBackToMain = {
                if (!navController.popBackStack()) {
                    // popBackStack returns false when Login is the only entry, so instead of
                    // leaving an empty stack the user is sent to Main with userType 1.
                    navigateOnce(navController, Screen.Main.createRoute(userType = 1)) {
                        // popUpTo(0) inclusive clears the whole back stack, leaving Main as the
                        // sole entry.
                        popUpTo(0) { inclusive = true }
                    }
                }
            }
        )
    }
    composable(
        route = Screen.ForgotPassword.route,
        arguments = listOf(
            navArgument("mobile") {
                type = NavType.StringType
                // The default lets the route be opened without a mobile value.
                defaultValue = ""
            }
        )
    ) {
        // The login page below reads the flag from its view model's own SavedStateHandle.
        val loginViewModel = remember { navController.previousBackStackEntry }?.let { hiltViewModel<LoginViewModel>(it) }
        // Because remember captures the previous entry only once, loginViewModel stays null when
        // there is no previous entry, and submit then just pops.
        ForgotPasswordScreen(
            onBack = { navController.popBackStack() },
            onSubmit = {
                // Let the previous screen know it should switch to password login
                loginViewModel?.preferPasswordMode()
                navController.popBackStack()
            }
        )
    }
    composable(
        route = Screen.BindMobile.route,
        arguments = listOf(
            navArgument("wechat_redis_key") { type = NavType.StringType }
        )
    ) { entry ->
        val wechatRedisKey = entry.arguments?.getString("wechat_redis_key").orEmpty()
        // A missing key argument becomes an empty string through orEmpty rather than null.
        BindMobileScreen(
            wechatRedisKey = wechatRedisKey,
            onAuthSuccess = navigateAfterLogin,
            onNavigateIdentitySelection = {
                navigateOnce(navController, Screen.IdentitySelection.route) {
                    // Same inclusive pop as on Login, so the auth pages are dropped once identity
                    // selection opens.
                    popUpTo(Screen.Login.route) { inclusive = true }
                }
            },
            onOpenAgreement = openAgreement,
            onBack = { navController.popBackStack() }
        )
    }

    composable(Screen.IdentitySelection.route) {
        IdentitySelectionScreen(
            onSelect = {
                appScope.launch {
                    ctx.appViewModel.clearSession()
                    navigateOnce(navController, Screen.Main.createRoute(userType = 1)) {
                        popUpTo(0) { inclusive = true }
                    }
                }
            },
            onSkip = navigateAfterLogin
        )
    }
}
