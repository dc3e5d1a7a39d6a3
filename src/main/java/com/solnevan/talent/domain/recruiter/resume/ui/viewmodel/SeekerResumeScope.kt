/*
 * Bundles a user id with a company id as one value.
 */
package com.solnevan.talent.domain.recruiter.resume.ui.viewmodel

data class SeekerResumeScope(
    val userId: Int,
    val companyId: Int
)
