/*
 * Declares the Retrofit endpoints for IM settings: quick phrases, auto-reply and greetings. Every
 * call is a suspending POST. When a call has a request body, it is a map serialized by the
 * configured converter. Each reply is wrapped in BaseResponse.
 */
package com.solnevan.talent.domain.common.messages.repository

import com.solnevan.talent.core.network.BaseResponse
import com.solnevan.talent.core.network.EmptyData
import com.solnevan.talent.domain.common.messages.model.AutoReplySettings
import com.solnevan.talent.domain.common.messages.model.GreetingListData
import com.solnevan.talent.domain.common.messages.model.GreetingSetting
import com.solnevan.talent.domain.common.messages.model.PhraseListData
import com.solnevan.talent.domain.common.messages.model.QuickPhrase
import retrofit2.http.Body
import retrofit2.http.POST

interface ImSettingsApi {

    /**
     * The list endpoints take a String-valued map as their body.
     */
    @POST("im/phrase/list")
    suspend fun getPhraseList(@Body body: Map<String, String>): BaseResponse<PhraseListData>

    @POST("im/phrase/add")
    suspend fun addPhrase(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseResponse<QuickPhrase>

    @POST("im/phrase/update")
    suspend fun updatePhrase(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseResponse<EmptyData>

    /**
     * Id-only operations send an Int-valued map and reply with EmptyData, so callers learn only
     * success or failure from the BaseResponse.
     */
    @POST("im/phrase/delete")
    suspend fun deletePhrase(@Body body: Map<String, Int>): BaseResponse<EmptyData>

    @POST("im/phrase/toggle-pin")
    suspend fun togglePhrasePin(@Body body: Map<String, Int>): BaseResponse<EmptyData>

    @POST("im/phrase/reset-override")
    suspend fun resetPhraseOverride(@Body body: Map<String, Int>): BaseResponse<EmptyData>

    /**
     * This is the only call without a body, but it is still a POST.
     */
    @POST("im/auto-reply/get")
    suspend fun getAutoReply(): BaseResponse<AutoReplySettings>

    /**
     * Saving returns the stored AutoReplySettings, so callers can use the reply without fetching
     * again.
     */
    @POST("im/auto-reply/save")
    suspend fun saveAutoReply(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseResponse<AutoReplySettings>

    @POST("im/greeting/list")
    suspend fun getGreetingList(@Body body: Map<String, String>): BaseResponse<GreetingListData>

    /**
     * Toggle and select both return the resulting GreetingSetting.
     */
    @POST("im/greeting/toggle")
    suspend fun toggleGreeting(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseResponse<GreetingSetting>

    @POST("im/greeting/select")
    suspend fun selectGreeting(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseResponse<GreetingSetting>
}
