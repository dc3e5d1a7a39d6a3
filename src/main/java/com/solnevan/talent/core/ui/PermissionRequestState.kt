package com.solnevan.talent.core.ui

/**
 * 供跨平台 UI 层统一观察的权限状态。内部根据平台实现映射到下列状态之一。
 */
sealed interface PermissionRequestState {

    /** 未进行任何交互，保持初始状态。 */
    data object Idle : PermissionRequestState

    /** 已获取权限，可继续执行受保护操作。 */
    data object Granted : PermissionRequestState

    /** 需要向用户解释权限的价值，再次发起权限请求。 */
    data object Rationale : PermissionRequestState

    /** 单次请求被拒绝，但仍可尝试引导用户重新触发。 */
    data object Denied : PermissionRequestState

    /** 系统层面禁止弹窗，需要引导用户前往系统设置开启权限。 */
    data object PermanentlyDenied : PermissionRequestState
}
