/*
 * Enumerates the categories a business card can belong to.
 */
package com.solnevan.talent.domain.common.im.card

enum class BusinessCardKind {
    NOTICE,
    JOB,
    RESUME,
    CONTACT,
    CONTACT_APPLY,
    INTERVIEW,
    FILE_RESUME,
    COMPANY,
    OFFER,
    URGE,
    GENERIC,
}
