/*
 * Builds the seeker-side repositories over one Retrofit client aimed at a BackendServer. Its
 * helpers write companies, jobs, seekers and offers straight into that server's store, so tests
 * can set up state without going through any screen. The companion's start must run before any
 * SeekerBackend is built: it publishes the server's base URL and RSA public key as system
 * properties, and the offline-search test shows a SeekerBackend reads talent.api.base when it is
 * constructed. seeker() saves the new account's token into the shared TokenManager, so later
 * repository calls act as that seeker. Records are added through store.add, and the tests read the
 * returned Record maps to check what the server changed.
 */
package com.solnevan.talent.domain.seeker

import android.content.Context
import com.solnevan.talent.core.di.NetworkModule
import com.solnevan.talent.core.network.AuthInterceptor
import com.solnevan.talent.core.network.CompanyJobApiLogger
import com.solnevan.talent.core.network.RsaResponseDecryptingInterceptor
import com.solnevan.talent.core.storage.TokenManager
import com.solnevan.talent.domain.common.company.di.CommonCompanyProvidesModule
import com.solnevan.talent.domain.common.company.repository.CompanyRepositoryImpl
import com.solnevan.talent.domain.common.messages.di.MessagesProvidesModule
import com.solnevan.talent.domain.common.messages.repository.MessagesRepositoryImpl
import com.solnevan.talent.domain.recruiter.interview.di.RecruiterInterviewProvidesModule
import com.solnevan.talent.domain.recruiter.interview.repository.RecruiterInterviewRepositoryImpl
import com.solnevan.talent.domain.common.repository.CommonRepository
import com.solnevan.talent.domain.seeker.activity.di.SeekerProvidesModule
import com.solnevan.talent.domain.seeker.activity.repository.SeekerRepositoryImpl
import com.solnevan.talent.domain.seeker.job.di.RecruitmentProvidesModule
import com.solnevan.talent.domain.seeker.job.repository.JobDetailActionRepositoryImpl
import com.solnevan.talent.domain.seeker.job.repository.JobRepositoryImpl
import com.solnevan.talent.domain.seeker.mine.di.SeekerMineProvidesModule
import com.solnevan.talent.domain.seeker.mine.repository.SeekerMineRepositoryImpl
import com.solnevan.talent.domain.seeker.practice.di.PracticeNetworkModule
import com.solnevan.talent.domain.seeker.practice.repository.PracticeRepositoryImpl
import com.solnevan.talent.domain.seeker.privacy.di.PrivacySettingsProvidesModule
import com.solnevan.talent.domain.seeker.privacy.repository.PrivacySettingsRepositoryImpl
import com.solnevan.talent.domain.seeker.resume.di.ResumeProvidesModule
import com.solnevan.talent.domain.seeker.resume.repository.ResumeHomeRepositoryImpl
import com.solnevan.talent.domain.seeker.status.di.SeekerJobStatusProvidesModule
import com.solnevan.talent.domain.seeker.status.repository.SeekerJobStatusRepositoryImpl
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import stubs.server.Account
import stubs.server.BackendServer
import stubs.server.Record

/** The seeker part's classes joined as the app's Hilt modules join them, against one stand-in server. */
class SeekerBackend(val server: BackendServer, context: Context) {
    /**
     * The same TokenManager goes to AuthInterceptor and is handed to tests, so tokens that
     * seeker() saves or clearTokens removes are what the repositories built here see.
     */
    val tokenManager = TokenManager(context)
    /**
     * Kept as a field because tests reuse this instance, for example for HomeTabCache in
     * SeekerJobsTest.
     */
    val moshi = NetworkModule.provideMoshi()
    /**
     * Every repository below takes its API from this single Retrofit, so all of them talk to the
     * same server through the same interceptors.
     */
    val retrofit = NetworkModule.provideRetrofit(
        NetworkModule.provideOkHttpClient(AuthInterceptor(tokenManager), RsaResponseDecryptingInterceptor(), CompanyJobApiLogger()),
        moshi,
    )
    /**
     * Built before jobRepository because JobRepositoryImpl takes it; Kotlin property initializers
     * run top to bottom.
     */
    val commonRepository = CommonRepository(NetworkModule.provideCommonApi(retrofit))
    val jobRepository = JobRepositoryImpl(RecruitmentProvidesModule.provideRecruitmentApi(retrofit), commonRepository)
    val messagesRepository = MessagesRepositoryImpl(MessagesProvidesModule.provideMessagesApi(retrofit))
    /**
     * Composes the two repositories above, so it must stay below their declarations or the
     * initializer would see them before they exist.
     */
    val jobDetailActions = JobDetailActionRepositoryImpl(jobRepository, messagesRepository)
    val seekerRepository = SeekerRepositoryImpl(SeekerProvidesModule.provideSeekerApi(retrofit))
    val seekerMineRepository = SeekerMineRepositoryImpl(SeekerMineProvidesModule.provideSeekerMineApi(retrofit))
    val jobStatusRepository = SeekerJobStatusRepositoryImpl(SeekerJobStatusProvidesModule.provideSeekerJobStatusApi(retrofit))
    val companyRepository = CompanyRepositoryImpl(CommonCompanyProvidesModule.provideCompanyApi(retrofit))
    val practiceRepository = PracticeRepositoryImpl(PracticeNetworkModule.providePracticeApi(retrofit))
    val privacyRepository = PrivacySettingsRepositoryImpl(PrivacySettingsProvidesModule.providePrivacySettingsApi(retrofit))
    val resumeHomeRepository = ResumeHomeRepositoryImpl(ResumeProvidesModule.provideResumeHomeApi(retrofit))
    /**
     * Recruiter-side repository, included because ChatInterviewDetailViewModel in
     * SeekerActivityTest needs one.
     */
    val recruiterInterviewRepository = RecruiterInterviewRepositoryImpl(RecruiterInterviewProvidesModule.provideRecruiterInterviewApi(retrofit))

