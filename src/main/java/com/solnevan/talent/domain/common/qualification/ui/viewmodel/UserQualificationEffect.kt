/*
 * Defines the one-off navigation events that the qualification view model emits for the screen to
 * act on.
 */
package com.solnevan.talent.domain.common.qualification.ui.viewmodel

sealed interface UserQualificationEffect {
    /** 打开个人认证。 */
    data object OpenPersonalCertify : UserQualificationEffect

    /** 提交成功后关闭页面。 */
    data object CloseAfterSubmit : UserQualificationEffect
}
