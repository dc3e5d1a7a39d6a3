/*
 * Drives the recruiter features end to end: view models and Compose screens call the real
 * repositories, which go through Retrofit to a BackendServer started once for the class. Each test
 * logs in as a new company named after the test, so records seeded through
 * RecruiterBackend.seeker, buyRights or server.store.add stay apart even though the server and its
 * store are shared. Results are waited for with await on a StateFlow or poll on Compose state,
 * both giving up after ten seconds. Dispatchers.Main is an unconfined test dispatcher by default;
 * tests that render screens reset it to Robolectric's main looper, and job management swaps in a
 * single-thread executor.
 */
package com.solnevan.talent.domain.recruiter

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.net.Uri
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performScrollToNode
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import com.solnevan.talent.core.di.NetworkModule
import com.solnevan.talent.core.navigation.RouteArgCodec
import com.solnevan.talent.core.navigation.SeekerResumeRouteArgs
import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.core.prefetch.HomeListPrefetch
import com.solnevan.talent.core.share.ShareContent
import com.solnevan.talent.core.share.ShareManager
import com.solnevan.talent.core.share.SharePlatform
import com.solnevan.talent.core.storage.HomeTabCache
import com.solnevan.talent.domain.account.AccountBackend
import com.solnevan.talent.domain.common.region.HomeRegionFilterStore
import com.solnevan.talent.domain.common.messages.model.CandidateNote
import com.solnevan.talent.domain.common.messages.ui.viewmodel.CandidateTagManageViewModel
import com.solnevan.talent.domain.common.messages.ui.viewmodel.ChatInterviewDetailViewModel
import com.solnevan.talent.domain.common.messages.ui.viewmodel.InterviewFormValue
import com.solnevan.talent.domain.recruiter.company.ui.viewmodel.BenefitsViewModel
import com.solnevan.talent.domain.recruiter.company.ui.viewmodel.MembershipRestoreViewModel
import com.solnevan.talent.domain.recruiter.home.ui.viewmodel.RecruiterHomeViewModel
import com.solnevan.talent.domain.recruiter.interview.ui.screen.InterviewScreen
import com.solnevan.talent.domain.recruiter.interview.ui.viewmodel.InterviewViewModel
import com.solnevan.talent.domain.recruiter.job.create.model.JobRelationSkill
import com.solnevan.talent.domain.recruiter.job.create.ui.screen.ParttimeTimeScreen
import com.solnevan.talent.domain.recruiter.job.create.ui.viewmodel.CreateJobViewModel
import com.solnevan.talent.domain.recruiter.job.create.ui.viewmodel.EditDescriptionViewModel
import com.solnevan.talent.domain.recruiter.job.management.ui.viewmodel.JobManagementViewModel
import com.solnevan.talent.domain.recruiter.job.management.ui.screen.RecruiterJobDetailScreen
import com.solnevan.talent.domain.recruiter.job.management.ui.viewmodel.JobPosterViewModel
import com.solnevan.talent.domain.recruiter.job.management.ui.viewmodel.RecruiterJobDetailViewModel
import com.solnevan.talent.domain.recruiter.message.ui.viewmodel.RecruiterInteractionViewModel
import com.solnevan.talent.domain.recruiter.mine.usecase.RecruiterMineLoader
import com.solnevan.talent.domain.recruiter.resume.ui.viewmodel.ReceivedResumesViewModel
import com.solnevan.talent.domain.recruiter.resume.ui.viewmodel.RecruiterChatEffect
import com.solnevan.talent.domain.recruiter.resume.ui.viewmodel.SeekerResumeDialogType
import com.solnevan.talent.domain.recruiter.resume.ui.viewmodel.SeekerResumeEffect
import com.solnevan.talent.domain.recruiter.resume.ui.screen.SeekerResumeContent
import com.solnevan.talent.domain.recruiter.resume.ui.viewmodel.SeekerResumeViewModel
import com.solnevan.talent.domain.recruiter.search.ui.viewmodel.TalentSearchViewModel
import com.solnevan.talent.domain.common.search.ui.viewmodel.SearchKeywordViewModel
import com.solnevan.talent.ui.navigation.observeTalentKeywordSubmission
import com.solnevan.talent.domain.seeker.activity.di.SeekerProvidesModule
import com.solnevan.talent.domain.seeker.activity.repository.SeekerRepositoryImpl
import com.solnevan.talent.domain.seeker.job.di.RecruitmentProvidesModule
import com.solnevan.talent.domain.seeker.job.repository.JobRepositoryImpl
import java.net.URL
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.BeforeClass
import org.junit.Test
import com.solnevan.talent.hostedCompose
import com.solnevan.talent.waitUntilLooping
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.server.BackendServer

