/*
 * Renders the login/register screen: a phone field, either an SMS-code field or a password field,
 * a consent row, a login button, alternative login methods and a close button. Session-level state
 * (uiState, code cooldown, prefer-password flag) comes from LoginViewModel and is collected with
 * lifecycle awareness. Form input lives in remembered locals. Actions that need consent go through
 * runAfterAgreement, which parks the action until the agreement dialog is accepted. Navigation
 * happens only inside the uiState effect, which calls the caller's callback and then resetState so
 * each outcome is handled once; the other composables are stateless pieces driven by values and
 * callbacks.
 */
package com.solnevan.talent.domain.account.auth.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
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
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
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

/**
 * Screen entry point; every navigation target is a caller-supplied callback, and the ViewModel
 * defaults to a Hilt-provided instance so a caller can pass its own.
 */
@Composable
fun LoginScreen(
    onAuthSuccess: (IdentityGateTarget) -> Unit,
    onNavigateIdentitySelection: () -> Unit,
    onBindMobile: (redisKey: String) -> Unit,
    onForgotPassword: (phone: String) -> Unit,
    onOpenAgreement: (type: Int) -> Unit,
    onContactServicePhone: () -> Unit,
    onHelpCenter: () -> Unit,
    onBackToMain: () -> Unit,
    viewModel: LoginViewModel = hiltViewModel(),
) {
    // collectAsStateWithLifecycle only collects while the lifecycle is at least STARTED, so state
    // emitted in the background is picked up on return.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val codeCooldown by viewModel.codeCooldown.collectAsStateWithLifecycle()
    val preferPasswordMode by viewModel.preferPasswordMode.collectAsStateWithLifecycle()
    val context = LocalContext.current

    // These locals use remember, so they last as long as this composition; remember alone does not
    // keep them across activity recreation.
    var mobile by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }
    var passwordVisible by remember { mutableStateOf(false) }
    var code by remember { mutableStateOf("") }
    // Starts in SMS mode. It changes via the toggle text, the two method items, or the
    // prefer-password effect.
    var mode by remember { mutableStateOf(LoginMode.SMS) }
    // Starts unchecked, so the first gated action on a fresh screen always opens the agreement
    // dialog.
    var agreed by remember { mutableStateOf(false) }
    // When non-empty, it takes precedence over the ViewModel's error message in displayError.
    var localError by remember { mutableStateOf("") }
    var showAgreement by remember { mutableStateOf(false) }
    // Holds at most one deferred action; a second gated tap before agreeing replaces the first. It
    // is cleared on both dismiss and agree.
    var pendingAction by remember { mutableStateOf<(() -> Unit)?>(null) }

    // 未勾选协议时先弹出协议对话框，同意后再执行
    fun runAfterAgreement(action: () -> Unit) {
        // Once agreed is true, actions run immediately with no dialog, until the user unchecks the
        // box again.
        if (agreed) {
            action()
        } else {
            pendingAction = action
            showAgreement = true
        }
    }

    // Restarts whenever the flag changes; a false value does nothing, so this never forces SMS
    // mode back. Consuming right after switching lets the ViewModel drop the request so it is not
    // reapplied.
    LaunchedEffect(preferPasswordMode) {
        if (preferPasswordMode) {
            mode = LoginMode.PASSWORD
            viewModel.consumePreferPasswordMode()
        }
    }

    // 进入登录页即尝试调起本机号码一键登录
    LaunchedEffect(Unit) {
        // A Unit key runs this once when the screen enters composition, not on recomposition. The
        // current Context is passed because one-click login needs it.
        viewModel.autoStartOneClick(context)
    }

    // Keyed on the state value, so each new state restarts the block. Each navigating branch calls
    // the callback before resetState. Without the reset, the same
    // Success/NeedIdentity/NeedBindMobile value would still be current and could navigate again
    // when the effect restarts. Loading, Error and the rest fall to the else branch.
    LaunchedEffect(uiState) {
        // Copied to a local because a delegated `by` property cannot be smart-cast in the when
        // branches.
        val s = uiState
        when (s) {
            is LoginUiState.Success -> {
                onAuthSuccess(s.target)
                viewModel.resetState()
            }
            LoginUiState.NeedIdentity -> {
                onNavigateIdentitySelection()
                viewModel.resetState()
            }
            is LoginUiState.NeedBindMobile -> {
                onBindMobile(s.wechatRedisKey)
                viewModel.resetState()
            }
            else -> Unit
        }
    }

    // Three overlapping layers: the scrolling form, the bottom panel aligned to the bottom, and
    // the close button drawn last so it sits on top.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(AppColor.bgCard)
            .statusBarsPadding(),
        contentAlignment = Alignment.TopStart
    ) {
        // The 156dp bottom padding lets the end of the scrolled form rise above the bottom panel,
        // which overlays this column.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 30.dp)
                .padding(bottom = 156.dp)
        ) {
            Spacer(modifier = Modifier.height(35.dp))

            Text(
                text = "登录/注册宠才宝",
                color = AppColor.textMain,
                fontSize = AppTypography.size24,
                fontWeight = AppTypography.weightBold
            )

            Spacer(modifier = Modifier.height(20.dp))

            Text(
                text = "未注册手机号登录后自动创建宠才宝账号",
                color = AppColor.textSub,
                fontSize = AppTypography.size14,
                lineHeight = AppTypography.size20
            )

            Spacer(modifier = Modifier.height(50.dp))

            // The phone handler rejects any edit longer than 11 characters instead of truncating
            // it. For example, pasting 12 digits leaves the field unchanged. Characters are not
            // filtered here beyond the phone keyboard type.
            LoginInputRow(
                icon = R.drawable.legacy_icon_login_acode,
                value = mobile,
                onValueChange = {
                    if (it.length <= 11) mobile = it
                },
                placeholder = "请输入手机号",
                keyboardType = KeyboardType.Phone,
                trailing = {
                    if (mobile.isNotEmpty()) {
                        // The clear icon only appears when there is text to clear.
                        AppAssetIcon(
                            resId = R.drawable.legacy_clean,
                            modifier = Modifier
                                .size(18.dp)
                                .clickable { mobile = "" }
                        )
                    }
                }
            )

            if (mode == LoginMode.SMS) {
                Spacer(modifier = Modifier.height(16.dp))
                // The code button is enabled only when cooldown is exactly 0. For example, with
                // cooldown 45 it shows the retry text with 45 in placeholder color and ignores
                // taps. The code field itself has no length limit.
                LoginInputRow(
                    icon = R.drawable.legacy_icon_login_phone,
                    value = code,
                    onValueChange = { code = it },
                    placeholder = "请输入验证码",
                    keyboardType = KeyboardType.Number,
                    trailing = {
                        val canSend = codeCooldown == 0
                        val codeButtonText = if (codeCooldown > 0) "${codeCooldown}s后重试" else "获取验证码"
                        Text(
                            text = codeButtonText,
                            color = if (canSend) AppColor.primary else AppColor.placeholder,
                            fontSize = AppTypography.size13,
                            modifier = Modifier.clickable(enabled = canSend) {
                                // Sends whatever is in the phone field, even if empty or short;
                                // any validation happens in the ViewModel.
                                viewModel.sendSmsCode(mobile)
                            }
                        )
                    }
                )
            } else {
                Spacer(modifier = Modifier.height(16.dp))
                // The password is truncated with take(20), unlike the phone field, which rejects
                // long edits. Pasting 25 characters keeps the first 20. The eye icon flips between
                // masked and plain display.
                LoginInputRow(
                    icon = R.drawable.legacy_icon_login_pwd,
                    value = password,
                    onValueChange = { password = it.take(20) },
                    placeholder = "请输入登录密码",
                    keyboardType = KeyboardType.Password,
                    visualTransformation = if (passwordVisible) VisualTransformation.None else PasswordVisualTransformation(),
                    trailing = {
                        AppAssetIcon(
                            resId = if (passwordVisible) R.drawable.legacy_eye_open else R.drawable.legacy_eye_close,
                            modifier = Modifier
                                .size(22.dp)
                                .clickable { passwordVisible = !passwordVisible }
                        )
                    }
                )
                Spacer(modifier = Modifier.height(8.dp))
                // Passes the current phone text, possibly empty, so the forgot-password flow can
                // prefill it.
                Text(
                    text = "忘记密码？",
                    color = AppColor.primary,
                    fontSize = AppTypography.size13,
                    modifier = Modifier
                        .align(Alignment.End)
                        .clickable { onForgotPassword(mobile) }
                        .padding(vertical = 4.dp)
                )
            }

            Spacer(modifier = Modifier.height(19.dp))

            // Toggling only flips agreed. Unchecking after agreeing makes the next gated action
            // show the dialog again.
            PrivacyRow(
                checked = agreed,
                onToggle = { agreed = !agreed },
                onOpenAgreement = onOpenAgreement
            )

            Spacer(modifier = Modifier.height(15.dp))

            // While Loading, the button is recolored and its click is disabled, so a second submit
            // cannot start until the state leaves Loading.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(46.dp)
                    .background(
                        if (uiState is LoginUiState.Loading) {
                            AppColor.primaryActionDisabled
                        } else {
                            AppColor.primary
                        },
                        RoundedCornerShape(6.dp)
                    )
                    .clickable(enabled = uiState !is LoginUiState.Loading) {
                        // The deferred lambda reads mode, mobile, password and code when it runs.
                        // If it waits for the dialog, it uses their values at the moment of
                        // agreeing.
                        runAfterAgreement {
                            localError = ""
                            if (mode == LoginMode.PASSWORD) {
                                viewModel.loginWithPassword(mobile = mobile, password = password)
                            } else {
                                viewModel.loginWithSms(mobile = mobile, code = code)
                            }
                        }
                    },
                contentAlignment = Alignment.Center
            ) {
                // The spinner replaces the label for the whole Loading state.
                if (uiState is LoginUiState.Loading) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(20.dp),
                        color = Color.White,
                        strokeWidth = 2.dp
                    )
                } else {
                    Text(
                        text = "立即登录",
                        color = Color.White,
                        fontSize = AppTypography.size16,
                        fontWeight = AppTypography.weightBold
                    )
                }
            }

            // localError wins when non-empty. Otherwise the Error state's message is used, and any
            // other state gives an empty string. A blank result, such as Error with an empty
            // message, shows nothing.
            val displayError = if (localError.isNotEmpty()) localError else (uiState as? LoginUiState.Error)?.message.orEmpty()
            if (displayError.isNotBlank()) {
                Spacer(modifier = Modifier.height(12.dp))
                Text(
                    text = displayError,
                    color = AppColor.primary,
                    fontSize = AppTypography.size13
                )
            }

            Spacer(modifier = Modifier.height(10.dp))
            val toggleModeText = if (mode == LoginMode.PASSWORD) "验证码登录" else "密码登录"
            Text(
                text = toggleModeText,
                color = AppColor.placeholder,
                fontSize = AppTypography.size16,
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable {
                        // Switching mode also calls resetState and clears localError, so an error
                        // from the other mode disappears. Typed phone, password and code values
                        // are kept.
                        mode = if (mode == LoginMode.PASSWORD) LoginMode.SMS else LoginMode.PASSWORD
                        viewModel.resetState()
                        localError = ""
                    }
                    .padding(vertical = 5.dp)
            )
        }

        // Drawn after the scroll column with its own opaque background, so scrolled content
        // passing underneath stays hidden. navigationBarsPadding keeps it above the system bar.
        Column(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .background(AppColor.bgCard)
                .navigationBarsPadding()
                .padding(bottom = 26.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                HorizontalDivider(
                    modifier = Modifier.width(30.dp),
                    thickness = 0.5.dp,
                    color = AppColor.line
                )
                Text(
                    text = "通过以下方式登录",
                    color = AppColor.textSub,
                    fontSize = AppTypography.size13,
                    modifier = Modifier.padding(horizontal = 10.dp)
                )
                HorizontalDivider(
                    modifier = Modifier.width(30.dp),
                    thickness = 0.5.dp,
                    color = AppColor.line
                )
            }

            Spacer(modifier = Modifier.height(10.dp))

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 60.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                // WeChat login is consent-gated like the login button. Its outcome arrives through
                // uiState, for example NeedBindMobile, which leads to onBindMobile with the
                // returned key.
                LoginMethodItem(
                    icon = R.drawable.legacy_icon_wx_login,
                    label = "微信",
                    onClick = {
                        runAfterAgreement {
                            viewModel.startWechatLogin()
                        }
                    }
                )
                // The account and code items only switch mode and reset state. They are not
                // consent-gated, because they start no login.
                LoginMethodItem(
                    icon = R.drawable.legacy_icon_account_login,
                    label = "账号",
                    onClick = {
                        mode = LoginMode.PASSWORD
                        viewModel.resetState()
                    }
                )
                LoginMethodItem(
                    icon = R.drawable.legacy_icon_msgcode_login,
                    label = "验证码",
                    onClick = {
                        mode = LoginMode.SMS
                        viewModel.resetState()
                    }
                )
            }

            Spacer(modifier = Modifier.height(20.dp))

            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = "官方热线：",
                    color = AppColor.textSub,
                    fontSize = AppTypography.size14
                )
                // The displayed hotline text is static; tapping it just calls
                // onContactServicePhone.
                Text(
                    text = "0000-00000000",
                    color = AppColor.textSub,
                    fontSize = AppTypography.size14,
                    modifier = Modifier.clickable { onContactServicePhone() }
                )
                Spacer(modifier = Modifier.width(12.dp))
                // This opens the help center through the caller, not the phone callback.
                Text(
                    text = "联系客服",
                    color = AppColor.textSub,
                    fontSize = AppTypography.size14,
                    modifier = Modifier.clickable { onHelpCenter() }
                )
            }
        }

        // A 50dp touch target around a 20dp icon. It is composed last in the Box so it receives
        // taps over the scroll column.
        Box(
            modifier = Modifier
                .align(Alignment.TopStart)
                .size(50.dp)
                .clickable { onBackToMain() },
            contentAlignment = Alignment.Center
        ) {
            AppAssetIcon(
                resId = R.drawable.legacy_ic_close_black,
                modifier = Modifier.size(20.dp)
            )
        }
    }

    // The dialog is composed outside the Box and only while showAgreement is true. Dismissing
    // drops the pending action. Agreeing sets agreed before invoking the action, so the action can
    // run without being gated a second time; the action is then cleared so it cannot run twice.
    if (showAgreement) {
        LoginAgreementDialog(
            onDismiss = {
                showAgreement = false
                pendingAction = null
            },
            onAgree = {
                agreed = true
                showAgreement = false
                pendingAction?.invoke()
                pendingAction = null
            },
            onOpenAgreement = onOpenAgreement
        )
    }
}

