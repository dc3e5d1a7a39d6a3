/*
 * Keeps the recruiter registration data as Compose snapshot state, so a composable that reads a
 * field recomposes when that field is reassigned. Fields fall into groups: verification workflow
 * and options, person verification, managed companies, colleagues and invites, and profile
 * helpers. The class only stores values and does no loading or checking. Lists are read-only
 * types, so a change means assigning a new list, and that assignment is what gets observed.
 */
package com.solnevan.talent.domain.recruiter.register.ui.viewmodel

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.solnevan.talent.domain.recruiter.register.model.AssistInviteResult
import com.solnevan.talent.domain.recruiter.register.model.ColleagueMember
import com.solnevan.talent.domain.recruiter.register.model.ManageCompanyItem
import com.solnevan.talent.domain.recruiter.register.model.PersonVerifyInfo
import com.solnevan.talent.domain.recruiter.register.model.RecruiterRegisterState
import com.solnevan.talent.domain.recruiter.register.model.RecruiterVerifyWorkflow
import com.solnevan.talent.domain.recruiter.register.model.VerifyOption
import com.solnevan.talent.domain.recruiter.register.model.VerifyResultModel

/**
 * The constructor argument only sets the starting value of lastSelectedVerifyType, and later
 * changes are plain assignments.
 */
class RecruiterRegisterDataState(initialLastSelectedVerifyType: Int) {
    /**
     * These nullable fields read as null until something assigns them, so readers must handle
     * null.
     */
    var registerState by mutableStateOf<RecruiterRegisterState?>(null)
    var verifyWorkflow by mutableStateOf<RecruiterVerifyWorkflow?>(null)
    var verifyWorkflowError by mutableStateOf<String?>(null)
    var verifyResult by mutableStateOf<VerifyResultModel?>(null)
    var verifyOptions by mutableStateOf<List<VerifyOption>>(emptyList())
    var lastSelectedVerifyType by mutableStateOf(initialLastSelectedVerifyType)

    var isNeedPersonVerify by mutableStateOf(false)
    /**
     * These defaults hold until overwritten: 24 hours, the reason "required" and an empty prompt.
     */
    var personFaceValidHours by mutableStateOf(24)
    var personVerifyNeedReason by mutableStateOf("required")
    var personVerifyPrompt by mutableStateOf("")
    var personVerifyInfo by mutableStateOf<PersonVerifyInfo?>(null)

    var companies by mutableStateOf<List<ManageCompanyItem>>(emptyList())
    var companyManageUpLimit by mutableStateOf(false)
    var companyManageAllowAdd by mutableStateOf(true)
    var companyManageNotice by mutableStateOf("")
    var companyManageTips by mutableStateOf("")

    var colleagues by mutableStateOf<List<ColleagueMember>>(emptyList())
    var colleagueTips by mutableStateOf("")
    /**
     * Being nullable keeps an unknown count apart from a real count of zero.
     */
    var colleagueRemainCount by mutableStateOf<Int?>(null)
    var inviteResult by mutableStateOf<AssistInviteResult?>(null)

    var jobTitleOptions by mutableStateOf<List<String>>(emptyList())
    var showMultiCompany by mutableStateOf(true)
    var exampleAvatar by mutableStateOf("")
}
