/*
 * Builds a RegionCityCache from an Android Context and a Moshi instance. get() resolves both
 * providers in that order, and newInstance passes them to the cache constructor; create is the
 * static counterpart of the constructor.
 */
package com.solnevan.talent.domain.common.region;

import android.content.Context;

import com.squareup.moshi.Moshi;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class RegionCityCache_Factory implements Factory<RegionCityCache> {
  private final Provider<Context> contextProvider;

  private final Provider<Moshi> moshiProvider;

  public RegionCityCache_Factory(Provider<Context> contextProvider, Provider<Moshi> moshiProvider) {
    this.contextProvider = contextProvider;
    this.moshiProvider = moshiProvider;
  }

  @Override
  public RegionCityCache get() {
    // Every call creates a new cache object.
    return newInstance(contextProvider.get(), moshiProvider.get());
  }

  public static RegionCityCache_Factory create(Provider<Context> contextProvider,
      Provider<Moshi> moshiProvider) {
    return new RegionCityCache_Factory(contextProvider, moshiProvider);
  }

  public static RegionCityCache newInstance(Context context, Moshi moshi) {
    return new RegionCityCache(context, moshi);
  }
}
