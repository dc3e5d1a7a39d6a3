/*
 * Shows the person identity step inside a Box using the given modifier. Beside it sits a prompt
 * toast fed by the view model's error message and dismissed through clearError.
 */
package com.solnevan.talent.domain.recruiter.register.ui.screen

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.solnevan.talent.domain.recruiter.register.ui.viewmodel.RecruiterRegisterViewModel
import com.solnevan.talent.ui.components.AppPromptToast

/**
 * 个人实名认证页（personal_certify）的正文：注册流程的个人身份步骤单独展示，错误提示同注册页。
 */
@Composable
fun personalCertifyContent(modifier: Modifier, vm: RecruiterRegisterViewModel) {
    Box(modifier = modifier) {
        PersonIdentityStep(vm = vm)
    }
    AppPromptToast(
        text = vm.flow.errorMsg,
        onDismiss = vm::clearError
    )
}
