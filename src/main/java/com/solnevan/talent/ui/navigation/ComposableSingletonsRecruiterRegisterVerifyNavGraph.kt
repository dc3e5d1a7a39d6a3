/*
 * Holds five composable entry lambdas for recruiter verification pages: license upload, personal
 * identity, employment certificate, colleague assist and colleague confirm. Each takes the shared
 * RecruiterRegisterViewModel, a RegisterStep callback and three no-argument callbacks, and passes
 * them by position and unchanged to its page. All five pages therefore work on whichever view
 * model instance the caller supplies and report step changes through the same callback type.
 */
package com.solnevan.talent.ui.navigation

import androidx.compose.runtime.Composable
import com.solnevan.talent.domain.recruiter.register.ui.screen.RecruiterRegisterColleagueAssistPage
import com.solnevan.talent.domain.recruiter.register.ui.screen.RecruiterRegisterColleagueConfirmPage
import com.solnevan.talent.domain.recruiter.register.ui.screen.RecruiterRegisterEmploymentCertPage
import com.solnevan.talent.domain.recruiter.register.ui.screen.RecruiterRegisterLicenseUploadPage
import com.solnevan.talent.domain.recruiter.register.ui.screen.RecruiterRegisterPersonIdentityPage
import com.solnevan.talent.domain.recruiter.register.ui.viewmodel.RecruiterRegisterViewModel
import com.solnevan.talent.domain.recruiter.register.ui.viewmodel.RegisterStep

/**
 * The arguments are passed by position, so only their order tells the three () -> Unit callbacks
 * apart (named done, exit and switch here). Swapping two of them at a call site still compiles but
 * wires the wrong action to the page.
 */
internal object ComposableSingletonsRecruiterRegisterVerifyNavGraph {

    /**
     * 管理者认证入口。
     */
    internal val lambda_1: @Composable (
        RecruiterRegisterViewModel,
        (RegisterStep) -> Unit,
        () -> Unit,
        () -> Unit,
        () -> Unit
    ) -> Unit =
        { vm, onStepChange, onDone, onExit, onSwitch ->
            RecruiterRegisterLicenseUploadPage(vm, onStepChange, onDone, onExit, onSwitch)
        }

    /**
     * 管理者认证：个人信息入口。
     */
    internal val lambda_2: @Composable (
        RecruiterRegisterViewModel,
        (RegisterStep) -> Unit,
        () -> Unit,
        () -> Unit,
        () -> Unit
    ) -> Unit =
        { vm, onStepChange, onDone, onExit, onSwitch ->
            RecruiterRegisterPersonIdentityPage(vm, onStepChange, onDone, onExit, onSwitch)
        }

    /**
     * Renders the employment-certificate page, forwarding the same five arguments in the same
     * order as the other entries in this object.
     */
    internal val lambda_3: @Composable (
        RecruiterRegisterViewModel,
        (RegisterStep) -> Unit,
        () -> Unit,
        () -> Unit,
        () -> Unit
    ) -> Unit =
        { vm, onStepChange, onDone, onExit, onSwitch ->
            RecruiterRegisterEmploymentCertPage(vm, onStepChange, onDone, onExit, onSwitch)
        }

    /**
     * 管理者认证：同事协助入口。
     */
    internal val lambda_4: @Composable (
        RecruiterRegisterViewModel,
        (RegisterStep) -> Unit,
        () -> Unit,
        () -> Unit,
        () -> Unit
    ) -> Unit =
        { vm, onStepChange, onDone, onExit, onSwitch ->
            RecruiterRegisterColleagueAssistPage(vm, onStepChange, onDone, onExit, onSwitch)
        }

    /**
     * 管理者认证：同事确认入口。
     */
    internal val lambda_5: @Composable (
        RecruiterRegisterViewModel,
        (RegisterStep) -> Unit,
        () -> Unit,
        () -> Unit,
        () -> Unit
    ) -> Unit =
        { vm, onStepChange, onDone, onExit, onSwitch ->
            RecruiterRegisterColleagueConfirmPage(vm, onStepChange, onDone, onExit, onSwitch)
        }
}
