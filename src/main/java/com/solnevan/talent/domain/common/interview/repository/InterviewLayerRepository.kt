/*
 * Abstracts fetching interview layer info by interview id, by offer id or with no id; each fetch
 * may yield null.
 */
package com.solnevan.talent.domain.common.interview.repository

import com.solnevan.talent.domain.common.interview.model.InterviewLayerInfo

interface InterviewLayerRepository {
    suspend fun fetchInviteLayer(interviewId: Int): InterviewLayerInfo?
    suspend fun fetchOfferLayer(offerId: Int): InterviewLayerInfo?
    suspend fun fetchAutoLayer(): InterviewLayerInfo?
}
