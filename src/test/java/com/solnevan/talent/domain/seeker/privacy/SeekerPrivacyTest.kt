/*
 * Checks offer pop-ups and answers, resume privacy, and company blocking against one server
 * started for the class. Each test builds a fresh SeekerBackend and creates its own seeker,
 * companies and jobs through the backend helpers. Main is an unconfined dispatcher bound to one
 * TestCoroutineScheduler, so work delayed on Main runs only when the test advances that scheduler.
 * View models are driven through their public calls and watched with SeekerBackend.await. Some
 * steps read or change server.store directly, either to set up what the server holds or to verify
 * it afterwards.
 */
package com.solnevan.talent.domain.seeker.privacy

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import com.solnevan.talent.core.im.IMManager
import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.domain.common.interview.InterviewLayerCoordinator
import com.solnevan.talent.domain.common.interview.di.InterviewLayerProvidesModule
import com.solnevan.talent.domain.common.interview.repository.InterviewLayerRepositoryImpl
import com.solnevan.talent.domain.common.interview.ui.viewmodel.InterviewLayerHostViewModel
import com.solnevan.talent.domain.common.messages.ui.viewmodel.OfferDetailViewModel
import com.solnevan.talent.domain.seeker.SeekerBackend
import com.solnevan.talent.domain.seeker.job.model.JobApplyOutcome
import com.solnevan.talent.domain.seeker.privacy.ui.viewmodel.BlockCompanySearchViewModel
import com.solnevan.talent.domain.seeker.privacy.ui.viewmodel.BlockedCompaniesViewModel
import com.solnevan.talent.domain.seeker.privacy.ui.viewmodel.PrivacySettingsViewModel
import com.solnevan.talent.domain.seeker.privacy.ui.viewmodel.ResumeVisibility
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.TestCoroutineScheduler
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.server.BackendServer

