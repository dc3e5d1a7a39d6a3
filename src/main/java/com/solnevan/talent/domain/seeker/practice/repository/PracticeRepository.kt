/*
 * Gives callers a typed practice contract in place of raw maps, with every call suspending and
 * returning an ApiResult. The attempt methods take the attempt id produced by startAttempt.
 */
package com.solnevan.talent.domain.seeker.practice.repository

import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.domain.seeker.practice.model.PracticeAnswerResult
import com.solnevan.talent.domain.seeker.practice.model.PracticeAttemptDetailData
import com.solnevan.talent.domain.seeker.practice.model.PracticeCategoryListData
import com.solnevan.talent.domain.seeker.practice.model.PracticeFavoriteToggleResult
import com.solnevan.talent.domain.seeker.practice.model.PracticeHomeData
import com.solnevan.talent.domain.seeker.practice.model.PracticePaperListData
import com.solnevan.talent.domain.seeker.practice.model.PracticeWrongListData

interface PracticeRepository {
    suspend fun getHome(): ApiResult<PracticeHomeData>
    suspend fun getCategories(questionBankId: Int): ApiResult<PracticeCategoryListData>
    /**
     * With no arguments given, this requests page 1 with 20 papers per page.
     */
    suspend fun getPapers(questionBankId: Int, page: Int = 1, pageSize: Int = 20): ApiResult<PracticePaperListData>
    /**
     * Each id and the limit default to null, so callers pass only those they have.
     */
    suspend fun startAttempt(
        practiceMode: String,
        questionBankId: Int? = null,
        examPaperId: Int? = null,
        questionCategoryId: Int? = null,
        questionLimit: Int? = null
    ): ApiResult<PracticeAttemptDetailData>
    suspend fun getAttempt(practiceAttemptId: Int): ApiResult<PracticeAttemptDetailData>
    /**
     * The answer keys are a list, so one question can carry several selected keys.
     */
    suspend fun answer(practiceAttemptId: Int, questionId: Int, selectedAnswerKeys: List<String>): ApiResult<PracticeAnswerResult>
    suspend fun submit(practiceAttemptId: Int): ApiResult<PracticeAttemptDetailData>
    /**
     * With no arguments given, this asks for status 1, page 1 and 50 items per page.
     */
    suspend fun getWrongList(status: Int = 1, page: Int = 1, pageSize: Int = 50): ApiResult<PracticeWrongListData>
    /**
     * The favorite flag is passed as an Int, not a Boolean.
     */
    suspend fun toggleFavorite(questionId: Int, favorite: Int): ApiResult<PracticeFavoriteToggleResult>
}
