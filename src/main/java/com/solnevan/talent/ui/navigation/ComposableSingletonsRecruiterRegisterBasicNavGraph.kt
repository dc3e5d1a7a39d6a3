/*
 * Holds two composable entry lambdas for the basic stage of recruiter registration: one renders
 * the profile page and one renders the company-selection page. Each forwards the shared
 * RecruiterRegisterViewModel, a RegisterStep callback and three no-argument callbacks to its page
 * unchanged and in the same order.
 */
package com.solnevan.talent.ui.navigation

import androidx.compose.runtime.Composable
import com.solnevan.talent.domain.recruiter.register.ui.screen.RecruiterRegisterCompanySelectPage
import com.solnevan.talent.domain.recruiter.register.ui.screen.RecruiterRegisterProfilePage
import com.solnevan.talent.domain.recruiter.register.ui.viewmodel.RecruiterRegisterViewModel
import com.solnevan.talent.domain.recruiter.register.ui.viewmodel.RegisterStep

/**
 * Each property is a single stored lambda that adds no logic of its own, so if a page's parameter
 * list changes, both the lambda type and the call here must change with it.
 */
internal object ComposableSingletonsRecruiterRegisterBasicNavGraph {

    /**
     * 管理者注册：基础信息页入口。
     */
    internal val lambda_1: @Composable (
        RecruiterRegisterViewModel,
        (RegisterStep) -> Unit,
        () -> Unit,
        () -> Unit,
        () -> Unit
    ) -> Unit =
        { vm, onStepChange, onDone, onExit, onSwitch ->
            RecruiterRegisterProfilePage(vm, onStepChange, onDone, onExit, onSwitch)
        }

    /**
     * 管理者注册：公司选择页入口。
     */
    internal val lambda_2: @Composable (
        RecruiterRegisterViewModel,
        (RegisterStep) -> Unit,
        () -> Unit,
        () -> Unit,
        () -> Unit
    ) -> Unit =
        { vm, onStepChange, onDone, onExit, onSwitch ->
            RecruiterRegisterCompanySelectPage(vm, onStepChange, onDone, onExit, onSwitch)
        }
}
