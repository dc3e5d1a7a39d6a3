/*
 * Runs the settings feature end to end under Robolectric: each test builds real view models and
 * repositories over the AccountBackend helper, drives them, and checks both their state and the
 * records held by the in-process BackendServer. One server is started per class in the companion
 * object and shared by every test, so tests read and change the same store. Before each test,
 * setUp installs an unconfined main dispatcher, builds a fresh AccountBackend against that server
 * and logs in by SMS, so every view model starts with a signed-in session. AccountBackend.await
 * waits on a state flow for a predicate and returns the matching state, which the assertions then
 * read.
 */
package com.solnevan.talent.domain.settings

import android.app.Application
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.solnevan.talent.core.notification.AppNotificationChannels
import com.solnevan.talent.core.notification.NotificationPermissionCoordinator
import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.domain.account.AccountBackend
import com.solnevan.talent.domain.account.AccountBackend.Companion.MOBILE
import com.solnevan.talent.domain.account.auth.wechat.WechatAuthManager
import com.solnevan.talent.core.di.NetworkModule
import com.solnevan.talent.domain.common.company.di.CommonCompanyProvidesModule
import com.solnevan.talent.domain.common.company.repository.CompanyRepositoryImpl
import com.solnevan.talent.domain.common.mine.ui.viewmodel.MineViewModel
import com.solnevan.talent.domain.common.repository.CommonRepository
import com.solnevan.talent.domain.recruiter.mine.usecase.RecruiterMineLoader
import com.solnevan.talent.domain.seeker.mine.di.SeekerMineProvidesModule
import com.solnevan.talent.domain.seeker.mine.repository.SeekerMineRepositoryImpl
import com.solnevan.talent.domain.seeker.mine.usecase.SeekerMineLoader
import com.solnevan.talent.domain.seeker.privacy.di.PrivacySettingsProvidesModule
import com.solnevan.talent.domain.seeker.privacy.repository.PrivacySettingsRepositoryImpl
import com.solnevan.talent.domain.seeker.status.di.SeekerJobStatusProvidesModule
import com.solnevan.talent.domain.seeker.status.repository.SeekerJobStatusRepositoryImpl
import com.solnevan.talent.domain.common.appversion.AppVersionPromptStore
import com.solnevan.talent.domain.settings.repository.SettingsLocalStore
import com.solnevan.talent.domain.settings.ui.viewmodel.ChangePasswordViewModel
import com.solnevan.talent.domain.settings.ui.screen.SettingsScreen
import com.solnevan.talent.domain.settings.ui.viewmodel.SettingsViewModel
import java.io.File
import kotlinx.coroutines.runBlocking
import com.solnevan.talent.domain.settings.di.SettingsProvidesModule
import com.solnevan.talent.domain.settings.repository.PlatformInformationRepository
import com.solnevan.talent.domain.settings.ui.viewmodel.ChangeMobileViewModel
import com.solnevan.talent.domain.settings.ui.viewmodel.FeedbackViewModel
import com.solnevan.talent.domain.settings.ui.viewmodel.HelpCenterViewModel
import com.solnevan.talent.domain.settings.ui.viewmodel.PlatformInformationViewModel
import com.solnevan.talent.domain.settings.ui.viewmodel.PushSettingsViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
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
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.server.BackendServer

