/*
 * Builds a HomeRegionFilterStore from an Android Context. get() resolves the context provider and
 * passes the result to newInstance, which calls the constructor.
 */
package com.solnevan.talent.domain.common.region;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class HomeRegionFilterStore_Factory implements Factory<HomeRegionFilterStore> {
  private final Provider<Context> contextProvider;

  public HomeRegionFilterStore_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public HomeRegionFilterStore get() {
    // Nothing is cached, so every get() creates a new store around the currently provided Context.
    return newInstance(contextProvider.get());
  }

  public static HomeRegionFilterStore_Factory create(Provider<Context> contextProvider) {
    return new HomeRegionFilterStore_Factory(contextProvider);
  }

  public static HomeRegionFilterStore newInstance(Context context) {
    return new HomeRegionFilterStore(context);
  }
}
