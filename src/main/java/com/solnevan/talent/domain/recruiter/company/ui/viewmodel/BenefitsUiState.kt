/*
 * An immutable snapshot of the benefits screen: membership, rights list, loading and error flags,
 * and the company id they belong to.
 */
package com.solnevan.talent.domain.recruiter.company.ui.viewmodel

import com.solnevan.talent.domain.common.company.model.BenefitMembership
import com.solnevan.talent.domain.common.company.model.RightItem

data class BenefitsUiState(
    val membership: BenefitMembership? = null,
    val rights:     List<RightItem>    = emptyList(),
    val isLoading:  Boolean            = false,
    val isError:    Boolean            = false,
    val companyId:  Int                = 0
)
