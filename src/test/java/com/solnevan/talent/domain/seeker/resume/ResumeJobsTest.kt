/*
 * Drives the seeker's resume flows end to end: registration wizard, online resume, profile,
 * intention, work, education, training, certificates, media, preview, attachments, privacy and
 * industry choice. The server is started once per class through AccountBackend.start. Each test
 * gets a new ResumeBackend, which logs in anew, and Main is set to an unconfined dispatcher.
 * Results are checked through view-model state, awaited with AccountBackend.await or polled by
 * eventually, and by reading the server's resume home again through home(). Several tests render
 * real composables with the compose rule, which runs inside hostedCompose's RuleChain, and click
 * them by their text.
 */
package com.solnevan.talent.domain.seeker.resume

import android.app.Application
import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.material3.Text
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.test.core.app.ApplicationProvider
import com.solnevan.talent.core.navigation.ResumePreviewRouteArgs
import com.solnevan.talent.core.navigation.RouteArgCodec
import com.solnevan.talent.core.di.NetworkModule
import com.solnevan.talent.domain.account.AccountBackend
import com.solnevan.talent.domain.common.repository.CommonRepository
import com.solnevan.talent.domain.seeker.resume.ui.screen.home.PrivacyEditDialog
import com.solnevan.talent.domain.seeker.resume.ui.screen.home.ResumeSection
import com.solnevan.talent.domain.seeker.resume.ui.screen.intention.IntentionIndustryScreen
import com.solnevan.talent.domain.seeker.resume.ui.screen.intention.IntentionIndustryViewModel
import com.solnevan.talent.domain.seeker.resume.ui.screen.media.ResumeMediaInlineUploader
import com.solnevan.talent.domain.seeker.resume.ui.screen.media.ResumeMediaViewModel
import com.solnevan.talent.domain.seeker.resume.ui.screen.register.RegisterStep
import com.solnevan.talent.domain.seeker.resume.ui.screen.education.ResumeEducationEditContent
import com.solnevan.talent.domain.seeker.resume.ui.screen.education.ResumeEducationPickerViewModel
import com.solnevan.talent.domain.seeker.resume.ui.screen.education.ResumeEducationRouteViewModel
import com.solnevan.talent.domain.seeker.resume.ui.screen.work.ResumeWorkEditContent
import com.solnevan.talent.domain.seeker.resume.ui.viewmodel.ResumePreviewViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import com.solnevan.talent.hostedCompose
import com.solnevan.talent.waitUntilLooping
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.server.BackendServer

