/*
 * Runs a phone-number one-click login through the gateway auth SDK and turns its callbacks into
 * one suspending result. acquireLoginToken builds a TokenResultListener, configures the shared
 * PhoneNumberAuthHelper, registers a custom layout and a page style, and then requests a token.
 * The listener and the custom buttons each report an OneClickTokenResult through the same
 * SdkResultSender. Each report also hands closeAuthPage to the sender. The helper field is kept so
 * that closeAuthPage can later reach the instance the last request used.
 */
package com.solnevan.talent.domain.account.auth.oneclick

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig
import com.mobile.auth.gatewayauth.AuthUIConfig
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import com.mobile.auth.gatewayauth.TokenResultListener
import com.mobile.auth.gatewayauth.model.TokenRet
import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate
import com.solnevan.talent.R
import com.solnevan.talent.core.coroutines.SdkResultSender
import com.solnevan.talent.core.coroutines.awaitSdkResult
import com.solnevan.talent.core.storage.AppConfig
import com.solnevan.talent.core.ui.AppToast
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Singleton
import org.json.JSONObject

/**
 * Being a singleton, every caller shares the one helper field, so a later request replaces the
 * helper that an earlier one stored.
 */
@Singleton
class OneClickLoginManager @Inject constructor(
    @ApplicationContext private val appContext: Context,
) {
    /**
     * Null until the first acquireLoginToken call reaches the SDK setup, so closeAuthPage does
     * nothing before then.
     */
    private var helper: PhoneNumberAuthHelper? = null

    /**
     * This is false when the SDK key is blank, and acquireLoginToken then returns early without
     * touching the SDK.
     */
    val isConfigured: Boolean
        get() = AUTH_SDK_INFO.isNotBlank()

    /**
     * Suspends until the SDK listener or a custom button reports a result, or until the coroutine
     * is cancelled. The Context is used for the auth page, its layout and its colours, while the
     * SDK instance itself is built from the application context.
     */
    suspend fun acquireLoginToken(context: Context): OneClickTokenResult {
        if (!isConfigured) {
            return OneClickTokenResult.Unavailable("not_configured", "一键登录未配置")
        }

        return try {
            awaitSdkResult<OneClickTokenResult> { sender: SdkResultSender<OneClickTokenResult> ->
                val listener: TokenResultListener = object : TokenResultListener {
                    override fun onTokenSuccess(ret: String) {
                        // If the JSON is malformed, parsing yields null, so no branch completes
                        // the sender.
                        val tokenResult = runCatching { TokenRet.fromJson(ret) }.getOrNull()
                        when (tokenResult?.code) {
                            // Success with a null or blank token still completes, as Unavailable
                            // carrying the success code, so the caller never receives an empty
                            // Token.
                            TOKEN_SUCCESS_CODE -> sender.complete(
                                tokenResult.token
                                    .orEmpty()
                                    .takeIf { it.isNotBlank() }
                                    ?.let { OneClickTokenResult.Token(it) }
                                    ?: OneClickTokenResult.Unavailable(
                                        sdkCode = tokenResult.code,
                                        sdkMessage = "取号结果缺少token",
                                    ),
                            )
                            // Only TOKEN_SUCCESS_CODE completes the sender here; any other code
                            // leaves the suspension waiting for a later callback.
                            TOKEN_CANCEL_CODE -> Unit
                            else -> Unit
                        }
                    }

                    override fun onTokenFailed(ret: String) {
                        val tokenResult = runCatching { TokenRet.fromJson(ret) }.getOrNull()
                        // An unparsable failure payload gives an empty code, which falls to the
                        // else branch with the raw JSON as the message.
                        val code = tokenResult?.code.orEmpty()
                        when (code) {
                            CODE_USER_CANCEL -> sender.complete(OneClickTokenResult.Cancelled) {
                                closeAuthPage()
                            }
                            CODE_USER_SWITCH_TO_SMS -> sender.complete(OneClickTokenResult.SwitchToSms) {
                                closeAuthPage()
                            }
                            else -> sender.complete(
                                OneClickTokenResult.Unavailable(sdkCode = code, sdkMessage = ret),
                            ) {
                                closeAuthPage()
                            }
                        }
                    }
                }

                // Storing the instance lets closeAuthPage and the cancellation handler shut down
                // this same page.
                val authHelper = PhoneNumberAuthHelper.getInstance(appContext, listener).also {
                    helper = it
                }
                // Starts false to match setPrivacyState(false) in buildAuthPageConfig. The lambda
                // passed to registerCustomAuthPage reads this variable at click time rather than
                // copying it.
                var isPrivacyChecked = false
                authHelper.setAuthListener(listener)
                // Keep track of the privacy checkbox state reported by the SDK's UI events.
                authHelper.setUIClickListener { code, context, jsonObj ->
                    if (code == "700003") {
                        // An unparsable payload resets the state to false, so the WeChat button
                        // stays blocked.
                        isPrivacyChecked = runCatching {
                            JSONObject(jsonObj).optBoolean("isChecked")
                        }.getOrDefault(false)
                    }
                }
                authHelper.reporter.setLoggerEnable(false)
                authHelper.setAuthSDKInfo(AUTH_SDK_INFO)
                // The custom layout is registered before the UI config and before the token
                // request, so both are in place when the page opens.
                registerCustomAuthPage(authHelper, context, sender) { isPrivacyChecked }
                authHelper.setAuthUIConfig(buildAuthPageConfig(context))

                // The token request is made last, after every listener and config is set. Its
                // outcome arrives only through the listener, within the 5,000 ms timeout.
                authHelper.getLoginToken(context, GET_TOKEN_TIMEOUT_MILLIS)
            }
        } catch (cancellation: CancellationException) {
            // On coroutine cancellation the open page is closed, and the exception is rethrown so
            // cancellation keeps propagating to the caller.
            closeAuthPage()
            throw cancellation
        }
    }

    /**
     * Hides the loading indicator, leaves the page and detaches the listener, in that order. The
     * detach keeps later callbacks from reaching a sender that has already finished.
     */
    fun closeAuthPage() {
        helper?.apply {
            hideLoginLoading()
            quitLoginPage()
            setAuthListener(null)
        }
    }

    private fun registerCustomAuthPage(
        authHelper: PhoneNumberAuthHelper,
        context: Context,
        sender: SdkResultSender<OneClickTokenResult>,
        isPrivacyChecked: () -> Boolean,
    ) {
        // Clearing earlier registrations stops views from a previous call, whose listeners hold an
        // old sender, from stacking onto this page.
        authHelper.removeAuthRegisterXmlConfig()
        authHelper.removeAuthRegisterViewConfig()

        val customView = AuthRegisterXmlConfig.Builder()
            .setLayout(
                R.layout.view_oneclick_login_custom,
                object : AbstractPnsViewDelegate() {
                    override fun onViewCreated(view: View) {
                        applyAuthPageTopInset(view)
                        shrinkAuthMethodIcons(view)

                        view.findViewById<View>(R.id.oneclick_close_button)?.setOnClickListener {
                            sender.complete(OneClickTokenResult.Cancelled) {
                                closeAuthPage()
                            }
                        }
                        view.findViewById<View>(R.id.oneclick_sms_login_button)?.setOnClickListener {
                            sender.complete(OneClickTokenResult.SwitchToSms) {
                                closeAuthPage()
                            }
                        }
                        view.findViewById<View>(R.id.oneclick_wechat_login_button)?.setOnClickListener {
                            // WeChat login needs the privacy box ticked. Otherwise a toast is
                            // shown and the request stays pending.
                            if (isPrivacyChecked()) {
                                sender.complete(OneClickTokenResult.WechatLogin) {
                                    closeAuthPage()
                                }
                            } else {
                                AppToast.show("请先阅读并同意用户协议和隐私政策")
                            }
                        }
                        view.findViewById<View>(R.id.oneclick_account_login_button)?.setOnClickListener {
                            sender.complete(OneClickTokenResult.SwitchToPassword) {
                                closeAuthPage()
                            }
                        }
                        view.findViewById<View>(R.id.oneclick_code_login_button)?.setOnClickListener {
                            sender.complete(OneClickTokenResult.SwitchToSms) {
                                closeAuthPage()
                            }
                        }
                    }
                },
            )
            .build()

        authHelper.addAuthRegisterXmlConfig(customView)
    }

    /**
     * The margin is computed from the layout's own top margin, read before posting, so applying
     * the inset twice cannot compound. The post runs after layout, when screen positions are
     * known. For example, an 80 px inset with the bar at y=30 and a base margin of 16 gives
     * 16+50=66. With the bar already at y=90 the padding is -10, and nothing changes.
     */
    private fun applyAuthPageTopInset(root: View) {
        val topBar = root.findViewById<View>(R.id.oneclick_top_bar) ?: return
        val baseTopMargin = (topBar.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0
        root.post {
            val statusBarInsetPx = statusBarInsetPx(root)
            if (statusBarInsetPx <= 0) {
                return@post
            }
            val location = IntArray(2)
            topBar.getLocationOnScreen(location)
            val paddingPx = statusBarInsetPx - location[1]
            if (paddingPx > 0) {
                (topBar.layoutParams as ViewGroup.MarginLayoutParams).apply {
                    topMargin = baseTopMargin + paddingPx
                }.also {
                    topBar.layoutParams = it
                }
            }
        }
    }

    /**
     * Takes the top of the union of status bar and display cutout insets. When the window reports
     * none, it falls back to the system status_bar_height dimension, and returns 0 if that is
     * missing too.
     */
    private fun statusBarInsetPx(root: View): Int {
        val insetTop = ViewCompat.getRootWindowInsets(root)
            ?.getInsets(WindowInsetsCompat.Type.statusBars() or WindowInsetsCompat.Type.displayCutout())
            ?.top
            ?: 0
        if (insetTop > 0) {
            return insetTop
        }
        val resourceId = root.resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            return root.resources.getDimensionPixelSize(resourceId)
        }
        return 0
    }

    private fun shrinkAuthMethodIcons(root: View) {
        // Converts dp to px and truncates, e.g. 38 dp at density 2.75 gives 104.5, which becomes
        // 104 px.
        val iconSizePx = (AUTH_METHOD_ICON_SIZE_DP * root.resources.displayMetrics.density).toInt()
        listOf(
            R.id.oneclick_wechat_login_button,
            R.id.oneclick_account_login_button,
            R.id.oneclick_code_login_button,
        ).forEach { buttonId ->
            val button = root.findViewById<TextView>(buttonId) ?: return@forEach
            // Buttons without a top drawable are skipped. The bounds must be set explicitly
            // because setCompoundDrawables, unlike the intrinsic-bounds variant, uses the bounds
            // as given.
            val topDrawable = button.compoundDrawables[DRAWABLE_TOP_INDEX] ?: return@forEach
            topDrawable.setBounds(0, 0, iconSizePx, iconSizePx)
            button.setCompoundDrawables(null, topDrawable, null, null)
        }
    }

    /**
     * The two agreement links come from AppConfig.legalAgreementUrl with arguments 1 and 2. The
     * privacy box starts unchecked.
     */
    private fun buildAuthPageConfig(context: Context): AuthUIConfig {
        val brandPrimary = ContextCompat.getColor(context, R.color.brand_primary)
        val userAgreementUrl = AppConfig.legalAgreementUrl(1)
        val privacyPolicyUrl = AppConfig.legalAgreementUrl(2)
        val protocolPrefix = "《"
        val protocolSuffix = "》"
        return AuthUIConfig.Builder()
            .setNavHidden(true)
            .setLogoHidden(true)
            .setNumFieldOffsetY(PHONE_NUMBER_OFFSET_Y_DP)
            .setSloganHidden(false)
            .setSloganOffsetY(SLOGAN_OFFSET_Y_DP)
            .setSloganTextColor(ContextCompat.getColor(context, R.color.app_text_sub))
            .setSloganTextSize(SLOGAN_TEXT_SIZE_DP)
            .setNumberSizeDp(PHONE_NUMBER_TEXT_SIZE_DP)
            .setLogBtnText(AUTH_PAGE_LOGIN_BUTTON_TEXT)
            .setLogBtnTextSizeDp(LOGIN_BUTTON_TEXT_SIZE_DP)
            .setLogBtnWidth(LOGIN_BUTTON_WIDTH_DP)
            .setLogBtnHeight(LOGIN_BUTTON_HEIGHT_DP)
            .setLogBtnOffsetY(LOGIN_BUTTON_OFFSET_Y_DP)
            .setLogBtnBackgroundPath(LOGIN_BUTTON_BACKGROUND_DRAWABLE)
            .setSwitchAccHidden(true)
            .setAppPrivacyOne("《用户协议》", userAgreementUrl)
            .setAppPrivacyTwo("《隐私政策》", privacyPolicyUrl)
            .setAppPrivacyColor(ContextCompat.getColor(context, R.color.app_text_sub), brandPrimary)
            .setPrivacyBefore("已阅读并同意")
            .setPrivacyTextSizeDp(PRIVACY_TEXT_SIZE_DP)
            .setPrivacyOffsetY(PRIVACY_OFFSET_Y_DP)
            .setPrivacyMargin(PRIVACY_MARGIN_DP)
            .setVendorPrivacyPrefix(protocolPrefix)
            .setVendorPrivacySuffix(protocolSuffix)
            .setPrivacyState(false)
            .setStatusBarColor(Color.WHITE)
            .setLightColor(true)
            .create()
    }

    companion object {
        private const val AUTH_SDK_INFO = "YOUR_AUTH_SDK_INFO"

        /**
         * Milliseconds given to getLoginToken as its timeout.
         */
        private const val GET_TOKEN_TIMEOUT_MILLIS = 5_000

        /**
         * The SDK codes are compared as strings against TokenRet.code, so a code of the same
         * digits in another type would not match.
         */
        private const val TOKEN_SUCCESS_CODE = "600000"
        private const val TOKEN_CANCEL_CODE = "600001"

        private const val CODE_USER_CANCEL = "700000"
        private const val CODE_USER_SWITCH_TO_SMS = "700001"

        private const val AUTH_PAGE_LOGIN_BUTTON_TEXT = "本机号码一键登录"
        /**
         * A drawable resource name rather than an ID, passed to setLogBtnBackgroundPath.
         */
        private const val LOGIN_BUTTON_BACKGROUND_DRAWABLE = "oneclick_login_btn_bg"

        /**
         * Android orders compound drawables as left, top, right, bottom, so index 1 is the top
         * drawable.
         */
        private const val DRAWABLE_TOP_INDEX = 1
        private const val AUTH_METHOD_ICON_SIZE_DP = 38
        /**
         * The following dp values position and size the SDK-drawn number, slogan, login button and
         * privacy text.
         */
        private const val PHONE_NUMBER_OFFSET_Y_DP = 160
        private const val PHONE_NUMBER_TEXT_SIZE_DP = 26
        private const val SLOGAN_OFFSET_Y_DP = 200
        private const val SLOGAN_TEXT_SIZE_DP = 12
        private const val LOGIN_BUTTON_OFFSET_Y_DP = 310
        private const val LOGIN_BUTTON_TEXT_SIZE_DP = 15
        private const val LOGIN_BUTTON_WIDTH_DP = 280
        private const val LOGIN_BUTTON_HEIGHT_DP = 45
        private const val PRIVACY_OFFSET_Y_DP = 250
        private const val PRIVACY_TEXT_SIZE_DP = 12
        private const val PRIVACY_MARGIN_DP = 40
    }
}
