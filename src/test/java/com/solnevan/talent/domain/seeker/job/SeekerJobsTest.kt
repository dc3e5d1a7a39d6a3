/*
 * Drives the seeker's job features end to end under Robolectric: the home feed screen, keyword and
 * filter search, job detail, posters, applying, chatting and a company's page. Tests seed records
 * through SeekerBackend, then use the real view models over HTTP and assert on their state, on the
 * rendered Compose tree, or on records the server stored. A compose rule wrapped by hostedCompose
 * serves screen rendering and waiting. As in the activity tests, one server serves the whole
 * class, each test gets a fresh SeekerBackend, and an unconfined main dispatcher is installed in
 * setUp. The feed test swaps it back to the real main dispatcher.
 */
package com.solnevan.talent.domain.seeker.job

import android.app.Application
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.test.core.app.ApplicationProvider
import com.solnevan.talent.core.prefetch.HomeListPrefetch
import com.solnevan.talent.core.storage.HomeTabCache
import com.solnevan.talent.domain.common.interview.InterviewLayerCoordinator
import com.solnevan.talent.domain.common.region.HomeRegionFilterStore
import com.solnevan.talent.domain.recruiter.job.management.di.JobManagementProvidesModule
import com.solnevan.talent.domain.recruiter.job.management.repository.JobManagementRepositoryImpl
import com.solnevan.talent.domain.recruiter.job.management.ui.viewmodel.JobPosterViewModel
import com.solnevan.talent.domain.recruiter.search.di.RecruiterSearchProvidesModule
import com.solnevan.talent.domain.recruiter.search.repository.RecruiterSearchRepositoryImpl
import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.domain.seeker.SeekerBackend
import com.solnevan.talent.domain.seeker.job.model.JobApplyOutcome
import com.solnevan.talent.domain.seeker.job.ui.screen.JobListScreen
import com.solnevan.talent.domain.seeker.company.ui.viewmodel.CompanyPublicDetailViewModel
import com.solnevan.talent.domain.seeker.job.ui.viewmodel.JobDetailDialogType
import com.solnevan.talent.domain.seeker.job.ui.viewmodel.JobDetailEffect
import com.solnevan.talent.domain.seeker.job.ui.viewmodel.JobDetailViewModel
import com.solnevan.talent.domain.seeker.job.ui.viewmodel.JobListViewModel
import com.solnevan.talent.domain.seeker.job.ui.viewmodel.TokenJobDetailSessionProvider
import com.solnevan.talent.domain.seeker.search.ui.viewmodel.SearchViewModel
import com.solnevan.talent.domain.common.search.ui.viewmodel.SearchKeywordViewModel
import com.solnevan.talent.ui.navigation.observeKeywordSubmission
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.job
import kotlinx.coroutines.withTimeout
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

