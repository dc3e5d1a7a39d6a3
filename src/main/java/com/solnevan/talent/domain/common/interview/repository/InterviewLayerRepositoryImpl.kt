/*
 * Routes every public fetch through one private helper that posts a numeric layer type and main id
 * to the injected API, unwraps the response with requireSuccess and filters what comes back.
 */
package com.solnevan.talent.domain.common.interview.repository

import com.solnevan.talent.core.network.requireSuccess
import com.solnevan.talent.domain.common.interview.model.InterviewLayerInfo
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class InterviewLayerRepositoryImpl @Inject constructor(
    private val api: InterviewLayerApi,
) : InterviewLayerRepository {

    override suspend fun fetchInviteLayer(interviewId: Int): InterviewLayerInfo? =
        fetch(layerType = 1, mainId = interviewId)

    override suspend fun fetchOfferLayer(offerId: Int): InterviewLayerInfo? =
        fetch(layerType = 2, mainId = offerId)

    override suspend fun fetchAutoLayer(): InterviewLayerInfo? =
        fetch(layerType = 0, mainId = 0)

    /// layer_type=0 自动识别；1 邀约；2 offer 邀约。空 body 视为无弹窗数据，返回 null。
    private suspend fun fetch(layerType: Int, mainId: Int): InterviewLayerInfo? {
        val response = api.layerInfo(mapOf("layer_type" to layerType, "main_id" to mainId))
        val data = response.requireSuccess().data ?: return null
        // Drops data whose main id is 0 or less or whose type is outside 1..2, so an auto request
        // sent as type 0 returns data only when the reply carries type 1 or 2.
        if (data.mainId <= 0 || data.layerType !in 1..2) return null
        return data
    }
}
