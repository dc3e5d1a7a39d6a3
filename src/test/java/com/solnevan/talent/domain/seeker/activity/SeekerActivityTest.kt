/*
 * Drives the seeker's activity features end to end under Robolectric. Each test seeds the
 * BackendServer store through SeekerBackend helpers, then calls the real repositories or view
 * models over HTTP and asserts on the published UI state or on store records the server changed.
 * One server is started per class and shared by all its tests. setUp builds a fresh SeekerBackend
 * and installs an unconfined main dispatcher so view-model coroutines start at once. Because the
 * store outlives each test, every test creates its own company and seeker, and assertions such as
 * single() count only that seeker's data.
 */
package com.solnevan.talent.domain.seeker.activity

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import com.solnevan.talent.core.network.ApiBusinessException
import com.solnevan.talent.core.di.NetworkModule
import com.solnevan.talent.domain.common.messages.ui.viewmodel.ChatInterviewDetailViewModel
import com.solnevan.talent.domain.common.mine.di.MineProvidesModule
import com.solnevan.talent.domain.common.mine.repository.MineRepositoryImpl
import com.solnevan.talent.domain.seeker.SeekerBackend
import com.solnevan.talent.domain.seeker.mine.usecase.SeekerMineLoader
import com.solnevan.talent.domain.seeker.activity.ui.viewmodel.ApplicationsViewModel
import com.solnevan.talent.domain.seeker.activity.ui.viewmodel.FavoritesViewModel
import com.solnevan.talent.domain.seeker.activity.ui.viewmodel.SeekerExposedViewModel
import com.solnevan.talent.domain.seeker.activity.ui.viewmodel.SeekerInteractionViewModel
import com.solnevan.talent.domain.seeker.activity.ui.viewmodel.SeekerInterviewTabScope
import com.solnevan.talent.domain.seeker.activity.ui.viewmodel.SeekerInterviewViewModel
import com.solnevan.talent.domain.seeker.status.model.SeekerJobStatus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.server.BackendServer

