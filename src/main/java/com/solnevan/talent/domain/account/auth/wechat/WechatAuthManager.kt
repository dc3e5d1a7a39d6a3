/*
 * Runs one WeChat authorization round at a time and hands its outcome to the flow that asked for
 * it. requestAuthCode stores a random state and the caller's intent in private SharedPreferences,
 * then sends a SendAuth request through the SDK. dispatchAuthResp checks the response against that
 * state and turns it into a stored result, and consumeResult hands that result to the matching
 * intent once. Every store access sits under one lock, and resultVersion rises with each stored
 * result so observers know when to call consumeResult.
 */
package com.solnevan.talent.domain.account.auth.wechat

import android.content.Context

import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import dagger.hilt.android.qualifiers.ApplicationContext

import java.util.UUID

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

@Singleton
class WechatAuthManager @Inject constructor(
    @param:ApplicationContext private val appContext: Context,
) {
    /**
     * The SDK handle is created and registered on first use, and the first isWechatInstalled call
     * can be that use.
     */
    private val api: IWXAPI by lazy {
        WXAPIFactory.createWXAPI(appContext, "YOUR_WECHAT_APP_ID", true).also { wxApi ->
            wxApi.registerApp("YOUR_WECHAT_APP_ID")
        }
    }

    private val store = appContext.getSharedPreferences(STORE_NAME, Context.MODE_PRIVATE)
    private val lock = Any()
    /**
     * Seeded from the stored counter, so the version keeps rising across process restarts instead
     * of starting again at 0.
     */
    private val _resultVersion = MutableStateFlow(store.getLong(KEY_RESULT_VERSION, 0L))
    val resultVersion: StateFlow<Long> = _resultVersion.asStateFlow()

    fun isWechatInstalled(): Boolean = api.isWXAppInstalled

    fun requestAuthCode(intent: WechatAuthIntent = WechatAuthIntent.Login): WechatAuthRequestResult {
        // Checked before taking the lock, so a missing app never touches the store.
        if (!isWechatInstalled()) return WechatAuthRequestResult.NotInstalled

        synchronized(lock) {
            // A new round would overwrite an unconsumed result, so that blocks it; a stored
            // challenge whose response never arrived is replaced by the new one.
            if (hasPendingResult()) {
                return WechatAuthRequestResult.Busy
            }

            // A 32-character hex value that dispatchAuthResp must see echoed back in resp.state.
            val state = UUID.randomUUID().toString().replace("-", "")
            // commit writes synchronously, so the challenge is on disk before the SDK hands
            // control to WeChat.
            store.edit()
                .putString(KEY_EXPECTED_STATE, state)
                .putString(KEY_PENDING_INTENT, intent.name)
                .commit()

            val req = SendAuth.Req().apply {
                scope = AUTH_SCOPE
                this.state = state
            }
            // If the SDK refuses the request, the challenge is removed, so no later response can
            // match it.
            return if (api.sendReq(req)) {
                WechatAuthRequestResult.Started
            } else {
                clearChallenge()
                WechatAuthRequestResult.Failed
            }
        }
    }

    fun dispatchAuthResp(resp: SendAuth.Resp) {
        synchronized(lock) {
            // With no stored challenge the response is ignored. A second response for a finished
            // round therefore stores nothing, because persistResult has already removed the
            // challenge.
            val expectedState = store.getString(KEY_EXPECTED_STATE, null)?.takeIf { it.isNotBlank() } ?: return
            val intent = store.getString(KEY_PENDING_INTENT, null)
                ?.let { enumValues<WechatAuthIntent>().firstOrNull { value -> value.name == it } }
                ?: return
            // errCode 0 is success, -2 is user cancellation
            val event = when {
                // A success whose state differs from the stored one falls through to Failed with
                // errCode 0. For example, resp.state "abc" against a stored "def" gives Failed(0,
                // intent).
                resp.errCode == 0 &&
                    !resp.code.isNullOrBlank() &&
                    resp.state == expectedState -> WechatAuthEvent.Authorized(
                    code = resp.code.orEmpty(),
                    intent = intent,
                )
                resp.errCode == -2 -> WechatAuthEvent.Cancelled(intent)
                else -> WechatAuthEvent.Failed(resp.errCode, intent)
            }
            persistResult(event)
        }
    }

    /**
     * Returns the stored result only to the intent that started the round, then deletes it so it
     * is handed out once. A result for another intent stays stored, and null is returned.
     */
    fun consumeResult(intent: WechatAuthIntent): WechatAuthEvent? {
        synchronized(lock) {
            val resultIntent = store.getString(KEY_RESULT_INTENT, null)
                ?.let { enumValues<WechatAuthIntent>().firstOrNull { value -> value.name == it } }
            if (resultIntent != intent) return null
            val event = when (store.getString(KEY_RESULT_TYPE, null)) {
                RESULT_AUTHORIZED -> {
                    val code = store.getString(KEY_RESULT_CODE, null)?.takeIf { it.isNotBlank() } ?: return null
                    WechatAuthEvent.Authorized(code, intent)
                }
                RESULT_CANCELLED -> WechatAuthEvent.Cancelled(intent)
                // A missing error code reads back as 0.
                RESULT_FAILED -> WechatAuthEvent.Failed(store.getInt(KEY_RESULT_ERROR_CODE, 0), intent)
                else -> null
            } ?: return null
            clearResult()
            return event
        }
    }

    /**
     * One editor clears the challenge and writes the result, so a single commit moves the round
     * from pending to finished. The version, for example 4 becoming 5, is published only after
     * that commit, so an observer reacting to it finds the result already on disk.
     */
    private fun persistResult(event: WechatAuthEvent) {
        val nextVersion = store.getLong(KEY_RESULT_VERSION, 0L) + 1L
        val editor = store.edit()
            .remove(KEY_EXPECTED_STATE)
            .remove(KEY_PENDING_INTENT)
            .putLong(KEY_RESULT_VERSION, nextVersion)
        when (event) {
            is WechatAuthEvent.Authorized -> editor
                .putString(KEY_RESULT_TYPE, RESULT_AUTHORIZED)
                .putString(KEY_RESULT_INTENT, event.intent.name)
                .putString(KEY_RESULT_CODE, event.code)
            is WechatAuthEvent.Cancelled -> editor
                .putString(KEY_RESULT_TYPE, RESULT_CANCELLED)
                .putString(KEY_RESULT_INTENT, event.intent.name)
            is WechatAuthEvent.Failed -> editor
                .putString(KEY_RESULT_TYPE, RESULT_FAILED)
                .putString(KEY_RESULT_INTENT, event.intent.name)
                .putInt(KEY_RESULT_ERROR_CODE, event.errCode)
        }
        editor.commit()
        _resultVersion.value = nextVersion
    }

    private fun hasPendingChallenge() =
        store.getString(KEY_EXPECTED_STATE, null).isNullOrBlank().not()

    private fun hasPendingResult() =
        store.getString(KEY_RESULT_TYPE, null).isNullOrBlank().not()

    private fun clearChallenge() {
        store.edit()
            .remove(KEY_EXPECTED_STATE)
            .remove(KEY_PENDING_INTENT)
            .commit()
    }

    /**
     * KEY_RESULT_VERSION is left alone, so the version only grows.
     */
    private fun clearResult() {
        store.edit()
            .remove(KEY_RESULT_TYPE)
            .remove(KEY_RESULT_INTENT)
            .remove(KEY_RESULT_CODE)
            .remove(KEY_RESULT_ERROR_CODE)
            .commit()
    }

    companion object {
        private const val STORE_NAME = "wechat_auth_transaction"
        private const val KEY_EXPECTED_STATE = "expected_state"
        private const val KEY_PENDING_INTENT = "pending_intent"
        private const val KEY_RESULT_TYPE = "result_type"
        private const val KEY_RESULT_INTENT = "result_intent"
        private const val KEY_RESULT_CODE = "result_code"
        private const val KEY_RESULT_ERROR_CODE = "result_error_code"
        private const val KEY_RESULT_VERSION = "result_version"
        private const val RESULT_AUTHORIZED = "authorized"
        private const val RESULT_CANCELLED = "cancelled"
        private const val RESULT_FAILED = "failed"
        private const val AUTH_SCOPE = "snsapi_userinfo"
    }
}
