package com.solnevan.talent.core.im

/** 发送文本的校验规则 */
data class ChatOutgoingTextRuleSet(
    /** 匹配手机号的正则 */
    val phoneRegular: String = "",
    val receiveAlertMessage: String = "",
    val chatLimitTips: String = "",
    val prohibitedKeywords: List<String> = emptyList(),
)
