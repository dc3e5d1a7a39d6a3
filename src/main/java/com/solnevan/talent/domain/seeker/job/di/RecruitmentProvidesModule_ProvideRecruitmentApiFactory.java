/*
 * Supplies a RecruitmentApi to Dagger from a Retrofit, which it passes to the provides method on
 * RecruitmentProvidesModule.INSTANCE. get() resolves the Retrofit from its provider on each call.
 * The static provideRecruitmentApi path serves callers that already hold a Retrofit.
 */
package com.solnevan.talent.domain.seeker.job.di;

import com.solnevan.talent.domain.seeker.job.repository.RecruitmentApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class RecruitmentProvidesModule_ProvideRecruitmentApiFactory implements Factory<RecruitmentApi> {
  private final Provider<Retrofit> retrofitProvider;

  public RecruitmentProvidesModule_ProvideRecruitmentApiFactory(
      Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public RecruitmentApi get() {
    return provideRecruitmentApi(retrofitProvider.get());
  }

  public static RecruitmentProvidesModule_ProvideRecruitmentApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new RecruitmentProvidesModule_ProvideRecruitmentApiFactory(retrofitProvider);
  }

  public static RecruitmentApi provideRecruitmentApi(Retrofit retrofit) {
    // checkNotNullFromProvides throws if the module method returns null, so a null API is never
    // handed to dependents.
    return Preconditions.checkNotNullFromProvides(RecruitmentProvidesModule.INSTANCE.provideRecruitmentApi(retrofit));
  }
}
