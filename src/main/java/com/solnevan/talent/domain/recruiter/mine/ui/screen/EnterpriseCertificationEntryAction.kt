/*
 * Result of tapping the certification entry: either open verification, or show the carried message
 * text.
 */
package com.solnevan.talent.domain.recruiter.mine.ui.screen

/** 「企业认证」入口的去向：未认证时打开认证流程，其余状态只提示服务端文案。 */
sealed class EnterpriseCertificationEntryAction {
    data object OpenVerification : EnterpriseCertificationEntryAction()

    data class ShowMessage(val message: String) : EnterpriseCertificationEntryAction()
}