/**
 * A stateless input row. The caller owns value and any length or character filtering through
 * onValueChange.
 */
@Composable
fun LoginInputRow(
    icon: Int,
    value: String,
    onValueChange: (String) -> Unit,
    placeholder: String,
    keyboardType: KeyboardType,
    modifier: Modifier = Modifier,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    trailing: @Composable (() -> Unit)? = null
) {
    Column(modifier = modifier.fillMaxWidth()) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(44.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            AppAssetIcon(
                resId = icon,
                modifier = Modifier.size(22.dp)
            )
            Spacer(modifier = Modifier.width(18.dp))
            // weight(1f) gives the field all width left between the leading icon and the optional
            // trailing content.
            BasicTextField(
                value = value,
                onValueChange = onValueChange,
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight(),
                textStyle = TextStyle(
                    color = AppColor.textMain,
                    fontSize = AppTypography.size16
                ),
                keyboardOptions = KeyboardOptions(keyboardType = keyboardType),
                singleLine = true,
                visualTransformation = visualTransformation,
                cursorBrush = SolidColor(AppColor.primary),
                decorationBox = { innerTextField ->
                    Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.CenterStart
                    ) {
                        // The placeholder is drawn beneath the inner text field whenever the value
                        // is blank, including a value of only spaces.
                        if (value.isBlank()) {
                            Text(
                                text = placeholder,
                                color = AppColor.placeholder,
                                fontSize = AppTypography.size16
                            )
                        }
                        innerTextField()
                    }
                }
            )
            // The 8dp gap is added only when trailing content exists, so rows without it end
            // flush.
            if (trailing != null) {
                Spacer(modifier = Modifier.width(8.dp))
                trailing()
            }
        }
        // The thin divider under each row acts as the field underline.
        HorizontalDivider(
            thickness = 0.4.dp,
            color = AppColor.line
        )
    }
}

