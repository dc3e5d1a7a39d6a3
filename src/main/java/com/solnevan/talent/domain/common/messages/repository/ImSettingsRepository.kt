/*
 * Defines IM settings operations with plain arguments and unwrapped results. Operations whose
 * reply carries no data return Unit.
 */
package com.solnevan.talent.domain.common.messages.repository

import com.solnevan.talent.domain.common.messages.model.AutoReplySettings
import com.solnevan.talent.domain.common.messages.model.GreetingListData
import com.solnevan.talent.domain.common.messages.model.GreetingSetting
import com.solnevan.talent.domain.common.messages.model.PhraseListData
import com.solnevan.talent.domain.common.messages.model.QuickPhrase

interface ImSettingsRepository {
    /**
     * getPhraseList returns a List of QuickPhrase, while getPhraseListData returns the
     * PhraseListData type.
     */
    suspend fun getPhraseList(roleType: String): List<QuickPhrase>
    suspend fun getPhraseListData(roleType: String): PhraseListData
    /**
     * parentId defaults to 0. Defaults declared on an interface method apply to calls through it,
     * and implementations cannot redeclare them.
     */
    suspend fun addPhrase(content: String, roleType: String, parentId: Int = 0): QuickPhrase
    suspend fun updatePhrase(id: Int, content: String)
    suspend fun deletePhrase(id: Int)
    suspend fun togglePhrasePin(id: Int)
    /**
     * This takes a parentId, unlike the other phrase operations, which take an id.
     */
    suspend fun resetPhraseOverride(parentId: Int)
    suspend fun getAutoReply(): AutoReplySettings
    suspend fun saveAutoReply(isEnabled: Boolean, content: String): AutoReplySettings
    suspend fun getGreetingList(): GreetingListData
    suspend fun toggleGreeting(isEnabled: Boolean): GreetingSetting
    /**
     * Greetings are selected by templateId.
     */
    suspend fun selectGreeting(templateId: Int): GreetingSetting
}
