/*
 * Holds the company information page's dictionary lists and form fields as Compose snapshot state,
 * so any composable reading a property recomposes when that property is reassigned.
 */
package com.solnevan.talent.domain.recruiter.register.ui.viewmodel

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

import com.solnevan.talent.domain.common.model.DictItem

/** 公司信息页的 state。 */
class RecruiterCompanyBasicState {

    /**
     * Private backing state that the public property reads and writes. This keeps reads tracked by
     * Compose. The list starts empty until a caller assigns it.
     */
    private val _industryList = mutableStateOf<List<DictItem>>(emptyList())
    var industryList: List<DictItem>
        get() = _industryList.value
        set(value) { _industryList.value = value }

    private val _scaleList = mutableStateOf<List<DictItem>>(emptyList())
    var scaleList: List<DictItem>
        get() = _scaleList.value
        set(value) { _scaleList.value = value }

    /**
     * Starts at 0 with an empty name. Nothing here checks that the id appears in industryList.
     */
    var industryId by mutableStateOf(0)
    var industryName by mutableStateOf("")
    var scaleId by mutableStateOf(0)
    var scaleName by mutableStateOf("")
    var companyIntroduction by mutableStateOf("")

    /** 当前用户是否企业创建人 */
    var isCompanyCreator by mutableStateOf(true)

    /** 非创建人：公司信息只读 */
    var companyInfoReadOnly by mutableStateOf(false)

    /** 公司信息页标题 */
    var companyPageTitle by mutableStateOf("")
}
