/*
 * Picks a short bracketed placeholder preview for non-text messages. It checks the RC: object name
 * first, then the plain msgType string, and returns null when neither matches, as with ordinary
 * text.
 */
package com.solnevan.talent.domain.common.messages.model

fun standardMessagePreview(objectName: String?, msgType: String?): String? {
    when (objectName) {
        "RC:VcMsg" -> return "[\u8bed\u97f3]"
        "RC:GIFMsg",
        "RC:ImgMsg" -> return "[\u56fe\u7247]"
        "RC:LBSMsg" -> return "[\u4f4d\u7f6e]"
        "RC:FileMsg" -> return "[\u6587\u4ef6]"
        "RC:SightMsg" -> return "[\u5c0f\u89c6\u9891]"
        "RC:RcCmd",
        "RC:RcNtf" -> return "[\u6d88\u606f\u5df2\u64a4\u56de]"
    }
    // This is reached only when objectName matched no case, including when it is null.
    when (msgType) {
        "voice" -> return "[\u8bed\u97f3]"
        "image" -> return "[\u56fe\u7247]"
        "location" -> return "[\u4f4d\u7f6e]"
        "file" -> return "[\u6587\u4ef6]"
        "video" -> return "[\u5c0f\u89c6\u9891]"
        "recall" -> return "[\u6d88\u606f\u5df2\u64a4\u56de]"
        else -> return null
    }
}
