/*
 * Drives recruiter onboarding end to end under Robolectric: each test seeds rows in the server
 * store, builds view models through OnboardBackend, calls their actions, and then checks both the
 * view-model state and what the server stored. One server serves the whole class, while each test
 * gets a fresh backend, a fresh login and a fresh unconfined Main dispatcher. Requests finish on
 * other threads, so every check first waits through until or AccountBackend.await. registerAt and
 * goesTo enter route steps the way the page scaffold does. show composes a real screen when a
 * step, such as a face check, only completes through composition.
 */
package com.solnevan.talent.domain.recruiter.register

import android.app.Application
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.domain.account.AccountBackend
import com.solnevan.talent.domain.common.company.model.CompanyWelfareTag
import com.solnevan.talent.domain.recruiter.company.ui.screen.CollabMembersScreen
import com.solnevan.talent.domain.recruiter.company.ui.viewmodel.CompanyLeaveViewModel
import com.solnevan.talent.domain.recruiter.register.model.ManageCompanyItem
import com.solnevan.talent.domain.recruiter.register.OnboardBackend.Companion.until
import com.solnevan.talent.domain.recruiter.register.ui.screen.IdentityStep
import com.solnevan.talent.domain.recruiter.register.ui.screen.PersonIdentityStep
import com.solnevan.talent.domain.recruiter.register.ui.screen.RecruiterRegisterCompanyManagePage
import com.solnevan.talent.domain.recruiter.register.ui.viewmodel.RecruiterRegisterViewModel
import com.solnevan.talent.domain.recruiter.register.ui.viewmodel.RegisterStep
import com.solnevan.talent.domain.recruiter.register.ui.viewmodel.SKIP_REGISTER_STATE_KEY
import com.solnevan.talent.domain.seeker.job.model.JobListRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import com.solnevan.talent.hostedCompose
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.server.BackendServer

