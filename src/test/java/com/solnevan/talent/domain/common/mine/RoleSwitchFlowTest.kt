/*
 * Builds RoleSwitchViewModel by hand from the same collaborators its Hilt graph would supply, all
 * wired to one stub backend, and checks what a role switch changes. Every collaborator shares a
 * single Retrofit instance and a single token manager from backend.account, so requests reach the
 * same server under the same session. The server starts once for the class, while each test gets a
 * fresh CommonABackend and view model. A switch to the other role must update the view model
 * state, the stored user type and the server's own record. Picking the role already held must only
 * close, with no server change.
 */
package com.solnevan.talent.domain.common.mine

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.solnevan.talent.core.di.NetworkModule
import com.solnevan.talent.core.im.IMManager
import com.solnevan.talent.core.im.ImConnectionSupervisor
import com.solnevan.talent.core.network.ClientErrorReporter
import com.solnevan.talent.core.notification.AppNotificationChannels
import com.solnevan.talent.core.notification.NotificationPermissionCoordinator
import com.solnevan.talent.core.notification.PushHealthReporter
import com.solnevan.talent.core.notification.PushHealthRepository
import com.solnevan.talent.core.prefetch.HomeListPrefetch
import com.solnevan.talent.core.session.AppSession
import com.solnevan.talent.core.session.CompanyVerifyNoticeStore
import com.solnevan.talent.core.storage.HomeTabCache
import com.solnevan.talent.core.storage.SessionCleaner
import com.solnevan.talent.domain.account.auth.model.UserRole
import com.solnevan.talent.domain.account.auth.repository.IdentityGateResolver
import com.solnevan.talent.domain.common.CommonABackend
import com.solnevan.talent.domain.common.messages.di.MessagesProvidesModule
import com.solnevan.talent.domain.common.messages.repository.MessagesRepositoryImpl
import com.solnevan.talent.domain.common.messages.session.ImSessionCoordinator
import com.solnevan.talent.domain.common.mine.ui.viewmodel.RoleSwitchViewModel
import com.solnevan.talent.domain.account.AccountBackend
import com.solnevan.talent.domain.recruiter.register.RecruiterRegisterPrefetchStore
import com.solnevan.talent.domain.recruiter.register.di.RecruiterRegisterProvidesModule
import com.solnevan.talent.domain.recruiter.register.repository.RecruiterRegisterRepositoryImpl
import com.solnevan.talent.domain.recruiter.search.di.RecruiterSearchProvidesModule
import com.solnevan.talent.domain.recruiter.search.repository.RecruiterSearchRepositoryImpl
import com.solnevan.talent.domain.seeker.job.di.RecruitmentProvidesModule
import com.solnevan.talent.domain.seeker.job.repository.JobRepositoryImpl
import com.solnevan.talent.domain.seeker.resume.di.ResumeProvidesModule
import com.solnevan.talent.domain.seeker.resume.repository.ResumeHomeRepositoryImpl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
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
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.server.BackendServer

