/*
 * Turns a server verification workflow into either a wizard step or an error message, and copies
 * the workflow's fields into the view model's draft state. resolveRouteDecision runs its
 * consistency checks in a fixed order, and the first failing check returns a ProtocolError. If
 * every check passes, it routes to the step attached to the chosen action.
 * navigateByVerifyWorkflow either navigates to that step or records the error in
 * data.verifyWorkflowError and passes it to the caller. applyVerifyWorkflow is separate and never
 * navigates: it overwrites the data, companySelect, verify and image draft state from the
 * workflow.
 */
package com.solnevan.talent.domain.recruiter.register.ui.viewmodel

import com.solnevan.talent.domain.recruiter.register.model.AssistInviteResult
import com.solnevan.talent.domain.recruiter.register.model.ColleagueMember
import com.solnevan.talent.domain.recruiter.register.model.RecruiterVerifyWorkflow

internal fun RecruiterVerifyWorkflow.resolveRouteDecision(
    useEntryAction: Boolean = false
): RecruiterVerifyRouteDecision {
    // Trusts the backend workflow only when the complete versioned matrix envelope is
    // present and mutually consistent; otherwise it stops instead of guessing a route.
    if (schemaVersion != 3) {
        return RecruiterVerifyRouteDecision.ProtocolError("企业认证工作流版本不支持")
    }
    if (decisionMatrix.matrixVersion != 2 || decisionMatrix.entryRuleId.isBlank() || decisionMatrix.requiredRuleId.isBlank()) {
        return RecruiterVerifyRouteDecision.ProtocolError("企业认证决策矩阵无法识别")
    }
    if (lifecycle !in setOf("NONE", "DRAFT", "PENDING", "APPROVED", "REJECTED", "EXPIRED")) {
        return RecruiterVerifyRouteDecision.ProtocolError("企业认证生命周期无法识别")
    }
    if (audit.isExpired != (lifecycle == "EXPIRED")) {
        return RecruiterVerifyRouteDecision.ProtocolError("企业认证过期状态互相矛盾")
    }
    val actionName = if (useEntryAction) entryAction else requiredAction
    // Both entryAction and requiredAction must be allowed, even though useEntryAction routes on
    // only one of them.
    if (entryAction !in allowedActions || requiredAction !in allowedActions) {
        return RecruiterVerifyRouteDecision.ProtocolError("企业认证动作不在允许集合中")
    }
    // An action name that from() cannot map returns an error that includes the raw name.
    val action = RecruiterVerifyAction.from(actionName)
        ?: return RecruiterVerifyRouteDecision.ProtocolError("企业认证动作无法识别：$actionName")
    val type = context.verifyType
    // Types 2 and 3 need the person gate to be REQUIRED or SATISFIED, and every other type needs
    // NOT_APPLICABLE. For example, type 1 with SATISFIED fails here.
    val expectedPersonGate = if (type in listOf(2, 3)) {
        setOf("REQUIRED", "SATISFIED")
    } else {
        setOf("NOT_APPLICABLE")
    }
    if (accountPersonGate !in expectedPersonGate) {
        return RecruiterVerifyRouteDecision.ProtocolError("账号个人实名门禁与企业认证方式不一致")
    }
    // Legal-representative materials apply only to type 1. For example, type 2 with the face
    // status PASSED is rejected, because type 2 expects NOT_REQUIRED.
    val expectedFourElements = when {
        type != 1 -> setOf("NOT_REQUIRED")
        else -> setOf("REQUIRED", "VERIFIED")
    }
    val expectedFace = when {
        type != 1 -> setOf("NOT_REQUIRED")
        else -> setOf("REQUIRED", "PASSED")
    }
    if (
        materials.legalRepresentativeFourElements !in expectedFourElements ||
        materials.legalRepresentativeFace !in expectedFace
    ) {
        return RecruiterVerifyRouteDecision.ProtocolError("法人认证材料状态与企业认证方式不一致")
    }
    // The when is exhaustive over the enum, so a new action needs its own branch here. For
    // example, UPLOAD_LICENSE with type 3 evaluates to false.
    val compatible = when (action) {
        RecruiterVerifyAction.COMPLETE_PROFILE,
        RecruiterVerifyAction.SELECT_COMPANY,
        RecruiterVerifyAction.COMPLETE_COMPANY_BASIC,
        RecruiterVerifyAction.SELECT_VERIFY_TYPE -> true
        RecruiterVerifyAction.COMPLETE_ACCOUNT_PERSON_VERIFY -> type in listOf(2, 3)
        RecruiterVerifyAction.UPLOAD_LICENSE -> type in listOf(1, 2)
        RecruiterVerifyAction.VERIFY_LEGAL_REPRESENTATIVE_FOUR_ELEMENTS,
        RecruiterVerifyAction.COMPLETE_LEGAL_REPRESENTATIVE_FACE -> type == 1
        RecruiterVerifyAction.DOWNLOAD_EMPLOYMENT_TEMPLATE,
        RecruiterVerifyAction.UPLOAD_EMPLOYMENT_PROOF,
        RecruiterVerifyAction.SUBMIT_EMPLOYMENT_VERIFY -> type == 2
        RecruiterVerifyAction.SELECT_COLLEAGUE,
        RecruiterVerifyAction.CONFIRM_COLLEAGUE -> type == 3
        RecruiterVerifyAction.VIEW_RESULT -> type in 1..3
    }
    if (!compatible) {
        return RecruiterVerifyRouteDecision.ProtocolError("企业认证动作与账号企业上下文不一致")
    }
    // Only COMPLETE_PROFILE, SELECT_COMPANY and SELECT_VERIFY_TYPE pass without a company. Every
    // other action, including COMPLETE_COMPANY_BASIC, needs companyId > 0. For example,
    // UPLOAD_LICENSE with companyId 0 is rejected.
    val companyBearingWorkflow =
        action in setOf(
            RecruiterVerifyAction.COMPLETE_PROFILE,
            RecruiterVerifyAction.SELECT_COMPANY,
            RecruiterVerifyAction.SELECT_VERIFY_TYPE
        ) || context.companyId > 0
    if (!companyBearingWorkflow) {
        return RecruiterVerifyRouteDecision.ProtocolError("企业认证动作与账号企业上下文不一致")
    }
    return RecruiterVerifyRouteDecision.Route(action.registerStep)
}

