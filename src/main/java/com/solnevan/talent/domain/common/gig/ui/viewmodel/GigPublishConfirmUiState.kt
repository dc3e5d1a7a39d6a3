package com.solnevan.talent.domain.common.gig.ui.viewmodel

/** 金额单位为元，费用与应付金额以两位小数展示。 */
data class GigPublishConfirmUiState(
    val tradeName: String = "",
    val workDate: String = "",
    val startHm: String = "",
    val endHm: String = "",
    val peopleCount: Int = 1,
    val storeName: String = "",
    val description: String = "",
    val takeHomeYuan: String = "",
    val feeYuanText: String = "0.00",
    val dueYuanText: String = "0.00",
    val isBusy: Boolean = false,
    val toastMessage: String? = null,
)
