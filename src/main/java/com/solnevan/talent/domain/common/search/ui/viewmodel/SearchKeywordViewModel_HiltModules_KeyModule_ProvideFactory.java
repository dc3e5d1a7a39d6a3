/*
 * Supplies the key set marker for SearchKeywordViewModel as a Factory of Boolean. Because
 * KeyModule.provide takes no inputs, one shared factory instance serves all callers, and every get
 * returns the same true value.
 */
package com.solnevan.talent.domain.common.search.ui.viewmodel;

import dagger.internal.Factory;

public final class SearchKeywordViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SearchKeywordViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SearchKeywordViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class is initialized only on first access to INSTANCE, giving a lazily created
   * single instance without explicit locking.
   */
  private static final class InstanceHolder {
    static final SearchKeywordViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SearchKeywordViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
