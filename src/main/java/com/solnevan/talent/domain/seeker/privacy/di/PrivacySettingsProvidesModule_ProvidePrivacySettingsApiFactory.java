/*
 * Builds the PrivacySettingsApi for the dependency graph. Each get() call takes a Retrofit from
 * the held provider and passes it to the static providePrivacySettingsApi. That method delegates
 * to the singleton module instance.
 */
package com.solnevan.talent.domain.seeker.privacy.di;

import com.solnevan.talent.domain.seeker.privacy.repository.PrivacySettingsApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class PrivacySettingsProvidesModule_ProvidePrivacySettingsApiFactory implements Factory<PrivacySettingsApi> {
  private final Provider<Retrofit> retrofitProvider;

  public PrivacySettingsProvidesModule_ProvidePrivacySettingsApiFactory(
      Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public PrivacySettingsApi get() {
    return providePrivacySettingsApi(retrofitProvider.get());
  }

  public static PrivacySettingsProvidesModule_ProvidePrivacySettingsApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new PrivacySettingsProvidesModule_ProvidePrivacySettingsApiFactory(retrofitProvider);
  }

  public static PrivacySettingsApi providePrivacySettingsApi(Retrofit retrofit) {
    // checkNotNullFromProvides throws if the module method returns null, so no caller ever
    // receives a null API from this factory.
    return Preconditions.checkNotNullFromProvides(PrivacySettingsProvidesModule.INSTANCE.providePrivacySettingsApi(retrofit));
  }
}
