/*
 * Creates OrdersViewModel instances for the dependency graph. It obtains a MineRepository from the
 * stored provider only when get() is called and passes it to the constructor.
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
public final class OrdersViewModel_Factory implements Factory<OrdersViewModel> {
  private final Provider<MineRepository> repoProvider;

  public OrdersViewModel_Factory(Provider<MineRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public OrdersViewModel get() {
    // Each call builds a new view model; repository sharing between instances is decided by the
    // provider's scope.
    return newInstance(repoProvider.get());
  }

  public static OrdersViewModel_Factory create(Provider<MineRepository> repoProvider) {
    return new OrdersViewModel_Factory(repoProvider);
  }

  public static OrdersViewModel newInstance(MineRepository repo) {
    return new OrdersViewModel(repo);
  }
}
