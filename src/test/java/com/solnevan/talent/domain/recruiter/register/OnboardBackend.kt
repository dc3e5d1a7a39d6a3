package com.solnevan.talent.domain.recruiter.register

import android.content.Context
import com.solnevan.talent.core.di.NetworkModule
import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.domain.account.AccountBackend
import com.solnevan.talent.domain.recruiter.company.di.CompanyProvidesModule
import com.solnevan.talent.domain.recruiter.company.repository.CompanyMemberRepositoryImpl
import com.solnevan.talent.domain.recruiter.register.di.RecruiterRegisterProvidesModule
import com.solnevan.talent.domain.recruiter.register.model.CompanySelectResult
import com.solnevan.talent.domain.recruiter.register.repository.RecruiterRegisterRepositoryImpl
import kotlinx.coroutines.runBlocking
import stubs.server.BackendServer

/** The onboarding part's classes joined as its Hilt modules join them, logged in as the stand-in's phone account. */
class OnboardBackend(val server: BackendServer, context: Context) {
    val account = AccountBackend(server, context).also { it.loginBySms() }
    private val retrofit = account.retrofit
    val registerRepository = RecruiterRegisterRepositoryImpl(
        RecruiterRegisterProvidesModule.provideRecruiterRegisterApi(retrofit), NetworkModule.provideCommonApi(retrofit),
    )
    val memberRepository = CompanyMemberRepositoryImpl(CompanyProvidesModule.provideCompanyMemberApi(retrofit))

    /** Creates (or joins) the company [name] through the register repository and makes it the current one. */
    fun selectCompany(name: String): CompanySelectResult = runBlocking {
        registerRepository.selectCompany(null, name, "").let { (it as? ApiResult.Success)?.data ?: error("company/select: $it") }
    }
}
