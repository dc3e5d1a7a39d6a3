package com.solnevan.talent.domain.recruiter.register.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnevan.talent.domain.recruiter.register.ui.viewmodel.RecruiterRegisterViewModel
import com.solnevan.talent.domain.recruiter.register.ui.viewmodel.RegisterStep
import com.solnevan.talent.ui.theme.AppText

@Composable
fun RecruiterRegisterEmploymentCertPage(
    viewModel: RecruiterRegisterViewModel,
    onStepChange: (RegisterStep) -> Unit,
    onDone: () -> Unit,
    onExit: () -> Unit,
    onSwitchIdentity: () -> Unit
) {
    // Person identity must be verified first; redirect there instead of rendering this page
    if (viewModel.flow.registrationReady && viewModel.needsPersonVerifyBefore(2)) {
        // Keyed on Unit, so the redirect runs once while this branch stays in composition, not on
        // every recomposition.
        LaunchedEffect(Unit) {
            // Prepare the redirect before changing step, so the identity page sees the prepared
            // state when it is shown.
            viewModel.preparePersonVerifyRedirect(2)
            onStepChange(RegisterStep.PERSON_IDENTITY)
        }
        // Return without drawing the scaffold, so this form is never shown while the redirect is
        // pending.
        return
    }
    RecruiterRegisterPageScaffold(
        step = RegisterStep.EMPLOYMENT_CERT,
        viewModel = viewModel,
        onStepChange = onStepChange,
        onDone = onDone,
        onExit = onExit,
        onSwitchIdentity = onSwitchIdentity
    ) { pageViewModel, _ ->
        Text(
            text = "涉及仅面试可见的真实荐聘、内推分发，需上传本人任职证明",
            style = AppText.caption,
            color = regpNavy,
            modifier = Modifier
                .clip(RoundedCornerShape(9999.dp))
                .background(regpBrand.copy(alpha = 0.12f))
                .padding(horizontal = 12.dp, vertical = 7.dp)
        )
        // Image picking goes through RecruiterAssets with the page view model, which receives the
        // chosen certificate.
        EmploymentCertFormCard(
            value = pageViewModel.employmentCert,
            onValueChange = { pageViewModel.updateEmploymentCert { copy(certImage = it) } },
            onPickImage = { RecruiterAssets.pickEmploymentCert(pageViewModel) }
        )
        Text(
            text = "已完成身份认证时可不填写；本人兼任 HR 主页展示在此处填写",
            style = AppText.caption,
            color = regpTextMuted,
            lineHeight = 19.6.sp
        )
    }
}
