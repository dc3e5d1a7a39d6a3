/*
 * Registers SearchKeywordViewModel in two Hilt multibinding maps under the same LazyClassKey.
 * BindsModule places the instance in the ViewModel map, and KeyModule records the class in the key
 * set, so a lookup by this class finds both entries.
 */
package com.solnevan.talent.domain.common.search.ui.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SearchKeywordViewModel_HiltModules {
  private SearchKeywordViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Binding the concrete type to ViewModel lets the map hold it under the shared ViewModel value
     * type.
     */
    @Binds
    @IntoMap
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap
    @LazyClassKey(SearchKeywordViewModel.class)
    public abstract ViewModel binds(SearchKeywordViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Only the presence of this key matters; the boolean value is always true.
     */
    @Provides
    @IntoMap
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet
    @LazyClassKey(SearchKeywordViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
