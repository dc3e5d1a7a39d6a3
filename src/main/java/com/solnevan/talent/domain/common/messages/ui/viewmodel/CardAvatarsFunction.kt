/*
 * Wraps MessagesRepository.cardAvatars as a callable object, so invoking an instance with a
 * CardAvatarRequest forwards it unchanged and returns the repository's ApiResult.
 */
package com.solnevan.talent.domain.common.messages.ui.viewmodel

import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.domain.common.im.card.CardAvatarRequest
import com.solnevan.talent.domain.common.im.card.CardAvatarResult
import com.solnevan.talent.domain.common.messages.repository.MessagesRepository

private class CardAvatarsFunction(private val receiver: MessagesRepository) {
    suspend operator fun invoke(
        request: CardAvatarRequest
    ): ApiResult<CardAvatarResult> = receiver.cardAvatars(request)
}
