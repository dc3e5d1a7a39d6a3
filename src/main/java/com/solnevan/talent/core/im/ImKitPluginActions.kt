/*
 * Decouples IMKit plugins from business screens. Each request call pushes onto its own buffered
 * channel and returns at once, while a business-side collector drains the matching Flow. Two
 * volatile settings written by the business layer tell ImKitExtensionConfig which optional plugins
 * to build. They must be set before a conversation's plugin list is built to take effect there.
 */
package com.solnevan.talent.core.im

import io.rong.callkit.RongCallKit
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow

/**
 * IMKit 插件层与业务层之间的命令 bus。
 *
 * 插件只发出请求，业务层收集对应的 Flow 并处理。
 * 请求通道为带缓冲的 Channel，缓冲已满时 request* 返回 false。
 */
object ImKitPluginActions {
    /**
     * receiveAsFlow hands each request to a single collector. Requests sent before anyone collects
     * wait in the buffer, up to the default BUFFERED capacity.
     */
    private val locationPickRequests = Channel<Unit>(Channel.BUFFERED)
    val locationPickEvents: Flow<Unit> = locationPickRequests.receiveAsFlow()

    private val urgeRequests = Channel<Unit>(Channel.BUFFERED)
    val urgeEvents: Flow<Unit> = urgeRequests.receiveAsFlow()

    private val resumeShareRequests = Channel<Unit>(Channel.BUFFERED)
    val resumeShareEvents: Flow<Unit> = resumeShareRequests.receiveAsFlow()

    // 语音转文字输入请求。
    private val voiceInputRequests = Channel<Unit>(Channel.BUFFERED)
    val voiceInputEvents: Flow<Unit> = voiceInputRequests.receiveAsFlow()

    // 「通话」入口请求。
    private val voiceCallRequests = Channel<Unit>(Channel.BUFFERED)
    val voiceCallEvents: Flow<Unit> = voiceCallRequests.receiveAsFlow()

    // 拨打电话请求。
    private val phoneContactRequests = Channel<Unit>(Channel.BUFFERED)
    val phoneContactEvents: Flow<Unit> = phoneContactRequests.receiveAsFlow()

    // 「再拨一次」请求，携带通话媒体类型。
    private val callRedialRequests = Channel<RongCallKit.CallMediaType>(Channel.BUFFERED)
    val callRedialEvents: Flow<RongCallKit.CallMediaType> = callRedialRequests.receiveAsFlow()

    /** 招聘者会话标记：决定 ImKitExtensionConfig 是否注入 ResumeSharePlugin。 */
    @Volatile private var recruiter: Boolean = false

    /** 催一下插件配置：决定 ImKitExtensionConfig 是否注入 UrgePlugin。 */
    @Volatile private var urgeConfig: UrgePluginConfig = UrgePluginConfig()

    /**
     * trySend never suspends. False means the request was not queued and is dropped.
     */
    fun requestLocationPick(): Boolean = locationPickRequests.trySend(Unit).isSuccess

    fun requestUrge(): Boolean = urgeRequests.trySend(Unit).isSuccess

    fun requestResumeShare(): Boolean = resumeShareRequests.trySend(Unit).isSuccess

    fun requestVoiceInput(): Boolean = voiceInputRequests.trySend(Unit).isSuccess

    fun requestVoiceCall(): Boolean = voiceCallRequests.trySend(Unit).isSuccess

    fun requestPhoneContact(): Boolean = phoneContactRequests.trySend(Unit).isSuccess

    fun requestCallRedial(mediaType: RongCallKit.CallMediaType): Boolean =
        callRedialRequests.trySend(mediaType).isSuccess

    /**
     * The volatile write makes the value visible to whichever thread builds the plugin list next.
     */
    fun setRecruiter(value: Boolean) { recruiter = value }

    fun isRecruiter(): Boolean = recruiter

    /** 写入催一下开关和名称，名称为空白时使用默认文案。 */
    fun setUrgeConfig(openUrge: Boolean, name: String) {
        // A blank or whitespace-only name falls back to the default label, so the plugin never
        // shows an empty title.
        val safeName = name.ifBlank { "催一下" }
        urgeConfig = UrgePluginConfig(openUrge, safeName)
    }

    fun currentUrgeConfig(): UrgePluginConfig = urgeConfig
}
