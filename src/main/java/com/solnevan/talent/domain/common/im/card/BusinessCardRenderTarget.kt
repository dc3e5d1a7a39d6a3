/*
 * Lists the render targets a card renderer can report; the registry returns one of these per card.
 */
package com.solnevan.talent.domain.common.im.card

enum class BusinessCardRenderTarget {
    JOB,
    RESUME,
    RECOMMEND_RESUME,
    CONTACT_RESULT,
    CONTACT_REQUEST,
    FILE_RESUME,
    INTERVIEW_INVITATION,
    INTERVIEW_REPLY,
    INTERVIEW_FEEDBACK,
    INTERVIEW_STATUS,
    OFFER,
    URGE,
    INTERESTED,
    COMPANY,
    WEB,
    NOTICE,
    GENERIC
}
