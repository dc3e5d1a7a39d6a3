/*
 * Creates a SearchHistorySessionStore from an Android Context obtained through a provider. Each
 * get call resolves the Context again and builds a new store through newInstance, so the factory
 * itself holds no store instance.
 */
package com.solnevan.talent.domain.common.search.model;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SearchHistorySessionStore_Factory implements Factory<SearchHistorySessionStore> {
  private final Provider<Context> contextProvider;

  public SearchHistorySessionStore_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SearchHistorySessionStore get() {
    return newInstance(contextProvider.get());
  }

  public static SearchHistorySessionStore_Factory create(Provider<Context> contextProvider) {
    return new SearchHistorySessionStore_Factory(contextProvider);
  }

  /**
   * Whatever Context the provider yields goes straight to the constructor; this method does not
   * pick which Context is used.
   */
  public static SearchHistorySessionStore newInstance(Context context) {
    return new SearchHistorySessionStore(context);
  }
}
