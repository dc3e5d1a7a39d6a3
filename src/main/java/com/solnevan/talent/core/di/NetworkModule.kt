/*
 * Builds the app-wide networking stack: one Moshi with custom adapter factories, one OkHttpClient
 * with timeouts and three interceptors, and one Retrofit that joins them around
 * AppConfig.API_BASE. Every API interface below is created from that single Retrofit, so they all
 * share the same client, interceptors and JSON rules. Hilt builds Moshi and the client before
 * Retrofit, and Retrofit before any API.
 */
package com.solnevan.talent.core.di

import com.solnevan.talent.core.location.LocationReportApi
import com.solnevan.talent.core.network.AuthInterceptor
import com.solnevan.talent.core.network.ClientCrashReportApi
import com.solnevan.talent.core.network.ClientErrorReportApi
import com.solnevan.talent.core.network.CompanyJobApiLogger
import com.solnevan.talent.core.network.EmptyDataAdapterFactory
import com.solnevan.talent.core.network.FlexibleIntAdapterFactory
import com.solnevan.talent.core.network.OpaqueObjectAdapterFactory
import com.solnevan.talent.core.network.PageDataAdapterFactory
import com.solnevan.talent.core.network.RsaResponseDecryptingInterceptor
import com.solnevan.talent.core.network.WelfareTagsAdapterFactory
import com.solnevan.talent.core.notification.PushHealthApi
import com.solnevan.talent.core.storage.AppConfig
import com.solnevan.talent.domain.common.repository.CommonApi
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import java.util.concurrent.TimeUnit
import javax.inject.Singleton
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

@Module
@InstallIn(SingletonComponent::class)
object NetworkModule {

    /**
     * The five custom factories are asked first, in the order added; addLast keeps
     * KotlinJsonAdapterFactory behind them, so a custom factory wins for any type it claims.
     */
    @Provides
    @Singleton
    fun provideMoshi(): Moshi = Moshi.Builder()
        .add(EmptyDataAdapterFactory)
        .add(PageDataAdapterFactory)
        .add(FlexibleIntAdapterFactory)
        .add(WelfareTagsAdapterFactory)
        .add(OpaqueObjectAdapterFactory)
        .addLast(KotlinJsonAdapterFactory())
        .build()

    /**
     * Interceptors see requests in the order added, so authInterceptor sees each request first and
     * companyJobApiLogger last. Responses come back in reverse order, so companyJobApiLogger sees
     * them before the other two. Moving these calls changes what each one sees. callTimeout caps
     * the whole call at 30 seconds, even when the connect, read and write phases each stay under
     * their own limits.
     */
    @Provides
    @Singleton
    fun provideOkHttpClient(
        authInterceptor: AuthInterceptor,
        rsaResponseDecryptingInterceptor: RsaResponseDecryptingInterceptor,
        companyJobApiLogger: CompanyJobApiLogger
    ): OkHttpClient = OkHttpClient.Builder()
        .callTimeout(30, TimeUnit.SECONDS)
        .connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .writeTimeout(30, TimeUnit.SECONDS)
        .addInterceptor(authInterceptor)
        .addInterceptor(rsaResponseDecryptingInterceptor)
        .addInterceptor(companyJobApiLogger)
        .build()

    /**
     * Retrofit rejects a string base URL whose path does not end in '/', so AppConfig.API_BASE
     * must keep its trailing slash. The converter uses the shared Moshi above.
     */
    @Provides
    @Singleton
    fun provideRetrofit(okHttpClient: OkHttpClient, moshi: Moshi): Retrofit = Retrofit.Builder()
        .baseUrl(AppConfig.API_BASE)
        .client(okHttpClient)
        .addConverterFactory(MoshiConverterFactory.create(moshi))
        .build()

    /**
     * Each API is a Retrofit proxy, scoped as a singleton so one instance exists per interface.
     */
    @Provides
    @Singleton
    fun provideCommonApi(retrofit: Retrofit): CommonApi {
        return retrofit.create(CommonApi::class.java)
    }

    @Provides
    @Singleton
    fun providePushHealthApi(retrofit: Retrofit): PushHealthApi =
        retrofit.create(PushHealthApi::class.java)

    @Provides
    @Singleton
    fun provideLocationReportApi(retrofit: Retrofit): LocationReportApi =
        retrofit.create(LocationReportApi::class.java)

    @Provides
    @Singleton
    fun provideClientErrorReportApi(retrofit: Retrofit): ClientErrorReportApi =
        retrofit.create(ClientErrorReportApi::class.java)

    @Provides
    @Singleton
    fun provideClientCrashReportApi(retrofit: Retrofit): ClientCrashReportApi =
        retrofit.create(ClientCrashReportApi::class.java)
}
