package com.solnevan.talent.domain.seeker.activity.di

import com.solnevan.talent.domain.seeker.activity.repository.SeekerRepository
import com.solnevan.talent.domain.seeker.activity.repository.SeekerRepositoryImpl
import dagger.Binds
import dagger.Module
import javax.inject.Singleton

/**
 * 求职者活动区域依赖注入绑定模块
 * 
 * 该模块负责将具体实现与接口绑定：
 * - 通过绑定方式提供 SeekerRepository 接口的实现
 */
@Module
abstract class SeekerBindsModule {
    /**
     * 绑定 SeekerRepository 接口到其实现类
     * 
     * @param impl 求职者仓库实现类实例
     * @return 求职者仓库接口实现
     */
    @Binds
    @Singleton
    abstract fun bindSeekerRepository(impl: SeekerRepositoryImpl): SeekerRepository
}
