/*
 * Load status values for business card authority data.
 */
package com.solnevan.talent.domain.common.im.card

enum class BusinessCardAuthorityLoadState {
    Unknown,
    Loading,
    Ready,
    Error,
}