/** The seeker's resume jobs (11, 17-25) through the part's view models, repositories, Retrofit and the backend stand-in. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ResumeJobsTest {
    companion object {
        private lateinit var server: BackendServer

        @BeforeClass @JvmStatic
        fun startServer() {
            server = AccountBackend.start()
        }

        @AfterClass @JvmStatic
        fun stopServer() = server.stop()
    }

    private val context: Context = ApplicationProvider.getApplicationContext()
    private lateinit var backend: ResumeBackend
    private val compose = createComposeRule()

    @get:Rule
    val rules: RuleChain = hostedCompose(compose)

    @Before
    fun setUp() {
        Dispatchers.setMain(UnconfinedTestDispatcher())
        // A new ResumeBackend per test means a new login, and so a session of its own for each
        // test.
        backend = ResumeBackend(server, context)
    }

    @After
    fun tearDown() = Dispatchers.resetMain()

    /** A 1×1 GIF: a picture the upload flow takes as it is. */
    private val GIF = byteArrayOf(
        0x47, 0x49, 0x46, 0x38, 0x39, 0x61, 1, 0, 1, 0, 0x80.toByte(), 0, 0, 0, 0, 0, -1, -1, -1, 0x21, 0xF9.toByte(), 4, 1, 0, 0, 0, 0,
        0x2C, 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 0x44, 1, 0, 0x3B,
    )

    /** Waits until [done] holds for a Compose-state view model (written from OkHttp's threads). */
    private fun eventually(done: () -> Boolean) = runBlocking { withTimeout(10_000) { while (!done()) delay(20) } }

    /**
     * Reads the resume home straight from the repository; the !! fails the test if the server
     * returns none.
     */
    private fun home() = runBlocking { backend.homeRepo.getResumeHome()!! }

    @Test
    fun registrationSavesEachStepAndResumesAtTheFirstMissingOne() {
        val wizard = backend.registerViewModel()
        // Edits made before registrationReady could be overwritten when the wizard's initial data
        // arrives.
        AccountBackend.await(wizard.state) { it.registrationReady }
        // A required field left empty stops the step before anything is sent.
        wizard.update { it.copy(fullname = " ", gender = 1) }
        // The blank name stops the step, and a message is set in the state.
        wizard.nextBasic()
        assertEquals("请输入姓名", AccountBackend.await(wizard.state) { it.message != null }.message)
        wizard.update { it.copy(fullname = "李小诺", birthYear = 1998, birthMonth = 3) }
        wizard.nextBasic()
        // Moving to the Identity step shows the basic step was saved.
        AccountBackend.await(wizard.state) { it.step == RegisterStep.Identity }
        // The register-step gate: a new wizard reopens at the first step whose data is missing.
        val reopened = backend.registerViewModel()
        assertEquals(RegisterStep.Identity, AccountBackend.await(reopened.state) { it.registrationReady }.step)
        // The birthday is built from the year and the month, with the day set to 01. Year 1998 and
        // month 3 become "1998-03-01".
        assertEquals("1998-03-01", home().basic!!.birthday)
    }

    @Test
    fun onlineResumeShowsTheSavedBasicsAndKeepsThePrivacyChoice() {
        val vm = backend.resumeViewModel()
        // The Boolean hideMobile = true comes back from the server as the Int 1.
        vm.savePrivacy(hideMobile = true, hideRealname = false)
        val home = AccountBackend.await(vm.state) { it.home?.privacy?.hideMobile == 1 }.home!!
        // Hiding the phone does not remove it from the owner's own resume home.
        assertEquals(AccountBackend.MOBILE, home.basic!!.mobile)
    }

    @Test
    fun profileEditsNameAndWechat() {
        val vm = backend.profileViewModel()
        vm.updateName("王大明")
        vm.updateWechat("wx_dm2024")
        // Both edits are saved. The test waits for the second edit's value and for isSaving to
        // clear before checking the first.
        val basic = AccountBackend.await(vm.state) { it.basic?.wechat == "wx_dm2024" && !it.isSaving }.basic!!
        assertEquals("王大明", basic.fullname)
    }

    @Test
    fun intentionNeedsACategoryThenIsSavedAndListed() {
        val vm = backend.intentionViewModel()
        // Starting from an empty list means the form begins with no category.
        vm.initFromHome(emptyList())
        vm.save()
        // errorMessage is read right after save, since a missing category is caught before any
        // request is sent.
        assertEquals("请选择期望职位", vm.errorMessage)
        vm.onResumeFieldUpdate { it.updateJobCategory(listOf(101), "宠物美容师") }
        // Filling a field takes the message away.
        assertEquals(null, vm.errorMessage)
        vm.onResumeFieldUpdate { it.updateCityPriority(primaryCityId = 440300, primaryCityName = "深圳") }
        // The range is shown in thousands: 6000 and 9000 read back as "6k-9k/月".
        vm.updateSalary(6000, 9000)
        vm.save()
        // These view-model fields are plain properties, not flows, so they are polled until the
        // save is marked successful.
        eventually { vm.savedSuccessfully }
        // single fails if the server lists no intention with this category name, or more than one.
        val saved = home().intentions!!.single { it.jobCategoryNames == "宠物美容师" }
        assertEquals("6k-9k/月" to "深圳", saved.salaryText to saved.primaryCityName)
    }

    @Test
    fun workExperienceIsSavedReadBackAndDeleted() {
        val vm = backend.resumeViewModel()
        // Skills go as the edit page sends them (a list); the resume still reads back.
        vm.saveWork(mapOf("company_name" to "喵喵宠物店", "job_name" to "美容师", "start_date" to 1_600_000_000L, "is_current" to 1,
            "skills" to listOf(mapOf("skill_id" to 1, "skill_name" to "犬猫洗护"))))
        val work = AccountBackend.await(vm.state) { s -> s.home?.workExperiences.orEmpty().any { it.companyName == "喵喵宠物店" } }
            .home!!.workExperiences!!.single { it.companyName == "喵喵宠物店" }
        // With is_current set to 1, the entry reads back with 至今 as its end text.
        assertEquals("至今", work.endDateText)
        // The edit page's bottom bar offers 删除 for the existing entry.
        compose.setContent { ResumeWorkEditContent(onBack = {}, viewModel = vm, routeViewModel = backend.workRouteViewModel(work.id!!)) }
        compose.onNodeWithText("删除").performClick()
        // Waits until the reloaded home no longer lists the deleted entry's id.
        AccountBackend.await(vm.state) { s -> s.home?.workExperiences.orEmpty().none { it.id == work.id } }
    }

    @Test
    fun educationIsSavedReadBackAndDeleted() {
        val vm = backend.resumeViewModel()
        vm.saveEducation(mapOf("school_name" to "农业大学", "major" to "动物医学", "education_id" to 3, "education_cn" to "本科"))
        val edu = AccountBackend.await(vm.state) { s -> s.home?.educations.orEmpty().any { it.schoolName == "农业大学" && it.major == "动物医学" } }
            .home!!.educations!!.single { it.schoolName == "农业大学" }
        // The edit page's bottom bar offers 删除 for the existing entry.
        compose.setContent {
            // The content gets the saved entry's id, plus a picker view model over the backend's
            // common repository and a new route view model.
            ResumeEducationEditContent(id = edu.id!!, onBack = {}, onOpenSchoolSearch = {}, onOpenMajorSearch = {}, viewModel = vm,
                pickerViewModel = ResumeEducationPickerViewModel(backend.commonRepo), routeViewModel = ResumeEducationRouteViewModel())
        }
        compose.onNodeWithText("删除").performClick()
        // Waits until the reloaded home no longer lists the deleted education id.
        AccountBackend.await(vm.state) { s -> s.home?.educations.orEmpty().none { it.id == edu.id } }
    }

    @Test
    fun trainingCertificatesAndStrengthsAreSavedAndReadBack() {
        val vm = backend.resumeViewModel()
        vm.saveTraining(mapOf("training_organization" to "宠物学院", "training_course" to "犬猫美容", "start_date" to 1_600_000_000L))
        AccountBackend.await(vm.state) { s -> s.home?.trainings.orEmpty().any { it.trainingCourse == "犬猫美容" } }
        vm.loadCertificateTop()
        // The children are loaded for the first top-level certificate category once the top level
        // has arrived.
        vm.loadCertificateChildren(AccountBackend.await(vm.state) { it.certificateTop.isNotEmpty() }.certificateTop.first().id!!)
        val cert = AccountBackend.await(vm.state) { it.certificateCatalog.isNotEmpty() }.certificateCatalog.first()
        // The first catalog entry is saved by its id and name, then looked for by name in the
        // reloaded home.
        vm.saveCertificate(cert.id!!, cert.certName!!)
        AccountBackend.await(vm.state) { s -> s.home?.certificates.orEmpty().any { it.certName == cert.certName } }
        vm.saveSpecialty("耐心细致，擅长安抚紧张的宠物")
        // The specialty text is stored on the resume's basic record and read back from there.
        AccountBackend.await(vm.state) { it.home?.basic?.specialty == "耐心细致，擅长安抚紧张的宠物" }
    }

    @Test
    fun photosAndVideosAreUploadedThroughTheMediaFlowAndListed() {
        val resumeId = home().basic!!.id!!
        val vm = backend.mediaViewModel()
        // The resume id must be loaded before uploading, so the upload knows where the new items
        // belong.
        vm.load(resumeId)
        // The picture reaches the view model as a content URI, the way a picker hands over a file.
        vm.uploadUris(listOf(backend.fileUri("skill.gif", GIF)), context)
        // The wait ends on either result, so a failed upload shows up as a message rather than as
        // a timeout.
        val item = AccountBackend.await(vm.state) { !it.isUploading && (it.items.isNotEmpty() || it.errorMessage != null) }
        assertEquals(null, item.errorMessage)
        assertEquals("image", item.items.last().type)
    }

    @Test
    fun previewShowsTheOwnResume() {
        val resumeId = home().basic!!.id!!
        // The route argument is encoded with RouteArgCodec under "args", as the navigation passes
        // it to the preview.
        val args = RouteArgCodec.json.encodeToString(ResumePreviewRouteArgs.serializer(), ResumePreviewRouteArgs(resumeId))
        val vm = ResumePreviewViewModel(backend.homeRepo, backend.mediaRepo, SavedStateHandle(mapOf("args" to args)))
        assertEquals(resumeId, AccountBackend.await(vm.uiState) { !it.isLoading }.home!!.basic!!.id)
    }

    @Test
    fun attachmentIsUploadedSavedAndRefusedWhenNotADocument() {
        val vm = backend.attachmentViewModel()
        // resumeId > 0 shows the home has loaded; an upload needs it.
        AccountBackend.await(vm.state) { !it.isLoading && it.resumeId > 0 }
        vm.prepareUpload(backend.fileUri("notes.txt", "plain text".toByteArray()))
        // A .txt file is refused before anything is sent, with this format message.
        assertEquals("格式不支持，请上传PDF、Word或图片文件", AccountBackend.await(vm.state) { it.error.isNotBlank() }.error)
        // Clearing the error keeps the next wait from ending on this old message.
        vm.clearTransient()
        vm.prepareUpload(backend.fileUri("我的简历.pdf", "%PDF-1.4 resume".toByteArray()))
        val prepared = AccountBackend.await(vm.state) { it.pendingUpload != null || it.error.isNotBlank() }
        // The pending upload drops the extension from the file name: "我的简历.pdf" becomes "我的简历".
        // The error stays empty.
        assertEquals("" to "我的简历", prepared.error to prepared.pendingUpload?.fileName)
        vm.savePendingUpload()
        // The list is fetched again after the save, so the new attachment shows in it.
        AccountBackend.await(vm.state) { s -> s.uploadSavedVersion > 0 && s.attachments.any { it.fileName == "我的简历" && it.fileType == "pdf" } }
    }

    @Test
    fun sharingAnAttachmentDeletedElsewhereSaysItIsGone() {
        val resumeId = home().basic!!.id!!
        val created = runBlocking { backend.attachmentRepo.createFromTemplate(resumeId, 1) }
        val vm = backend.attachmentViewModel()
        // Deleted on another device after this list was loaded.
        val item = AccountBackend.await(vm.state) { s -> s.attachments.any { it.id == created.id } }.attachments.single { it.id == created.id }
        // The delete goes through the repository, so the view model's list still holds the item.
        runBlocking { backend.attachmentRepo.delete(item.id) }
        // The share callback does nothing; only the error state is checked.
        vm.prepareShare(item) {}
        assertEquals("附件已删除或不可访问", AccountBackend.await(vm.state) { !it.isSharing && it.error.isNotBlank() }.error)
    }

    @Test
    fun thePrivacyDialogKeepsAHiddenPhoneWhenSaved() {
        val vm = backend.resumeViewModel()
        // Hiding the phone is written straight to the server, then the home is loaded again so the
        // dialog starts from the saved choice.
        runBlocking { backend.homeRepo.updatePrivacy(mapOf("hide_mobile" to 1, "hide_realname" to 0, "open_status" to 1)) }
        vm.loadHome()
        AccountBackend.await(vm.state) { !it.isLoading && it.home?.privacy?.hideMobile == 1 }
        vm.showSection(ResumeSection.PRIVACY)
        // The dialog is composed only while the privacy section is being edited, so it disappears
        // once editing ends.
        compose.setContent { if (vm.editingSection == ResumeSection.PRIVACY) PrivacyEditDialog(vm) }
        // Saving without touching the switches must send the hidden phone back unchanged.
        compose.onNodeWithText("保存").performClick()
        // The section returns to NONE when the save has finished.
        compose.waitUntilLooping { vm.editingSection == ResumeSection.NONE }
        assertEquals(1, home().privacy!!.hideMobile)
    }

    @Test
    fun industryConfirmIsNotTakenWhenTheIndustriesFailedToLoad() {
        // The rebuilt Retrofit has a different base URL, so the industry request fails and the
        // view model records an error.
        val offline = backend.account.retrofit.newBuilder().baseUrl("http://127.0.0.1:1/").build()
        val vm = IntentionIndustryViewModel(CommonRepository(NetworkModule.provideCommonApi(offline)))
        var confirmed: Pair<String, String>? = null
        // confirmed stays null unless the screen calls onConfirm.
        compose.setContent { IntentionIndustryScreen(listOf(1), onBack = {}, onConfirm = { ids, names -> confirmed = ids to names }, viewModel = vm) }
        compose.waitUntilLooping { vm.state.value.error != null }
        compose.onNodeWithText("确定").performClick()
        assertEquals(null, confirmed)
        // The load error is shown on the screen as text.
        compose.onNodeWithText(vm.state.value.error!!).assertExists()
    }

    @Test
    fun theInlineUploaderOffersNoPickerWhenNineItemsAreHeld() {
        // A store owner of its own. Through LocalViewModelStoreOwner, a ResumeMediaViewModel
        // lookup inside the composable finds the instance created in this store.
        val owner = object : ViewModelStoreOwner { override val viewModelStore = ViewModelStore() }
        // The instance is created in the owner's store ahead of time, with the backend's
        // repositories, so a lookup through this owner returns it.
        ViewModelProvider(owner, viewModelFactory { initializer { backend.mediaViewModel() } })[ResumeMediaViewModel::class.java]
        compose.setContent {
            CompositionLocalProvider(LocalViewModelStoreOwner provides owner) {
                // With existingCount at 9, clicking the slot's 添加 text must not open the picker.
                ResumeMediaInlineUploader(resumeId = 1, existingCount = 9, onUploaded = {}) { onClick, _ -> Text("添加", Modifier.clickable(onClick = onClick)) }
            }
        }
        compose.onNodeWithText("添加").performClick()
        // The picker's 添加图片视频 entry must be absent after the click.
        compose.onNodeWithText("添加图片视频").assertDoesNotExist()
    }
}
