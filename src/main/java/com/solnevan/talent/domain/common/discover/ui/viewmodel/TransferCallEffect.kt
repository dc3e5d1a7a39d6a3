/*
 * Two cases: RequireLogin carries nothing, and Dial carries the number to dial.
 */
package com.solnevan.talent.domain.common.discover.ui.viewmodel

/** 拨打商机电话的一次性效果：先登录，或打开拨号盘。 */
sealed interface TransferCallEffect {
    data object RequireLogin : TransferCallEffect

    data class Dial(val phoneNumber: String) : TransferCallEffect
}
