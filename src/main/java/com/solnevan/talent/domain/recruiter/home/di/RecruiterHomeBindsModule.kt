package com.solnevan.talent.domain.recruiter.home.di

import com.solnevan.talent.domain.recruiter.home.repository.RecruiterHomeRepository
import com.solnevan.talent.domain.recruiter.home.repository.RecruiterHomeRepositoryImpl
import dagger.Binds
import dagger.Module
import javax.inject.Singleton

/**
 * HR 工作台 Hilt 抽象绑定 Module
 *
 * 提供 [RecruiterHomeRepository] 接口到 [RecruiterHomeRepositoryImpl] 的绑定，
 * 使 ViewModel 可以通过constructor注入声明对接口的依赖。
 */
@Module
abstract class RecruiterHomeBindsModule {

    /**
     * 绑定抽象接口到具体实现类
     *
     * @Singleton 修饰确保使用同一个 Repository 实例。
     *
     * @param impl [RecruiterHomeRepositoryImpl] 具体实现，Hilt 自动注入其构造函数依赖
     *
     * @return [RecruiterHomeRepository] 接口引用
     */
    @Binds
    @Singleton
    abstract fun bindRecruiterHomeRepository(
        impl: RecruiterHomeRepositoryImpl
    ): RecruiterHomeRepository
}
