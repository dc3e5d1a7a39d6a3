/*
 * Renders a password-change form whose SMS code and two password entries live in local Compose
 * state, while profile, cooldown, loading and result fields come from ChangePasswordViewModel's
 * state flow. The send-code link calls sendSmsCode on the model. The confirm button validates the
 * local fields first and passes them to changePassword only when every check passes. A local
 * validation message takes precedence over the model's error or success text, and a non-null
 * success message triggers a delayed onBack. PasswordInputRow gives all three inputs the same
 * card, placeholder and optional trailing slot.
 */
package com.solnevan.talent.domain.settings.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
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
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.solnevan.talent.domain.settings.ui.viewmodel.ChangePasswordViewModel
import com.solnevan.talent.ui.components.AppScreenScaffold
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography
import kotlinx.coroutines.delay

/**
 * onBack is used both by the scaffold's back action and by the success effect below, and the model
 * defaults to an instance resolved through hiltViewModel().
 */
@Composable
fun ChangePasswordScreen(
    onBack: () -> Unit,
    model: ChangePasswordViewModel = hiltViewModel(),
) {
    // The State is kept whole and read through state.value at each use, so each reading scope
    // subscribes on its own; collection pauses while the lifecycle is below STARTED.
    val state = model.state.collectAsStateWithLifecycle()
    // The form fields are held only by remember in this composition, not in the model, so the
    // model sees them only when the confirm button's checks pass.
    var smsCode by remember { mutableStateOf("") }
    var newPassword by remember { mutableStateOf("") }
    var confirmPassword by remember { mutableStateOf("") }
    // An empty string means there is no local error, which lets the model's error or success
    // message show in the message line at the bottom.
    var localError by remember { mutableStateOf("") }

    // Leave the screen shortly after a successful change.
    LaunchedEffect(state.value.successMessage) {
        // The effect restarts whenever successMessage changes, so a change or leaving composition
        // during the 1500 ms delay cancels that run before it calls onBack.
        if (state.value.successMessage != null) {
            delay(1500)
            onBack()
        }
    }

    AppScreenScaffold(title = "修改密码", onBack = onBack, containerColor = AppColor.bgPage) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .background(AppColor.bgPage)
                .padding(horizontal = 25.dp),
        ) {
            Spacer(modifier = Modifier.height(40.dp))

            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                Text(
                    text = "验证手机号",
                    color = AppColor.textSub,
                    fontSize = AppTypography.size14,
                )
                Spacer(modifier = Modifier.weight(1f))
                Text(
                    text = when {
                        // Loading takes priority over the mobile value, so a stale masked number
                        // is not shown while the profile loads; a blank number falls through to
                        // the unbound label.
                        state.value.profileLoading -> "加载中…"
                        state.value.maskedMobile.isNotBlank() -> state.value.maskedMobile
                        else -> "未绑定"
                    },
                    color = AppColor.textMain,
                    fontSize = AppTypography.size14,
                )
            }

            Spacer(modifier = Modifier.height(24.dp))

            PasswordInputRow(
                value = smsCode,
                onValueChange = { smsCode = it.filter(Char::isDigit).take(6) },
                placeholder = "请输入验证码",
                keyboardType = KeyboardType.Number,
                trailing = {
                    val sendEnabled = state.value.smsCooldown == 0 &&
                        !state.value.isLoading &&
                        !state.value.profileLoading &&
                        state.value.maskedMobile.isNotBlank()
                    val sendText = if (state.value.smsCooldown > 0) {
                        "${state.value.smsCooldown}s"
                    } else {
                        "获取验证码"
                    }
                    Text(
                        text = sendText,
                        color = if (sendEnabled) AppColor.primary else AppColor.placeholder,
                        fontSize = AppTypography.size13,
                        modifier = Modifier.clickable(enabled = sendEnabled) {
                            model.sendSmsCode()
                        },
                    )
                },
            )

            Spacer(modifier = Modifier.height(24.dp))

            PasswordInputRow(
                value = newPassword,
                onValueChange = { newPassword = it.take(20) },
                placeholder = "请设置新密码",
                transformation = PasswordVisualTransformation(),
            )

            Spacer(modifier = Modifier.height(24.dp))

            PasswordInputRow(
                value = confirmPassword,
                onValueChange = { confirmPassword = it.take(20) },
                placeholder = "请确认新密码",
                transformation = PasswordVisualTransformation(),
            )

            Spacer(modifier = Modifier.height(30.dp))

            Text(
                text = "请设置 6-20 位密码",
                color = AppColor.placeholder,
                fontSize = AppTypography.size13,
                modifier = Modifier.align(Alignment.CenterHorizontally),
            )

            // Read once per recomposition so the click-enable flag and the spinner-or-label choice
            // always agree.
            val loading = state.value.isLoading
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 30.dp)
                    .height(45.dp)
                    .background(AppColor.primary, RoundedCornerShape(4.dp))
                    .clickable(enabled = !loading) {
                        // Checks run in order and the first failure wins: blank code, then length,
                        // then mismatch. For example, a filled code with a 5-character password
                        // gives the length message even if the confirmation differs. Only when all
                        // pass is changePassword called, and localError is reset to empty so the
                        // model's messages can appear.
                        localError = when {
                            smsCode.isBlank() -> "请输入验证码"
                            newPassword.length < 6 -> "密码长度至少 6 位"
                            newPassword.length > 20 -> "密码长度不能超过 20 位"
                            newPassword != confirmPassword -> "两次密码不一致"
                            else -> {
                                model.changePassword(smsCode, newPassword, confirmPassword)
                                ""
                            }
                        }
                    },
                contentAlignment = Alignment.Center,
            ) {
                // While the model reports isLoading the spinner replaces the label and the box
                // ignores clicks, which blocks repeat submissions from this button.
                if (loading) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(20.dp),
                        color = Color.White,
                        strokeWidth = 2.dp,
                    )
                } else {
                    Text(
                        text = "确认修改",
                        color = Color.White,
                        fontSize = AppTypography.size15,
                        fontWeight = AppTypography.weightBold,
                    )
                }
            }

            // Priority is local error, then model error, then model success. With localError
            // empty, errorMessage null and successMessage set, the success text shows. A stale
            // localError keeps hiding model messages until a tap passes validation.
            val message = localError.ifEmpty { state.value.errorMessage ?: state.value.successMessage ?: "" }
            if (message.isNotBlank()) {
                Spacer(modifier = Modifier.height(14.dp))
                Text(
                    text = message,
                    color = AppColor.primary,
                    fontSize = AppTypography.size13,
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                )
            }
        }
    }
}

