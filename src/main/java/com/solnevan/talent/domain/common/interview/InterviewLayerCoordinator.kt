/*
 * A single app-wide bus that sends interview-layer requests to whoever collects requests; invite
 * and offer ids of zero or less are ignored.
 */
package com.solnevan.talent.domain.common.interview

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

@Singleton
class InterviewLayerCoordinator @Inject constructor() {

    /**
     * There is no replay, so a request sent while nothing is collecting is lost, and tryEmit drops
     * a request once eight are waiting unread.
     */
    private val _requests = MutableSharedFlow<InterviewLayerRequest>(extraBufferCapacity = 8)
    val requests: SharedFlow<InterviewLayerRequest> = _requests.asSharedFlow()

    fun requestAuto() {
        _requests.tryEmit(InterviewLayerRequest.Auto)
    }

    fun requestInvite(interviewId: Int) {
        if (interviewId > 0) {
            _requests.tryEmit(InterviewLayerRequest.Invite(interviewId))
        }
    }

    fun requestOffer(offerId: Int) {
        if (offerId > 0) {
            _requests.tryEmit(InterviewLayerRequest.Offer(offerId))
        }
    }
}
