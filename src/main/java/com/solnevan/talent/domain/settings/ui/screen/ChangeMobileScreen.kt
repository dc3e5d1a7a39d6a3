/*
 * Runs a two-step flow for changing the bound mobile number: step 1 takes an 11-digit number, and
 * step 2 asks for an SMS code and sends the number and code to the view model. Screen-local values
 * (step, entered number, code, hint, last sent number) live in remember. Cooldown, loading, error
 * and success come from the view model's state flow. A success message sends the user back after a
 * short delay, and the back action on step 2 returns to step 1 instead of leaving.
 */
package com.solnevan.talent.domain.settings.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.solnevan.talent.domain.recruiter.register.ui.screen.RegisterSplitCodeInput
import com.solnevan.talent.domain.settings.ui.viewmodel.ChangeMobileViewModel
import com.solnevan.talent.ui.components.AppScreenScaffold
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography
import kotlinx.coroutines.delay

@Composable
fun ChangeMobileScreen(
    onBack: () -> Unit,
    viewModel: ChangeMobileViewModel = hiltViewModel()
) {
    // Collected as state, so any change to cooldown, loading, error or success recomposes the
    // screen.
    val state by viewModel.state.collectAsState()
    // 1 means phone entry and 2 means code entry; no other value is ever assigned.
    var step by remember { mutableStateOf(1) }
    var newMobile by remember { mutableStateOf("") }
    var smsCode by remember { mutableStateOf("") }
    var codeHint by remember { mutableStateOf("") }
    // Holds the number the automatic send last went to, so onNext can reopen step 2 for that same
    // number while the cooldown is still running.
    var sentMobile by remember { mutableStateOf("") }

    // Request a code automatically when entering the code step
    LaunchedEffect(step) {
        // Keyed on step, so this runs on every step change but sends only on entering step 2 with
        // no cooldown and 11 digits. For example, going back during a cooldown and then forward
        // with the same number skips the send and reuses the code already sent.
        if (step == 2 && state.smsCooldown == 0 && newMobile.length == 11) {
            viewModel.sendSmsCode(newMobile)
            sentMobile = newMobile
        }
    }

    // Leave the screen shortly after a successful change
    LaunchedEffect(state.successMessage) {
        if (state.successMessage != null) {
            // Leaves the success state visible for 1500 ms before leaving; because the effect is
            // keyed on the message, a new non-null message restarts the wait.
            delay(1500)
            onBack()
        }
    }

    AppScreenScaffold(
        title = if (step == 1) "修改手机号" else "请输入验证码",
        onBack = {
            if (step == 2) {
                // Returning to phone entry drops the typed code, so a later visit to step 2 starts
                // empty.
                step = 1
                smsCode = ""
            } else {
                onBack()
            }
        },
        containerColor = AppColor.bgCard
    ) {
        Column(modifier = Modifier.padding(horizontal = 20.dp)) {
            if (step == 1) {
                // Any edit to the number clears the hint, so a stale cooldown warning never stays
                // under a new number.
                ChangeMobileStepPhone(
                    mobile = newMobile,
                    onMobileChange = {
                        newMobile = it
                        codeHint = ""
                    },
                    message = codeHint,
                    onNext = {
                        if (state.smsCooldown == 0 || newMobile == sentMobile) {
                            step = 2
                        } else {
                            codeHint = "验证码发送过于频繁，请稍后再试"
                        }
                    }
                )
            } else {
                // Resend is allowed only when the cooldown is 0. Submitting uses the current
                // newMobile and smsCode values.
                ChangeMobileStepCode(
                    phone = newMobile,
                    code = smsCode,
                    onCodeChange = { smsCode = it },
                    canResend = state.smsCooldown == 0,
                    countdown = state.smsCooldown,
                    isSubmitting = state.isLoading,
                    errorMessage = state.errorMessage.orEmpty(),
                    onResend = { viewModel.sendSmsCode(newMobile) },
                    onSubmit = { viewModel.updatePhone(newMobile, smsCode) }
                )
            }
        }
    }
}

@Composable
internal fun ChangeMobileStepPhone(
    mobile: String,
    onMobileChange: (String) -> Unit,
    message: String,
    onNext: () -> Unit
) {
    // There is no container of its own, so these children are emitted straight into the caller's
    // Column and stack vertically.
    androidx.compose.foundation.layout.Spacer(modifier = Modifier.height(20.dp))
    androidx.compose.material3.Text(
        text = "当前绑定手机号",
        color = AppColor.textSub,
        fontSize = AppTypography.size14
    )
    androidx.compose.foundation.layout.Spacer(modifier = Modifier.height(40.dp))
    androidx.compose.foundation.layout.Row(
        modifier = Modifier.height(40.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        androidx.compose.material3.Text(
            text = "+86",
            color = AppColor.textMain,
            fontSize = AppTypography.size14
        )
        androidx.compose.foundation.layout.Spacer(modifier = Modifier.width(16.dp))
        Box(
            modifier = Modifier
                .width(0.5.dp)
                .height(16.dp)
                .background(AppColor.line)
        )
        androidx.compose.foundation.layout.Spacer(modifier = Modifier.width(16.dp))
        // The length check runs before the filter, so input longer than 11 characters is dropped
        // whole. Shorter input keeps only its digits: "138-0013" becomes "1380013".
        AppLineInput(
            value = mobile,
            onValueChange = { if (it.length <= 11) onMobileChange(it.filter { char -> char.isDigit() }) },
            placeholder = "请输入手机号",
            keyboardType = KeyboardType.Phone,
            modifier = Modifier.weight(1f)
        )
    }
    HorizontalDivider(thickness = 0.7.dp, color = AppColor.line)
    // The background stays the same in every case; only the click is turned off until exactly 11
    // characters are present.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 50.dp)
            .height(45.dp)
            .background(AppColor.primary, RoundedCornerShape(4.dp))
            .clickable(enabled = mobile.length == 11, onClick = onNext),
        contentAlignment = Alignment.Center
    ) {
            androidx.compose.material3.Text("下一步", color = Color.White, fontSize = AppTypography.size15, fontWeight = AppTypography.weightBold)
            }
    androidx.compose.foundation.layout.Spacer(modifier = Modifier.height(16.dp))
    androidx.compose.material3.Text(
        text = "修改手机号后，可以使用新手机号登录职达通聊天室“交换电话”功能的手机号会一同修改",
        color = AppColor.textSub,
        fontSize = AppTypography.size13
    )
    androidx.compose.foundation.layout.Spacer(modifier = Modifier.height(12.dp))
    // The hint line is drawn only when onNext or the parent has set a non-blank message.
    if (message.isNotBlank()) {
        androidx.compose.material3.Text(
            text = message,
            color = AppColor.primary,
            fontSize = AppTypography.size13
        )
    }
}

