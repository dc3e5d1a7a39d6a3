/*
 * Click handler that stores the item in the shared pending-switch state. If the item's right
 * action is disabled, the tap does nothing.
 */
package com.solnevan.talent.domain.recruiter.register.ui.screen

import androidx.compose.runtime.MutableState
import com.solnevan.talent.domain.recruiter.register.model.ManageCompanyItem

/** 右侧操作未禁用时记录待切换的公司。 */
internal class SwitchCompanyAction(
    private val item: ManageCompanyItem,
    private val pendingSwitchCompany: MutableState<ManageCompanyItem?>,
) : () -> Unit {
    override fun invoke() {
        if (!item.rightActionDisabled) pendingSwitchCompany.value = item
    }
}
