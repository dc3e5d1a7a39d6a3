/*
 * Folds a recruiter registration snapshot or a company pick into the view model's mutable sections
 * (data, companySelect, companyBasic, profile, verify). applyRegisterState stores the state, binds
 * the company and clears company fields when the id changes, and copies flags with defaults. It
 * then reconciles the job title and verify type. applyCompanySelectResult writes a picked
 * company's fields over the current ones.
 */
package com.solnevan.talent.domain.recruiter.register.ui.viewmodel

import com.solnevan.talent.domain.recruiter.register.model.CompanySelectResult
import com.solnevan.talent.domain.recruiter.register.model.RecruiterRegisterState
import com.solnevan.talent.domain.recruiter.register.model.isCreator
import com.solnevan.talent.domain.recruiter.register.model.isIgnore
import com.solnevan.talent.domain.recruiter.register.model.resolveGateDecision
import com.solnevan.talent.domain.recruiter.register.model.resolvedCompanyBasic
import com.solnevan.talent.domain.recruiter.register.model.resolvedJobTitleOptions

/**
 * Picks the job title to keep after the option list changes. For example, with options [" HR ",
 * "老板"] and current "HR ", the result is "HR". With current "CTO", the result is "老板". With
 * options ["HR"] and current "CTO", the result is "HR". With no non-blank options, the result is
 * "".
 */
internal fun resolveRecruiterJobTitleSelection(options: List<String>, current: String): String {
    val normalizedOptions = options.map { it.trim() }.filter { it.isNotEmpty() }.distinct()
    val normalizedCurrent = current.trim()
    if (normalizedOptions.contains(normalizedCurrent)) return normalizedCurrent
    if (normalizedOptions.contains("老板")) return "老板"
    return normalizedOptions.firstOrNull().orEmpty()
}

/**
 * The rememberVerifyType callback receives whichever verify type ends up in effect. When
 * preserveSelectedVerifyType is true, a positive selection already made by the caller outranks the
 * backend value.
 */
internal fun RecruiterRegisterViewModel.applyRegisterState(
    state: RecruiterRegisterState,
    rememberVerifyType: (Int) -> Unit,
    preserveSelectedVerifyType: Boolean = false
) {
    state.resolveGateDecision()
    data.registerState = state
    (state.currentCompany ?: state.resolvedCompanyBasic)?.let { company ->
        if (companySelect.companyId != 0 && companySelect.companyId != company.companyId) {
            // rebinding 到另一家公司时，reset 上一家注入的 basic / company 字段
            companyBasic.industryId = 0
            companyBasic.industryName = ""
            companyBasic.scaleId = 0
            companyBasic.scaleName = ""
            companyBasic.companyIntroduction = ""
            clearVerifyDraft()
        }
        companySelect.companyId = company.companyId
        companySelect.companyName = company.companyName
    } ?: clearCompanyContextForNewSelection()
    // Unlike the binding step above, this overlays fields, so values already typed in survive when
    // the backend omits them.
    state.resolvedCompanyBasic?.let { company ->
        companyBasic.isCompanyCreator = company.isCreator
        companyBasic.companyInfoReadOnly = company.isIgnore
        companyBasic.companyPageTitle = company.pageTitle.orEmpty()
        // null 或空白时保留已填写的值
        companyBasic.industryId = company.industryId ?: companyBasic.industryId
        companyBasic.industryName = company.industryName.orEmpty().ifBlank { companyBasic.industryName }
        companyBasic.scaleId = company.companyScaleId ?: companyBasic.scaleId
        companyBasic.scaleName = company.companyScaleCn.orEmpty().ifBlank { companyBasic.scaleName }
        companyBasic.companyIntroduction = company.introduction.orEmpty().ifBlank { companyBasic.companyIntroduction }
    }
    // Verify options and person verify info are reset on every state apply.
    data.verifyOptions = emptyList()
    data.isNeedPersonVerify = state.flags?.isNeedPersonVerify == true
    // A null or non-positive hours value falls back to 24.
    data.personFaceValidHours = state.flags?.personFaceValidHours?.takeIf { it > 0 } ?: 24
    data.personVerifyNeedReason = state.flags?.personVerifyNeedReason.orEmpty().ifBlank { "required" }
    data.personVerifyPrompt = state.flags?.personVerifyPrompt.orEmpty()
    // This is true when flags is null or the flag is null; it is false only for an explicit false.
    data.showMultiCompany = state.flags?.showMultiCompany != false
    // This uses the same normalization as resolveRecruiterJobTitleSelection, so the stored list
    // and the selection agree.
    data.jobTitleOptions = state.resolvedJobTitleOptions
        .map { it.trim() }
        .filter { it.isNotEmpty() }
        .distinct()
    // 当前值在新列表里时保留，否则兜底成“老板”、首项或空串
    profile.profileIdentity = resolveRecruiterJobTitleSelection(data.jobTitleOptions, profile.profileIdentity)
    data.personVerifyInfo = null
    // 优先取 lastVerifyType，其次 verifyType；>0 才视作有效
    val backendVerifyType = state.stepPayload?.lastVerifyType ?: state.stepPayload?.verifyType ?: 0
    // With backend 3 and no preserve, the selection becomes 3. With preserve and a selection of 2,
    // it stays 2. With backend 0, the selection is unchanged.
    if (backendVerifyType > 0 && (!preserveSelectedVerifyType || verify.selectedVerifyType <= 0)) {
        // 采用后端回显的类型，并写进 remember 缓存
        verify.selectedVerifyType = backendVerifyType
        rememberVerifyType(backendVerifyType)
    } else if (preserveSelectedVerifyType && verify.selectedVerifyType > 0) {
        // 保留调用方已经写入的选择，同时补写到缓存
        rememberVerifyType(verify.selectedVerifyType)
    }
}

internal fun RecruiterRegisterViewModel.applyCompanySelectResult(
    result: CompanySelectResult
) {
    applySelectedCompanyIdentity(result)
    companySelect.companyId = result.companyId
    // A blank result name keeps the previously shown name.
    companySelect.companyName = result.companyName.ifBlank { companySelect.companyName }
    companyBasic.isCompanyCreator = result.isCreator
    companyBasic.companyInfoReadOnly = result.isIgnore
    companyBasic.companyPageTitle = result.pageTitle.orEmpty()
    // 选择结果直接覆盖 companyBasic，缺省值为 0 / 空串
    companyBasic.industryId = result.industryId ?: 0
    companyBasic.industryName = result.industryName.orEmpty()
    companyBasic.scaleId = result.companyScaleId ?: 0
    companyBasic.scaleName = result.companyScaleCn.orEmpty()
    companyBasic.companyIntroduction = result.introduction.orEmpty()
}
