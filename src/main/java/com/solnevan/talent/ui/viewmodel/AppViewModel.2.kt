package com.solnevan.talent.ui.viewmodel

import com.solnevan.talent.core.notification.NotificationRoute

import kotlin.text.isBlank

/**
 * True only when every id field is blank and the error text matches this exact literal.
 */
private fun NotificationRoute.isEmptyLaunchArtifact(): Boolean {
    return route.isBlank() &&
        messageType.isBlank() &&
        eventId.isBlank() &&
        notificationId.isBlank() &&
        providerPushId.isBlank() &&
        errorMessage == "通知类型不完整，无法打开目标页面"
}
