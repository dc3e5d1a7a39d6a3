/*
 * Builds the recruiter onboarding view models for Robolectric tests, on repositories and Retrofit
 * APIs wired the way the app's provider modules wire them, against an in-process BackendServer.
 * Construction first logs in by SMS through AccountBackend, so every repository shares that
 * account's Retrofit instance and token manager. The init block then gives AppToast its context
 * and clears FileProvider's cached roots. Each view-model factory returns a new instance with its
 * own media uploader, while the repositories held in fields are shared by all view models of one
 * backend. Seeding helpers either write rows straight into server.store or go through the register
 * repository, and the companion's until polls for results that arrive on other threads.
 */
package com.solnevan.talent.domain.recruiter.register

import android.app.Application
import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider
import androidx.lifecycle.SavedStateHandle
import com.solnevan.talent.core.di.NetworkModule
import com.solnevan.talent.core.im.IMManager
import com.solnevan.talent.domain.common.messages.di.MessagesProvidesModule
import com.solnevan.talent.domain.common.messages.repository.MessagesRepositoryImpl
import com.solnevan.talent.domain.common.messages.session.ImSessionCoordinator
import com.solnevan.talent.domain.common.mine.di.MineProvidesModule
import com.solnevan.talent.domain.common.mine.repository.MineRepositoryImpl
import com.solnevan.talent.domain.recruiter.mine.ui.viewmodel.RecruiterProfileEditViewModel
import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.core.network.AuthInterceptor
import com.solnevan.talent.core.network.CompanyJobApiLogger
import com.solnevan.talent.core.network.RsaResponseDecryptingInterceptor
import com.solnevan.talent.core.session.CompanyVerifyNoticeStore
import com.solnevan.talent.core.ui.AppToast
import com.solnevan.talent.domain.account.AccountBackend
import com.solnevan.talent.domain.common.certification.di.CertificationNetworkModule
import com.solnevan.talent.domain.common.certification.repository.CertificationRepositoryImpl
import com.solnevan.talent.domain.common.community.di.CommunityProvidesModule
import com.solnevan.talent.domain.common.community.repository.CommunityRepositoryImpl
import com.solnevan.talent.domain.common.company.di.CommonCompanyProvidesModule
import com.solnevan.talent.domain.common.company.repository.CompanyRepositoryImpl
import com.solnevan.talent.domain.common.media.di.ManagedMediaModule
import com.solnevan.talent.domain.common.media.repository.ManagedMediaConfirmation
import com.solnevan.talent.domain.common.media.repository.ManagedMediaUploader
import com.solnevan.talent.domain.common.repository.CommonRepository
import com.solnevan.talent.domain.recruiter.company.di.CompanyProvidesModule
import com.solnevan.talent.domain.recruiter.company.repository.CompanyManagerCertificationRepositoryImpl
import com.solnevan.talent.domain.recruiter.company.repository.CompanyMemberRepositoryImpl
import com.solnevan.talent.domain.recruiter.company.ui.viewmodel.CollabMembersViewModel
import com.solnevan.talent.domain.recruiter.company.ui.viewmodel.CompanyInfoViewModel
import com.solnevan.talent.domain.recruiter.company.ui.viewmodel.CompanyManagerCertificationViewModel
import com.solnevan.talent.domain.recruiter.mine.di.RecruiterMineProvidesModule
import com.solnevan.talent.domain.recruiter.mine.repository.RecruiterMineRepositoryImpl
import com.solnevan.talent.domain.recruiter.register.di.RecruiterRegisterProvidesModule
import com.solnevan.talent.domain.recruiter.register.model.CompanySelectResult
import com.solnevan.talent.domain.recruiter.register.repository.RecruiterRegisterRepositoryImpl
import com.solnevan.talent.domain.recruiter.register.ui.viewmodel.RecruiterRegisterPrefs
import com.solnevan.talent.domain.recruiter.register.ui.viewmodel.RecruiterRegisterViewModel
import com.solnevan.talent.domain.seeker.job.di.RecruitmentProvidesModule
import com.solnevan.talent.domain.seeker.job.repository.JobRepositoryImpl
import java.io.File
import java.util.Base64
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import stubs.server.Account
import stubs.server.BackendServer

