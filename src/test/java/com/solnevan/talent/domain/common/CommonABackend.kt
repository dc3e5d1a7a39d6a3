package com.solnevan.talent.domain.common

import android.content.Context
import com.solnevan.talent.core.di.NetworkModule
import com.solnevan.talent.domain.account.AccountBackend
import com.solnevan.talent.domain.common.community.di.CommunityProvidesModule
import com.solnevan.talent.domain.common.community.repository.CommunityRepositoryImpl
import com.solnevan.talent.domain.common.discover.di.DiscoverProvidesModule
import com.solnevan.talent.domain.common.discover.repository.DiscoverRepositoryImpl
import com.solnevan.talent.domain.common.discover.repository.TransferManageRepository
import com.solnevan.talent.domain.common.gig.di.GigNetworkModule
import com.solnevan.talent.domain.common.gig.repository.GigRepositoryImpl
import com.solnevan.talent.domain.common.media.di.ManagedMediaModule
import com.solnevan.talent.domain.common.media.repository.ManagedMediaConfirmation
import com.solnevan.talent.domain.common.media.repository.ManagedMediaUploader
import com.solnevan.talent.domain.common.repository.CommonRepository
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.runBlocking
import stubs.server.Account
import stubs.server.BackendServer

/** The common A part's repositories joined as its Hilt modules join them, logged in as the stand-in's phone account. */
class CommonABackend(val server: BackendServer, val context: Context) {
    val account = AccountBackend(server, context).also { it.loginBySms() }
    private val retrofit = account.retrofit
    val commonRepository = CommonRepository(NetworkModule.provideCommonApi(retrofit))
    val communityRepository = CommunityRepositoryImpl(CommunityProvidesModule.provideCommunityApi(retrofit))
    val discoverRepository = DiscoverRepositoryImpl(DiscoverProvidesModule.provideDiscoverApi(retrofit))
    val transferRepository = TransferManageRepository(DiscoverProvidesModule.provideTransferApi(retrofit))
    val gigRepository = GigRepositoryImpl(GigNetworkModule.provideGigApi(retrofit))
    val mediaUploader = ManagedMediaUploader(
        context, ManagedMediaModule.provideManagedMediaApi(retrofit), account.tokenManager, ManagedMediaConfirmation(),
    )

    /** The account the app is logged in as. */
    val me: Account get() = server.store.accountOf(account.tokenManager.getAccessToken())!!

    /** Waits until [condition] holds (view models and the server answer on OkHttp's threads). */
    fun until(condition: () -> Boolean) {
        AccountBackend.await(flow { while (true) emit(synchronized(server.store) { condition() }) }) { it }
    }

    /** Logs the app in as [other] (another user of the stand-in), as a login would store its token. */
    fun actAs(other: Account) = runBlocking {
        account.tokenManager.saveTokens(server.store.login(other), "", 1, other.id)
    }
}
