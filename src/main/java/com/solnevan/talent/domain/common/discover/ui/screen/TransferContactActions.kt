package com.solnevan.talent.domain.common.discover.ui.screen

import androidx.compose.runtime.Stable

/** Transfer 등록 폼 — 업체·연락처·본문 카드 콜백. */
@Stable
data class TransferContactActions(
    val onPickAddress: () -> Unit,
    val onPickRegion: () -> Unit,
    val onFacilityClick: () -> Unit,
    val onContactNameChange: (String) -> Unit,
    val onContactPhoneChange: (String) -> Unit,
    val onSmsCodeChange: (String) -> Unit,
    val onSendSms: () -> Unit,
    val onDescriptionClick: () -> Unit,
)