/** Switching between seeker and recruiter through RoleSwitchViewModel, joined as its Hilt graph joins it. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RoleSwitchFlowTest {
    /**
     * One stub server serves every test in the class; setUp wraps it in a new CommonABackend for
     * each test.
     */
    companion object {
        private lateinit var server: BackendServer

        @BeforeClass @JvmStatic
        fun startServer() {
            // AccountBackend.start() creates the server, and CommonABackend is layered over it in
            // setUp.
            server = AccountBackend.start()
        }

        @AfterClass @JvmStatic
        fun stopServer() = server.stop()
    }

    private lateinit var backend: CommonABackend
    private lateinit var viewModel: RoleSwitchViewModel

    @Before
    fun setUp() {
        // The Main dispatcher is swapped before the view model is built, so coroutines it launches
        // on Main run at once on the test thread. tearDown undoes this after each test.
        Dispatchers.setMain(UnconfinedTestDispatcher())
        val app = ApplicationProvider.getApplicationContext<Application>()
        backend = CommonABackend(server, app)
        // All the API factories below take this one Retrofit instance, so each repository calls
        // the same stub server.
        val retrofit = backend.account.retrofit
        val tokens = backend.account.tokenManager
        // This single IMManager goes both to the supervisor and to its ImSessionCoordinator, so
        // both act on the same connection object.
        val im = IMManager()
        // The push reporter is shared by the supervisor, the SessionCleaner and the resolver
        // rather than built once for each.
        val push = PushHealthReporter(
            app, tokens, NotificationPermissionCoordinator(app, AppNotificationChannels(app)),
            PushHealthRepository(NetworkModule.providePushHealthApi(retrofit)),
        )
        // The supervisor is used twice, by SessionCleaner and by AppSession, so the session
        // teardown and the role switch act on the same IM connection.
        val supervisor = ImConnectionSupervisor(
            app, tokens, im, ImSessionCoordinator(MessagesRepositoryImpl(MessagesProvidesModule.provideMessagesApi(retrofit)), im, tokens, app),
            push, ClientErrorReporter(app, tokens, NetworkModule.provideClientErrorReportApi(retrofit)),
        )
        // The arguments are positional and follow the resolver's constructor order. Both home-list
        // repositories share backend.commonRepository.
        val resolver = IdentityGateResolver(
            backend.account.authRepository, HomeTabCache(app, tokens, NetworkModule.provideMoshi()), tokens,
            SessionCleaner(tokens, supervisor, push, emptySet()),
            ResumeHomeRepositoryImpl(ResumeProvidesModule.provideResumeHomeApi(retrofit)),
            RecruiterRegisterRepositoryImpl(RecruiterRegisterProvidesModule.provideRecruiterRegisterApi(retrofit), NetworkModule.provideCommonApi(retrofit)),
            CompanyVerifyNoticeStore(app), RecruiterRegisterPrefetchStore(), push,
            HomeListPrefetch(
                JobRepositoryImpl(RecruitmentProvidesModule.provideRecruitmentApi(retrofit), backend.commonRepository),
                RecruiterSearchRepositoryImpl(RecruiterSearchProvidesModule.provideRecruiterSearchApi(retrofit), backend.commonRepository),
            ),
        )
        // The view model gets the same auth repository and token manager that the resolver uses,
        // so a switch and its follow-up checks read the same session.
        viewModel = RoleSwitchViewModel(backend.account.authRepository, resolver, tokens, AppSession(tokens, supervisor))
    }

    @After
    fun tearDown() = Dispatchers.resetMain()

    @Test
    fun aSeekerSwitchesToRecruiterAndTheSessionFollows() {
        viewModel.switchTo(UserRole.RECRUITER)
        // Waits until the switch has settled: isSwitching is false and either a result or an error
        // has arrived.
        val state = AccountBackend.await(viewModel.state) { !it.isSwitching && (it.switchResult != null || it.errorMessage != null) }
        // The error message is the assertion message, so a failed switch reports the server's
        // text.
        assertEquals(state.errorMessage, UserRole.RECRUITER, state.switchResult!!.role)
        assertEquals(UserRole.RECRUITER, state.currentRole)
        // The token manager stores the role's value field, not the enum itself.
        assertEquals(UserRole.RECRUITER.value, backend.account.tokenManager.getUserType())
        // The backend's own record must agree, which shows the switch reached the server.
        assertEquals("recruiter", backend.me.roleType)
    }

    @Test
    fun switchingToTheRoleAlreadyHeldOnlyCloses() {
        // This is whatever role the fresh session starts with, so switchTo below targets the role
        // already held.
        val held = viewModel.state.value.currentRole
        val before = backend.me.roleType
        viewModel.switchTo(held)
        // state.value is read right after switchTo with no await, so the close-only outcome has to
        // be in place as soon as the call returns.
        val state = viewModel.state.value
        assertTrue(state.closeOnly)
        assertFalse(state.isSwitching)
        assertEquals(null, state.switchResult)
        // An unchanged server role shows that no switch request was sent.
        assertEquals(before, backend.me.roleType)
    }
}
