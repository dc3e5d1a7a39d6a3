/*
 * Declares the Retrofit endpoints for question-bank practice. Every call is a suspending POST
 * whose body is an untyped string-keyed map and whose reply comes wrapped in BaseResponse. An
 * attempt moves through start, answer and submit. Start, detail and submit all return the same
 * attempt detail model, so any of them can refresh the attempt state.
 */
package com.solnevan.talent.domain.seeker.practice.repository

import com.solnevan.talent.core.network.BaseResponse
import com.solnevan.talent.domain.seeker.practice.model.PracticeAnswerResult
import com.solnevan.talent.domain.seeker.practice.model.PracticeAttemptDetailData
import com.solnevan.talent.domain.seeker.practice.model.PracticeCategoryListData
import com.solnevan.talent.domain.seeker.practice.model.PracticeFavoriteToggleResult
import com.solnevan.talent.domain.seeker.practice.model.PracticeHomeData
import com.solnevan.talent.domain.seeker.practice.model.PracticePaperListData
import com.solnevan.talent.domain.seeker.practice.model.PracticeWrongListData
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Stops Kotlin from emitting wildcard generics such as Map<String, ? extends Object>, so Retrofit
 * reads the parameter as a plain Map<String, Object>.
 */
@JvmSuppressWildcards
interface PracticeApi {
    @POST("practice/home")
    suspend fun home(@Body body: Map<String, Any?>): BaseResponse<PracticeHomeData>

    @POST("practice/category/list")
    suspend fun categoryList(@Body body: Map<String, Any?>): BaseResponse<PracticeCategoryListData>

    @POST("practice/paper/list")
    suspend fun paperList(@Body body: Map<String, Any?>): BaseResponse<PracticePaperListData>

    /**
     * Returns the full attempt detail, not just an id.
     */
    @POST("practice/attempt/start")
    suspend fun attemptStart(@Body body: Map<String, Any?>): BaseResponse<PracticeAttemptDetailData>

    @POST("practice/attempt/detail")
    suspend fun attemptDetail(@Body body: Map<String, Any?>): BaseResponse<PracticeAttemptDetailData>

    /**
     * Sends one question's selection and returns a per-answer result separate from the attempt
     * detail.
     */
    @POST("practice/attempt/answer")
    suspend fun attemptAnswer(@Body body: Map<String, Any?>): BaseResponse<PracticeAnswerResult>

    /**
     * Returns the final attempt detail, the same shape as start and detail.
     */
    @POST("practice/attempt/submit")
    suspend fun attemptSubmit(@Body body: Map<String, Any?>): BaseResponse<PracticeAttemptDetailData>

    @POST("practice/wrong/list")
    suspend fun wrongList(@Body body: Map<String, Any?>): BaseResponse<PracticeWrongListData>

    @POST("practice/favorite/toggle")
    suspend fun favoriteToggle(@Body body: Map<String, Any?>): BaseResponse<PracticeFavoriteToggleResult>
}
