package com.solnevan.talent.domain.common

import android.content.Context
import com.solnevan.talent.core.di.NetworkModule
import com.solnevan.talent.core.network.AuthInterceptor
import com.solnevan.talent.core.network.CompanyJobApiLogger
import com.solnevan.talent.core.network.RsaResponseDecryptingInterceptor
import com.solnevan.talent.core.storage.TokenManager
import com.solnevan.talent.domain.common.media.di.ManagedMediaModule
import com.solnevan.talent.domain.common.media.repository.ManagedMediaConfirmation
import com.solnevan.talent.domain.common.media.repository.ManagedMediaUploader
import com.solnevan.talent.domain.common.repository.CommonRepository
import java.io.File
import java.util.Base64
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import stubs.server.Account
import stubs.server.BackendServer

/** The common B part's classes joined as the app's Hilt modules join them, against one stand-in server. */
class CommonBBackend(val server: BackendServer, val context: Context) {
    val tokenManager = TokenManager(context)
    val moshi = NetworkModule.provideMoshi()
    val retrofit = NetworkModule.provideRetrofit(
        NetworkModule.provideOkHttpClient(AuthInterceptor(tokenManager), RsaResponseDecryptingInterceptor(), CompanyJobApiLogger()),
        moshi,
    )
    val commonApi = NetworkModule.provideCommonApi(retrofit)
    val commonRepository = CommonRepository(commonApi)
    val mediaUploader = ManagedMediaUploader(context, ManagedMediaModule.provideManagedMediaApi(retrofit), tokenManager, ManagedMediaConfirmation())

    /** A new account signed in on the app, as a login stores it. */
    fun login(): Account = server.store.newAccount().also { account ->
        runBlocking { tokenManager.saveTokens(server.store.login(account), "", 1, account.id) }
    }

    /** A file in the app's cache holding a 2×2 PNG, as a picker hands one over. */
    fun pngFile(name: String = "picked.png"): File = File(context.cacheDir, name).apply {
        writeBytes(Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAIAAAACCAYAAABytg0kAAAAEUlEQVR42mP4E+78H4QZYAwAXRwKVQ6Yr+IAAAAASUVORK5CYII="))
    }

    companion object {
        fun start(): BackendServer = BackendServer().start().also {
            System.setProperty("talent.api.base", it.url())
            System.setProperty("talent.rsa.public_key", it.publicKey())
        }

        /** Waits for the first value of [flow] that meets [done] (view models update it from OkHttp's threads). */
        fun <T> await(flow: Flow<T>, done: (T) -> Boolean): T = runBlocking { withTimeout(10_000) { flow.first(done) } }
    }
}
