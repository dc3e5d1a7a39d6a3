/*
 * Supplies the UserQualificationApi to the Dagger graph. get() pulls a Retrofit from the injected
 * provider and hands it to the static provideUserQualificationApi, which delegates to the
 * UserQualificationNetworkModule singleton and rejects a null result.
 */
package com.solnevan.talent.domain.common.qualification.di;

import com.solnevan.talent.domain.common.qualification.repository.UserQualificationApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class UserQualificationNetworkModule_ProvideUserQualificationApiFactory implements Factory<UserQualificationApi> {
  private final Provider<Retrofit> retrofitProvider;

  public UserQualificationNetworkModule_ProvideUserQualificationApiFactory(
      Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public UserQualificationApi get() {
    return provideUserQualificationApi(retrofitProvider.get());
  }

  public static UserQualificationNetworkModule_ProvideUserQualificationApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new UserQualificationNetworkModule_ProvideUserQualificationApiFactory(retrofitProvider);
  }

  public static UserQualificationApi provideUserQualificationApi(Retrofit retrofit) {
    // checkNotNullFromProvides throws if the module method returns null, so a missing API fails
    // here at injection time rather than later at first use.
    return Preconditions.checkNotNullFromProvides(UserQualificationNetworkModule.INSTANCE.provideUserQualificationApi(retrofit));
  }
}
