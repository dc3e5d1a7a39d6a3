package com.solnevan.talent.domain.seeker.activity.di

import com.solnevan.talent.domain.seeker.activity.repository.SeekerApi
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import retrofit2.Retrofit

/**
 * 求职者活动区域依赖注入提供模块
 * 
 * 该模块负责提供活动区域所需的核心对象：
 * - 提供 SeekerApi 接口的 Retrofit 实现
 * - 单例化API接口
 */
@Module
object SeekerProvidesModule {
    /**
     * 提供 SeekerApi 实例
     * 
     * @param retrofit Retrofit实例
     * @return API接口实现
     */
    @Provides
    @Singleton
    fun provideSeekerApi(retrofit: Retrofit): SeekerApi = retrofit.create(SeekerApi::class.java)
}