@Composable
internal fun ChangeMobileStepCode(
    phone: String,
    code: String,
    onCodeChange: (String) -> Unit,
    canResend: Boolean,
    countdown: Int,
    isSubmitting: Boolean,
    errorMessage: String,
    onResend: () -> Unit,
    onSubmit: () -> Unit
) {
    androidx.compose.foundation.layout.Spacer(modifier = Modifier.height(20.dp))
    androidx.compose.material3.Text(
        text = "请输入验证码",
        color = AppColor.textMain,
        fontSize = AppTypography.size20,
        fontWeight = AppTypography.weightBold
    )
    androidx.compose.foundation.layout.Spacer(modifier = Modifier.height(4.dp))
    // Shows the last four digits only for an 11-character number; any other length shows a fixed
    // mask.
    androidx.compose.material3.Text(
        text = "已发送验证码至尾号 ${if (phone.length == 11) phone.takeLast(4) else "****"}",
        color = AppColor.textSub,
        fontSize = AppTypography.size14
    )
    androidx.compose.foundation.layout.Spacer(modifier = Modifier.height(28.dp))
    // The code length of 6 is passed explicitly; onCodeChange sends the parent's smsCode back up.
    RegisterSplitCodeInput(
        value = code,
        onChange = onCodeChange,
        modifier = Modifier.fillMaxWidth(),
        codeLength = 6
    )
    androidx.compose.foundation.layout.Spacer(modifier = Modifier.height(16.dp))
    androidx.compose.foundation.layout.Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.End
    ) {
        // The text shows the remaining seconds while countdown is above 0. Its colour and click
        // follow canResend, which the caller sets only when the cooldown is 0.
        androidx.compose.material3.Text(
            text = if (countdown > 0) "重新发送（${countdown}s）" else "重新发送",
            color = if (canResend) AppColor.primary else AppColor.placeholder,
            fontSize = AppTypography.size13,
            modifier = Modifier.clickable(enabled = canResend, onClick = onResend)
        )
    }
    // Submitting is blocked while a request is in flight and until
    // ChangeMobileViewModel.isValidSmsCode accepts the code, which stops a second tap from sending
    // twice.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 50.dp)
            .height(45.dp)
            .background(AppColor.primary, RoundedCornerShape(4.dp))
            .clickable(enabled = !isSubmitting && ChangeMobileViewModel.isValidSmsCode(code), onClick = onSubmit),
        contentAlignment = Alignment.Center
    ) {
        // The spinner replaces the label while isSubmitting is true.
        if (isSubmitting) {
            androidx.compose.material3.CircularProgressIndicator(
                modifier = Modifier.height(20.dp),
                color = Color.White,
                strokeWidth = 2.dp
            )
        } else {
                    androidx.compose.material3.Text("确定修改", color = Color.White, fontSize = AppTypography.size15, fontWeight = AppTypography.weightBold)
                }
    }
    androidx.compose.foundation.layout.Spacer(modifier = Modifier.height(20.dp))
    // Shows the error only when the view model's error is non-blank; the caller turns null into an
    // empty string.
    if (errorMessage.isNotBlank()) {
        androidx.compose.material3.Text(
            text = errorMessage,
            color = AppColor.primary,
            fontSize = AppTypography.size13
        )
    }
}

/**
 * A borderless single-line text field whose placeholder is drawn beneath the typed text. The
 * caller's modifier comes first and fillMaxWidth is added after it, so a weight from a Row still
 * decides how much width the field gets.
 */
@Composable
private fun AppLineInput(
    value: String,
    onValueChange: (String) -> Unit,
    placeholder: String,
    keyboardType: KeyboardType,
    modifier: Modifier = Modifier
) {
    BasicTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier.fillMaxWidth(),
        textStyle = TextStyle(color = AppColor.textMain, fontSize = AppTypography.size14),
        keyboardOptions = KeyboardOptions(keyboardType = keyboardType),
        singleLine = true,
        cursorBrush = SolidColor(AppColor.primary),
        decorationBox = { innerTextField ->
            Box(contentAlignment = Alignment.CenterStart) {
                // The placeholder and the inner field share one Box, so the placeholder shows only
                // while value is blank and disappears after the first character.
                if (value.isBlank()) {
                    androidx.compose.material3.Text(
                        text = placeholder,
                        color = AppColor.placeholder,
                        fontSize = AppTypography.size14
                    )
                }
                innerTextField()
            }
        }
    )
}
