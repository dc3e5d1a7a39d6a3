package com.solnevan.talent.domain.recruiter.register.ui.viewmodel

import com.solnevan.talent.domain.common.model.CompanySearchItem

/** 注册流程中公司相关字段的快照。 */
internal data class CompanyRegisterContextSnapshot(
    val companyQuery: String,
    val companySuggestions: List<CompanySearchItem>,
    val selectedCompany: CompanySearchItem?,
    val companyId: Int,
    val companyName: String,
    val creditCode: String,
    val industryId: Int,
    val industryName: String,
    val scaleId: Int,
    val scaleName: String,
    val companyIntroduction: String,
    val isCompanyCreator: Boolean,
    val companyInfoReadOnly: Boolean,
    val companyPageTitle: String
)
