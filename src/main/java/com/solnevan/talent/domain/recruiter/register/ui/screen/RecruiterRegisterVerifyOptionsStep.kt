/*
 * Renders the step where a recruiter picks one way to verify their link to the selected company,
 * reading the company name, the option list, the last selected type and the multi-company flag
 * from the view model. Tapping an option card passes its verifyType to vm.selectVerifyType. The
 * card whose type equals lastSelectedVerifyType is drawn as selected. A bottom link row sits over
 * the scrolling column and can open a switch-company sheet, whose visibility lives only in local
 * state.
 */
package com.solnevan.talent.domain.recruiter.register.ui.screen

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.solnevan.talent.domain.recruiter.register.ui.viewmodel.RecruiterRegisterViewModel
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

@Composable
fun VerifyOptionsStep(
    vm: RecruiterRegisterViewModel,
    onShowExitActions: () -> Unit,
) {
    // Kept here rather than in the view model, so it resets to hidden when this composable leaves
    // composition; it is the sheet's only visibility source.
    var showSwitchSheet by remember { mutableStateOf(false) }
    Box(Modifier.fillMaxSize()) {
        // The 84dp bottom padding keeps the last cards clear of BottomAuthLinks, which is aligned
        // to the bottom of the same Box and drawn above this column.
        Column(
            Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 16.dp)
                .padding(top = 16.dp, bottom = 84.dp),
        ) {
            Text(
                text = "任选一项验证你和公司的关系",
                color = AppColor.textMain,
                fontSize = AppTypography.size24,
            )
            Text(
                text = "公司全称：",
                modifier = Modifier.padding(top = 24.dp),
                color = AppColor.textMain,
                fontSize = AppTypography.size14,
            )
            Text(
                text = vm.companySelect.companyName,
                modifier = Modifier.padding(top = 4.dp, bottom = 18.dp),
                color = AppColor.textMain,
                fontSize = AppTypography.size14,
            )
            // With no options, this message shows and the forEach below draws nothing.
            if (vm.data.verifyOptions.isEmpty()) {
                Text(
                    text = "暂无可用认证方式",
                    modifier = Modifier.padding(top = 24.dp),
                    color = regMuted,
                    fontSize = AppTypography.size14,
                )
            }
            // If two options share a verifyType, both show as selected; if none match
            // lastSelectedVerifyType, none do.
            vm.data.verifyOptions.forEach { option ->
                val selected = vm.data.lastSelectedVerifyType == option.verifyType
                VerifyOptionCard(
                    option,
                    selected,
                    { vm.selectVerifyType(option.verifyType) },
                )
            }
        }
        // Tapping switch company only flips local state to open the sheet, while switching
        // identity goes straight to the caller's onShowExitActions.
        BottomAuthLinks(
            modifier = Modifier.align(Alignment.BottomCenter),
            showSwitchCompany = vm.data.showMultiCompany,
            onSwitchCompany = {
                showSwitchSheet = true
            },
            onSwitchIdentity = onShowExitActions,
        )
        // Each sheet action hides the sheet before calling the view model, so it is closed
        // whatever that call does next.
        VerifySwitchCompanySheet(
            visible = showSwitchSheet,
            onDismiss = { showSwitchSheet = false },
            onNewOrJoinCompany = {
                showSwitchSheet = false
                vm.openNewOrJoinCompanyFromVerifyOptions()
            },
            onSwitchOtherCompany = {
                showSwitchSheet = false
                vm.openSwitchCompanyListFromVerifyOptions()
            },
        )
    }
}
