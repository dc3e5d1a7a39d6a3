/*
 * Holds the company step's draft as Compose state, so any composable reading a field recomposes
 * when it changes; selectedCompany is cleared by each query edit.
 */
package com.solnevan.talent.domain.recruiter.register.ui.viewmodel

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.solnevan.talent.domain.common.model.CompanySearchItem

/**
 * 公司选择与建档草稿字段。
 */
class RecruiterCompanySelectState {
    var companyQuery by mutableStateOf("")
    var companySuggestions by mutableStateOf<List<CompanySearchItem>>(emptyList())
    var selectedCompany by mutableStateOf<CompanySearchItem?>(null)
    var companyId by mutableStateOf(0)
    var companyName by mutableStateOf("")
    var creditCode by mutableStateOf("")
}
