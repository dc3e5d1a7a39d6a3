/*
 * Shows a form for binding a phone number, which signs the user in with an SMS code and the
 * supplied wechatRedisKey. Field text, the consent flag and dialog visibility live in local
 * remembered state. The view model supplies the login state and the code cooldown. Sending a code
 * and logging in are delegated to LoginViewModel. A LaunchedEffect watches the login state and
 * turns its outcome into navigation callbacks. Logging in requires consent: without it, the button
 * opens an agreement dialog, and that dialog's agree action starts the login itself.
 */
package com.solnevan.talent.domain.account.auth.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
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
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.solnevan.talent.R
import com.solnevan.talent.domain.account.auth.repository.IdentityGateTarget
import com.solnevan.talent.domain.account.auth.ui.viewmodel.LoginUiState
import com.solnevan.talent.domain.account.auth.ui.viewmodel.LoginViewModel
import com.solnevan.talent.ui.components.AppAssetIcon
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

@Composable
fun BindMobileScreen(
    wechatRedisKey: String,
    onAuthSuccess: (IdentityGateTarget) -> Unit,
    onNavigateIdentitySelection: () -> Unit,
    onOpenAgreement: (Int) -> Unit,
    onBack: () -> Unit,
    viewModel: LoginViewModel = hiltViewModel()
) {
    // Both flows are collected with lifecycle awareness, so the screen recomposes whenever the
    // view model emits a new login state or cooldown value.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val codeCooldown by viewModel.codeCooldown.collectAsStateWithLifecycle()
    // These values sit in remember only, without rememberSaveable, so typed input and consent are
    // held for as long as this composable stays in the composition.
    var mobile by remember { mutableStateOf("") }
    var code by remember { mutableStateOf("") }
    var agreed by remember { mutableStateOf(false) }
    var showAgreementDialog by remember { mutableStateOf(false) }

    // The effect is keyed on uiState, so it restarts on every state change. Only Success and
    // NeedIdentity act here: the navigation callback runs first, then resetState is called.
    // Loading and Error are shown by the layout below instead.
    LaunchedEffect(uiState) {
        when (val state = uiState) {
            is LoginUiState.Success -> {
                onAuthSuccess(state.target)
                viewModel.resetState()
            }
            is LoginUiState.NeedIdentity -> {
                onNavigateIdentitySelection()
                viewModel.resetState()
            }
            else -> Unit
        }
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(AppColor.bgCard)
            .statusBarsPadding()
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 30.dp),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Top,
        ) {
            Spacer(Modifier.height(35.dp))
            Text(
                text = "绑定手机号",
                color = AppColor.textMain,
                fontSize = AppTypography.size24,
                fontWeight = AppTypography.weightBold,
            )
            Spacer(Modifier.height(20.dp))
            Text(
                text = "未注册手机号登录后自动创建宠才宝账号",
                color = AppColor.textSub,
                fontSize = AppTypography.size14,
                lineHeight = AppTypography.size20,
            )
            Spacer(Modifier.height(50.dp))
            // Edits longer than 11 characters are dropped whole rather than cut down. Pasting a
            // 12-digit string into an empty field leaves it empty, while typing a 12th digit keeps
            // the first 11.
            LoginInputRow(
                icon = R.drawable.legacy_icon_login_acode,
                value = mobile,
                onValueChange = { if (it.length <= 11) mobile = it },
                placeholder = "请输入手机号",
                keyboardType = KeyboardType.Phone,
            )
            Spacer(Modifier.height(16.dp))
            // The code field has no length cap, unlike the phone field.
            LoginInputRow(
                icon = R.drawable.legacy_icon_login_phone,
                value = code,
                onValueChange = { code = it },
                placeholder = "请输入验证码",
                keyboardType = KeyboardType.Number,
                trailing = {
                    val canSend = codeCooldown == 0
                    val label = if (codeCooldown > 0) "${codeCooldown}s后重试" else "获取验证码"
                    Text(
                        text = label,
                        color = if (canSend) AppColor.primary else AppColor.placeholder,
                        fontSize = AppTypography.size13,
                        modifier = Modifier.clickable(enabled = canSend) {
                            // The current mobile text is sent as typed, along with the literal
                            // "bind_mobile". This screen does no check on it.
                            viewModel.sendSmsCode(mobile, "bind_mobile")
                        },
                    )
                },
            )
            Spacer(Modifier.height(19.dp))
            PrivacyRow(
                checked = agreed,
                onToggle = { agreed = !agreed },
                onOpenAgreement = onOpenAgreement,
            )
            Spacer(Modifier.height(15.dp))
            // While loading, the button is greyed out and its clickable is disabled, so a second
            // tap cannot start a parallel login.
            val isLoading = uiState is LoginUiState.Loading
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(46.dp)
                    .background(
                        if (isLoading) AppColor.primaryActionDisabled else AppColor.primary,
                        RoundedCornerShape(6.dp),
                    )
                    .clickable(enabled = !isLoading) {
                        // The tap checks consent first. Without consent it only opens the dialog,
                        // and no login call is made.
                        if (!agreed) showAgreementDialog = true else viewModel.loginWithSms(mobile, code, wechatRedisKey)
                    },
                contentAlignment = Alignment.Center,
            ) {
                if (uiState is LoginUiState.Loading) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(20.dp),
                        color = Color.White,
                        strokeWidth = 2.dp,
                    )
                } else {
                    Text(
                        text = "绑定并登录",
                        color = Color.White,
                        fontSize = AppTypography.size16,
                        fontWeight = AppTypography.weightBold,
                    )
                }
            }
            // An error text appears only for an Error state whose message is not blank. A null or
            // whitespace-only message shows nothing.
            val errorMessage = (uiState as? LoginUiState.Error)?.message.orEmpty()
            if (errorMessage.isNotBlank()) {
                Spacer(Modifier.height(12.dp))
                Text(errorMessage, color = AppColor.primary, fontSize = AppTypography.size13)
            }
        }
        // This close box comes after the Column inside the same Box, so it is drawn on top. It
        // sits over the 35 dp top spacer at the top-left corner.
        Box(
            modifier = Modifier
                .align(Alignment.TopStart)
                .size(50.dp)
                .clickable(onClick = onBack),
            contentAlignment = Alignment.Center,
        ) {
            AppAssetIcon(
                resId = R.drawable.legacy_ic_close_black,
                modifier = Modifier.size(20.dp),
            )
        }
    }

    // The dialog is composed outside the main Box. Choosing agree sets consent, closes the dialog
    // and calls loginWithSms with the current field values, so the user does not have to tap the
    // button again.
    if (showAgreementDialog) {
        LoginAgreementDialog(
            onDismiss = { showAgreementDialog = false },
            onAgree = {
                agreed = true
                showAgreementDialog = false
                viewModel.loginWithSms(mobile, code, wechatRedisKey)
            },
            onOpenAgreement = onOpenAgreement,
        )
    }
}