    /**
     * A getter rather than a stored field, so each helper reads server.store when it is called.
     */
    private val store get() = server.store

    /** A recruiter's company and its account, as recruiter onboarding leaves them. */
    fun company(name: String): Pair<Record, Account> {
        // A fresh account per call, so every test gets its own recruiter and cannot collide with
        // earlier tests sharing the server.
        val recruiter = store.newAccount().apply { roleType = "recruiter" }
        // The returned Record is the store's own map, so a later put or putAll on it (as
        // SeekerJobsTest does) changes what the server serves.
        val company = store.add("company", mapOf("company_name" to name, "logo" to "", "company_scale_cn" to "20-99人", "introduction" to "$name 简介"))
        // Links the recruiter account to the new company under the "recruiter" key; the cast
        // assumes store.add gives the record an Int id.
        recruiter.entityIds["recruiter"] = company["id"] as Int
        // The pair's first is the company record and its second is the recruiter; publish and
        // offer read company.first["id"] and company.second.id.
        return company to recruiter
    }

    /** A job stored with the fields company/job/publish sends, as a recruiter's publish leaves it. */
    fun publish(company: Pair<Record, Account>, name: String, categoryId: Int = 102, cityId: Int = 0): Record = store.add(
        "job",
        mapOf(
            "job_type" to 1, "category_id" to categoryId, "job_name" to name, "job_description" to "$name 职位描述",
            "salary_min" to 8000, "salary_max" to 12000, "work_years_cn" to "1-3年", "education_cn" to "大专", "city_id" to cityId,
            "city_name" to "北京市", "district_name" to "朝阳区", "address_detail" to "朝阳路1号", "welfare_tags" to listOf(1, 2),
            "company_id" to company.first["id"], "contact_user_id" to company.second.id, "status" to "active",
            "created_at" to System.currentTimeMillis() / 1000,
        ),
    )

    /** A seeker with a resume (visibility 0 public, 2 private), logged in: the app holds its token. */
    fun seeker(visible: Int = 0): Account = runBlocking {
        // Like company(), each call makes a new account, so per-seeker counts such as the
        // dashboard's application count start from zero.
        val account = store.newAccount().apply { roleType = "job_seeker" }
        // The name is derived from the account id: account 7 gets "求职者7". SeekerActivityTest
        // checks that the dashboard header shows exactly this.
        val basic = mutableMapOf<String, Any?>("fullname" to "求职者${account.id}", "resume_visible" to visible, "job_status" to 26, "job_status_cn" to "离职-随时到岗")
        val resume = store.add("resume", mapOf("account_id" to account.id, "basic" to basic))
        account.entityIds["job_seeker"] = resume["id"] as Int
        // Stores the token that store.login issues for this account, with role job_seeker. From
        // here on, requests through the shared client run as this seeker, so the latest seeker()
        // call in a test wins.
        tokenManager.saveTokens(store.login(account), "", 1, account.id, roleType = "job_seeker", entityId = resume["id"] as Int)
        // runBlocking returns this last expression, so callers get the account without needing a
        // coroutine.
        account
    }

    /** A pending job offer from [company] to [seeker], as a recruiter's interview/send-offer leaves it. */
    fun offer(company: Pair<Record, Account>, seeker: Account, jobName: String): Record = store.add(
        "offer",
        mapOf(
            "seeker_account_id" to seeker.id, "company_id" to company.first["id"], "company_name" to company.first["company_name"],
            "job_name" to jobName, "salary_text" to "8000-12000元/月", "offer_date" to "2026-12-20", "remark" to "请携带身份证报到",
            "contact_name" to "王经理", "interview_id" to 0, "is_accept" to 0,
        ),
    )

    companion object {
        // Starts a new server and publishes its address and key before any client exists; each
        // test class calls this once in @BeforeClass and keeps the result for the whole class.
        fun start(): BackendServer = BackendServer().start().also {
            System.setProperty("talent.api.base", it.url())
            // The key property is set right after the URL property, so both are in place before
            // setUp builds a SeekerBackend.
            System.setProperty("talent.rsa.public_key", it.publicKey())
        }

        /** Waits for the first value of [flow] that meets [done] (view models update it from OkHttp's threads). */
        fun <T> await(flow: Flow<T>, done: (T) -> Boolean): T = runBlocking { withTimeout(10_000) { flow.first(done) } }
    }
}