/** The recruiter's jobs, through its view models, repositories, Retrofit and the backend stand-in. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RecruiterJobsTest {
    /**
     * One server for the whole class; tests keep apart through their company names, not by
     * clearing the store.
     */
    companion object {
        private lateinit var server: BackendServer

        @BeforeClass @JvmStatic
        fun startServer() {
            // AccountBackend.start hands back the started server that every RecruiterBackend in
            // this class talks to.
            server = AccountBackend.start()
        }

        @AfterClass @JvmStatic
        fun stopServer() = server.stop()
    }

    /**
     * A getter, so each use asks Robolectric for the current test's application context.
     */
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    /**
     * Not a rule by itself; it only takes effect through the RuleChain built from it below.
     */
    private val compose = createComposeRule()

    @get:Rule
    val rules: RuleChain = hostedCompose(compose)

    @Before
    fun setUp() = Dispatchers.setMain(UnconfinedTestDispatcher())

    @After
    fun tearDown() = Dispatchers.resetMain()

    /**
     * Every call logs in again and selects the company by this name, so each test works with its
     * own company.
     */
    private fun backend(company: String) = RecruiterBackend(server, context, company)

    /** One main thread: a user action runs there after the view model's last response has been handled. */
    private val mainThread = Executors.newSingleThreadExecutor { Thread(it, "main").apply { isDaemon = true } }.asCoroutineDispatcher()

    /**
     * Blocks the test thread until action has run on Dispatchers.Main; with mainThread installed,
     * the action queues behind any view model work already on that thread.
     */
    private fun onMain(action: () -> Unit) = runBlocking(Dispatchers.Main) { action() }

    /** Waits for a state of a view model; on a timeout the last state is shown. */
    private fun <T> await(flow: StateFlow<T>, done: (T) -> Boolean): T =
        runBlocking { withTimeoutOrNull(10_000) { flow.first(done) } } ?: throw AssertionError("timed out at ${flow.value}")

    /** Waits for a Compose-state value of a view model (no flow to observe there). */
    private fun <T> poll(read: () -> T, done: (T) -> Boolean): T = runBlocking {
        // Checks every 5 ms and reads once more after the condition holds, returning that fresh
        // reading; after ten seconds withTimeout throws and fails the test.
        withTimeout(10_000) {
            while (!done(read())) delay(5)
            read()
        }
    }

    /**
     * A complete full-time job in category 101 with a 5000–8000 salary, which matches the seekers
     * the tests create; open_after_publish asks for the job to open at once.
     */
    private fun jobPayload(name: String) = mapOf(
        "job_type" to 1, "category_id" to 101, "category_name" to "宠物美容师", "job_name" to name, "open_after_publish" to 1,
        "job_description" to "负责宠物洗护美容，按门店流程完成每日预约，维护工作区整洁。", "salary_min" to 5000, "salary_max" to 8000,
        "work_years_cn" to "1-3年", "education_cn" to "大专", "recruit_num" to 2, "province_id" to 110000, "city_id" to 110100, "city_name" to "北京市",
        "district_id" to 110105, "district_name" to "朝阳区", "address_detail" to "朝阳路1号",
    )

    /**
     * Any result other than ApiResult.Success fails the cast, and a missing job id fails on !!, so
     * a job that was not created ends the test right here.
     */
    private fun RecruiterBackend.publish(name: String): Int = runBlocking {
        (createJobRepository.createJob(jobPayload(name)) as ApiResult.Success).data.jobId!!
    }

    @Test
    fun homeFeedRecommendsSeekerResumesForTheOpenJob() {
        val backend = backend("首页推荐宠物店")
        // One published job in category 101 gives the feed one job tab, and seekers in that
        // category to recommend.
        backend.publish("宠物美容师")
        val resume = backend.seeker("林小萌", 101, "宠物美容师")
        // The second seeker is changed to gender 1 after creation, through the mutable basic map
        // that seeker() stores.
        val male = backend.seeker("王大壮", 101, "宠物美容师").apply { (this["basic"] as MutableMap<String, Any?>)["gender"] = 1 }
        val viewModel = RecruiterHomeViewModel(
            HomeListPrefetch(JobRepositoryImpl(RecruitmentProvidesModule.provideRecruitmentApi(backend.retrofit), backend.commonRepository), backend.searchRepository),
            backend.homeRepository, backend.searchRepository, HomeTabCache(context, backend.tokenManager, NetworkModule.provideMoshi()), backend.commonRepository,
            backend.actionRepository, backend.session, HomeRegionFilterStore(context),
        )
        // Waiting for the later-created seeker shows the first unfiltered load is complete before
        // the filters are tried.
        val state = await(viewModel.state) { s -> s.items.any { it.resumeId == male["id"] } }
        assertEquals("宠物美容师", state.jobTabs.single().jobCategoryName)
        assertTrue(state.items.any { it.resumeId == resume["id"] })

        // The gender filter (女) leaves the male candidate out.
        viewModel.applyTalentFilter(null, "", "", null, null, null, null, 2, null)
        // The non-empty check stops an empty state in the middle of a refresh from passing as the
        // filtered result.
        val filtered = await(viewModel.state) { s -> s.items.isNotEmpty() && s.items.none { it.resumeId == male["id"] } }
        assertTrue(filtered.items.any { it.resumeId == resume["id"] })

        // The sheet's dictionaries: 本科 leaves her (大专) out, 大专 keeps her; a salary of 3000以下 leaves her (5000-8000) out.
        viewModel.loadFilterData()
        val dict = await(viewModel.state) { it.filterData != null }.filterData!!
        fun shows(wage: String?, education: String): Boolean {
            // When wage is null or matches no salary entry, firstOrNull gives null and no salary
            // filter is sent; gender 2 is kept in every call, so the male seeker stays out.
            viewModel.applyTalentFilter(dict.salaryRange.firstOrNull { it.itemName == wage }?.id, "", "", dict.educationLevel.single { it.itemName == education }.id, null, null, null, 2, null)
            // Waits until the refresh started by the filter has finished, then checks whether this
            // seeker is in the list.
            return await(viewModel.state) { !it.isRefreshing }.items.any { it.resumeId == resume["id"] }
        }
        // The seeker is 大专 with 5000–8000, so the four calls trace to: 本科 hides her, 大专 shows her,
        // 3000以下 hides her, 5000-8000 shows her.
        assertEquals(listOf(false, true, false, true), listOf(shows(null, "本科"), shows(null, "大专"), shows("3000以下", "大专"), shows("5000-8000", "大专")))
    }

    @Test
    fun talentSearchFindsAResumeByKeyword() {
        val backend = backend("搜索人才宠物店")
        // A seeker in category 103; the search keyword 训练师 is part of that category's name.
        backend.seeker("周训犬", 103, "宠物训练师")
        val viewModel = TalentSearchViewModel(backend.searchRepository, backend.commonRepository, context)
        // The keyword screen's submission, handed to the results entry's handle as searchGraph hands it on.
        val handle = SavedStateHandle()
        // The keyword view model, opened for resumes, returns a submission for a non-blank
        // keyword, and publish writes it into the handle the results view model observes.
        SearchKeywordViewModel(SavedStateHandle(mapOf("kind" to "resume")), backend.commonRepository, context).submit("训练师")!!.publish(handle)
        // The extension reads the submission back from the handle under search_keyword_submission
        // and starts the search on the talent view model.
        handle.observeTalentKeywordSubmission(viewModel, mutableStateOf(handle.get<String>("search_keyword_submission")))
        // The results count only once the submitted keyword is in the state and the refresh has
        // ended.
        val state = await(viewModel.state) { !it.isRefreshing && it.keywords == "训练师" }
        assertEquals(listOf("周训犬"), state.items.map { it.name })
    }

    @Test
    fun clearingTheTalentSearchWhileItLoadsLeavesNoSpinner() {
        val backend = backend("清空搜索宠物店")
        backend.seeker("陈小白", 103, "宠物训练师")
        val viewModel = TalentSearchViewModel(backend.searchRepository, backend.commonRepository, context)
        viewModel.search("训练师")
        // Clearing right after the first search has no request left to wait for, so both progress
        // flags must end up false.
        viewModel.search("")
        // The first search's answer comes in after the keyword was cleared, and is dropped.
        runBlocking { delay(300) }
        // After the 300 ms wait, a late answer to the first search that had been applied would
        // show here as a refresh or load still running.
        assertEquals(listOf(false, false), viewModel.state.value.let { listOf(it.isRefreshing, it.isLoading) })
    }

    @Test
    fun contactNeedsRightsFirstThenDialsAndFavourites() {
        val backend = backend("联系人才宠物店")
        val resume = backend.seeker("赵小爪", 102, "宠物医生")
        // The route arguments are JSON under the args key, as navigation hands them over; only the
        // resume id is set.
        val args = RouteArgCodec.json.encodeToString(SeekerResumeRouteArgs.serializer(), SeekerResumeRouteArgs(resumeId = resume["id"] as Int))
        val viewModel = SeekerResumeViewModel(backend.actionRepository, backend.mediaRepository, backend.session, SavedStateHandle(mapOf("args" to args)))
        val effects = mutableListOf<SeekerResumeEffect>()
        // The unconfined collector picks up each effect as it is emitted and is cancelled at the
        // end of the test.
        val collector = CoroutineScope(Dispatchers.Unconfined).launch { viewModel.effects.collect { effects += it } }
        // Clicking before contactAction is loaded would test nothing, so the test first waits for
        // the detail to finish loading.
        await(viewModel.uiState) { it.detail?.contactAction != null && !it.isLoading }

        // No contact rights: the server asks for upgrade_rights and the app heads for the purchase page.
        viewModel.onContactClick()
        // Without rights, the server's answer becomes an action-required dialog that names
        // contact_acquisition as the missing right.
        val refused = await(viewModel.uiState) { it.dialog != null }.dialog!!
        assertEquals(SeekerResumeDialogType.ACTION_REQUIRED, refused.type)
        assertEquals("contact_acquisition", refused.rightsResolution?.rightsCode)
        viewModel.confirmDialog()
        // Confirming that dialog emits the page's only effect so far: navigation to the
        // upgrade_rights prerequisite.
        assertEquals("upgrade_rights", (effects.single() as SeekerResumeEffect.NavigatePrerequisite).action)

        // One contact right is enough for the next attempt to reach the confirmation step.
        backend.buyRights(contact = 1)
        viewModel.onContactClick()
        assertEquals(SeekerResumeDialogType.CONTACT_CONFIRM, await(viewModel.uiState) { it.dialog != null }.dialog!!.type)
        viewModel.confirmDialog()
        // After the contact is confirmed, the detail reloads with contactAction marked authorized.
        await(viewModel.uiState) { it.detail?.contactAction?.authorized == true && !it.isLoading }
        viewModel.onContactClick()
        // Once authorized, a further click goes straight to the phone call dialog.
        val call = await(viewModel.uiState) { it.dialog?.type == SeekerResumeDialogType.PHONE_CALL_CONFIRM }.dialog!!
        val seeker = server.store.accounts.single { it.entityIds["job_seeker"] == resume["id"] }
        // The number offered is the mobile of the account that seeker() linked to this resume.
        assertEquals(seeker.mobile, call.phoneNumber)

        viewModel.dismissDialog()
        viewModel.toggleFavorite()
        // isTogglingFavorite covers the request, so its end leaves the new favourite state in
        // place.
        assertTrue(await(viewModel.uiState) { !it.isTogglingFavorite }.isFavorited)

        val chats = mutableListOf<RecruiterChatEffect>()
        val chatCollector = CoroutineScope(Dispatchers.Unconfined).launch { viewModel.chatController.effects.collect { chats += it } }
        viewModel.onChatClick()
        // The chat controller has its own effect flow; the first effect must be a navigation to
        // the chat.
        val chat = poll({ chats.firstOrNull() }) { it != null } as RecruiterChatEffect.NavigateChat
        // The chat opens with the seeker's user account, not the resume id.
        assertEquals(seeker.id, chat.args.peerUserId)
        listOf(collector, chatCollector).forEach { it.cancel() }
    }

    @Test
    fun theResumePageShowsTheCandidateWithContactAndChat() {
        val backend = backend("简历页宠物店")
        val resume = backend.seeker("郑小橘", 102, "宠物医生")
        val args = RouteArgCodec.json.encodeToString(SeekerResumeRouteArgs.serializer(), SeekerResumeRouteArgs(resumeId = resume["id"] as Int))
        // With Main back on Robolectric's looper, the view model and the composition run on the
        // same thread.
        Dispatchers.resetMain()
        val viewModel = SeekerResumeViewModel(backend.actionRepository, backend.mediaRepository, backend.session, SavedStateHandle(mapOf("args" to args)))
        compose.setContent { SeekerResumeContent(onNavigateBack = {}, onNavigateToChat = {}, onNavigatePrerequisite = { _, _, _ -> }, onOpenMedia = {}, viewModel = viewModel) }
        // Waits until contactAction is loaded before the buttons it drives are checked.
        compose.waitUntil(10_000) { viewModel.uiState.value.detail?.contactAction != null }
        compose.onNodeWithText("郑小橘").assertExists()
        // The work start of 1_715_000_000 epoch seconds falls in May 2024; only the year and month
        // are compared.
        assertEquals("2024-05", viewModel.uiState.value.detail?.workExperiences?.single()?.startDate?.take(7))
        compose.onNodeWithText("获取联系方式").assertExists()
        compose.onNodeWithText("立即开聊").assertExists()
        // The share data is a web page whose address ends with this resume's id.
        assertEquals("https://m.jobsite.example/resume/${resume["id"]}", viewModel.uiState.value.detail?.shareData?.toWebPageOrNull()?.webpageUrl)
    }

    @Test
    fun receivedResumesListApplicationsAndMarkOneUnsuitableOnce() {
        val backend = backend("收简历宠物店")
        val jobId = backend.publish("宠物店长")
        val resume = backend.seeker("钱多多", 101, "宠物店长")
        // The application links the resume to the company's job with status 1; seeker_account_id
        // is 0 here.
        server.store.add("application", mapOf("seeker_account_id" to 0, "resume_id" to resume["id"], "job_id" to jobId,
            "company_id" to backend.companyId, "status" to 1, "status_text" to "已投递", "created_at" to 1))
        // Loading starts in the constructor, since Main is unconfined.
        val viewModel = ReceivedResumesViewModel(backend.resumeRepository, backend.messagesRepository, backend.actionRepository, backend.session)
        val item = await(viewModel.uiState) { it.items.isNotEmpty() }.items.single()
        assertEquals("宠物店长", item.jobName)
        viewModel.selectRejection(item)
        viewModel.confirmRejection()
        // Rejection is a select then confirm pair; the confirmation message shows the request went
        // through.
        assertEquals("已标记为不合适", await(viewModel.uiState) { it.actionMessage != null }.actionMessage)
        // Reloaded: the application is unsuitable and offers no second rejection.
        val after = await(viewModel.uiState) { s -> s.items.singleOrNull()?.status == 3 }.items.single()
        // A rejected application offers no rejection action, so it can't be marked twice.
        assertNull(after.rejectionAction)
    }

    @Test
    fun receivedResumesPagedDuringARefreshSkipNoPage() {
        val backend = backend("翻页收简历宠物店")
        val jobId = backend.publish("宠物店员")
        val resume = backend.seeker("冯小宝", 101, "宠物店员")
        // 25 applications give a first page of 20 and a second page of 5.
        repeat(25) {
            server.store.add("application", mapOf("seeker_account_id" to 0, "resume_id" to resume["id"], "job_id" to jobId,
                "company_id" to backend.companyId, "status" to 1, "status_text" to "已投递", "created_at" to 1))
        }
        val viewModel = ReceivedResumesViewModel(backend.resumeRepository, backend.messagesRepository, backend.actionRepository, backend.session)
        await(viewModel.uiState) { it.items.size == 20 && !it.isRefreshing }
        // Pulled to refresh, then scrolled to the end while the first page reloads; once it is in, the next page follows.
        viewModel.refresh()
        viewModel.loadMore()
        await(viewModel.uiState) { !it.isRefreshing && !it.isLoading }
        // Lets any page load started while refreshing settle before the next page is requested.
        runBlocking { delay(300) }
        viewModel.loadMore()
        // 25 items with nothing more to load means page two followed page one and no page was
        // skipped.
        assertEquals(25, await(viewModel.uiState) { !it.isLoading && !it.hasMore }.items.size)
    }

    @Test
    fun interactionListsCountViewedAndInterestedResumes() {
        val backend = backend("互动宠物店")
        val resume = backend.seeker("孙团团", 101, "宠物美容师")
        val resumeId = resume["id"] as Int
        runBlocking {
            // Fetching the resume for the company counts as a view, and the favourite toggle
            // counts as interest.
            assertTrue(backend.resumeRepository.getSeekerResume(resumeId, backend.companyId, 0) is ApiResult.Success)
            assertTrue(backend.messagesRepository.toggleFavoriteResume(resumeId) is ApiResult.Success)
        }
        val viewModel = RecruiterInteractionViewModel(backend.resumeRepository, backend.actionRepository, backend.session)
        val state = await(viewModel.state) { it.items.isNotEmpty() }
        // The first two tabs are viewed and interested, each counting one resume.
        assertEquals(listOf("viewed" to 1, "interested" to 1), state.tabs.take(2).map { it.typeKey to it.count })
        assertEquals(listOf(resumeId), state.items.map { it.resumeId })

        val chats = mutableListOf<RecruiterChatEffect>()
        val collector = CoroutineScope(Dispatchers.Unconfined).launch { viewModel.chatController.effects.collect { chats += it } }
        // Starting a chat from the controller is what puts the resume into the chatted list.
        viewModel.chatController.startChat(resumeId, false, "", null)
        poll({ chats.firstOrNull() }) { it is RecruiterChatEffect.NavigateChat }
        collector.cancel()
        // The chatted tab is found by its key, not by its position.
        viewModel.selectTab(state.tabs.indexOfFirst { it.typeKey == "chatted" })
        assertTrue(resumeId in await(viewModel.state) { it.items.isNotEmpty() && !it.isRefreshing }.items.map { it.resumeId })
    }

    /**
     * Sets every field that publishing needs, taking the description from jobPayload so both paths
     * publish the same job; the skill id is "-1".
     */
    private fun CreateJobViewModel.fill(name: String) {
        jobName = name; categoryId = 101; categoryName = "宠物美容师"; description = jobPayload(name)["job_description"] as String
        salaryMin = 5000; salaryMax = 8000; workYearsCn = "1-3年"; educationCn = "大专"; provinceId = 110000; cityId = 110100
        districtId = 110105; addressDetail = "朝阳路1号"; selectedSkills = listOf(JobRelationSkill("-1", "洗护"))
    }

    /** The free plan's open-job slots, a setting of the backend stand-in. */
    private val freeJobSlots get() = (server.store.data["free_plan"] as Map<*, *>)["job"] as Int

    @Test
    fun publishingOpensTheJobWhileAFreeSlotIsLeftAndRefusesAnEmptyName() {
        val backend = backend("发布职位宠物店")
        // Submitting a valid form first asks whether to open the job (pendingOpenConfirm);
        // confirming publishes it, and the helper polls until publishResult is set.
        fun publish(name: String) = CreateJobViewModel(backend.createJobRepository, backend.commonRepository, SavedStateHandle()).apply {
            fill(name); submit()
            assertTrue(pendingOpenConfirm)
            confirmOpenAndSubmit()
        }.let { vm -> poll({ vm.publishResult }) { it != null }!! }
        val viewModel = CreateJobViewModel(backend.createJobRepository, backend.commonRepository, SavedStateHandle())
        viewModel.fill("")
        viewModel.submit()
        // An empty name stops at validation with this error, before the open prompt.
        assertEquals("职位名称未填写！", viewModel.errorMessage)
        assertFalse(viewModel.pendingOpenConfirm)

        // Every one of the free plan's slots opens its job: with N slots, N jobs are opened.
        assertTrue((1..freeJobSlots).all { publish("宠物洗护师$it").opened == true })
        // The job past the slots is stored as pending, and the server names upgrade_rights as the
        // way forward.
        val blocked = publish("宠物洗护师")
        assertEquals("pending", blocked.status)
        assertEquals("upgrade_rights", blocked.openBlocked?.action)

        // Rights with one slot more than the free plan gave; the test expects the next job to open
        // with them.
        backend.buyRights(job = freeJobSlots + 1)
        val opened = publish("宠物美容助理")
        assertEquals(true, opened.opened)
        val job = server.store.find("job", opened.jobId!!)!!
        // The stored job is active and belongs to the logged-in company.
        assertEquals(listOf("active", backend.companyId), listOf(job["status"], job["company_id"]))

        val description = EditDescriptionViewModel(backend.createJobRepository)
        description.generate("宠物美容助理")
        // The generated description is expected to contain the job name it was given.
        assertTrue(poll({ description.aiContent }) { it.isNotBlank() }.contains("宠物美容助理"))

        // A job_id in the handle puts the view model into editing that job, and it loads the job's
        // fields.
        val edit = CreateJobViewModel(backend.createJobRepository, backend.commonRepository, SavedStateHandle(mapOf("job_id" to job["id"])))
        assertEquals("宠物美容助理", poll({ edit.jobName }) { it.isNotBlank() })
        edit.deleteJob()
        poll({ edit.deleteSuccessEvent }) { it }
        // Once the delete event fires, the job is gone from the store.
        assertNull(server.store.find("job", job["id"] as Int))
    }

    @Test
    fun partTimeHoursChosenOnTheirPageGoIntoTheJob() {
        val backend = backend("兼职时间宠物店")
        Dispatchers.resetMain()
        val viewModel = CreateJobViewModel(backend.createJobRepository, backend.commonRepository, SavedStateHandle())
        compose.setContent { ParttimeTimeScreen(viewModel = viewModel, onBack = {}) }
        // The three choices are made by clicking their visible labels.
        listOf("3个月", "工作日", "3-4天").forEach { compose.onNodeWithText(it).performClick() }
        // The lower options are only composed once scrolled into view.
        compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("按班次"))
        // 不限时间 of 工作时间, after the one of 工作时间段.
        compose.onAllNodesWithText("不限时间")[1].performClick()
        compose.onNodeWithText("继续").performClick()
        // Each choice is stored as its option id; these four are the ids the test expects for its
        // clicks.
        assertEquals(listOf(512, 515, 520, 525),
            listOf(viewModel.parttimeDurationId, viewModel.parttimePeriodId, viewModel.parttimeWeeklyDaysId, viewModel.parttimeWorkTimeId))
    }

    @Test
    fun managingJobsOpensOnlyWithASlotAndRefusesClosingAClosedJob() {
        // Main becomes the single thread, so the view model's updates and the onMain actions run
        // one at a time on it.
        Dispatchers.setMain(mainThread)
        val backend = backend("管理职位宠物店")
        // Rights with no open-job slots keep the job just published in pending.
        backend.buyRights(job = 0) // a package without open-job slots
        val jobId = backend.publish("宠物寄养员")
        val viewModel = JobManagementViewModel(backend.jobRepository, backend.companyRepository, backend.createJobRepository, backend.companyScope)
        // Loading starts only once the company id is set.
        onMain { viewModel.setCompanyId(backend.companyId) }
        assertEquals("pending", await(viewModel.state) { it.jobs.isNotEmpty() }.jobs.single().status)

        onMain { viewModel.onlineJob(jobId) }
        // Opening without a slot shows the upgrade prompt for that job.
        assertEquals(jobId, await(viewModel.state) { it.upgradePrompt != null }.upgradeJobId)
        onMain { viewModel.clearUpgradePrompt() }

        // One slot bought now lets the same job open.
        backend.buyRights(job = 1)
        onMain { viewModel.onlineJob(jobId) }
        await(viewModel.state) { it.toastMessage == "职位已开放" }
        onMain { viewModel.clearToast() }
        val active = await(viewModel.state) { it.jobs.single().status == "active" }.jobs.single()
        onMain { viewModel.toggleAutoRefresh(active) }
        // The rights from buyRights include no refresh, so switching on auto refresh leads to a
        // purchase prompt.
        assertNotNull(await(viewModel.state) { it.smartRefreshPurchasePrompt != null }.smartRefreshPurchasePrompt)

        onMain { viewModel.offlineJob(jobId) }
        await(viewModel.state) { it.jobs.single().status == "offline" }
        onMain { viewModel.offlineJob(jobId) }
        // Closing an already closed job is refused with this toast.
        assertEquals("职位已关闭", await(viewModel.state) { it.toastMessage != null }.toastMessage)
    }

    @Test
    fun aClosedJobsDetailAsksToOpenItWithTheOnlineNotice() {
        val backend = backend("开放职位宠物店")
        val jobId = backend.publish("宠物护理员")
        // Closing the job through the repository leaves its detail with the open action.
        runBlocking { backend.jobRepository.offlineJob(jobId) }
        Dispatchers.resetMain()
        // The handle gives the job, the company and the status the list screen would pass.
        val detail = RecruiterJobDetailViewModel(backend.createJobRepository, backend.jobRepository, SavedStateHandle(mapOf("job_id" to jobId, "company_id" to backend.companyId, "status" to "offline")))
        compose.setContent { RecruiterJobDetailScreen(onBack = {}, viewModel = detail) }
        compose.waitUntilLooping { detail.uiState.value.detail != null }
        compose.onNodeWithText("开放职位").performClick()
        // Opening asks for confirmation, naming the 30 days the job stays online.
        compose.onNodeWithText("上线职位默认有效期30天，您确认要上线么?").assertExists()
        compose.onNodeWithText("开放").performClick()
        // Confirming opens the job, and the detail is reloaded as active.
        compose.waitUntilLooping { detail.uiState.value.detail?.status == "active" }
    }

    @Test
    fun posterPagesAreGeneratedAsImagesAndSharedToWechat() {
        val backend = backend("海报宠物店")
        val jobId = backend.publish("宠物摄影师")
        // The job's detail page: 分享 -> 生成海报 opens the poster route with the job and company ids in their places.
        Dispatchers.resetMain()
        // Captures what the screen would pass to the poster route.
        var route: Pair<Int, Int>? = null
        val detail = RecruiterJobDetailViewModel(backend.createJobRepository, backend.jobRepository, SavedStateHandle(mapOf("job_id" to jobId, "company_id" to backend.companyId, "status" to "active")))
        compose.setContent { RecruiterJobDetailScreen(onBack = {}, onShareClick = { job, company -> route = job to company }, viewModel = detail) }
        compose.waitUntilLooping { detail.uiState.value.detail != null }
        compose.onNodeWithText("分享").performClick()
        // The share sheet appears asynchronously, so the test waits for its 生成海报 entry to be
        // composed.
        compose.waitUntil(10_000) { compose.onAllNodesWithText("生成海报").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("生成海报").performClick()
        assertEquals(jobId to backend.companyId, route)
        // The poster view model gets its ids from the captured route, as the poster screen would.
        val viewModel = JobPosterViewModel(backend.jobRepository, SavedStateHandle(mapOf("job_id" to route!!.first, "company_id" to route!!.second)))
        val poster = runBlocking { viewModel.loadPoster(renewType = "copy", page = 2)!! }
        // Asking for page 2 returns that page and a total of 3.
        assertEquals(listOf(2, 3), listOf(poster.currentPage, poster.totalCount))
        val png = URL(poster.imageUrl).openStream().use { it.readBytes() }
        // Bytes 1 to 3 of the PNG file signature spell PNG, so the downloaded image is a PNG.
        assertEquals("PNG", String(png, 1, 3))

        // The poster screen hands the image to ShareManager, which shares through Umeng to the WeChat client.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Registering the client's package in Robolectric's package manager makes it count as
        // installed.
        shadowOf(activity.packageManager).installPackage(PackageInfo().apply { packageName = "com.tencent.mm" })
        ShareManager.share(activity, SharePlatform.WECHAT_MOMENTS, ShareContent.Image(imageUrl = poster.imageUrl))
        val sent = shadowOf(activity).nextStartedActivity
        // The share intent goes to that package, with the poster's URL as its stream extra.
        assertEquals(listOf("com.tencent.mm", poster.imageUrl), listOf(sent.`package`, sent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM).toString()))
    }

    @Test
    fun interviewsAcceptFeedbackAndCancelOnlyInTheirStates() {
        val backend = backend("面试宠物店")
        val resume = backend.seeker("李可可", 101, "宠物美容师")
        // As an invitation from chat stores it: the seeker's account, no resume id.
        val seeker = server.store.accounts.first { it.entityIds["job_seeker"] == resume["id"] }
        // Each interview is set one day ahead, for the seeker's account and the company; the
        // helper returns the new record's id.
        fun interview(status: Int) = server.store.add("interview", mapOf("company_id" to backend.companyId, "seeker_account_id" to seeker.id,
            "job_id" to 1, "job_name" to "宠物美容师", "interview_time" to System.currentTimeMillis() / 1000 + 86400,
            "interview_type" to 1, "status" to status))["id"] as Int
        // One interview in each of statuses 1, 2 and 3, plus a second one in status 2.
        val pending = interview(1)
        val accepted = interview(2)
        val declined = interview(3)
        val later = interview(2)
        val viewModel = InterviewViewModel(backend.interviewRepository)
        // 面试管理 opens on 待反馈: the accepted interviews, named as the seeker registered, with the age and education of the seeker's
        // resume; the schedule lists what is still to happen.
        val waiting = await(viewModel.uiState) { state -> state.items.map { it.interviewId }.toSet() == setOf(accepted, later) }.items
        // Age is the current year minus the 2002 birth year from seeker(), e.g. 2026 − 2002 = 24;
        // education comes from the resume.
        assertEquals(setOf(Triple("李可可", java.time.Year.now().value - 2002, "大专")), waiting.map { Triple(it.candidateName, it.age, it.educationCn) }.toSet())
        assertEquals(setOf(pending, accepted, later),
            await(viewModel.uiState) { it.timelineGroups.isNotEmpty() }.timelineGroups.flatMap { it.items }.map { it.interviewId }.toSet())

        viewModel.updateStatus(pending, 3, "面试通过", 1)
        // Feedback on an interview not yet accepted is refused with this error.
        assertEquals("只有已确认的面试可以反馈结果", await(viewModel.uiState) { it.errorMessage != null }.errorMessage)
        viewModel.clearError()
        viewModel.updateStatus(accepted, 3, "面试通过", 1)
        await(viewModel.uiState) { it.actionSuccess != null }
        // Feedback turns the interview's status to 5 and stores the result 1.
        assertEquals(listOf(5, 1), listOf(server.store.find("interview", accepted)!!["status"], server.store.find("interview", accepted)!!["result"]))
        // Given feedback, it leaves 待反馈 for 已反馈; the declined one is in neither.
        await(viewModel.uiState) { state -> state.items.map { it.interviewId } == listOf(later) }
        // Filter 2 lists the interview that has feedback.
        viewModel.setFilter(2)
        await(viewModel.uiState) { state -> state.items.map { it.interviewId } == listOf(accepted) }

        // Clearing the earlier success lets the next await see the cancellation's own success.
        viewModel.clearActionSuccess()
        viewModel.updateStatus(pending, 4, "时间冲突")
        await(viewModel.uiState) { it.actionSuccess != null }
        // Cancelling sets status 4.
        assertEquals(4, server.store.find("interview", pending)!!["status"])
        viewModel.updateStatus(pending, 4, "时间冲突")
        // A second cancellation of the same interview is refused.
        assertEquals("该面试已无法取消", await(viewModel.uiState) { it.errorMessage != null }.errorMessage)
        // 全部面试 names the invitation the seeker declined 已拒绝, as the seeker's side does, apart from the cancelled one.
        viewModel.setFilter(null)
        // With no filter, all four interviews are listed.
        val all = await(viewModel.uiState) { state -> state.items.size == 4 }.items
        assertEquals(listOf("已拒绝", "已取消"), listOf(declined, pending).map { id -> all.first { it.interviewId == id }.statusText })

        // 修改面试 to 视频面试 (the dialog sends 0, any kind but 1 on-site) asks the seeker again; the detail names the video kind.
        val detail = ChatInterviewDetailViewModel(backend.messagesRepository, backend.interviewRepository,
            SeekerRepositoryImpl(SeekerProvidesModule.provideSeekerApi(backend.retrofit)), backend.tokenManager, SavedStateHandle(mapOf("interview_id" to "$later")))
        await(detail.state) { it.detail != null }
        // Type 0 is sent, which the detail shows as an online interview.
        detail.submitModify(InterviewFormValue(0, System.currentTimeMillis() / 1000 + 2 * 86400, "", "王经理", "13800000001", ""))
        // After the change, the interview is back in status 1, waiting for the seeker again.
        assertEquals("线上面试", await(detail.state) { it.detail?.status == 1 }.detail!!.interviewTypeText)
    }

    @Test
    fun aTappedDayBringsUpItsInterviewsAndTheDayScrolledToIsSelected() {
        val backend = backend("日程宠物店")
        val resume = backend.seeker("何小葵", 101, "宠物美容师")
        val seeker = server.store.accounts.first { it.entityIds["job_seeker"] == resume["id"] }
        val today = java.time.LocalDate.now()
        // At noon: 8 interviews tomorrow, 1 the day after, 8 in 20 days.
        mapOf(1L to 8, 2L to 1, 20L to 8).forEach { (days, count) ->
            repeat(count) {
                server.store.add("interview", mapOf("company_id" to backend.companyId, "seeker_account_id" to seeker.id, "job_id" to 1, "job_name" to "宠物美容师",
                    "interview_time" to today.plusDays(days).atTime(12, 0).atZone(java.time.ZoneId.systemDefault()).toEpochSecond(), "interview_type" to 1, "status" to 1))
            }
        }
        Dispatchers.resetMain()
        val viewModel = InterviewViewModel(backend.interviewRepository)
        compose.setContent { InterviewScreen(onBack = {}, model = viewModel) }
        // Three timeline groups means all three days have loaded.
        compose.waitUntilLooping { viewModel.uiState.value.timelineGroups.size == 3 }
        // Calendar cells show the day of the month with two digits, e.g. 05.
        fun day(days: Long) = "%02d".format(today.plusDays(days).dayOfMonth)
        // The day after tomorrow brings up its header, past tomorrow's 8 rows.
        compose.onNodeWithText(day(2)).performClick()
        // Its date header must become visible, so the list has scrolled past tomorrow's eight
        // rows.
        compose.onNodeWithText(today.plusDays(2).toString()).assertIsDisplayed()
        // Once that has settled, the timeline scrolled on to a row in 20 days selects that day, which the calendar brings into view.
        compose.mainClock.advanceTimeBy(600)
        // Targets the vertical list that can scroll to an index, as the calendar row scrolls
        // sideways.
        compose.onNode(hasScrollToIndexAction() and SemanticsMatcher.keyIsDefined(SemanticsProperties.VerticalScrollAxisRange)).performScrollToIndex(13)
        compose.onNodeWithText(day(20)).assertIsDisplayed()
    }

    @Test
    fun candidateTagsAreTheCompanysAndTagsAndNotesStayWithTheCandidate() {
        val backend = backend("标签宠物店")
        val resume = backend.seeker("吴豆豆", 101, "宠物美容师")
        val candidate = server.store.accounts.single { it.entityIds["job_seeker"] == resume["id"] }.id
        val repository = backend.messagesRepository
        val viewModel = CandidateTagManageViewModel(repository, backend.tokenManager)
        await(viewModel.state) { !it.isLoading }
        // Tags belong to the company, not the candidate.
        viewModel.addTag("技术好")
        val tag = await(viewModel.state) { it.tags.isNotEmpty() }.tags.single()
        viewModel.addTag(" 技术好 ")
        // The added name is trimmed before the duplicate check, so the padded copy is refused.
        assertEquals("标签已存在", await(viewModel.state) { it.errorMessage != null }.errorMessage)

        fun tagIds() = runBlocking { (repository.getCandidateTagIds(backend.companyId, candidate) as ApiResult.Success).data }
        runBlocking {
            assertTrue(repository.setCandidateTags(backend.companyId, candidate, listOf(tag.id)) is ApiResult.Success)
            // An id other than the company's one tag is refused.
            assertTrue(repository.setCandidateTags(backend.companyId, candidate, listOf(tag.id + 1)) is ApiResult.Error)
            repository.saveCandidateNote(backend.companyId, candidate, 2, "周末可到岗")
            // The note comes back with its kind and text as saved.
            assertEquals(CandidateNote(2, "周末可到岗"), (repository.getCandidateNote(backend.companyId, candidate) as ApiResult.Success).data)
        }
        assertEquals(listOf(tag.id), tagIds())
        viewModel.deleteTag(tag.id)
        await(viewModel.state) { it.tags.isEmpty() }
        // Deleting the tag also removes it from the candidate.
        assertEquals(emptyList<Int>(), tagIds())
    }

    @Test
    fun benefitsShowTheRightsLeftAndAPausedMembershipIsRestoredOnce() {
        val backend = backend("会员宠物店")
        // buyRights returns the stored record, so the test can change it.
        val rights = backend.buyRights(job = 2, contact = 5)
        val expireTime = rights["expire_time"] as Long
        // A suspension one day ago pauses the membership.
        rights["suspended_at"] = System.currentTimeMillis() / 1000 - 86400
        val benefits = BenefitsViewModel(backend.companyRepository, backend.tokenManager)
        val shown = await(benefits.state) { it.rights.isNotEmpty() }
        // What is left for job, contact and refresh; refresh was not bought, so it is 0.
        assertEquals(listOf(2, 5, 0), shown.rights.map { it.left })
        assertTrue(shown.membership!!.isSuspended)

        val restore = MembershipRestoreViewModel(backend.companyRepository, backend.tokenManager)
        await(restore.state) { it.membership != null }
        restore.restore()
        // Restoring is refused until it is switched on.
        assertEquals("请先开启会员状态", restore.state.value.message)
        restore.setRestoreEnabled(true)
        restore.restore()
        assertEquals("会员已恢复", await(restore.state) { it.restored }.message)
        // Restoring moves the expiry on by at least the one day of suspension.
        assertTrue((rights["expire_time"] as Long) >= expireTime + 86400)
        restore.restore()
        // A membership that is no longer paused can't be restored again.
        assertEquals("当前会员未处于暂停状态", restore.state.value.message)
    }

    @Test
    fun mineTabShowsTheCompanyDashboardWithoutGrantedRights() = runBlocking {
        val backend = backend("我的宠物店")
        // Loads the tab's snapshot directly, outside any view model.
        val snapshot = RecruiterMineLoader(backend.mineRepository, backend.companyRepository).load()
        assertEquals(backend.companyId, snapshot.user?.companyId)
        // The company's share page address ends with its id.
        assertEquals("https://m.jobsite.example/company/${backend.companyId}", snapshot.companyInfo?.shareData?.toWebPageOrNull()?.webpageUrl)
        val dashboard = snapshot.companyDashboard!!
        assertEquals(true, dashboard.membership?.isFree)
        // With no purchased rights, the free plan's job slots are shown and no contact rights.
        assertEquals(listOf(freeJobSlots, 0), listOf(dashboard.quota?.job?.total, dashboard.quota?.contactAcquisition?.total))
        // The Mine tab's entries to the company profile and the members.
        assertEquals(listOf("company_info", "company_members"), dashboard.jobNecessary?.list?.map { it.actionType })
    }
}
