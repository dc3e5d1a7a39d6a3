/*
 * Shows the company basic-information step inside the shared registration scaffold and decides
 * when its confirm button is enabled. Tapping the button calls submitCompanyBasic, and
 * CompanyBasicStep draws the body with the intro click callback.
 */
package com.solnevan.talent.domain.recruiter.register.ui.screen

import androidx.compose.runtime.Composable
import com.solnevan.talent.domain.recruiter.register.ui.viewmodel.RecruiterRegisterViewModel
import com.solnevan.talent.domain.recruiter.register.ui.viewmodel.RegisterStep

/** 公司基本信息页：只读或非创建者可直接确定；创建者需填写行业、规模与公司简介。 */
@Composable
fun RecruiterRegisterCompanyBasicPage(
    viewModel: RecruiterRegisterViewModel,
    onStepChange: (RegisterStep) -> Unit,
    onCompanyIntroClick: () -> Unit,
    onDone: () -> Unit,
    onExit: () -> Unit,
    onSwitchIdentity: () -> Unit,
) {
    val step = RegisterStep.COMPANY_BASIC
    // The button is enabled when the info is read-only or the user is not the creator. Otherwise
    // it needs an industry, a scale and an introduction that is not only whitespace. For example,
    // an intro of three spaces trims to length 0 and keeps the button disabled.
    val required = viewModel.companyBasic.companyInfoReadOnly || !viewModel.companyBasic.isCompanyCreator ||
        (
            viewModel.companyBasic.industryName.isNotBlank() &&
                viewModel.companyBasic.scaleName.isNotBlank() &&
                viewModel.companyBasic.companyIntroduction.trim().length > 0
            )
    RecruiterRegisterPageScaffold(
        step = step,
        viewModel = viewModel,
        onStepChange = onStepChange,
        onDone = onDone,
        onExit = onExit,
        onSwitchIdentity = onSwitchIdentity,
        bottomButtonText = "确定",
        bottomButtonEnabled = required,
        onBottomButtonClick = viewModel::submitCompanyBasic,
    ) { registerVm, _ ->
        CompanyBasicStep(registerVm, onCompanyIntroClick)
    }
}
