/*
 * Renders the first step of colleague-assisted recruiter verification: a two-label progress bar, a
 * header showing the daily send quota, and one row per verified colleague, with a customer-service
 * footer pinned to the bottom. Tapping a row's send action only stores that colleague in local
 * state. The confirmation dialog then asks the view model to send the code, and clears that state
 * on confirm or dismiss.
 */
package com.solnevan.talent.domain.recruiter.register.ui.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.solnevan.talent.domain.recruiter.register.model.ColleagueMember
import com.solnevan.talent.domain.recruiter.register.ui.viewmodel.RecruiterRegisterViewModel

@Composable
fun ColleagueAssistStep(vm: RecruiterRegisterViewModel) {
    // Colleague waiting for send confirmation; null hides the dialog
    val sendTarget = remember { mutableStateOf<ColleagueMember?>(null) }

    // The footer is aligned to the bottom of this Box, and the Column's 72dp bottom padding leaves
    // space at the end of the scrolling content.
    Box(Modifier.fillMaxSize()) {
    Column(
        Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(start = 0.dp, top = 25.dp, end = 0.dp, bottom = 72.dp),
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top
    ) {
        RegisterAuthStepProgress(
            step = 0,
            labels = listOf("向同事发送\n验证码", "索要并填写\n验证码"),
            lineWidth = 120.dp
        )
        // A null count is not zero, so rows stay sendable while the count is unknown; only an
        // explicit 0 marks every row as sent.
        val remainZero = vm.data.colleagueRemainCount == 0
        // Non-blank tips from the data win; otherwise a count of 1 gives "今日可发1次", and a null
        // count falls back to the fixed text with 2.
        val tips = vm.data.colleagueTips.ifBlank {
            vm.data.colleagueRemainCount?.let { "今日可发$it" + "次" } ?: "今日可发2次"
        }
        ColleagueSendHeader(
            tips,
            Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, top = 25.dp, end = 0.dp, bottom = 0.dp)
        )
        if (vm.data.colleagues.isEmpty()) {
            Text(
                text = "暂无已认证同事",
                modifier = Modifier
                    .padding(top = 40.dp)
                    .align(Alignment.CenterHorizontally),
                color = regMuted
            )
        } else {
            vm.data.colleagues.forEach { colleague ->
                ColleagueRow(
                    member = colleague,
                    sent = remainZero,
                    onSend = { sendTarget.value = colleague }
                )
            }
        }
        }
        RecruiterRegisterCustomerServiceFooter(Modifier.align(Alignment.BottomCenter))
    }

    // Both callbacks reset sendTarget, so a confirmed send or a dismissal closes the dialog and a
    // later row tap can open it again.
    ColleagueSendConfirmDialog(
        member = sendTarget.value,
        onConfirm = { member ->
            vm.sendColleagueCode(member)
            sendTarget.value = null
        },
        onDismiss = { sendTarget.value = null }
    )
}