/**
 * The onboarding part's view models, repositories and Retrofit services joined as their *_Factory and Hilt
 * modules join them, logged in as the stand-in's phone account.
 */
class OnboardBackend(val server: BackendServer, private val context: Context) {
    /**
     * Kotlin runs property initializers and the init block in declaration order, so this login
     * must stay first: every field below reads account.retrofit or account.tokenManager and
     * expects an authenticated account.
     */
    val account = AccountBackend(server, context).also { it.loginBySms() }
    private val retrofit = account.retrofit
    /**
     * A separate OkHttp client over the same token manager, with the three interceptors listed. It
     * goes only to the view models whose constructors take an OkHttpClient directly rather than a
     * Retrofit service.
     */
    private val okHttp = NetworkModule.provideOkHttpClient(
        AuthInterceptor(account.tokenManager), RsaResponseDecryptingInterceptor(), CompanyJobApiLogger(),
    )
    /**
     * Held as a public field because the test class also calls it directly, for the draft save of
     * company basics, and selectCompany below goes through it too.
     */
    val registerRepository = RecruiterRegisterRepositoryImpl(
        RecruiterRegisterProvidesModule.provideRecruiterRegisterApi(retrofit), NetworkModule.provideCommonApi(retrofit),
    )
    val memberRepository = CompanyMemberRepositoryImpl(CompanyProvidesModule.provideCompanyMemberApi(retrofit))
    /**
     * One CommonRepository is shared by the job repository and by the register and company-info
     * view models.
     */
    private val commonRepository = CommonRepository(NetworkModule.provideCommonApi(retrofit))
    val jobRepository = JobRepositoryImpl(RecruitmentProvidesModule.provideRecruitmentApi(retrofit), commonRepository)
    private val communityRepository = CommunityRepositoryImpl(CommunityProvidesModule.provideCommunityApi(retrofit))
    private val recruiterMineRepository = RecruiterMineRepositoryImpl(RecruiterMineProvidesModule.provideRecruiterMineApi(retrofit))
    /**
     * A function rather than a field, so each view model gets its own uploader, while all of them
     * use the same media API and token manager.
     */
    private fun mediaUploader() = ManagedMediaUploader(
        context, ManagedMediaModule.provideManagedMediaApi(retrofit), account.tokenManager, ManagedMediaConfirmation(),
    )

    /** The stand-in's phone account, as the server keeps it. */
    val me: Account get() = server.store.phoneAccount(AccountBackend.MOBILE)!!