@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SettingsFlowTest {
    companion object {
        /**
         * Shared by all tests in the class; startServer assigns it before any test runs, so setUp
         * can build backends over it.
         */
        private lateinit var server: BackendServer

        @BeforeClass @JvmStatic
        fun startServer() {
            server = AccountBackend.start()
        }

        @AfterClass @JvmStatic
        fun stopServer() = server.stop()
    }

    /**
     * Rebuilt in setUp before every test, so no test sees another test's backend object, only the
     * server's shared store.
     */
    private lateinit var backend: AccountBackend
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val compose = createComposeRule()

    @get:Rule
    val rules: RuleChain = hostedCompose(compose)

    /**
     * Builds a new SettingsViewModel on each call from the current backend's repositories, token
     * manager and session cleaner. The version, cache, WeChat and screen tests each get their own
     * instance this way.
     */
    private fun settingsViewModel() = SettingsViewModel(
        backend.mineRepository, backend.recruiterMineRepository, backend.settingsRepository, AppVersionPromptStore(context),
        SettingsLocalStore(context), backend.tokenManager, backend.sessionCleaner, WechatAuthManager(context), context,
    )

    @Before
    fun setUp() {
        // Set before the backend and view models exist, so work launched in viewModelScope runs
        // eagerly on the test thread; tearDown restores the real main dispatcher.
        Dispatchers.setMain(UnconfinedTestDispatcher())
        backend = AccountBackend(server, context)
        // Signs in the MOBILE account; later tests look that account up in server.store and change
        // or check it.
        backend.loginBySms()
    }

    @After
    fun tearDown() = Dispatchers.resetMain()

    @Test
    fun changeMobileSendsACodeToTheNewNumberAndUpdatesIt() {
        val viewModel = ChangeMobileViewModel(backend.settingsRepository)
        viewModel.sendSmsCode("13987654321")
        // A cooldown of 60 shows the send request completed, so the code the server issued to the
        // new number is available to lastSmsCode.
        AccountBackend.await(viewModel.state) { it.smsCooldown == 60 }
        viewModel.updatePhone("13987654321", backend.lastSmsCode())
        assertEquals("手机号已更新", AccountBackend.await(viewModel.state) { !it.isLoading }.successMessage)
        // The old number no longer maps to an account and the new one does, so the update moved
        // the account instead of adding a second one.
        assertNull(server.store.phoneAccount(MOBILE))
        assertNotNull(server.store.phoneAccount("13987654321"))
        // A code of the wrong shape is refused before any request.
        viewModel.updatePhone("13987654321", "12a456")
        // Read straight from state.value with no await, because the malformed code is rejected
        // before any request is made.
        assertEquals("请输入6位验证码", viewModel.state.value.errorMessage)
    }

    @Test
    fun pushSwitchesAreSavedAndReadBack() {
        // One coordinator is shared by both view models, so the reload differs from the first load
        // only in what it fetches from the server.
        val coordinator = NotificationPermissionCoordinator(context, AppNotificationChannels(context))
        val viewModel = PushSettingsViewModel(backend.settingsRepository, coordinator)
        // The switches are ints, with 1 for on; the first load reports job recommendations as on.
        assertEquals(1, AccountBackend.await(viewModel.state) { !it.isLoading }.settings.jobRecommend)
        viewModel.setJobRecommend(false)
        AccountBackend.await(viewModel.state) { !it.isSaving }
        // A second view model loads again from the server, so a 0 here proves the save reached the
        // server and is not just local state.
        val reloaded = PushSettingsViewModel(backend.settingsRepository, coordinator)
        val state = AccountBackend.await(reloaded.state) { !it.isLoading }
        assertEquals(0, state.settings.jobRecommend)
        // Chat messages remain 1, so saving one switch left the others unchanged.
        assertEquals(1, state.settings.chatMessage)
        assertNotNull(state.notificationSnapshot)
    }

    @Test
    fun helpCentreListsTheCategoriesForEveryRole() {
        val viewModel = HelpCenterViewModel(backend.settingsRepository)
        val state = AccountBackend.await(viewModel.state) { !it.isLoading }
        assertNull(state.errorMessage)
        // containsAll allows the server to return more categories; only these three must be
        // present.
        assertTrue(state.categories.map { it.categoryName }.containsAll(listOf("账号与登录", "求职相关", "招聘相关")))
    }

    @Test
    fun feedbackIsStoredAndBlankContentIsRefused() {
        val viewModel = FeedbackViewModel(backend.settingsRepository)
        viewModel.submit("suggestion", " ", "")
        // The whitespace-only content is refused locally, with no request made.
        assertEquals("请填写反馈内容", viewModel.state.value.errorMessage)
        viewModel.submit("suggestion", "列表加载有点慢", "13812345678")
        assertTrue(AccountBackend.await(viewModel.state) { !it.isSubmitting }.submitted)
        // single() also requires that exactly one feedback record exists, so the refused first
        // submit stored nothing.
        assertEquals("列表加载有点慢", server.store.records("feedback").single()["content"])
    }

    /** Contact us: the Mine page's view model fetches the WeChat service action the contact page opens. */
    @Test
    fun contactUsOffersTheWechatServiceTheServerNames() {
        val retrofit = backend.retrofit
        // Builds MineViewModel by hand from the same provider functions used for dependency
        // injection, all sharing the backend's Retrofit instance.
        val mine = MineViewModel(
            backend.mineRepository, CommonRepository(NetworkModule.provideCommonApi(retrofit)),
            SeekerMineLoader(
                backend.mineRepository, SeekerMineRepositoryImpl(SeekerMineProvidesModule.provideSeekerMineApi(retrofit)),
                PrivacySettingsRepositoryImpl(PrivacySettingsProvidesModule.providePrivacySettingsApi(retrofit)),
            ),
            SeekerJobStatusRepositoryImpl(SeekerJobStatusProvidesModule.provideSeekerJobStatusApi(retrofit)),
            RecruiterMineLoader(backend.recruiterMineRepository, CompanyRepositoryImpl(CommonCompanyProvidesModule.provideCompanyApi(retrofit))),
            backend.tokenManager, backend.sessionCleaner,
        )
        // The action arrives only after the view model's asynchronous load, so the test waits
        // until it is non-null; the predicate makes the !! hold.
        val action = AccountBackend.await(mine.state) { it.contactServiceWechatAction != null }.contactServiceWechatAction!!
        assertEquals("open_web", action.type)
        assertEquals("https://m.site-alpha.example/kefu", action.params?.url)
    }

    @Test
    fun platformInformationShowsTheOperatorAndLicences() {
        // The repository uses the settings API over the backend's Retrofit, so it reads the shared
        // server's platform profile.
        val repository = PlatformInformationRepository(SettingsProvidesModule.provideSettingsApi(backend.retrofit))
        val state = AccountBackend.await(PlatformInformationViewModel(repository).state) { !it.loading }
        // The server's profile carries exactly two licences.
        assertEquals(2, state.profile!!.licenses.size)
        assertTrue(state.profile!!.icpNumber.isNotBlank())
    }

    @Test
    fun settingsHubChecksTheVersionAndClearsTheCache() {
        // A file written to the cache directory beforehand gives clearCache something to delete,
        // which the last assertion checks.
        val cached = File(context.cacheDir, "page.tmp").apply { writeText("cached") }
        val viewModel = settingsViewModel()
        viewModel.checkVersion()
        assertEquals("已经是最新版本了", AccountBackend.await(viewModel.state) { it.message != null }.message)
        // Clearing the version message makes the next await wait for the clear-cache message
        // instead of matching the old one.
        viewModel.consumeMessage()
        viewModel.clearCache()
        // After clearing, the reported cache size is 0KB.
        assertEquals("0KB", AccountBackend.await(viewModel.state) { it.message != null }.cacheSize)
        assertFalse(cached.exists())
    }

    /** WeChat binding (binding through WeChat's answer: WXEntryActivityTest): without WeChat the app says so; unbinding clears it. */
    @Test
    fun wechatBindingNeedsTheWechatAppAndUnbindingClearsTheBinding() {
        // The account is marked as bound in the store before the view model exists, so its first
        // load reports WeChat as bound.
        server.store.phoneAccount(MOBILE)!!.wechatBound = true
        val viewModel = settingsViewModel()
        assertTrue(AccountBackend.await(viewModel.state) { it.isWechatBound }.isWechatBound)
        // The test environment has no WeChat app, so binding ends at once with the not-installed
        // message and the loading flag cleared.
        viewModel.startWechatBinding()
        assertEquals("您的手机未安装微信或版本过低", viewModel.state.value.message)
        assertFalse(viewModel.state.value.isWechatActionLoading)
        // Cleared again so the await below matches only the unbind result.
        viewModel.consumeMessage()
        viewModel.unbindWechat()
        assertEquals("微信解绑成功", AccountBackend.await(viewModel.state) { it.message != null }.message)
        assertFalse(server.store.phoneAccount(MOBILE)!!.wechatBound)
    }

    @Test
    fun settingsScreenOpensTheAccountDeletionPageAndLogsOutAfterConfirming() {
        // Records each openLink call as a (title, url) pair.
        val links = mutableListOf<Pair<String, String>>()
        var loggedOut = false
        compose.setContent {
            // The nine leading empty lambdas are positional callbacks this test never triggers.
            SettingsScreen({}, {}, {}, {}, {}, {}, {}, {}, {}, openLink = { url, title -> links += title to url }, onLogout = { loggedOut = true }, viewModel = settingsViewModel())
        }
        // Scrolled into view first, since the entry may be below the visible part of the settings
        // list.
        compose.onNodeWithText("注销账号").performScrollTo().performClick()
        assertEquals("申请注销账号", links.single().first)
        // Only the path fragment of the page address is checked, not its host.
        assertTrue(links.single().second.endsWith("#/packages/mine/account-cancellation/index"))
        // The first click only opens a confirmation, so a second node with the same text appears.
        compose.onNodeWithText("退出登录").performScrollTo().performClick()
        // Index 1 is the second match, the confirmation's button; clicking it starts the logout.
        compose.onAllNodesWithText("退出登录")[1].performClick()
        // Logout completes asynchronously, so the test waits up to 10 seconds for onLogout to
        // fire.
        compose.waitUntil(10_000) { loggedOut }
        // Logout cleared the stored access token.
        assertEquals("", backend.tokenManager.getAccessToken())
    }

    @Test
    fun changePasswordNeedsMatchingPasswordsAndASmsCodeThenPasswordLoginTakesIt() {
        val viewModel = ChangePasswordViewModel(backend.settingsRepository, backend.mineRepository, backend.recruiterMineRepository, backend.tokenManager)
        // Each of the first two calls breaks one rule: here the passwords do not match; in the
        // next call the code is blank.
        viewModel.changePassword("123456", "secret1", "secret2")
        assertEquals("密码须为 6-20 位且两次输入一致", viewModel.state.value.errorMessage)
        viewModel.changePassword(" ", "secret123", "secret123")
        assertEquals("请输入验证码", viewModel.state.value.errorMessage)
        // The code is requested through the repository, with runBlocking because the call
        // suspends; lastSmsCode then reads it from the server.
        runBlocking { backend.settingsRepository.sendCurrentUserPasswordSmsCode() }
        viewModel.changePassword(backend.lastSmsCode(), "secret123", "secret123")
        assertEquals("密码修改成功", AccountBackend.await(viewModel.state) { !it.isLoading }.successMessage)
        // A password login with the new password succeeds, which proves the change reached the
        // server.
        assertTrue(runBlocking { backend.authRepository.loginWithPassword(MOBILE, "secret123") } is ApiResult.Success)
    }
}
