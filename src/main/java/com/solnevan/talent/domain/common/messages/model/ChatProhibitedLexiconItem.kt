package com.solnevan.talent.domain.common.messages.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 채팅 금칙어 단어 아이템
 */
@JsonClass(generateAdapter = true)
data class ChatProhibitedLexiconItem(

    /** 아이템 ID */
    @param:Json(name = "id") val id: String? = null,

    /** 아이템 타이틀 */
    @param:Json(name = "title") val title: String? = null,

    /** 단어 명칭 ( title 대신 사용될 수 있음 ) */
    @param:Json(name = "word") val word: String? = null,

    /** 내용 ( title 대신 사용될 경우 ) */
    @param:Json(name = "content") val content: String? = null,

    /** 메시지 */
    @param:Json(name = "message") val message: String? = null

){

    /**
     * Returns the first of title, word and content that is neither null nor blank, or "" when none
     * qualifies. id and message are never used.
     */
    fun getKeyword(): String {
        return listOf(title, word, content).firstOrNull {
            !it.isNullOrBlank()
        } ?: ""
    }

}
