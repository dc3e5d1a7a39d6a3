/*
 * Turns a transfer-call API result into a TransferCallDecision; success delegates to the
 * tip-and-number overload, which applies the shared blank-number and default-message rules.
 */
package com.solnevan.talent.domain.common.discover.ui.viewmodel

import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.domain.common.discover.model.TransferPrivateCallResult

internal fun transferCallDecision(
    result: ApiResult<TransferPrivateCallResult>
): TransferCallDecision = when (result) {
    is ApiResult.Success -> transferCallDecision(result.data.callTip, result.data.middleNumber)
    is ApiResult.Error -> TransferCallDecision.Rejected(result.message.ifBlank { "暂时无法拨打" })
    is ApiResult.Exception -> TransferCallDecision.Unavailable
}

internal fun transferCallDecision(
    callTip: String?,
    middleNumber: String?
): TransferCallDecision {
    val phoneNumber = middleNumber.orEmpty().trim()
    // A null, empty or whitespace-only number such as "  " gives Unavailable, even when the call
    // itself succeeded.
    if (phoneNumber.isBlank()) return TransferCallDecision.Unavailable

    return TransferCallDecision.Confirm(
        callTip.orEmpty().ifBlank { "即将拨打平台隐私号，请确认后继续。" },
        phoneNumber
    )
}