/** The feed, search, a job's detail with favourite and call, applying and chatting, a company's page; and their rules. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SeekerJobsTest {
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
     * Used for setContent and waitUntil; it is registered through the rule chain below, not as a
     * rule of its own.
     */
    private val compose = createComposeRule()

    @get:Rule
    val rules: RuleChain = hostedCompose(compose)

    private lateinit var backend: SeekerBackend
    /**
     * A getter, so each use asks ApplicationProvider for the current test's application.
     */
    private val context: Application get() = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        Dispatchers.setMain(UnconfinedTestDispatcher())
        backend = SeekerBackend(server, context)
    }

    @After
    fun tearDown() = Dispatchers.resetMain()

    /** Built as JobListViewModel_Factory builds it. */
    private fun jobListViewModel() = JobListViewModel(
        HomeListPrefetch(backend.jobRepository, RecruiterSearchRepositoryImpl(RecruiterSearchProvidesModule.provideRecruiterSearchApi(backend.retrofit), backend.commonRepository)),
        backend.jobRepository, HomeTabCache(context, backend.tokenManager, backend.moshi), InterviewLayerCoordinator(),
        backend.commonRepository, HomeRegionFilterStore(context),
    )

    /**
     * The job id is put into the args JSON as is: job id 42 gives {"job_id":42}.
     */
    private fun jobDetailViewModel(jobId: Any?) = JobDetailViewModel(
        backend.jobDetailActions, backend.seekerMineRepository, TokenJobDetailSessionProvider(backend.tokenManager),
        SavedStateHandle(mapOf("args" to """{"job_id":$jobId}""")),
    )

    @Test
    @Config(qualifiers = "w400dp-h2000dp")
    fun homeFeedShowsAPublishedJobAndLeavesABlockedCompanyOut() {
        val shop = backend.company("爱宠之家")
        backend.publish(shop, "宠物美容师")
        val blocked = backend.company("屏蔽宠物医院")
        backend.publish(blocked, "宠物医生助理")
        val seeker = backend.seeker()
        // Blocks the second company for this seeker only, so the feed must leave out its job while
        // keeping the first.
        server.store.add("company_block", mapOf("account_id" to seeker.id, "company_id" to blocked.first["id"], "company_name" to "屏蔽宠物医院"))

        // The screen loads images through Coil, which must complete on the main thread: the real main dispatcher here.
        Dispatchers.resetMain()
        // Built after resetMain, so its coroutines use the real main dispatcher.
        val model = jobListViewModel()
        compose.setContent { JobListScreen(onJobClick = {}, onSearchClick = {}, onAddIntentClick = {}, model = model) }
        // Waits up to ten seconds for the feed's jobs to arrive in state.
        compose.waitUntil(10_000) { model.uiState.value.jobs.isNotEmpty() }
        // Lets composition catch up with that state before the node checks.
        compose.waitForIdle()
        compose.onNodeWithText("推荐").assertExists()
        compose.onNodeWithText("爱宠之家", substring = true).assertExists()
        val names = model.uiState.value.jobs.map { it.jobName }
        assertTrue("宠物美容师" in names)
        // The blocked company's job is absent even though it was published.
        assertFalse("宠物医生助理" in names)
        assertEquals("推荐", model.uiState.value.categoryTabs.first().jobCategoryName)
    }

    @Test
    fun searchFindsJobsByKeywordAndIgnoresABlankOne() {
        val shop = backend.company("搜索宠物店")
        backend.publish(shop, "高级训犬师")
        backend.publish(shop, "宠物店员")
        backend.seeker()
        val model = SearchViewModel(backend.jobRepository, backend.commonRepository, context)

        // A keyword of only spaces counts as blank, so search() does nothing and hasSearched stays
        // false.
        model.onKeywordChange("   ")
        model.search()
        assertFalse(model.uiState.value.hasSearched)

        // The keyword screen's submission, handed to the results entry's handle as searchGraph hands it on.
        val handle = SavedStateHandle()
        // submit returns a nullable result; !! requires a non-blank keyword to produce one, which
        // then publishes into the handle.
        SearchKeywordViewModel(SavedStateHandle(mapOf("kind" to "job")), backend.commonRepository, context).submit("训犬")!!.publish(handle)
        // Passes the handle's current submission as state, so the results view model runs the
        // search it carries.
        handle.observeKeywordSubmission(model, mutableStateOf(handle.get<String>("search_keyword_submission")))
        val found = SeekerBackend.await(model.uiState) { it.hasSearched && !it.isLoading }
        // Only the job whose name contains "训犬" matches; "宠物店员" from the same shop is left out.
        assertEquals(listOf("高级训犬师"), found.results.map { it.jobName })
    }

    @Test
    fun aSearchThatCannotReachTheServerShowsTheErrorAndNotNoJobsFound() {
        // A backend that has gone away: the search's request fails to connect.
        val gone = BackendServer().start()
        System.setProperty("talent.api.base", gone.url())
        gone.stop()
        // finally restores the real base URL even if construction throws, so later tests and
        // backends reach the working server.
        val offline = try { SeekerBackend(server, context) } finally { System.setProperty("talent.api.base", server.url()) }
        val model = SearchViewModel(offline.jobRepository, offline.commonRepository, context)
        model.onKeywordChange("训犬")
        model.search()
        val failed = SeekerBackend.await(model.uiState) { it.hasSearched && !it.isLoading }
        // The failure must show as an error message, not as an empty "no jobs" result.
        assertTrue(failed.results.isEmpty() && !failed.errorMessage.isNullOrBlank())
    }

    @Test
    fun searchWithFilterChipsListsOnlyTheMatchingJob() {
        val shop = backend.company("筛选宠物店")
        // 大专 (SeekerBackend's) and 本科 with the publish page's ids (CreateJobSections), which are not the dictionary's.
        backend.publish(shop, "筛选宠物医生").putAll(mapOf("education_id" to 2, "salary_min" to 3000, "salary_max" to 5000))
        backend.publish(shop, "筛选宠物美容师").putAll(mapOf("education_id" to 3, "education_cn" to "本科"))
        backend.seeker()
        val model = SearchViewModel(backend.jobRepository, backend.commonRepository, context)
        // The filter chips' ids come from this dictionary, so the filter below uses the
        // dictionary's id for "大专".
        model.loadFilterData()
        val dict = SeekerBackend.await(model.uiState) { it.filterData != null }.filterData!!
        model.onKeywordChange("筛选")
        val standing = model.viewModelScope.coroutineContext.job.children.toSet()
        model.applyAdvancedFilter(null, "", "", dict.educationLevel.single { it.itemName == "大专" }.id, null, null)
        assertEquals(listOf("筛选宠物医生"), SeekerBackend.await(model.uiState) { it.hasSearched && !it.isLoading }.results.map { it.jobName })
        // The page's fetch ends on OkHttp's thread after it publishes its state (the main dispatcher here is unconfined):
        // the next filter starts once that search has ended, as it would on the app's main thread.
        compose.waitUntil(10_000) { model.viewModelScope.coroutineContext.job.children.none { it.isActive && it !in standing } }
        // The salary filter also matches only "筛选宠物医生": its 3000–5000 salary fits, while the other
        // job keeps publish's 8000–12000.
        model.applyAdvancedFilter(dict.salaryRange.single { it.itemName == "3000-5000" }.id, "", "", null, null, null)
        assertEquals(listOf("筛选宠物医生"), SeekerBackend.await(model.uiState) { it.hasSearched && !it.isLoading }.results.map { it.jobName })
    }

    @Test
    fun jobDetailFavouritesTheJobAndOffersAPrivateCall() {
        val job = backend.publish(backend.company("详情宠物店"), "宠物护士")
        val seeker = backend.seeker()
        val model = jobDetailViewModel(job["id"])
        assertEquals("宠物护士", SeekerBackend.await(model.uiState) { !it.isLoading }.detail?.jobName)

        // Favouriting shows a toast, which is the signal the next await uses.
        model.toggleFavorite()
        assertTrue(SeekerBackend.await(model.uiState) { it.toastMessage != null }.detail?.isFavorited == true)
        // Checks the server really stored the favourite for this seeker and job.
        assertTrue(server.store.records("job_favorite").any { it["account_id"] == seeker.id && it["job_id"] == job["id"] })

        // Calling opens the private-call confirmation dialog instead of dialling at once.
        model.callPhone()
        val dialog = SeekerBackend.await(model.uiState) { it.dialog != null }.dialog!!
        assertEquals(JobDetailDialogType.PRIVATE_CALL_CONFIRM, dialog.type)
        assertTrue(dialog.phoneNumber.startsWith("170"))
        // Reports that dialling started; the server is then expected to record a contact_call for
        // the job.
        model.onDialStarted()
        // Polls the store under its monitor until such a record exists; the flow never ends, so
        // only await's ten-second timeout bounds it.
        SeekerBackend.await(flow { while (true) emit(synchronized(server.store) { server.store.records("contact_call").any { it["job_id"] == job["id"] } }) }) { it }
    }

    @Test
    fun jobDetailsPosterIsGeneratedForTheSeeker() {
        val job = backend.publish(backend.company("海报详情宠物店"), "宠物训导师")
        backend.seeker()
        // The poster page takes the ids the detail resolved, not the raw store record's.
        val detail = SeekerBackend.await(jobDetailViewModel(job["id"]).uiState) { !it.isLoading }.detail!!
        // 分享 -> 生成海报 hands the job and its company to the poster page, whose view model asks for the job's poster.
        val model = JobPosterViewModel(JobManagementRepositoryImpl(JobManagementProvidesModule.provideJobManagementApi(backend.retrofit)),
            SavedStateHandle(mapOf("job_id" to detail.jobIdResolved, "company_id" to detail.companyId)))
        val poster = runBlocking { model.loadPoster(renewType = "job")!! }
        // Bytes 1 to 3 of a PNG file's signature spell "PNG", so this checks the URL serves a real
        // PNG image.
        assertEquals("PNG", String(URL(poster.imageUrl).openStream().use { it.readBytes() }, 1, 3))
    }

    @Test
    fun aGuestGetsTheJobsPosterAsTheJobsDetail() {
        val job = backend.publish(backend.company("游客海报宠物店"), "宠物美容师")
        // A guest's 生成海报 on a job's detail asks for the poster without a token (an earlier case's login may linger).
        runBlocking { backend.tokenManager.clearTokens() }
        val model = JobPosterViewModel(JobManagementRepositoryImpl(JobManagementProvidesModule.provideJobManagementApi(backend.retrofit)),
            SavedStateHandle(mapOf("job_id" to job["id"], "company_id" to job["company_id"])))
        val poster = runBlocking { model.loadPoster(renewType = "job")!! }
        assertEquals("PNG", String(URL(poster.imageUrl).openStream().use { it.readBytes() }, 1, 3))
    }

    @Test
    fun applyingMarksTheJobAppliedAndASecondApplyIsRefused() = runBlocking {
        val job = backend.publish(backend.company("投递宠物店"), "宠物医生")
        val seeker = backend.seeker()
        val model = jobDetailViewModel(job["id"])
        // Waits for the detail to load first, so applyJob acts on a loaded job.
        SeekerBackend.await(model.uiState) { !it.isLoading }

        model.applyJob()
        val applied = SeekerBackend.await(model.uiState) { !it.isApplying && it.detail?.isApplied == true }
        assertEquals(listOf(true, "投递成功"), listOf(applied.detail?.resumeDeliveryAction?.isApplied, applied.toastMessage))
        // Exactly one application record, so the view model applied once.
        assertEquals(1, server.store.records("application").count { it["seeker_account_id"] == seeker.id && it["job_id"] == job["id"] })

        // A repeat apply comes back as ApiResult.Success carrying a Blocked outcome with code
        // 40900, not as an error.
        val again = (backend.jobRepository.applyJob(job["id"] as Int) as ApiResult.Success).data as JobApplyOutcome.Blocked
        assertEquals(40900, again.code)
        assertEquals("已投递过该职位", again.message)

        // Chatting from the job opens the conversation with the job's recruiter.
        val chat = async { withTimeout(10_000) { model.effects.first() } }
        model.createChat()
        // A conversation id must be positive; a null convId counts as 0 and fails the check.
        assertTrue(((chat.await() as JobDetailEffect.OpenChat).args.convId ?: 0) > 0)
    }

    @Test
    fun companyPageShowsTheCompanyAndItsJobs() {
        val company = backend.company("公司主页宠物店")
        backend.publish(company, "宠物寄养师")
        backend.seeker()
        val model = CompanyPublicDetailViewModel(
            backend.companyRepository, backend.jobRepository,
            SavedStateHandle(mapOf("args" to """{"company_id":${company.first["id"]}}""")),
        )
        val state = SeekerBackend.await(model.uiState) { !it.isLoading }
        assertEquals("公司主页宠物店", state.company?.companyName)
        // The company's page lists its only job as a hot job.
        assertEquals(listOf("宠物寄养师"), state.hotJobs.map { it.jobName })
    }

    @Test
    fun aHiddenResumeMustBePublishedBeforeApplying() = runBlocking {
        val job = backend.publish(backend.company("隐藏简历宠物店"), "宠物店长")
        // Visibility 2 makes the resume private.
        backend.seeker(visible = 2)
        val model = jobDetailViewModel(job["id"])
        SeekerBackend.await(model.uiState) { !it.isLoading }

        model.applyJob()
        // Applying with a private resume opens the SET_RESUME_PUBLIC dialog instead of applying.
        assertEquals(JobDetailDialogType.SET_RESUME_PUBLIC, SeekerBackend.await(model.uiState) { it.dialog != null }.dialog?.type)
        model.confirmDialog()
        // Confirming makes the resume public, and the dialog closes with this toast.
        assertEquals("简历已公开", SeekerBackend.await(model.uiState) { it.dialog == null && it.toastMessage != null }.toastMessage)
        // With the resume now public, the repository's apply succeeds.
        assertTrue((backend.jobRepository.applyJob(job["id"] as Int) as ApiResult.Success).data is JobApplyOutcome.Applied)
    }
}
