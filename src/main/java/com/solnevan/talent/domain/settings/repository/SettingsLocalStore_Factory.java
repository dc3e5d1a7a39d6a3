/*
 * Creates SettingsLocalStore objects from a Context. get() asks contextProvider for a Context on
 * each call, and newInstance accepts one directly.
 */
package com.solnevan.talent.domain.settings.repository;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SettingsLocalStore_Factory implements Factory<SettingsLocalStore> {
  private final Provider<Context> contextProvider;

  public SettingsLocalStore_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SettingsLocalStore get() {
    // Each call builds a new store object.
    return newInstance(contextProvider.get());
  }

  public static SettingsLocalStore_Factory create(Provider<Context> contextProvider) {
    return new SettingsLocalStore_Factory(contextProvider);
  }

  public static SettingsLocalStore newInstance(Context context) {
    return new SettingsLocalStore(context);
  }
}