    /**
     * Runs after every field above, so the login has already happened by this point. AppToast gets
     * the context here, before any view model is built.
     */
    init {
        AppToast.init(context)
        // Robolectric gives every test its own data directory; FileProvider keeps the roots of the first it saw.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    /**
     * The SavedStateHandle defaults to empty. The company-management test passes
     * SKIP_REGISTER_STATE_KEY set to true instead. Every call also builds new prefs, notice-store
     * and prefetch-store objects on the same context.
     */
    fun registerViewModel(saved: SavedStateHandle = SavedStateHandle()) = RecruiterRegisterViewModel(
        context, registerRepository, commonRepository, communityRepository,
        CertificationRepositoryImpl(CertificationNetworkModule.provideCertificationApi(retrofit)), mediaUploader(), okHttp,
        RecruiterRegisterPrefs(context), CompanyVerifyNoticeStore(context), RecruiterRegisterPrefetchStore(), account.tokenManager, saved,
    )

    /**
     * The company repository is created per call, while the mine, common and community
     * repositories are the shared fields.
     */
    fun companyInfoViewModel() = CompanyInfoViewModel(
        CompanyRepositoryImpl(CommonCompanyProvidesModule.provideCompanyApi(retrofit)), recruiterMineRepository, commonRepository,
        communityRepository, mediaUploader(),
    )

    /**
     * Shares memberRepository with the CompanyLeaveViewModel that the test class builds directly.
     */
    fun membersViewModel() = CollabMembersViewModel(memberRepository, recruiterMineRepository)

    /**
     * ImSessionCoordinator casts context to Application, so this factory only works when the
     * backend was constructed with the application context, as the test's setUp does.
     */
    fun profileEditViewModel() = RecruiterProfileEditViewModel(
        MineRepositoryImpl(MineProvidesModule.provideMineApi(retrofit), NetworkModule.provideCommonApi(retrofit)),
        recruiterMineRepository, communityRepository, mediaUploader(),
        ImSessionCoordinator(MessagesRepositoryImpl(MessagesProvidesModule.provideMessagesApi(retrofit)), IMManager(), account.tokenManager, context as Application),
    )

    /**
     * Also takes the raw context and the separate okHttp client, besides its own certification
     * repository.
     */
    fun managerCertificationViewModel() = CompanyManagerCertificationViewModel(
        CompanyManagerCertificationRepositoryImpl(CompanyProvidesModule.provideCompanyManagerCertificationApi(retrofit)),
        communityRepository, mediaUploader(), okHttp, context,
    )

    /** Creates (or joins) the company [name] through the register repository; it becomes the current one. */
    fun selectCompany(name: String): CompanySelectResult = runBlocking {
        // Passes null and an empty string around the name. Any result other than ApiResult.Success
        // throws IllegalStateException carrying the result's text, so a failed seed stops the
        // calling test at once instead of leaving half-built state.
        registerRepository.selectCompany(null, name, "").let { (it as? ApiResult.Success)?.data ?: error("company/select: $it") }
    }

    /** A company of its own with its basics saved: registration stands at the verification options. */
    fun companyReadyForVerification(name: String): Int = selectCompany(name).companyId.also { id ->
        runBlocking { registerRepository.saveCompanyBasic(id, 1, "宠物医疗", 2, "20-99人", "连锁宠物医院") }
    }

    /** Another account of the stand-in, a member of [companyId] who passed the personal real-name check. */
    fun colleagueIn(companyId: Int): Account = server.store.newAccount().also { other ->
        server.store.add("company_member", mapOf("company_id" to companyId, "user_id" to other.id, "is_creator" to 0, "is_manager" to 0))
        // Gives the colleague a verified personal real-name row. The colleague-assist test removes
        // this row again after the call, when it needs the colleague certified only through their
        // company verification.
        server.store.add("person_cert", mapOf("account_id" to other.id, "verified" to true))
        // The real name is built from the new account id, so every colleague gets a distinct name;
        // for example, id 7 yields 同事7.
        server.store.add("recruiter_profile", mapOf("account_id" to other.id, "realname" to "同事${other.id}"))
    }

    /** A picked file, as a picker hands it over (a content URI with its name): a 1x1 PNG, or [bytes] under [name]. */
    fun pickedFile(name: String = "photo.png", bytes: ByteArray = PNG): Uri = FileProvider.getUriForFile(
        context, "${context.packageName}.fileprovider", File(context.cacheDir, name).apply { writeBytes(bytes) },
    )

    /**
     * Shared by every OnboardBackend. The test class imports until directly from here.
     */
    companion object {
        // Decoded once when the class loads. pickedFile writes these bytes whenever the caller
        // gives no others.
        private val PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==",
        )

        /** Waits until [done] holds: the view models finish their requests on OkHttp's threads. */
        fun until(done: () -> Boolean) = runBlocking {
            // Checks done() before each 5 ms delay, so a condition that already holds returns
            // without waiting. After 15 seconds, withTimeoutOrNull yields null, and the elvis
            // turns that into an AssertionError so the test fails instead of hanging.
            withTimeoutOrNull(15_000) { while (!done()) delay(5) } ?: throw AssertionError("timed out")
        }
    }
}
