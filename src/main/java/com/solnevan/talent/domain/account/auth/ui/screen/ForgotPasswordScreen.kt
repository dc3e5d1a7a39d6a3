/*
 * Renders a password-reset form that collects a mobile number, an SMS code and a new password
 * entered twice, checks them locally and then asks ForgotPasswordViewModel to perform the reset.
 * The mobile number, loading flag, SMS cooldown and the error and success messages come from the
 * view model's state flow. The code, both passwords and the local validation message live only in
 * this composable. The submit button runs every local check before it calls resetPassword. Once
 * the state carries a success message, a delayed effect calls onSubmit, and the close icon laid
 * over the top-left corner calls onBack.
 */
package com.solnevan.talent.domain.account.auth.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.solnevan.talent.R
import com.solnevan.talent.domain.account.auth.ui.viewmodel.ForgotPasswordViewModel
import com.solnevan.talent.ui.components.AppAssetIcon
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography
import kotlinx.coroutines.delay

@Composable
fun ForgotPasswordScreen(
    onBack: () -> Unit,
    onSubmit: () -> Unit,
    viewModel: ForgotPasswordViewModel = hiltViewModel(),
) {
    // Each new state emitted by the view model triggers recomposition, and collection pauses while
    // the lifecycle is below STARTED.
    val state by viewModel.state.collectAsStateWithLifecycle()
    // These fields use remember rather than rememberSaveable, so they are cleared when the
    // activity is recreated, while the mobile number stays with the view model.
    var smsCode by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }
    var confirmPassword by remember { mutableStateOf("") }
    // An empty string means there is no local error; a non-empty value takes priority over the
    // view model's messages in the tip below.
    var localError by remember { mutableStateOf("") }

    // Leave the screen shortly after a successful reset so the message can be seen.
    LaunchedEffect(state.successMessage) {
        // Because the effect is keyed on successMessage, a change or reset of the message within
        // 1200 ms cancels the pending delay, and onSubmit is then not called for the old message.
        if (state.successMessage != null) {
            delay(1200L)
            onSubmit()
        }
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(AppColor.bgCard)
            .statusBarsPadding(),
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 30.dp),
        ) {
            Spacer(Modifier.height(56.dp))
            Text(
                text = "找回密码",
                color = AppColor.textMain,
                fontSize = AppTypography.size24,
                fontWeight = AppTypography.weightBold,
            )
            Spacer(Modifier.height(12.dp))
            Text(
                text = "通过手机验证码重置登录密码",
                color = AppColor.textSub,
                fontSize = AppTypography.size14,
            )
            Spacer(Modifier.height(40.dp))

            LoginInputRow(
                icon = R.drawable.legacy_icon_login_acode,
                value = state.mobile,
                onValueChange = viewModel::onMobileChange,
                placeholder = "请输入手机号",
                keyboardType = KeyboardType.Phone,
                trailing = {
                    if (state.mobile.isNotEmpty()) {
                        // The clear icon appears only when there is text, and it sends an empty
                        // string through the same onMobileChange path that typing uses.
                        AppAssetIcon(
                            R.drawable.legacy_clean,
                            modifier = Modifier
                                .size(18.dp)
                                .clickable { viewModel.onMobileChange("") },
                        )
                    }
                },
            )

            Spacer(Modifier.height(16.dp))

            LoginInputRow(
                icon = R.drawable.legacy_icon_login_phone,
                value = smsCode,
                onValueChange = { input -> smsCode = input.filter { it.isDigit() }.take(6) },
                placeholder = "请输入验证码",
                keyboardType = KeyboardType.Number,
                trailing = {
                    val canSend = state.smsCooldown == 0 && !state.isLoading
                    val text = if (state.smsCooldown > 0) "${state.smsCooldown}s后重试" else "获取验证码"
                    Text(
                        text = text,
                        modifier = Modifier.clickable(enabled = canSend) { viewModel.sendSmsCode() },
                        color = if (canSend) AppColor.primary else AppColor.placeholder,
                        fontSize = AppTypography.size13,
                    )
                },
            )

            Spacer(Modifier.height(16.dp))

            LoginInputRow(
                icon = R.drawable.legacy_icon_login_pwd,
                value = password,
                onValueChange = { input -> password = input.take(20) },
                placeholder = "请设置新密码",
                keyboardType = KeyboardType.Password,
                visualTransformation = PasswordVisualTransformation(),
            )

            Spacer(Modifier.height(16.dp))

            LoginInputRow(
                icon = R.drawable.legacy_icon_login_pwd,
                value = confirmPassword,
                onValueChange = { input -> confirmPassword = input.take(20) },
                placeholder = "请确认新密码",
                keyboardType = KeyboardType.Password,
                visualTransformation = PasswordVisualTransformation(),
            )

            Spacer(Modifier.height(12.dp))
            Text(
                text = "请设置 6-20 位密码",
                color = AppColor.placeholder,
                fontSize = AppTypography.size13,
            )
            Spacer(Modifier.height(24.dp))

            // This one flag sets both the button colour and its clickability, so a second
            // resetPassword call can't start while isLoading is true.
            val enabled = !state.isLoading
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(46.dp)
                    .background(
                        if (enabled) AppColor.primary else AppColor.primaryActionDisabled,
                        RoundedCornerShape(6.dp),
                    )
                    .clickable(enabled = enabled) {
                        // The checks run in order and the first failure wins. For example, with a
                        // valid mobile, code "1234" and password "abc", the message is about the
                        // minimum length even if the confirmation differs. The regex accepts 11
                        // digits that start with 1 followed by a digit from 3 to 9: "13812345678"
                        // passes and "12812345678" fails.
                        localError = when {
                            !Regex("^1[3-9]\\d{9}$").matches(state.mobile) -> "请输入正确的手机号"
                            smsCode.isBlank() -> "请输入验证码"
                            password.length < 6 -> "密码长度至少 6 位"
                            password.length > 20 -> "密码长度不能超过 20 位"
                            password != confirmPassword -> "两次密码不一致"
                            else -> {
                                // After starting the reset, this branch yields an empty string,
                                // which clears any earlier local error so the view model's error
                                // or success message can appear.
                                viewModel.resetPassword(smsCode, password, confirmPassword)
                                ""
                            }
                        }
                    },
                contentAlignment = Alignment.Center,
            ) {
                if (state.isLoading) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(20.dp),
                        color = Color.White,
                        strokeWidth = 2.dp,
                    )
                } else {
                    Text(
                        text = "确认重置",
                        color = Color.White,
                        fontSize = AppTypography.size16,
                        fontWeight = AppTypography.weightBold,
                    )
                }
            }

            // The tip is chosen in priority order: the local error, then the view model's
            // errorMessage, then its successMessage. When none is set the result is empty and
            // nothing is shown.
            val tip = localError.ifEmpty { state.errorMessage ?: state.successMessage.orEmpty() }
            if (tip.isNotBlank()) {
                Spacer(Modifier.height(12.dp))
                Text(text = tip, color = AppColor.primary, fontSize = AppTypography.size13)
            }

            Spacer(Modifier.height(40.dp))
        }

        // This box is declared after the Column, so it is drawn above the scrolling content; it
        // gives the 20 dp icon a 50 dp touch area.
        Box(
            modifier = Modifier
                .align(Alignment.TopStart)
                .size(50.dp)
                .clickable(onClick = onBack),
            contentAlignment = Alignment.Center,
        ) {
            AppAssetIcon(R.drawable.legacy_ic_close_black, modifier = Modifier.size(20.dp))
        }
    }
}
