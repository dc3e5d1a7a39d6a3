/*
 * Builds a RegionCityHistoryStore from an Android Context. get() resolves the provider and
 * newInstance calls the constructor; create wraps a provider into a new factory.
 */
package com.solnevan.talent.domain.common.region;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class RegionCityHistoryStore_Factory implements Factory<RegionCityHistoryStore> {
  private final Provider<Context> contextProvider;

  public RegionCityHistoryStore_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public RegionCityHistoryStore get() {
    // Each call returns a new store, because this factory keeps no instance of its own.
    return newInstance(contextProvider.get());
  }

  public static RegionCityHistoryStore_Factory create(Provider<Context> contextProvider) {
    return new RegionCityHistoryStore_Factory(contextProvider);
  }

  public static RegionCityHistoryStore newInstance(Context context) {
    return new RegionCityHistoryStore(context);
  }
}
