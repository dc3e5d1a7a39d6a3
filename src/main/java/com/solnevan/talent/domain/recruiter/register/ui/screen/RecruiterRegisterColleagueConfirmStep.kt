/*
 * Shows the step where a recruiter verifies their identity through a colleague: they type a
 * four-character code the colleague received, and can pick a colleague to send a new code to.
 * Values come from the view model's data, verify and flow state. Typing writes the code back into
 * verify. Choosing a colleague first asks for confirmation through a dialog, and only then calls
 * the view model to send.
 */
package com.solnevan.talent.domain.recruiter.register.ui.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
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

import com.solnevan.talent.domain.recruiter.register.model.ColleagueMember
import com.solnevan.talent.domain.recruiter.register.ui.viewmodel.RecruiterRegisterViewModel
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

/**
 * Colleague identity verification: code entry plus the list of colleagues a code can be sent to.
 */
@Composable
fun ColleagueConfirmStep(vm: RecruiterRegisterViewModel) {
    // The colleague waiting for send confirmation. A row's send action sets it, and confirming or
    // dismissing the dialog clears it back to null.
    var pendingSend by remember { mutableStateOf<ColleagueMember?>(null) }

    // The column's 72dp bottom padding keeps scrolled content clear of the footer, which is
    // aligned to the bottom of this same Box.
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(top = 10.dp, bottom = 72.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Only a count of exactly 0 counts as limited. A null count leaves every row sendable.
            val allLimited = vm.data.colleagueRemainCount == 0
            // A non-blank tip from the data wins. Otherwise the tip is built from the remaining
            // count, so a count of 3 gives the text with 3, and a null count falls back to the
            // fixed default text.
            val remainTips = vm.data.colleagueTips.ifBlank {
                vm.data.colleagueRemainCount
                    ?.let { "今日可发${it}次" }
                    ?: "今日可发2次"
            }

            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, end = 16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = "请输入验证码",
                    modifier = Modifier.padding(top = 25.dp),
                    color = AppColor.textMain,
                    fontSize = AppTypography.size20,
                )
                val selected = vm.verify.selectedColleague
                val colleagueName = selected?.displayName.orEmpty()
                // The mobile number keeps only its digits and then the last four, so
                // "138-0000-1234" becomes "1234". A number with fewer digits gives fewer, and one
                // with no digits gives an empty string.
                val colleagueTailPhone = selected?.mobile.orEmpty()
                    .filter(Char::isDigit)
                    .takeLast(4)
                Text(
                    text = when {
                        colleagueName.isNotBlank() && colleagueTailPhone.isNotBlank() ->
                            "已向 $colleagueName(手机尾号 $colleagueTailPhone)发送验证码，验证码今日有效，请尽快联系同事索要验证码。"
                        colleagueName.isNotBlank() ->
                            "已向 $colleagueName 发送验证码，验证码今日有效，请尽快联系同事索要验证码。"
                        else ->
                            "已向同事发送验证码，验证码今日有效，请尽快联系同事索要验证码。"
                    },
                    modifier = Modifier.padding(top = 4.dp),
                    color = AppColor.textMuted,
                    fontSize = AppTypography.size14,
                    lineHeight = AppTypography.size20,
                )

                // The input is cut to four characters before it is stored, so the code never grows
                // past four. The submit button below is enabled only once it reaches four.
                RegisterSplitCodeInput(
                    value = vm.verify.confirmCode,
                    onChange = { value -> vm.verify.confirmCode = value.take(4) },
                    modifier = Modifier.padding(start = 32.dp, top = 28.dp, end = 32.dp),
                )
                RegisterPrimaryAction(
                    text = "提交认证",
                    modifier = Modifier.fillMaxWidth().padding(top = 28.dp).height(40.dp),
                    loading = vm.flow.isLoading,
                    enabled = vm.verify.confirmCode.length >= 4,
                    onClick = vm::confirmAssistInvite,
                )

                ColleagueSendHeader(
                    tips = remainTips,
                    modifier = Modifier.fillMaxWidth().padding(top = 20.dp),
                )
            }
            // Every row gets the same sent flag, so once the limit is reached all rows show as
            // sent together. Tapping send only records the colleague for the dialog.
            vm.data.colleagues.forEach { c ->
                ColleagueRow(
                    member = c,
                    sent = allLimited,
                    onSend = { pendingSend = c },
                )
            }
        }
        RecruiterRegisterCustomerServiceFooter(modifier = Modifier.align(Alignment.BottomCenter))
    }

    // The dialog sits outside the Box and is driven by pendingSend. Confirming sends a code to the
    // chosen member and then clears the pending choice.
    ColleagueSendConfirmDialog(
        member = pendingSend,
        onConfirm = { member ->
            vm.sendColleagueCode(member)
            pendingSend = null
        },
        onDismiss = { pendingSend = null },
    )
}
