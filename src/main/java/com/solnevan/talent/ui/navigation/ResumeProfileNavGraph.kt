/*
 * Wires the resume profile editor to its name and WeChat sub-pages, and reloads the profile after
 * a phone change. Before navigating, the profile entry writes the current values into its own
 * SavedStateHandle. Each sub-page reads them through previousBackStackEntry, writes the edited
 * value back into that same handle on save, and then pops. The profile entry watches signal keys
 * in its handle and applies each result to the shared view model.
 */
package com.solnevan.talent.ui.navigation

import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import com.solnevan.talent.core.navigation.PhoneChangedResult
import com.solnevan.talent.domain.seeker.resume.ui.screen.profile.EditNameScreen
import com.solnevan.talent.domain.seeker.resume.ui.screen.profile.ResumeProfileEditScreen
import com.solnevan.talent.domain.seeker.resume.ui.screen.profile.ResumeProfileEditViewModel
import com.solnevan.talent.domain.seeker.resume.ui.screen.profile.ResumeProfileRouteResult
import com.solnevan.talent.domain.seeker.resume.ui.screen.profile.ResumeWechatEditScreen

/**
 * Resume profile edit + its two value-entry sub-pages (name / WeChat), which return
 * their results through SavedStateHandle signals.
 */
fun NavGraphBuilder.resumeProfileGraph(navController: NavHostController) {
    composable(Screen.ResumeProfileEdit.route) { entry ->
        val vm: ResumeProfileEditViewModel = hiltViewModel(entry)

        // collectAsState turns each new value of the key into a recomposition, which restarts the
        // LaunchedEffect below.
        val nameSignal by entry.savedStateHandle
            .getStateFlow<String?>("resume_profile_name_signal", null)
            .collectAsState()
        LaunchedEffect(nameSignal) {
            // An empty result, such as the null signal on first composition, exits the effect
            // without touching the view model.
            val name = ResumeProfileRouteResult.Name.consume(entry.savedStateHandle) ?: return@LaunchedEffect
            vm.updateName(name)
            // Resetting the key to null lets a later save of the same value register as a change,
            // because a StateFlow only emits distinct values.
            entry.savedStateHandle["resume_profile_name_signal"] = null
        }

        val wechatSignal by entry.savedStateHandle
            .getStateFlow<String?>("resume_profile_wechat_signal", null)
            .collectAsState()
        LaunchedEffect(wechatSignal) {
            val wechat = ResumeProfileRouteResult.Wechat.consume(entry.savedStateHandle) ?: return@LaunchedEffect
            vm.updateWechat(wechat)
            entry.savedStateHandle["resume_profile_wechat_signal"] = null
        }

        // Phone change completed elsewhere → reload the profile so the read-only phone field is up to date.
        val phoneChangedTick by entry.savedStateHandle
            .getStateFlow("phone_changed", 0L)
            .collectAsState()
        // The tick defaults to 0L, and each new value reruns the effect; the profile reloads only
        // when consume reports a pending change.
        LaunchedEffect(phoneChangedTick) {
            if (PhoneChangedResult.consume(entry.savedStateHandle)) {
                vm.load()
            }
        }

        // The edit callbacks store their starting values in this entry's handle, because the
        // sub-page reads them as its previous back stack entry.
        ResumeProfileEditScreen(
            onBack = { navController.popBackStack() },
            onEditName = { full, first ->
                ResumeProfileRouteResult.Name.putArgs(entry.savedStateHandle, full, first)
                navigateOnce(navController, Screen.EditName.route)
            },
            onEditWechat = {
                ResumeProfileRouteResult.Wechat.putArg(
                    entry.savedStateHandle,
                    vm.state.value.basic?.wechat.orEmpty(),
                )
                navigateOnce(navController, Screen.ResumeWechatEdit.route)
            },
            onEditPhone = { navigateOnce(navController, Screen.ChangeMobile.route) },
            viewModel = vm,
        )
    }

    composable(Screen.EditName.route) {
        // With no previous entry the handle is null, and readArgs receives null.
        val (full, first) = ResumeProfileRouteResult.Name.readArgs(
            navController.previousBackStackEntry?.savedStateHandle,
        )
        EditNameScreen(
            initialName = full,
            initial = first,
            onBack = { navController.popBackStack() },
            onSave = { name ->
                navController.previousBackStackEntry?.savedStateHandle?.let {
                    // If there is no previous entry, the save is dropped, but the page still pops.
                    ResumeProfileRouteResult.Name.write(it, name)
                }
                navController.popBackStack()
            },
        )
    }

    composable(Screen.ResumeWechatEdit.route) {
        // Reads the value that onEditWechat stored, or an empty string when the profile had no
        // WeChat.
        val initialWechat = ResumeProfileRouteResult.Wechat.readArg(
            navController.previousBackStackEntry?.savedStateHandle,
        )
        ResumeWechatEditScreen(
            initialWechat = initialWechat,
            onBack = { navController.popBackStack() },
            onSave = { wechat ->
                navController.previousBackStackEntry?.savedStateHandle?.let {
                    ResumeProfileRouteResult.Wechat.write(it, wechat)
                }
                navController.popBackStack()
            },
        )
    }
}