/** A job offer popped up and answered, resume privacy, blocked companies. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SeekerPrivacyTest {
    companion object {
        private lateinit var server: BackendServer

        @BeforeClass @JvmStatic
        fun startServer() {
            server = SeekerBackend.start()
        }

        @AfterClass @JvmStatic
        fun stopServer() = server.stop()
    }

    /**
     * The Main dispatcher uses this scheduler, so a test can move virtual time forward with
     * advanceTimeBy instead of sleeping.
     */
    private val scheduler = TestCoroutineScheduler()
    private lateinit var backend: SeekerBackend

    @Before
    fun setUp() {
        Dispatchers.setMain(UnconfinedTestDispatcher(scheduler))
        // No seeker is logged in here; each test calls backend.seeker() itself.
        backend = SeekerBackend(server, ApplicationProvider.getApplicationContext())
    }

    @After
    fun tearDown() = Dispatchers.resetMain()

    @Test
    fun anOfferPopsUpAndIsAcceptedOnce() = runBlocking {
        val company = backend.company("录用宠物医院")
        val seeker = backend.seeker()
        // The returned record is the server's own map. The later is_accept check on it therefore
        // reads what the server wrote when the offer was processed.
        val offer = backend.offer(company, seeker, "宠物护理员")
        // What no longer waits for the seeker's answer never pops up: a declined offer, a completed interview.
        backend.offer(company, seeker, "宠物美容师")["is_accept"] = 2
        server.store.add("interview", mapOf("seeker_account_id" to seeker.id, "company_id" to company.first["id"], "job_name" to "宠物美容师", "status" to 5))
        // The main screen's invitation pop-up, then the offer page it opens.
        val repository = InterviewLayerRepositoryImpl(InterviewLayerProvidesModule.provideInterviewLayerApi(backend.retrofit))
        val layers = InterviewLayerHostViewModel(repository, InterviewLayerCoordinator(), IMManager(), backend.tokenManager)
        // The check goes to the server. The test then waits until the layer state is non-null.
        layers.checkAutoLayer()
        val layer = SeekerBackend.await(layers.uiState) { it.layer != null }.layer!!
        // Of the three records, only the pending offer may surface. Neither the declined offer nor
        // the finished interview may.
        assertEquals(offer["id"], layer.offerId)
        // The automatic pop-up answers with the same offer while it waits for the answer (a second home asks again).
        assertEquals(offer["id"], repository.fetchAutoLayer()?.offerId)
        // The offer id from the layer is passed as a string under offer_id, the way the route
        // argument reaches the view model.
        val model = OfferDetailViewModel(
            backend.messagesRepository, backend.recruiterInterviewRepository, backend.tokenManager,
            SavedStateHandle(mapOf("offer_id" to "${layer.offerId}")),
        )
        val shown = SeekerBackend.await(model.state) { it.offer != null }.offer!!
        assertEquals("录用宠物医院", shown.companyName)
        // The button labels come back in this order: decline, then accept.
        assertEquals(listOf("拒绝", "接受"), shown.buttonInfo)

        // Passing 1 accepts the offer; the state is awaited until isAccept reads 1.
        model.process(1)
        val accepted = SeekerBackend.await(model.state) { it.offer?.isAccept == 1 }.offer!!
        // An answered offer offers no buttons at all, whether the list is null or empty.
        assertTrue(accepted.buttonInfo.isNullOrEmpty())
        // Processing the same offer again, this time with 2, is refused with an error message. The
        // record keeps its first answer.
        val again = backend.messagesRepository.processOffer(offer["id"] as Int, 2) as ApiResult.Error
        assertEquals("该录用通知已处理", again.message)
        assertEquals(1, offer["is_accept"])
        // Once the offer is answered, the auto pop-up has nothing left to show.
        assertNull(repository.fetchAutoLayer())
    }

    @Test
    fun hidingTheResumeIsSavedAndBlocksApplying() {
        // The company and job are created before the seeker logs in. The job's id is then read
        // from the returned record.
        val job = backend.publish(backend.company("隐私宠物店"), "宠物店员")
        backend.seeker()
        val model = PrivacySettingsViewModel(backend.privacyRepository)
        SeekerBackend.await(model.state) { !it.isLoading }
        // The change is saved at once. The test waits for isSaving to clear, then reads the mode
        // the state settled on.
        model.setVisibility(ResumeVisibility.PRIVATE)
        val saved = SeekerBackend.await(model.state) { !it.isSaving }
        assertEquals(ResumeVisibility.PRIVATE, saved.visibilityMode)
        // The test body is not a coroutine, so the suspend call is wrapped in runBlocking. Any
        // outcome other than Applied passes.
        val apply = runBlocking { backend.jobRepository.applyJob(job["id"] as Int) } as ApiResult.Success
        assertTrue(apply.data !is JobApplyOutcome.Applied)
    }

    @Test
    fun aFailedPrivacyChangeFallsBackToTheFormerMode() {
        // Among the account's entity ids, the one under job_seeker is compared with the resume
        // records' ids below to find this seeker's resume.
        val account = backend.seeker()
        val model = PrivacySettingsViewModel(backend.privacyRepository)
        SeekerBackend.await(model.state) { !it.isLoading }
        // The resume is gone on the server meanwhile: resume/set-privacy answers 40400.
        server.store.records("resume").removeIf { it["id"] == account.entityIds["job_seeker"] }
        model.setVisibility(ResumeVisibility.PRIVATE)
        val failed = SeekerBackend.await(model.state) { !it.isSaving }
        // After the failure, the state goes back to the mode it had before the change, and an
        // error message is shown.
        assertEquals(ResumeVisibility.PUBLIC, failed.visibilityMode)
        assertEquals("操作失败，请重试", failed.errorMessage)
    }

    @Test
    fun companiesFoundBySearchAreBlockedAndCanBeUnblocked() {
        backend.company("屏蔽宠物诊所")
        backend.seeker()
        val search = BlockCompanySearchViewModel(backend.commonRepository, backend.resumeHomeRepository)
        search.onKeywordChange("屏蔽宠物")
        // Advancing the shared scheduler lets any delayed work that onKeywordChange queued on Main
        // run, without real waiting.
        scheduler.advanceTimeBy(301)
        SeekerBackend.await(search.state) { it.results.isNotEmpty() }
        // Selecting every result first means batchBlock has something to send.
        search.toggleSelectAll()
        search.batchBlock()
        SeekerBackend.await(search.state) { it.blockedDone }

        val blocked = BlockedCompaniesViewModel(backend.privacyRepository, backend.resumeHomeRepository)
        // single() fails if the blocked list holds anything besides the one company just blocked.
        val company = SeekerBackend.await(blocked.state) { it.companies.isNotEmpty() }.companies.single()
        assertEquals("屏蔽宠物诊所", company.companyName)
        blocked.unblock(company)
        assertEquals("已解除屏蔽", SeekerBackend.await(blocked.state) { it.toastMessage != null }.toastMessage)
        // Unblocking must remove the company_block record whose id matches the blockId shown in
        // the list.
        assertTrue(server.store.records("company_block").none { it["id"] == company.blockId })
    }

    @Test
    fun nothingIsBlockedWithoutANameOrASelection() {
        backend.seeker()
        val blocked = BlockedCompaniesViewModel(backend.privacyRepository, backend.resumeHomeRepository)
        // A whitespace-only name is rejected. The toast is read from state.value straight away
        // because the rejection happens before anything is sent.
        blocked.block("   ")
        assertEquals("请输入公司名称", blocked.state.value.toastMessage)
        val search = BlockCompanySearchViewModel(backend.commonRepository, backend.resumeHomeRepository)
        // With no result selected, batchBlock only sets a toast.
        search.batchBlock()
        assertEquals("请先选择要屏蔽的公司", search.state.value.toastMessage)
    }
}
