/*
 * Creates GroupViewModel instances for the dependency graph. It resolves a MineRepository from the
 * supplied provider at the moment get() is called and passes it to the constructor.
 */
package com.solnevan.talent.domain.common.mine.ui.viewmodel;

import com.solnevan.talent.domain.common.mine.repository.MineRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation",
    "nullness:initialization.field.uninitialized"
})
public final class GroupViewModel_Factory implements Factory<GroupViewModel> {
  private final Provider<MineRepository> repoProvider;

  public GroupViewModel_Factory(Provider<MineRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public GroupViewModel get() {
    // A new view model is built on every call; whether they share one repository depends on the
    // provider's scope.
    return newInstance(repoProvider.get());
  }

  public static GroupViewModel_Factory create(Provider<MineRepository> repoProvider) {
    return new GroupViewModel_Factory(repoProvider);
  }

  public static GroupViewModel newInstance(MineRepository repo) {
    return new GroupViewModel(repo);
  }
}
