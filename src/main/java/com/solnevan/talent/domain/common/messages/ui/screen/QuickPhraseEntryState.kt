/*
 * Lists the four states the quick phrase entry can be in.
 */
package com.solnevan.talent.domain.common.messages.ui.screen

internal enum class QuickPhraseEntryState {
    Locked,
    Default,
    SdkActive,
    PhrasePanel   // 常用语面板已弹出
}
