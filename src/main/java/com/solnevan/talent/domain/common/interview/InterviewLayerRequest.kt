/*
 * The three kinds of interview-layer request; invite and offer carry the id to show.
 */
package com.solnevan.talent.domain.common.interview

sealed class InterviewLayerRequest {
    data object Auto : InterviewLayerRequest()
    data class Invite(val interviewId: Int) : InterviewLayerRequest()
    data class Offer(val offerId: Int) : InterviewLayerRequest()
}
