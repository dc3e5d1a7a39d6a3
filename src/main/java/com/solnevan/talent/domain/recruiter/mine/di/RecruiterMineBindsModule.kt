package com.solnevan.talent.domain.recruiter.mine.di

import com.solnevan.talent.domain.recruiter.mine.repository.RecruiterMineRepository
import com.solnevan.talent.domain.recruiter.mine.repository.RecruiterMineRepositoryImpl
import dagger.Binds
import dagger.Module
import javax.inject.Singleton

/**
 * 企业招聘者端「我的」模块的依赖注入模块（abstract class，对应 @Binds）。
 *
 * 这里只需将接口 [RecruiterMineRepository] 绑定到实现类 [RecruiterMineRepositoryImpl]，
 * 没有任何创建逻辑，因此使用 @Binds。
 *
 * @Singleton 让同一个 RecruiterMineRepositoryImpl 实例在整个组件内复用。
 *
 * @see RecruiterMineRepository
 * @see RecruiterMineRepositoryImpl
 * @see RecruiterMineProvidesModule
 */
@Module
internal abstract class RecruiterMineBindsModule {

  /**
   * 将 [RecruiterMineRepository] 接口绑定到 [RecruiterMineRepositoryImpl] 实现类。
   *
   * 注入点写 RecruiterMineRepository，即解析到 RecruiterMineRepositoryImpl。
   */
  @Binds
    @Singleton
  abstract fun bindRecruiterMineRepository(
    impl: RecruiterMineRepositoryImpl,
  ): RecruiterMineRepository
}
