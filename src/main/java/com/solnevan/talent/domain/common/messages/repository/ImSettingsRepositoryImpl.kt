/*
 * Wraps the IM settings API for quick phrases, auto-reply and chat greetings behind suspend
 * functions. Each method builds a snake_case request map, calls the matching API method and
 * unwraps the response data. Read and save calls substitute a default model when data is null. The
 * four phrase update calls return nothing.
 */
package com.solnevan.talent.domain.common.messages.repository

import com.solnevan.talent.domain.common.messages.model.AutoReplySettings
import com.solnevan.talent.domain.common.messages.model.GreetingListData
import com.solnevan.talent.domain.common.messages.model.GreetingSetting
import com.solnevan.talent.domain.common.messages.model.PhraseListData
import com.solnevan.talent.domain.common.messages.model.QuickPhrase
import javax.inject.Inject
import javax.inject.Singleton

/**
 * IM 设置仓储实现
 *
 * 统一抽取 BaseResponse.data，缺失时返回默认值。
 */
@Singleton
class ImSettingsRepositoryImpl @Inject constructor(
    private val api: ImSettingsApi
) : ImSettingsRepository {

    override suspend fun getPhraseList(roleType: String): List<QuickPhrase> {
        val resp = api.getPhraseList(mapOf("role_type" to roleType))
        // Uses the same endpoint and body as getPhraseListData but returns getAll() of the data
        // instead of the data itself. Null data yields an empty list.
        return resp.data?.getAll() ?: emptyList()
    }

    override suspend fun getPhraseListData(roleType: String): PhraseListData {
        val resp = api.getPhraseList(mapOf("role_type" to roleType))
        return resp.data ?: PhraseListData(emptyList())
    }

    override suspend fun addPhrase(content: String, roleType: String, parentId: Int): QuickPhrase {
        val body = buildMap<String, Any> {
            put("content", content)
            put("role_type", roleType)
            // 仅在存在父短语时附带 parent_id
            if (parentId > 0) {
                put("parent_id", parentId)
            }
        }
        val resp = api.addPhrase(body)
        // Unlike the other methods, missing data here throws IllegalStateException via error(),
        // because there is no phrase to return.
        return resp.data ?: error("保存失败")
    }

    override suspend fun updatePhrase(id: Int, content: String) {
        // The response is discarded, as it is in deletePhrase, resetPhraseOverride and
        // togglePhrasePin.
        api.updatePhrase(mapOf("phrase_id" to id, "content" to content))
    }

    override suspend fun deletePhrase(id: Int) {
        api.deletePhrase(mapOf("phrase_id" to id))
    }

    override suspend fun resetPhraseOverride(parentId: Int) {
        api.resetPhraseOverride(mapOf("parent_id" to parentId))
    }

    override suspend fun togglePhrasePin(id: Int) {
        api.togglePhrasePin(mapOf("phrase_id" to id))
    }

    override suspend fun getAutoReply(): AutoReplySettings {
        val resp = api.getAutoReply()
        // The default reads as disabled, with both nullable fields left null.
        return resp.data ?: AutoReplySettings(false, null, null)
    }

    override suspend fun saveAutoReply(isEnabled: Boolean, content: String): AutoReplySettings {
        val resp = api.saveAutoReply(
            mapOf(
                "is_enabled" to if (isEnabled) 1 else 0,
                "content" to content
            )
        )
        // The fallback echoes the requested flag and content, leaving the middle field null.
        return resp.data ?: AutoReplySettings(isEnabled, null, content)
    }

    override suspend fun getGreetingList(): GreetingListData {
        // All three greeting calls pin scene to "chat".
        val resp = api.getGreetingList(mapOf("scene" to "chat"))
        return resp.data ?: GreetingListData()
    }

    override suspend fun selectGreeting(templateId: Int): GreetingSetting {
        val resp = api.selectGreeting(
            mapOf(
                "scene" to "chat",
                "template_id" to templateId
            )
        )
        // The fallback carries only the requested templateId; every other field keeps its
        // constructor default.
        return resp.data ?: GreetingSetting(templateId = templateId)
    }

    override suspend fun toggleGreeting(isEnabled: Boolean): GreetingSetting {
        val resp = api.toggleGreeting(
            mapOf(
                "scene" to "chat",
                "is_enabled" to if (isEnabled) 1 else 0
            )
        )
        // GreetingSetting holds isEnabled as an Int, so the fallback converts the Boolean the same
        // way the request does.
        return resp.data ?: GreetingSetting(isEnabled = if (isEnabled) 1 else 0)
    }
}
