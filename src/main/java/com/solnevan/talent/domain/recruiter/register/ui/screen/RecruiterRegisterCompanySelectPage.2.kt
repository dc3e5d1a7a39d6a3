package com.solnevan.talent.domain.recruiter.register.ui.screen

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.solnevan.talent.domain.recruiter.register.ui.viewmodel.RecruiterRegisterViewModel
import com.solnevan.talent.domain.recruiter.register.ui.viewmodel.RegisterStep
import com.solnevan.talent.ui.components.AppCard
import com.solnevan.talent.ui.components.AppSearchField

/**
 * Next is enabled only when the query has a non-blank character, so whitespace-only input cannot
 * be submitted.
 */
@Composable
fun RecruiterRegisterCompanySelectPage(
    viewModel: RecruiterRegisterViewModel,
    onStepChange: (RegisterStep) -> Unit,
    onDone: () -> Unit,
    onExit: () -> Unit,
    onSwitchIdentity: () -> Unit
) {
    RecruiterRegisterPageScaffold(
        step = RegisterStep.COMPANY_SELECT,
        viewModel = viewModel,
        onStepChange = onStepChange,
        onDone = onDone,
        onExit = onExit,
        onSwitchIdentity = onSwitchIdentity,
        nextLabel = "下一步",
        nextEnabled = viewModel.companySelect.companyQuery.trim().isNotEmpty(),
        onNext = viewModel::submitCompanySelect
    ) { pageViewModel, _ ->
        AppCard(
            shape = RoundedCornerShape(22.dp),
            containerColor = regpBg,
            border = BorderStroke(1.dp, regpLine),
            contentPadding = PaddingValues(12.dp)
        ) {
            // The raw text is stored untrimmed, so the caret and spaces the user typed are kept.
            // Trimming is applied only when deciding whether Next is enabled.
            AppSearchField(
                value = pageViewModel.companySelect.companyQuery,
                onValueChange = { pageViewModel.updateCompanySelect { copy(companyQuery = it) } },
                placeholder = "输入公司名称或统一社会信用代码",
                accent = regpNavy,
                modifier = Modifier.fillMaxWidth()
            )
        }
    }
}
