/*
 * Builds the IMKit input-panel plugins for each conversation, taking the emoticon tabs unchanged
 * from the base config.
 */
package com.solnevan.talent.core.im

import io.rong.imkit.conversation.extension.DefaultExtensionConfig
import io.rong.imkit.conversation.extension.IExtensionConfig
import io.rong.imkit.conversation.extension.component.emoticon.IEmoticonTab
import io.rong.imkit.conversation.extension.component.plugin.IPluginModule
import io.rong.imlib.model.Conversation

/**
 * IMKit 扩展配置：注册自定义插件，表情面板沿用 base 配置。
 */
class ImKitExtensionConfig(
    private val base: IExtensionConfig = DefaultExtensionConfig(),
) : IExtensionConfig {
    /**
     * The list is rebuilt on every call, so it follows the ImKitPluginActions settings of that
     * moment. The urge plugin goes in before voice call only when openUrge is set, and resume
     * share goes last only for recruiters. conversationType and targetId do not affect the result.
     */
    override fun getPluginModules(
        conversationType: Conversation.ConversationType,
        targetId: String,
    ): MutableList<IPluginModule> = mutableListOf(
        AppImagePlugin(),
        SightCapturePlugin(),
        LocationPlugin(),
        VoiceInputPlugin(),
    ).apply {
        if (ImKitPluginActions.currentUrgeConfig().openUrge) {
            add(UrgePlugin())
        }
        add(VoiceCallPlugin())
        if (ImKitPluginActions.isRecruiter()) {
            add(ResumeSharePlugin())
        }
    }

    override fun getEmoticonTabs(
        conversationType: Conversation.ConversationType,
        targetId: String,
    ): MutableMap<String, MutableList<IEmoticonTab>> =
        base.getEmoticonTabs(conversationType, targetId)
}
