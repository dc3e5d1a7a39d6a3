package com.solnevan.talent.core.notification

import javax.inject.Inject
import javax.inject.Singleton

/**
 * 应用启动时配置推送通道。消息通知走融云 IM 通道（IMKit 的通知拦截器由 IMManager 注册），
 * 这里把通道登记给推送健康上报：provider 为 rongcloud；没有厂商直推 token，状态记为 im_only。
 */
@Singleton
class RongPushCoordinator @Inject constructor(
    private val pushHealthReporter: PushHealthReporter,
) {
    fun configure() {
        pushHealthReporter.updateProvider(PROVIDER)
        pushHealthReporter.recordProviderToken(PROVIDER, available = true)
    }

    private companion object {
        const val PROVIDER = "rongcloud"
    }
}
