/*
 * Turns semantic action parameters into a checked WeChat mini program target and launches it with
 * the WeChat open SDK. prepare trims the inputs and requires the own-mini-program check, both
 * patterns and an installed WeChat, then appends filtered query pairs. open checks installation
 * again, registers the app and sends a release launch request, and reports any thrown exception as
 * false.
 */
package com.solnevan.talent.core.navigation

import android.content.Context
import android.net.Uri
import com.solnevan.talent.core.share.ShareManager
import com.solnevan.talent.core.storage.AppConfig
import com.solnevan.talent.domain.common.action.SemanticActionParams
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory

object MiniProgramLauncher {
    data class Target(val userName: String, val path: String)

    private val userNamePattern = Regex("^gh_[A-Za-z0-9]{8,64}$")
    private val pathPattern = Regex("^[A-Za-z0-9_\\-/]+(?:\\?[A-Za-z0-9_\\-%.=&]*)?$")

    /** 校验参数并拼出跳转目标；非本应用小程序、路径不合法或未安装微信时返回 null。 */
    fun prepare(context: Context, params: SemanticActionParams?): Target? {
        val appId = params?.appId?.trim().orEmpty()
        val userName = params?.userName?.trim().orEmpty()
        /**
         * Leading slashes are removed, so "/pages/home" and "pages/home" give the same path.
         */
        val path = params?.path?.trim()?.trimStart('/').orEmpty()
        if (!AppConfig.isOwnMiniProgram(appId, userName)) return null
        if (!userNamePattern.matches(userName)) return null
        /**
         * The pattern allows dots only after the "?", so this separate check is what rejects ".."
         * there.
         */
        if (path.contains("..") || !pathPattern.matches(path)) return null
        if (!isWeChatAvailable(context)) return null
        return Target(userName = userName, path = path.appendQuery(params?.query.orEmpty()))
    }

    fun open(context: Context, target: Target): Boolean {
        return runCatching {
            val api = WXAPIFactory.createWXAPI(context.applicationContext, ShareManager.WECHAT_APP_ID, false)
            // This return leaves open at once with false and skips registration.
            if (!api.isWXAppInstalled) return false
            api.registerApp(ShareManager.WECHAT_APP_ID)
            api.sendReq(
                WXLaunchMiniProgram.Req().apply {
                    userName = target.userName
                    path = target.path
                    miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE
                },
            )
        }.getOrDefault(false)
    }

    private fun isWeChatAvailable(context: Context): Boolean {
        return runCatching {
            WXAPIFactory.createWXAPI(context.applicationContext, ShareManager.WECHAT_APP_ID, false).isWXAppInstalled
        }.getOrDefault(false)
    }

    private fun String.appendQuery(query: Map<String, Any?>): String {
        // Entries are dropped without notice when the key isn't a lowercase identifier or the
        // value isn't a string, number or boolean.
        val encoded = query.mapNotNull { (key, value) ->
            if (!key.matches(Regex("^[a-z][a-z0-9_]{0,63}$")) ||
                value !is String && value !is Number && value !is Boolean
            ) return@mapNotNull null
            Uri.encode(key) + "=" + Uri.encode(value.toString())
        }.joinToString("&")
        // Example: "pages/a?x=1" with query {b=2} becomes "pages/a?x=1&b=2", while an empty result
        // leaves the path unchanged.
        return if (encoded.isBlank()) this else this + (if (contains('?')) '&' else '?') + encoded
    }
}
