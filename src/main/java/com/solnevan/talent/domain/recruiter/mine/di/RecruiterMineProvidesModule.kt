package com.solnevan.talent.domain.recruiter.mine.di

import com.solnevan.talent.domain.recruiter.mine.repository.RecruiterMineApi
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
internal object RecruiterMineProvidesModule {

  /**
   * 提供 [RecruiterMineApi] 单例——用 Retrofit.create() 为接口生成动态代理实现。
   *
   * 这里需要执行 `retrofit.create(RecruiterMineApi::class.java)`，
   * 故使用 @Provides 而不是 @Binds。
   */
  @Provides
    @Singleton
  fun provideRecruiterMineApi(retrofit: Retrofit): RecruiterMineApi =
    retrofit.create(RecruiterMineApi::class.java)
}