internal inline fun RecruiterRegisterViewModel.navigateByVerifyWorkflow(
    workflow: RecruiterVerifyWorkflow,
    useEntryAction: Boolean = false,
    onProtocolError: (String) -> Unit
) {
    when (val decision = workflow.resolveRouteDecision(useEntryAction)) {
        is RecruiterVerifyRouteDecision.Route -> navigateToStep(decision.step)
        is RecruiterVerifyRouteDecision.ProtocolError -> {
            // Stay on the current step and only report the error.
            data.verifyWorkflowError = decision.message
            onProtocolError(decision.message)
        }
    }
}

/**
 * Converges local draft state to the server workflow without auto-advancing the wizard.
 */
internal fun RecruiterRegisterViewModel.applyVerifyWorkflow(
    workflow: RecruiterVerifyWorkflow
) {
    imageUploader.draft.restore(workflow.display.licenseImage, workflow.display.licenseImageMediaId)
    imageUploader.draft.restore(workflow.display.licenseImageUrl, workflow.display.licenseImageMediaId)
    imageUploader.draft.restore(workflow.display.employmentProofUrl, workflow.display.employmentCertImageMediaId)
    // The workflow is stored before the company comparison, so it is kept even when the local
    // draft is cleared below.
    data.verifyWorkflow = workflow
    // The backend company is authoritative: a different company clears the local verify
    // draft before the company selection is restored.
    val serverCompanyId = workflow.context.companyId
    // A server companyId of 0 or less leaves the local selection untouched, and only a non-blank
    // name is copied. For example, local 5 and server 7 clears the draft and switches the
    // selection to 7.
    if (serverCompanyId > 0 && companySelect.companyId != serverCompanyId) {
        clearVerifyDraft()
        companySelect.companyId = serverCompanyId
        companySelect.companyName = workflow.context.companyName
        companySelect.companyQuery = workflow.context.companyName
    } else if (workflow.context.companyName.isNotBlank()) {
        companySelect.companyName = workflow.context.companyName
    }
    // A verifyType outside 1..3, such as 0, keeps whatever type was selected before.
    if (workflow.context.verifyType in 1..3) {
        verify.selectedVerifyType = workflow.context.verifyType
        data.lastSelectedVerifyType = workflow.context.verifyType
    }
    // Null options become an empty list. The order uses displayOrder, then sort, then a fixed rank
    // of 3, 1, 2, with any other type placed after them; ties fall back to verifyType.
    data.verifyOptions = (workflow.verifyOptions ?: emptyList()).sortedLikeOldRegister()
    data.showMultiCompany = workflow.flags.showMultiCompany
    // Only REQUIRED sets this flag, so both SATISFIED and NOT_APPLICABLE give false.
    data.isNeedPersonVerify = workflow.accountPersonGate == "REQUIRED"
    data.personVerifyNeedReason = workflow.flags.personVerifyNeedReason
    data.personVerifyPrompt = workflow.flags.personVerifyPrompt
    // Non-positive hours fall back to 24. For example, 0 becomes 24 and 48 stays 48.
    data.personFaceValidHours = workflow.flags.personFaceValidHours.takeIf { it > 0 } ?: 24
    // Locally picked image URIs are reset, so the previews show the server URLs instead.
    verify.licenseImageUri = null
    verify.licenseImageUrl = workflow.display.licenseImage
    verify.licenseImagePreviewUrl = workflow.display.licenseImageUrl
    verify.legalPerson = workflow.display.legalPerson
    verify.unifiedCode = workflow.display.creditCode
    verify.certImageUri = null
    verify.certImageUrl = workflow.display.employmentProofUrl
    verify.employmentTemplateDownloaded = workflow.materials.employmentTemplate == "DOWNLOADED"
    // Identity values the user has already typed are kept, and server values fill only the blank
    // fields.
    workflow.display.personVerify?.let { identity ->
        if (verify.personRealName.isBlank()) verify.personRealName = identity.realName
        if (verify.personIdNumber.isBlank()) verify.personIdNumber = identity.idNumber
    }
    // An invite with a blank token counts as absent. In that case the invite, the selected
    // colleague and the confirm code are all cleared.
    workflow.display.assistInvite?.takeIf { it.inviteToken.isNotBlank() }
        ?.let { invite ->
            data.inviteResult = AssistInviteResult(inviteToken = invite.inviteToken)
            verify.selectedColleague = ColleagueMember(
                realName = invite.helperName,
                mobile = invite.helperMobile
            )
        } ?: run {
        data.inviteResult = null
        verify.selectedColleague = null
        verify.confirmCode = ""
    }
}
