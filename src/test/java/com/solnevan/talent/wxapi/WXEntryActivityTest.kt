package com.solnevan.talent.wxapi

import android.app.Application
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.Signature
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import com.solnevan.talent.domain.account.AccountBackend
import com.solnevan.talent.domain.account.auth.oneclick.OneClickLoginManager
import com.solnevan.talent.domain.account.auth.ui.viewmodel.LoginUiState
import com.solnevan.talent.domain.account.auth.ui.viewmodel.LoginViewModel
import com.solnevan.talent.domain.common.appversion.AppVersionPromptStore
import com.solnevan.talent.domain.settings.repository.SettingsLocalStore
import com.solnevan.talent.domain.settings.ui.viewmodel.SettingsViewModel
import com.tencent.mm.opensdk.modelmsg.SendAuth
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.setMain
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class WXEntryActivityTest {
    /** WXEntryActivity hands WeChat's answer to the settings page's bind request on to SettingsViewModel, which binds it on the server. */
    @Test
    fun anAuthResponseReachesTheSettingsBinding() {
        Dispatchers.setMain(UnconfinedTestDispatcher())
        val context: Context = ApplicationProvider.getApplicationContext()
        // A WeChat app, as the WeChat SDK recognises it by its signing certificate.
        shadowOf(context.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.tencent.mm"
            signatures = arrayOf(Signature(WECHAT_CERTIFICATE))
        })
        val server = AccountBackend.start()
        val backend = AccountBackend(server, context).apply { loginBySms() }
        val manager = EntryPointAccessors.fromApplication(context, WechatAuthEntryPoint::class.java).wechatAuthManager()
        val viewModel = SettingsViewModel(
            backend.mineRepository, backend.recruiterMineRepository, backend.settingsRepository, AppVersionPromptStore(context),
            SettingsLocalStore(context), backend.tokenManager, backend.sessionCleaner, manager, context,
        )
        viewModel.startWechatBinding()
        assertTrue(viewModel.state.value.isWechatActionLoading)
        // WeChat answers with the state the SDK sent it.
        val sent = shadowOf(context as Application).nextStartedActivity
        val activity = Robolectric.buildActivity(WXEntryActivity::class.java).create().get()
        activity.onResp(SendAuth.Resp().apply { errCode = 0; code = "wx-code"; state = sent.getStringExtra("_wxapi_sendauth_req_state") })
        assertEquals("微信绑定成功", AccountBackend.await(viewModel.state) { it.message != null }.message)
        assertTrue(server.store.phoneAccount(AccountBackend.MOBILE)!!.wechatBound)
        assertTrue(activity.isFinishing)
        server.stop()
    }

    /** A WeChat login the user came back from without an answer leaves the next tap free to open WeChat again. */
    @Test
    fun aLoginLeftUnansweredInWechatCanBeStartedAgain() {
        Dispatchers.setMain(UnconfinedTestDispatcher())
        val context: Context = ApplicationProvider.getApplicationContext()
        shadowOf(context.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.tencent.mm"
            signatures = arrayOf(Signature(WECHAT_CERTIFICATE))
        })
        val server = AccountBackend.start()
        val backend = AccountBackend(server, context)
        val manager = EntryPointAccessors.fromApplication(context, WechatAuthEntryPoint::class.java).wechatAuthManager()
        val login = LoginViewModel(
            backend.authRepository, backend.tokenManager, backend.identityGateResolver, backend.appSession,
            OneClickLoginManager(context), manager, backend.locationReporter, SavedStateHandle(),
        )
        login.startWechatLogin()
        login.startWechatLogin()
        assertEquals(LoginUiState.Idle, login.uiState.value)
        val application = shadowOf(context as Application)
        assertNotNull(application.nextStartedActivity)
        assertNotNull(application.nextStartedActivity)
        server.stop()
    }

    private companion object {
        const val WECHAT_CERTIFICATE = "308202eb30820254a00302010202044d36f7a4300d06092a864886f70d01010505003081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e74301e170d3131303131393134333933325a170d3431303131313134333933325a3081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e7430819f300d06092a864886f70d010101050003818d0030818902818100c05f34b231b083fb1323670bfbe7bdab40c0c0a6efc87ef2072a1ff0d60cc67c8edb0d0847f210bea6cbfaa241be70c86daf56be08b723c859e52428a064555d80db448cdcacc1aea2501eba06f8bad12a4fa49d85cacd7abeb68945a5cb5e061629b52e3254c373550ee4e40cb7c8ae6f7a8151ccd8df582d446f39ae0c5e930203010001300d06092a864886f70d0101050500038181009c8d9d7f2f908c42081b4c764c377109a8b2c70582422125ce545842d5f520aea69550b6bd8bfd94e987b75a3077eb04ad341f481aac266e89d3864456e69fba13df018acdc168b9a19dfd7ad9d9cc6f6ace57c746515f71234df3a053e33ba93ece5cd0fc15f3e389a3f365588a9fcb439e069d3629cd7732a13fff7b891499"
    }
}
