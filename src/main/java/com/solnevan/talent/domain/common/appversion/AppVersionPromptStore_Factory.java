/*
 * Creates AppVersionPromptStore for Dagger. get() reads a Context from the stored provider and
 * passes it to newInstance, which calls the store's constructor.
 */
package com.solnevan.talent.domain.common.appversion;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AppVersionPromptStore_Factory implements Factory<AppVersionPromptStore> {
  private final Provider<Context> contextProvider;

  public AppVersionPromptStore_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AppVersionPromptStore get() {
    // The provider is read on every call, so each get() returns a new store unless a scope caches
    // it.
    return newInstance(contextProvider.get());
  }

  public static AppVersionPromptStore_Factory create(Provider<Context> contextProvider) {
    return new AppVersionPromptStore_Factory(contextProvider);
  }

  public static AppVersionPromptStore newInstance(Context context) {
    return new AppVersionPromptStore(context);
  }
}
