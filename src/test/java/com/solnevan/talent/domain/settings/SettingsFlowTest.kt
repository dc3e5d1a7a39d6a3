package com.solnevan.talent.domain.settings

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.solnevan.talent.core.notification.AppNotificationChannels
import com.solnevan.talent.core.notification.NotificationPermissionCoordinator
import com.solnevan.talent.domain.account.AccountBackend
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
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.server.BackendServer

@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SettingsFlowTest {
    companion object {
        private lateinit var server: BackendServer

        @BeforeClass @JvmStatic
        fun startServer() {
            server = AccountBackend.start()
        }

        @AfterClass @JvmStatic
        fun stopServer() = server.stop()
    }

    private lateinit var backend: AccountBackend
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        Dispatchers.setMain(UnconfinedTestDispatcher())
        backend = AccountBackend(server, context)
        backend.loginBySms()
    }

    @After
    fun tearDown() = Dispatchers.resetMain()

    @Test
    fun changeMobileSendsACodeToTheNewNumberAndUpdatesIt() {
        val viewModel = ChangeMobileViewModel(backend.settingsRepository)
        viewModel.sendSmsCode("13987654321")
        AccountBackend.await(viewModel.state) { it.smsCooldown == 60 }
        viewModel.updatePhone("13987654321", backend.lastSmsCode())
        assertEquals("手机号已更新", AccountBackend.await(viewModel.state) { !it.isLoading }.successMessage)
        assertEquals(1, server.store.records("mobile_change").size)
        // A code of the wrong shape is refused before any request.
        viewModel.updatePhone("13987654321", "12a456")
        assertEquals("请输入6位验证码", viewModel.state.value.errorMessage)
    }

    @Test
    fun pushSwitchesAreSavedAndReadBack() {
        val coordinator = NotificationPermissionCoordinator(context, AppNotificationChannels(context))
        val viewModel = PushSettingsViewModel(backend.settingsRepository, coordinator)
        assertEquals(1, AccountBackend.await(viewModel.state) { !it.isLoading }.settings.jobRecommend)
        viewModel.setJobRecommend(false)
        AccountBackend.await(viewModel.state) { !it.isSaving }
        val reloaded = PushSettingsViewModel(backend.settingsRepository, coordinator)
        val state = AccountBackend.await(reloaded.state) { !it.isLoading }
        assertEquals(0, state.settings.jobRecommend)
        assertEquals(1, state.settings.chatMessage)
        assertNotNull(state.notificationSnapshot)
    }

    @Test
    fun helpCentreListsTheCategoriesForEveryRole() {
        val viewModel = HelpCenterViewModel(backend.settingsRepository)
        val state = AccountBackend.await(viewModel.state) { !it.isLoading }
        assertNull(state.errorMessage)
        assertTrue(state.categories.map { it.categoryName }.containsAll(listOf("账号与登录", "求职相关", "招聘相关")))
    }

    @Test
    fun feedbackIsStoredAndBlankContentIsRefused() {
        val viewModel = FeedbackViewModel(backend.settingsRepository)
        viewModel.submit("suggestion", " ", "")
        assertEquals("请填写反馈内容", viewModel.state.value.errorMessage)
        viewModel.submit("suggestion", "列表加载有点慢", "13812345678")
        assertTrue(AccountBackend.await(viewModel.state) { !it.isSubmitting }.submitted)
        assertEquals("列表加载有点慢", server.store.records("feedback").single()["content"])
    }

    @Test
    fun platformInformationShowsTheOperatorAndLicences() {
        val repository = PlatformInformationRepository(SettingsProvidesModule.provideSettingsApi(backend.retrofit))
        val state = AccountBackend.await(PlatformInformationViewModel(repository).state) { !it.loading }
        assertEquals(2, state.profile!!.licenses.size)
        assertTrue(state.profile!!.icpNumber.isNotBlank())
    }
}