/**
 * A stateless consent row. Only the checkbox icon toggles consent; the plain text parts are not
 * clickable.
 */
@Composable
fun PrivacyRow(
    checked: Boolean,
    onToggle: () -> Unit,
    onOpenAgreement: (type: Int) -> Unit
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        AppAssetIcon(
            resId = if (checked) R.drawable.legacy_checked else R.drawable.legacy_uncheck1,
            modifier = Modifier
                .size(20.dp)
                .clickable(onClick = onToggle)
        )
        Spacer(modifier = Modifier.width(5.dp))
        Text(
            text = "已阅读并同意",
            color = AppColor.textMain,
            fontSize = AppTypography.size13
        )
        // The link color is a fixed literal rather than an AppColor entry.
        val linkColor = Color(0xFF4A90E2)
        // Passes 1 to onOpenAgreement from the first link.
        Text(
            text = "《用户协议》",
            color = linkColor,
            fontSize = AppTypography.size13,
            modifier = Modifier.clickable { onOpenAgreement(1) }
        )
        Text(
            text = "和",
            color = AppColor.textMain,
            fontSize = AppTypography.size13
        )
        // Passes 2 from the second link; the agreement dialog receives the same callback.
        Text(
            text = "《隐私政策》",
            color = linkColor,
            fontSize = AppTypography.size13,
            modifier = Modifier.clickable { onOpenAgreement(2) }
        )
    }
}

/**
 * The whole icon-plus-label column is the tap target, not just the icon.
 */
@Composable
private fun LoginMethodItem(
    icon: Int,
    label: String,
    onClick: () -> Unit
) {
    Column(
        modifier = Modifier.clickable(onClick = onClick),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        AppAssetIcon(
            resId = icon,
            modifier = Modifier.size(38.dp)
        )
        // The 8dp gap separates the 38dp icon from its centered label.
        Spacer(modifier = Modifier.height(8.dp))
        Text(
            text = label,
            color = AppColor.placeholder,
            fontSize = AppTypography.size12,
            textAlign = TextAlign.Center
        )
    }
}
