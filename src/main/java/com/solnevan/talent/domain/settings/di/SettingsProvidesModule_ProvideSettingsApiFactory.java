/*
 * Supplies the SettingsApi binding. get() takes a Retrofit from its provider and passes it to
 * provideSettingsApi on the module's singleton instance, then checks the result for null before
 * handing it out.
 */
package com.solnevan.talent.domain.settings.di;

import com.solnevan.talent.domain.settings.repository.SettingsApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class SettingsProvidesModule_ProvideSettingsApiFactory implements Factory<SettingsApi> {
  private final Provider<Retrofit> retrofitProvider;

  public SettingsProvidesModule_ProvideSettingsApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public SettingsApi get() {
    return provideSettingsApi(retrofitProvider.get());
  }

  public static SettingsProvidesModule_ProvideSettingsApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new SettingsProvidesModule_ProvideSettingsApiFactory(retrofitProvider);
  }

  public static SettingsApi provideSettingsApi(Retrofit retrofit) {
    // Throws when the module method returns null, so a null SettingsApi is never injected into any
    // consumer.
    return Preconditions.checkNotNullFromProvides(SettingsProvidesModule.INSTANCE.provideSettingsApi(retrofit));
  }
}