/**
 * Draws one rounded card holding a single-line field, an optional trailing composable and a thin
 * divider underneath; the value is hoisted to the caller through value and onValueChange.
 */
@Composable
private fun PasswordInputRow(
    value: String,
    onValueChange: (String) -> Unit,
    placeholder: String,
    keyboardType: KeyboardType = KeyboardType.Text,
    transformation: VisualTransformation = VisualTransformation.None,
    trailing: @Composable (() -> Unit)? = null,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(AppColor.bgCard, RoundedCornerShape(5.dp)),
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp)
                .padding(horizontal = 18.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            BasicTextField(
                value = value,
                onValueChange = onValueChange,
                modifier = Modifier.weight(1f),
                textStyle = TextStyle(
                    color = AppColor.textMain,
                    fontSize = AppTypography.size14,
                ),
                keyboardOptions = KeyboardOptions(keyboardType = keyboardType),
                singleLine = true,
                visualTransformation = transformation,
                cursorBrush = SolidColor(AppColor.primary),
                decorationBox = { inner ->
                    Box(contentAlignment = Alignment.CenterStart) {
                        // The placeholder shows when the raw value is blank, including
                        // whitespace-only text; inner() is drawn after it in the same Box, so the
                        // text and cursor sit on top.
                        if (value.isBlank()) {
                            Text(
                                text = placeholder,
                                color = AppColor.placeholder,
                                fontSize = AppTypography.size14,
                            )
                        }
                        inner()
                    }
                },
            )
            // The spacer is added only together with a trailing slot, so rows without one give the
            // text field the full padded width.
            if (trailing != null) {
                Spacer(modifier = Modifier.width(10.dp))
                trailing()
            }
        }
        HorizontalDivider(thickness = 0.5.dp, color = AppColor.line)
    }
}