/** The seeker's dashboard and job-search status, applications, favourites, who viewed me, interviews. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SeekerActivityTest {
    /**
     * Holds the one server for the whole class so its port and store survive from test to test.
     */
    companion object {
        private lateinit var server: BackendServer

        /**
         * Runs once before any setUp, so the system properties that SeekerBackend reads are
         * already set.
         */
        @BeforeClass @JvmStatic
        fun startServer() {
            server = SeekerBackend.start()
        }

        /**
         * Runs after the last test; the store is shared until then.
         */
        @AfterClass @JvmStatic
        fun stopServer() = server.stop()
    }

    /**
     * Rebuilt in every setUp, while the server underneath stays the same.
     */
    private lateinit var backend: SeekerBackend

    @Before
    fun setUp() {
        // Coroutines launched in viewModelScope run eagerly on the calling thread until they first
        // suspend; tearDown resets the dispatcher so the next test starts clean.
        Dispatchers.setMain(UnconfinedTestDispatcher())
        // Shares the class's server but builds new repositories and a new TokenManager over the
        // application context.
        backend = SeekerBackend(server, ApplicationProvider.getApplicationContext())
    }

    @After
    fun tearDown() = Dispatchers.resetMain()

    @Test
    fun dashboardCountsApplicationsAndShowsTheChosenJobStatus() = runBlocking {
        val job = backend.publish(backend.company("看板宠物店"), "宠物美容助理")
        val seeker = backend.seeker()
        backend.jobRepository.applyJob(job["id"] as Int)
        // The seeker's choice is written through the status API, which is the value the dashboard
        // is expected to echo back.
        backend.jobStatusRepository.updateJobStatus(SeekerJobStatus.CONSIDERING)
        // The Mine tab's seeker half, as MineViewModel loads it.
        val mine = SeekerMineLoader(
            MineRepositoryImpl(MineProvidesModule.provideMineApi(backend.retrofit), NetworkModule.provideCommonApi(backend.retrofit)),
            backend.seekerMineRepository, backend.privacyRepository,
        ).load()
        // Exactly one, because the seeker was just created and applied to one job.
        assertEquals(1, mine.stats?.applyCount)
        // The header shows the name the seeker registered on the resume.
        assertEquals("求职者${seeker.id}", mine.displayName)
        // The loader returns the status id the seeker chose, alongside the server-supplied text
        // checked on the next line.
        assertEquals(SeekerJobStatus.CONSIDERING.id, mine.jobStatus)
        assertEquals("在职-考虑机会", mine.jobStatusCn)
        // 0 comes from seeker()'s default visibility, which makes the resume public.
        assertEquals(0, mine.resumeVisible)
    }

    @Test
    fun applicationsListTheJobsApplied() = runBlocking {
        val job = backend.publish(backend.company("记录宠物店"), "宠物摄影师")
        backend.seeker()
        backend.jobRepository.applyJob(job["id"] as Int)
        val model = ApplicationsViewModel(backend.seekerRepository)
        // The list loads for the "all" filter once the filter is bound, so the await below waits
        // for that load.
        model.bindFilter("all")
        // Both conditions are needed: the flow can publish an empty or still-refreshing state
        // before the list arrives.
        val state = SeekerBackend.await(model.uiState) { !it.isRefreshing && it.items.isNotEmpty() }
        assertEquals(listOf("宠物摄影师"), state.items.map { it.jobName })
        // single() also proves only this seeker's one application came back.
        assertEquals("记录宠物店", state.items.single().companyName)
    }

    @Test
    fun favouritesListTheJobsKept() = runBlocking {
        val job = backend.publish(backend.company("收藏宠物店"), "宠物营养师")
        backend.seeker()
        // The job starts unfavourited, so one toggle adds it to the favourites list.
        backend.jobRepository.toggleFavorite(job["id"] as Int)
        val model = FavoritesViewModel(backend.seekerRepository, backend.messagesRepository)
        val state = SeekerBackend.await(model.uiState) { !it.isRefreshing && it.items.isNotEmpty() }
        assertEquals(listOf("宠物营养师"), state.items.map { it.jobName })
    }

    @Test
    fun whoViewedMeListsTheCompaniesThatViewedTheResume() {
        val company = backend.company("来访宠物医院")
        backend.publish(company, "宠物医生")
        val seeker = backend.seeker()
        // Written straight into the store, since no recruiter in this test opens the resume
        // through the API.
        server.store.add(
            "resume_view",
            mapOf("seeker_account_id" to seeker.id, "recruiter_account_id" to company.second.id, "recruiter_name" to "王经理",
                "recruiter_job_title" to "店长", "company_id" to company.first["id"], "created_at" to 1_700_000_000L),
        )
        val viewers = SeekerBackend.await(SeekerExposedViewModel(backend.seekerRepository).uiState) { it.items.isNotEmpty() }.items
        assertEquals("来访宠物医院", viewers.single().companyName)
        assertEquals("宠物医生", viewers.single().representativeJob?.jobName)
        val tabs = SeekerBackend.await(SeekerInteractionViewModel(backend.seekerRepository).state) { it.tabs.isNotEmpty() }.tabs
        // The interaction tabs count the same single view under "resume_viewers".
        assertEquals(1, tabs.first { it.typeKey == "resume_viewers" }.count)
    }

    @Test
    fun interviewsListAndAreAcceptedOnlyWhilePending() = runBlocking {
        val company = backend.company("面试宠物店")
        val seeker = backend.seeker()
        // Kept as a live map: the asserts below read its "status" and "checked_in" entries after
        // each server call.
        val interview = server.store.add(
            "interview",
            mapOf("seeker_account_id" to seeker.id, "company_id" to company.first["id"], "job_name" to "宠物美容师", "status" to 1,
                "interview_time" to 1_900_000_000L, "interview_address" to "朝阳路1号"),
        )
        val id = interview["id"] as Int
        // A second interview for the same seeker; the MINE tab lists only the first and the RECORD
        // tab only this one, as the two single() asserts show.
        server.store.add("interview", mapOf("seeker_account_id" to seeker.id, "company_id" to company.first["id"], "job_name" to "宠物美容师", "status" to 6))
        val model = SeekerInterviewViewModel(backend.seekerRepository)
        model.configure(SeekerInterviewTabScope.MINE)
        assertEquals("待接受", SeekerBackend.await(model.uiState) { it.items.isNotEmpty() }.items.single().statusText)
        // 面试记录 names one the recruiter marked 未到场.
        val records = SeekerInterviewViewModel(backend.seekerRepository).apply { configure(SeekerInterviewTabScope.RECORD) }
        assertEquals("未到场", SeekerBackend.await(records.uiState) { it.items.isNotEmpty() }.items.single().statusText)

        backend.seekerRepository.acceptInterview(id)
        assertEquals(2, interview["status"])
        // A second accept on the same id must throw ApiBusinessException with code 40900, because
        // the interview is no longer pending.
        val refused = runCatching { backend.seekerRepository.acceptInterview(id) }.exceptionOrNull() as ApiBusinessException
        assertEquals(40900, refused.code)
        assertEquals("只有待接受的面试可以接受", refused.message)

        // Check-in sends a latitude and longitude; the server then marks the record checked_in.
        backend.seekerRepository.checkInInterview(id, 39.9, 116.4)
        assertTrue(interview["checked_in"] == true)
        // Cancelling with a reason moves the stored status to 4.
        backend.seekerRepository.cancelInterviewBySeeker(id, "临时有事")
        assertEquals(4, interview["status"])

        // A completed interview's detail offers the rating; an empty one is refused, a given one is kept and shown.
        val completed = server.store.add("interview", mapOf("seeker_account_id" to seeker.id, "company_id" to company.first["id"], "job_name" to "宠物美容师", "status" to 5))
        // The saved-state argument is the id as a String, as navigation would pass it.
        val detail = ChatInterviewDetailViewModel(backend.messagesRepository, backend.recruiterInterviewRepository, backend.seekerRepository,
            backend.tokenManager, SavedStateHandle(mapOf("interview_id" to "${completed["id"]}")))
        // Waits for the detail, then clicks its evaluate action; single() fails if there is not
        // exactly one such action.
        detail.onActionClick(SeekerBackend.await(detail.state) { it.detail != null }.detail!!.availableActions!!.single { it.key == "evaluate" })
        // Score 0 with empty text must be refused with the toast checked next, and no review is
        // saved.
        detail.submitEvaluate(0, "")
        assertEquals("请选择评分", detail.state.value.toastMessage)
        detail.submitEvaluate(4, "面试官很专业")
        // The saved review appears in the state before reloading.
        SeekerBackend.await(detail.state) { it.detail?.currentReview != null }
        // Reloading from the server proves the review was stored and not just kept locally.
        detail.load()
        val shown = SeekerBackend.await(detail.state) { !it.isLoading }.detail!!
        assertEquals(listOf(4, "面试官很专业"), listOf(shown.currentReview?.score, shown.currentReview?.content))
        // Once a review exists, the evaluate action is no longer offered.
        assertTrue(shown.availableActions.orEmpty().none { it.key == "evaluate" })
    }
}