/**
 * ApplicationProvider hands back this plain Application, which is what OnboardBackend's
 * profile-edit factory casts the context to.
 */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RecruiterOnboardingTest {
    /**
     * The server lives in the companion, so its rows and its single phone account carry over from
     * test to test. For this reason, tests use company names of their own and set recruiterStep or
     * delete rows before relying on them.
     */
    companion object {
        private lateinit var server: BackendServer

        @BeforeClass @JvmStatic
        fun startServer() {
            server = AccountBackend.start()
        }

        @AfterClass @JvmStatic
        fun stopServer() = server.stop()
    }

    private val compose = createComposeRule()

    /**
     * The compose rule is registered only through this chain built by hostedCompose, not with its
     * own annotation.
     */
    @get:Rule
    val rules: RuleChain = hostedCompose(compose)

    private lateinit var backend: OnboardBackend

    @Before
    fun setUp() {
        // Main is replaced before the backend is built, so coroutines that view models launch on
        // Main run at once on the calling thread up to their first suspension. tearDown resets
        // Main for the next test.
        Dispatchers.setMain(UnconfinedTestDispatcher())
        // A new backend per test logs in again and builds new repositories, while the server's
        // rows stay as earlier tests left them.
        backend = OnboardBackend(server, ApplicationProvider.getApplicationContext())
    }

    @After
    fun tearDown() = Dispatchers.resetMain()

    /** A register view model once it loaded the registration state, entered at [step] as the page scaffold enters it. */
    private fun registerAt(step: RegisterStep): RecruiterRegisterViewModel = backend.registerViewModel().also { vm ->
        until { vm.flow.registrationReady && !vm.flow.isLoading }
        // The route step comes from the stored registration state, so this checks that the server
        // routed the account where the test set it before entering.
        assertEquals(step, vm.flow.routeStep)
        // The workflow loaded with the state is kept, so that for VERIFY_OPTIONS the wait below
        // tells the reload triggered by entering apart from this earlier object, by identity
        // rather than equality.
        val loaded = vm.data.verifyWorkflow
        vm.enterRouteStep(step)
        if (step == RegisterStep.VERIFY_OPTIONS) until { vm.data.verifyWorkflow.let { it != null && it !== loaded } }
    }

    private fun RecruiterRegisterViewModel.goesTo(step: RegisterStep) {
        // Waiting for the route before entering keeps enterRouteStep from racing the submit that
        // moves the route.
        until { flow.routeStep == step && !flow.isLoading }
        // A verification step reloads its workflow, as the page does; a late answer would set the type back.
        if (step in workflowSteps) data.verifyWorkflow = null
        enterRouteStep(step)
        // Outside workflowSteps the condition holds at once; only the verification steps wait for
        // the workflow that this entry reloads.
        until { step !in workflowSteps || data.verifyWorkflow != null }
    }

    /**
     * VERIFY_RESULT and the profile and company steps are left out, so goesTo to them waits for
     * the route alone.
     */
    private val workflowSteps = setOf(RegisterStep.VERIFY_OPTIONS, RegisterStep.LICENSE_UPLOAD, RegisterStep.IDENTITY,
        RegisterStep.PERSON_IDENTITY, RegisterStep.COLLEAGUE_ASSIST)

    /** Shows [content] in an activity, as the register page shows its step, and runs its effects. */
    private fun show(content: @androidx.compose.runtime.Composable () -> Unit) {
        compose.setContent { content() }
        // waitForIdle lets composition and its effects start before the test goes on to poll the
        // view model.
        compose.waitForIdle()
    }

    @Test
    fun registrationGoesFromTheProfileThroughCompanyAndBasicsToTheVerificationOptions() {
        // Set first so the load routes to PROFILE, whatever step an earlier test left on the
        // shared account.
        backend.me.recruiterStep = "PROFILE"
        val vm = registerAt(RegisterStep.PROFILE)
        // The job-title options arrive with the registration state, and "HR" must be among them
        // for the profile identity chosen below.
        assertTrue("HR" in vm.data.jobTitleOptions)
        vm.profile.profileRealName = "王招聘"
        vm.profile.profileIdentity = "HR"
        vm.submitProfile()
        vm.goesTo(RegisterStep.COMPANY_SELECT)
        // A company name no earlier test used, so submitting creates it and the account becomes
        // its creator, as checked after the move to COMPANY_BASIC.
        vm.onCompanyQueryChange("萌宠之家宠物医院")
        vm.submitCompanySelect()
        vm.goesTo(RegisterStep.COMPANY_BASIC)
        assertTrue(vm.companyBasic.isCompanyCreator)
        vm.companyBasic.industryId = 1
        vm.companyBasic.industryName = "宠物医疗"
        vm.companyBasic.scaleId = 2
        vm.companyBasic.scaleName = "20-99人"
        vm.companyBasic.companyIntroduction = "专注猫狗诊疗"
        vm.submitCompanyBasic()
        vm.goesTo(RegisterStep.VERIFY_OPTIONS)
        // single fails if the name matches several rows, which keeps this name tied to this test
        // alone.
        val company = server.store.records("company").single { it["company_name"] == "萌宠之家宠物医院" }
        assertEquals("专注猫狗诊疗", company["introduction"])
        // entityIds["recruiter"] holds the current company id, so the equality shows the new
        // company became current.
        assertEquals(company["id"], backend.me.entityIds["recruiter"])
        assertEquals("COMPANY_VERIFY", backend.me.recruiterStep)
        // The options workflow asks for a verify type before anything else can happen.
        until { vm.data.verifyWorkflow?.requiredAction == "SELECT_VERIFY_TYPE" }
    }

    @Test
    fun aRequiredCompanyFieldLeftEmptyIsRefusedByTheAppAndKeptAsADraftByTheServer() {
        // Seeds the company and makes it current without the view model, so registration can start
        // straight at the basics.
        backend.selectCompany("空简介宠物店")
        backend.me.recruiterStep = "COMPANY_BASIC"
        val vm = registerAt(RegisterStep.COMPANY_BASIC)
        vm.companyBasic.industryId = 1
        vm.companyBasic.scaleId = 2
        // Industry and scale are set but the introduction is left empty, so the submit is refused
        // and the route stays at COMPANY_BASIC.
        vm.submitCompanyBasic()
        until { vm.flow.errorMsg != null }
        assertEquals("请填写公司介绍", vm.flow.errorMsg)
        assertEquals(RegisterStep.COMPANY_BASIC, vm.flow.routeStep)
        // Taken from the view model's loaded state, which points at the company selected above.
        val company = vm.companySelect.companyId
        // The draft the page saves after each pick is accepted and kept, without moving the step.
        val draft = runBlocking { backend.registerRepository.saveCompanyBasic(company, 1, "宠物医疗", 0, "", " ") }
        // A scale id of 0, an empty scale name and a blank introduction still come back as
        // Success. The server stores the industry and leaves the account's step untouched.
        assertTrue(draft is com.solnevan.talent.core.network.ApiResult.Success)
        assertEquals(1, server.store.find("company", company)!!["industry_id"])
        assertEquals("COMPANY_BASIC", backend.me.recruiterStep)
    }

    @Test
    fun legalPersonVerificationUploadsTheLicenceAndPassesWithTheFaceCheck() {
        // Returns the id that is used below to find this company's verify row.
        val company = backend.companyReadyForVerification("法人认证宠物店")
        val vm = registerAt(RegisterStep.VERIFY_OPTIONS)
        // Type 1 is the legal-person path, which leads to the licence upload.
        vm.selectVerifyType(1)
        vm.goesTo(RegisterStep.LICENSE_UPLOAD)
        // The default one-pixel PNG. Uploading it moves the route on to IDENTITY.
        vm.onLicenseImagePicked(backend.pickedFile())
        vm.goesTo(RegisterStep.IDENTITY)
        vm.verify.legalPerson = "李法人"
        vm.verify.idNumber = "110101199003071233"
        vm.nextIdentity()
        // Waits for either outcome, so a refusal fails at the null-error check below rather than
        // timing out.
        until { (vm.verify.pendingCompanyFaceAuth != null || vm.flow.errorMsg != null) && !vm.flow.isLoading }
        assertEquals(null, vm.flow.errorMsg)
        // The view model alone stops at the pending face check; composing IdentityStep is what
        // carries that check through and moves the route to VERIFY_RESULT.
        show { IdentityStep(vm, onShowExitActions = {}) }
        until { vm.flow.routeStep == RegisterStep.VERIFY_RESULT && !vm.flow.isLoading }
        val verify = server.store.records("company_verify").single { it["company_id"] == company }
        // A path under /media/ shows the licence went through the managed media upload.
        assertTrue(verify["license_image"].toString().contains("/media/"))
        assertEquals(listOf(true, "APPROVED"), listOf(verify["four_elements"], verify["lifecycle"]))
        assertEquals("1000", server.store.records("verify_action").last()["zim_code"])
        // COMPLETED on the server shows that registration finished, not only the verify row.
        assertEquals("COMPLETED", backend.me.recruiterStep)
    }

    @Test
    fun eachVerificationStepKeepsItsGate() {
        server.store.records("person_cert").removeAll { it["account_id"] == backend.me.id } // as before the real-name check
        // Without the personal real-name row, the gates below are met in their first state.
        backend.companyReadyForVerification("门槛宠物店")
        val vm = registerAt(RegisterStep.VERIFY_OPTIONS)
        // The employment certificate needs the personal real-name check first.
        vm.selectVerifyType(2)
        vm.goesTo(RegisterStep.PERSON_IDENTITY)
        // The options page's own workflow (no type yet: NOT_APPLICABLE) may still land after the step's reload.
        until { vm.data.verifyWorkflow?.accountPersonGate == "REQUIRED" }
        // Nothing was downloaded, so the template message is the one expected.
        vm.submitEmploymentCert()
        until { vm.flow.errorMsg != null }
        assertEquals("请先下载在职证明模板", vm.flow.errorMsg)
        // Each later wait polls for errorMsg != null and would pass at once on the old message, so
        // the error is cleared between checks.
        vm.clearError()
        // The legal-person path: no licence, no continuing; no name, no identity check.
        vm.selectVerifyType(1)
        vm.goesTo(RegisterStep.LICENSE_UPLOAD)
        // No licence was picked, so continuing is refused and the route stays put.
        vm.continueAfterLicenseUpload()
        until { vm.flow.errorMsg != null }
        assertEquals("请上传营业执照", vm.flow.errorMsg)
        vm.clearError()
        // Called without entering IDENTITY. With the legal-person name empty, the name message is
        // the one expected.
        vm.nextIdentity()
        until { vm.flow.errorMsg != null }
        assertEquals("请输入法人代表姓名", vm.flow.errorMsg)
    }

    @Test
    fun aLicenceOfARefusedTypeIsNotAccepted() {
        backend.companyReadyForVerification("执照格式宠物店")
        val vm = registerAt(RegisterStep.VERIFY_OPTIONS)
        vm.selectVerifyType(1)
        vm.goesTo(RegisterStep.LICENSE_UPLOAD)
        // A PDF header under a .pdf name. The wait needs both the error and the end of loading, so
        // the store check below sees the finished outcome.
        vm.onLicenseImagePicked(backend.pickedFile("license.pdf", "%PDF-1.4 营业执照".toByteArray()))
        until { vm.flow.errorMsg != null && !vm.flow.isLoading }
        assertEquals("不支持的文件类型：pdf", vm.flow.errorMsg)
        assertEquals(RegisterStep.LICENSE_UPLOAD, vm.flow.routeStep)
        // No verify row of this company gained a licence image, so the refused file was never
        // recorded as the licence.
        assertTrue(server.store.records("company_verify").none { it["license_image"] != null && it["company_id"] == vm.companySelect.companyId })
    }

    @Test
    fun personalRealNameCertificationChecksTheIdAndPassesWithTheFaceCheck() {
        backend.companyReadyForVerification("实名宠物店")
        val vm = registerAt(RegisterStep.VERIFY_OPTIONS)
        vm.selectVerifyType(3)
        vm.goesTo(RegisterStep.PERSON_IDENTITY)
        vm.verify.personRealName = "王招聘"
        // Ten digits: refused with the ID format message.
        vm.verify.personIdNumber = "1101011990"
        vm.submitPersonIdentityAuth()
        until { vm.flow.errorMsg != null }
        assertEquals("身份证格式不正确", vm.flow.errorMsg)
        // Eighteen characters ending in X passes the format check and leads to a pending face
        // check.
        vm.verify.personIdNumber = "44030519880101002X"
        vm.submitPersonIdentityAuth()
        until { vm.verify.pendingPersonFaceAuth != null && !vm.flow.isLoading }
        // As with IdentityStep, the face check completes only through the composed screen, which
        // then moves the route to COLLEAGUE_ASSIST.
        show { PersonIdentityStep(vm) }
        until { vm.flow.routeStep == RegisterStep.COLLEAGUE_ASSIST && !vm.flow.isLoading }
        assertEquals(true, server.store.records("person_cert").single { it["account_id"] == backend.me.id }["verified"])
        // Once the account's person_cert row is verified, type 3 no longer needs the personal
        // check first.
        assertFalse(vm.needsPersonVerifyBefore(3))
    }

    @Test
    fun colleagueAssistPassesWithTheCodeTheColleagueReceivesBySms() {
        // The caller is already certified, so type 3 goes straight to COLLEAGUE_ASSIST without
        // PERSON_IDENTITY.
        server.store.add("person_cert", mapOf("account_id" to backend.me.id, "verified" to true))
        val company = backend.companyReadyForVerification("协助认证宠物店")
        val colleague = backend.colleagueIn(company)
        // The colleague's own verification leaves the caller's relationship to the company still to verify.
        server.store.add("company_verify", mapOf("company_id" to company, "account_id" to colleague.id, "verify_type" to 1, "lifecycle" to "APPROVED"))
        // Their passed legal person verification certifies them, as the member list counts it, with no personal real-name check.
        server.store.records("person_cert").removeAll { it["account_id"] == colleague.id }
        val vm = registerAt(RegisterStep.VERIFY_OPTIONS)
        vm.selectVerifyType(3)
        vm.goesTo(RegisterStep.COLLEAGUE_ASSIST)
        // The colleague list loads after entering the step; single asserts exactly one colleague
        // is offered.
        until { vm.data.colleagues.isNotEmpty() }
        vm.sendColleagueCode(vm.data.colleagues.single())
        until { vm.data.inviteResult != null && !vm.flow.isLoading }
        // The last code sent to the colleague's mobile is read from the store, as the colleague
        // would read it from the SMS.
        vm.verify.confirmCode = server.store.records("sms_code").last { it["mobile"] == colleague.mobile }["code"].toString()
        vm.confirmAssistInvite()
        // Completion is checked on the server's stored step rather than on view-model state.
        until { backend.me.recruiterStep == "COMPLETED" }
        // Only the caller's own verify row for this company is checked; the colleague's seeded row
        // stays as it was.
        assertEquals("APPROVED", server.store.records("company_verify").single { it["company_id"] == company && it["account_id"] == backend.me.id }["lifecycle"])
    }

    @Test
    fun companyManagementSwitchesOnlyBetweenTheUsersOwnCompanies() {
        server.store.records("company_member").removeAll { it["user_id"] == backend.me.id } // only the two below
        val first = backend.selectCompany("连锁一店").companyId
        val second = backend.selectCompany("连锁二店").companyId
        // No member row ties the account to this company, so it serves as a company the account
        // does not belong to.
        val foreign = server.store.add("company", mapOf("company_name" to "别家宠物店", "creator_id" to -1))["id"] as Int
        // With this flag set, the view model is opened from settings instead of waiting for the
        // registration state.
        val vm = backend.registerViewModel(SavedStateHandle(mapOf(SKIP_REGISTER_STATE_KEY to true)))
        vm.openCompanyManageFromSettings()
        until { vm.data.companies.size >= 2 }
        // The company selected last is the current one.
        assertTrue(vm.data.companies.single { it.companyId == second }.isCurrent)
        // The card's 离开公司 hands its company to the leave page; 切换登录 (the other company's) switches on confirm.
        var leaving: ManageCompanyItem? = null
        show { RecruiterRegisterCompanyManagePage(vm, {}, {}, {}, {}, onExitCompany = { leaving = it }) }
        // Index 0 is the first card's button, and the assertion shows that card is the first
        // company.
        compose.onAllNodesWithText("离开公司")[0].performClick()
        assertEquals(first, leaving?.companyId)
        compose.onNodeWithText("切换登录").performClick()
        compose.onNodeWithText("确定").performClick()
        until { backend.me.entityIds["recruiter"] == first && !vm.flow.isLoading }
        // Called on the view model directly, bypassing the page, so the server's membership check
        // is what refuses the switch.
        vm.selectManagedCompany(ManageCompanyItem(companyId = foreign, companyName = "别家宠物店"))
        until { vm.flow.errorMsg != null }
        assertEquals("您不是该公司成员，无法切换", vm.flow.errorMsg)
        assertEquals(first, backend.me.entityIds["recruiter"])
    }

    @Test
    fun adminCertificationUploadsBothDocumentsAndWaitsForReview() {
        // An already-approved company under another creator; selectCompany then makes it the
        // account's current company by name.
        val company = server.store.add("company", mapOf("company_name" to "已认证连锁", "creator_id" to -1))
        server.store.add("company_verify", mapOf("company_id" to company["id"], "verify_type" to 1, "lifecycle" to "APPROVED"))
        backend.selectCompany("已认证连锁")
        val vm = backend.managerCertificationViewModel()
        vm.submit()
        // await returns the first state matching its predicate, so the error is read once
        // submitting and loading both end.
        assertEquals("请上传营业执照和企业授权书", AccountBackend.await(vm.uiState) { !it.isSubmitting && !it.isLoading }.errorMessage)
        vm.checkBefore()
        assertTrue(AccountBackend.await(vm.uiState) { !it.isCheckingBefore }.beforePassed)
        val context = ApplicationProvider.getApplicationContext<Application>()
        vm.uploadLicense(backend.pickedFile(), context)
        AccountBackend.await(vm.uiState) { it.licensePreview.isNotBlank() }
        vm.uploadAuthCertificate(backend.pickedFile("auth.png"), context)
        // canSubmit turns true only once both previews are filled.
        assertTrue(AccountBackend.await(vm.uiState) { it.authCertificatePreview.isNotBlank() }.canSubmit)
        vm.submit()
        val submitted = AccountBackend.await(vm.uiState) { it.submitted }
        assertEquals(1, submitted.info.auditStatus)
        assertEquals("待审核", submitted.info.statusCn)
    }

    @Test
    fun companyProfileEditsReachTheServer() {
        val company = backend.selectCompany("资料编辑宠物店").companyId
        val vm = backend.companyInfoViewModel()
        AccountBackend.await(vm.uiState) { !it.isLoading && it.info != null }
        // The map goes to the server keyed by column names; the area is checked against the store
        // at the end.
        vm.saveField(mapOf("introduction" to "二十四小时急诊", "business_area_sqm" to 120))
        assertEquals("二十四小时急诊", AccountBackend.await(vm.uiState) { !it.isSaving && it.info?.introduction == "二十四小时急诊" }.info?.introduction)
        // Two tags, one with id 0; the wait below checks only that two come back.
        vm.saveWelfare(listOf(CompanyWelfareTag(tagId = 1, tagName = "五险一金"), CompanyWelfareTag(tagId = 0, tagName = "生日福利")))
        AccountBackend.await(vm.uiState) { !it.isSaving && it.info?.welfareTags?.size == 2 }
        vm.uploadEnvironment(listOf(backend.pickedFile("env.png")), ApplicationProvider.getApplicationContext())
        // Waits for uploading and saving to end and for a /media/ URL, then single asserts exactly
        // one photo.
        val photo = AccountBackend.await(vm.uiState) { !it.isUploading && !it.isSaving && it.info?.environment?.firstOrNull()?.imgUrl?.contains("/media/") == true }.info!!.environment!!.single()
        vm.deleteEnvironment(photo)
        AccountBackend.await(vm.uiState) { !it.isSaving && it.info?.environment?.isEmpty() == true }
        assertEquals(120, server.store.find("company", company)!!["business_area_sqm"])
    }

    @Test
    fun teamMembersAreListedAndAManagerRemovesAColleagueOrLeavesTheCompany() {
        val company = backend.selectCompany("团队宠物店").companyId
        val colleague = backend.colleagueIn(company)
        val vm = backend.membersViewModel()
        val members = AccountBackend.await(vm.state) { !it.isLoading && it.members.isNotEmpty() }.members
        assertEquals(setOf(backend.me.id, colleague.id), members.map { it.userId }.toSet())
        // The account that created the company is listed as a manager.
        assertTrue(members.single { it.userId == backend.me.id }.isManager)
        vm.removeMember(colleague.id)
        assertEquals("踢出成功", AccountBackend.await(vm.state) { it.toastMessage != null }.toastMessage)
        // The colleague's membership row is gone from the store, not only from the list.
        assertTrue(server.store.records("company_member").none { it["user_id"] == colleague.id })
        // The manager's 离开公司 hands the current company to the leave page.
        var leaving: Triple<Int, String, Boolean>? = null
        show { CollabMembersScreen(onBack = {}, onLeaveCompany = { id, name, current -> leaving = Triple(id, name, current) }, viewModel = vm) }
        compose.onNodeWithText("离开公司").performClick()
        // The Boolean is true because the company being left is the current one.
        assertEquals(Triple(company, "团队宠物店", true), leaving)
    }

    @Test
    fun theRecruitersProfileShowsTheRegisteredDetailsAndSavesContactChanges() {
        backend.selectCompany("资料宠物店")
        // The profile row may not exist yet, so it is found or added, and the merge below changes
        // it in place for the loader to read.
        val profile = server.store.records("recruiter_profile").firstOrNull { it["account_id"] == backend.me.id }
            ?: server.store.add("recruiter_profile", mapOf("account_id" to backend.me.id))
        profile += mapOf("realname" to "王招聘", "job_title" to "店长")
        val vm = backend.profileEditViewModel()
        val loaded = AccountBackend.await(vm.state) { !it.isLoading }
        assertEquals(listOf("王招聘", "店长", "资料宠物店"), listOf(loaded.realName, loaded.jobTitle, loaded.companyName))
        vm.updateRealName("王新招")
        vm.updateJobTitle("人事经理")
        vm.updateWechat("wx_hr01")
        vm.updateEmail("hr@example.com")
        vm.save()
        assertEquals("保存成功", AccountBackend.await(vm.state) { !it.isSaving && it.message != null }.message)
        // A second, new view model loads from the server, so the values come from the stored
        // profile and not from the first view model's state.
        val saved = AccountBackend.await(backend.profileEditViewModel().state) { !it.isLoading }
        assertEquals(listOf("王新招", "人事经理", "wx_hr01", "hr@example.com"), listOf(saved.realName, saved.jobTitle, saved.wechatId, saved.email))
    }

    @Test
    fun leavingACompanyDropsTheMembershipAndTheCurrentCompany() {
        val company = backend.selectCompany("离职测试宠物店").companyId
        // An active job naming this company and the account as contact, so leaving should close
        // it.
        server.store.add("job", mapOf("job_name" to "离职店员", "company_id" to company, "contact_user_id" to backend.me.id, "status" to "active"))
        // Built directly on the shared member repository.
        val viewModel = CompanyLeaveViewModel(backend.memberRepository)
        viewModel.leaveCompany(company)
        assertTrue(AccountBackend.await(viewModel.state) { !it.isSubmitting }.success)
        assertTrue(server.store.records("company_member").none { it["company_id"] == company })
        // The jobs the leaver published close: the seekers' feed no longer lists them.
        val feed = runBlocking { backend.jobRepository.getJobList(JobListRequest(companyId = company)) as ApiResult.Success }
        // An empty list shows the job closed, not only that the membership is gone.
        assertEquals(emptyList<Any>(), feed.data.list)
        assertEquals(null, backend.me.entityIds["recruiter"])
        // Checks that the key is removed, not merely set to null.
        assertFalse(backend.me.entityIds.containsKey("recruiter"))
        // Leaving again: the caller no longer belongs to it.
        viewModel.leaveCompany(company)
        // The first leave removed the membership, so the server refuses the second.
        assertEquals("您不是该公司成员", AccountBackend.await(viewModel.state) { !it.isSubmitting }.errorMessage)
    }
}
