/*
 * Renders the body of the two-step mobile-change flow and picks the phone-entry or code-entry
 * composable from step. All input lives in MutableState holders supplied by the caller, so this
 * class keeps no state of its own and recomposes when those holders or the ViewModel's uiState
 * change. The uiState supplies the resend cooldown, the loading flag and the server error message.
 * Step 1 moves to step 2 only after its length check passes. Step 2 sends codes through
 * sendSmsCode and calls updatePhone only when isValidSmsCode accepts the code.
 */
package com.solnevan.talent.domain.settings.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.solnevan.talent.domain.settings.ui.viewmodel.ChangeMobileUiState
import com.solnevan.talent.domain.settings.ui.viewmodel.ChangeMobileViewModel
import com.solnevan.talent.ui.theme.AppColor

/**
 * 更换手机号页面内容区——顶栏之下的两步流程（手机号输入 / 验证码输入）。
 *
 * 功能包含:
 * - 步骤一：输入新手机号，做基础格式校验
 * - 步骤二：获取 6 位验证码、重发计时、提交更换
 * - 错误优先展示页面级校验，其次展示 ViewModel 返回的接口错误
 *
 * @param viewModel 手机号状态管理
 * @param step 当前步骤（1 输入手机号 / 2 输入验证码）
 * @param newMobile 新手机号
 * @param localError 页面级校验错误
 * @param smsCode 验证码
 */
internal class ChangeMobileScreenContent(
    private val viewModel: ChangeMobileViewModel,
    private val step: MutableState<Int>,
    private val newMobile: MutableState<String>,
    private val localError: MutableState<String>,
    private val smsCode: MutableState<String>,
    private val state: State<ChangeMobileUiState>,
) {
    /**
     * Because invoke is an operator, the instance is called like a composable lambda, for example
     * content(padding). The outer padding comes before background, so the card colour fills only
     * the area inside those insets. The 35dp horizontal padding comes after it, so it falls inside
     * the coloured area.
     */
    @Composable
    operator fun invoke(padding: PaddingValues) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(padding)
                    .background(AppColor.bgCard)
                    .padding(horizontal = 35.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Any value other than 1 falls into the code step, so 2 or any other number
                // renders ChangeMobileStepCode.
                if (step.value == 1) {
                    // 第一步：输入新手机号
                    ChangeMobileStepPhone(
                        mobile = newMobile.value,
                        onMobileChange = {
                            newMobile.value = it
                        },
                        message = localError.value,
                        onNext = {
                            val phoneError = when {
                                // Only the length is checked here. A 10-character entry stores the
                                // error and leaves step at 1, while any 11-character entry passes.
                                newMobile.value.length != 11 -> "请输入正确的手机号"
                                else -> ""
                            }
                            if (phoneError.isEmpty()) {
                                // Clearing the code before switching keeps a code typed for an
                                // earlier number from being shown or submitted for this one. The
                                // localError assignment below then resets any previous message to
                                // empty.
                                smsCode.value = ""
                                step.value = 2
                            }
                            localError.value = phoneError
                        },
                    )
                } else {
                    // 第二步：输入验证码并提交
                    ChangeMobileStepCode(
                        phone = newMobile.value,
                        code = smsCode.value,
                        onCodeChange = {
                            smsCode.value = it
                            localError.value = ""
                        },
                        // 冷却倒计时归零后才允许再次发送验证码
                        canResend = state.value.smsCooldown == 0,
                        countdown = state.value.smsCooldown,
                        isSubmitting = state.value.isLoading,
                        // 优先展示本地校验错误，其次展示接口返回的错误
                        errorMessage = localError.value.ifEmpty { state.value.errorMessage ?: "" },
                        onResend = {
                            viewModel.sendSmsCode(newMobile.value)
                        },
                        onSubmit = {
                            localError.value = when {
                                // localError takes the result of this when. An invalid code stores
                                // the message, and typing in onCodeChange clears it again. A valid
                                // code starts updatePhone and clears the local error, so the
                                // ViewModel's errorMessage can show through the ifEmpty fallback.
                                !ChangeMobileViewModel.isValidSmsCode(smsCode.value) -> "请输入6位验证码"
                                else -> {
                                    viewModel.updatePhone(newMobile.value, smsCode.value)
                                    ""
                                }
                            }
                        },
                    )
                }
            }
    }
}
