package com.solnevan.talent.domain.common.gig.ui.viewmodel

/** 大厅一次性副作用 */
sealed interface GigHallEffect {
    /** 跳转城市选择页 */
    data class OpenCitySelect(val selectedAreaId: Int) : GigHallEffect
    /** 跳转班次详情 */
    data class OpenDetail(val shiftId: Int) : GigHallEffect
}
