package com.solnevan.talent.domain.recruiter.home.di

import com.solnevan.talent.domain.recruiter.home.repository.RecruiterHomeApi
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import retrofit2.Retrofit

/**
 * HR 工作台功能模块 Hilt Provides Module
 *
 * 通过注入的 Retrofit 实例注册本模块的 API 接口。
 */
@Module
object RecruiterHomeProvidesModule {

    /**
     * 提供 HR 工作台 API 接口实例
     *
     * @param retrofit 注入的 Retrofit 实例
     *
     * @return [RecruiterHomeApi] HR 工作台 API 接口实例
     */
    @Provides
    @Singleton
    fun provideRecruiterHomeApi(retrofit: Retrofit): RecruiterHomeApi {
        // Retrofit builds a proxy from the annotations on RecruiterHomeApi; @Singleton lets every
        // injection point share that one proxy.
        return retrofit.create(RecruiterHomeApi::class.java)
    }
}
