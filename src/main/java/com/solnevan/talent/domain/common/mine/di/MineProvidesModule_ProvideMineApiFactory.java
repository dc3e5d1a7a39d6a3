/*
 * Supplies a MineApi to the dependency graph. Each get() takes a Retrofit from the stored provider
 * and passes it to the provides method on MineProvidesModule.INSTANCE. A null result is rejected
 * rather than handed on.
 */
package com.solnevan.talent.domain.common.mine.di;

import com.solnevan.talent.domain.common.mine.repository.MineApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation",
    "nullness:initialization.field.uninitialized"
})
public final class MineProvidesModule_ProvideMineApiFactory implements Factory<MineApi> {
  // The Retrofit is resolved lazily, inside get() only, and is never fetched at construction.
  private final Provider<Retrofit> retrofitProvider;

  public MineProvidesModule_ProvideMineApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public MineApi get() {
    return provideMineApi(retrofitProvider.get());
  }

  public static MineProvidesModule_ProvideMineApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new MineProvidesModule_ProvideMineApiFactory(retrofitProvider);
  }

  public static MineApi provideMineApi(Retrofit retrofit) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // no caller ever receives a null MineApi from this path.
    return Preconditions.checkNotNullFromProvides(MineProvidesModule.INSTANCE.provideMineApi(retrofit));
  }
}
