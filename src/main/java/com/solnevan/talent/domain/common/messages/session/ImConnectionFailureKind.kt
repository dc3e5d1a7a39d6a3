/*
 * Categories of reason an IM connection attempt can fail.
 */
package com.solnevan.talent.domain.common.messages.session

enum class ImConnectionFailureKind {
    AUTH_REQUIRED,
    IDENTITY_NOT_READY,
    BUSINESS_ADMISSION_PENDING,
    SDK,
    NETWORK,
    CONTRACT,
    UNKNOWN,
}
