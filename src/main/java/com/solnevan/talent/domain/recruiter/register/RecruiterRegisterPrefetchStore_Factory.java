/*
 * Supplies RecruiterRegisterPrefetchStore objects. The store needs no dependencies, so every
 * caller of create() gets one shared factory.
 */
package com.solnevan.talent.domain.recruiter.register;

import dagger.internal.Factory;

public final class RecruiterRegisterPrefetchStore_Factory implements Factory<RecruiterRegisterPrefetchStore> {
  @Override
  public RecruiterRegisterPrefetchStore get() {
    return newInstance();
  }

  public static RecruiterRegisterPrefetchStore_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static RecruiterRegisterPrefetchStore newInstance() {
    return new RecruiterRegisterPrefetchStore();
  }

  /**
   * Java initializes this holder on first access to INSTANCE, so the shared factory is built
   * lazily and only once.
   */
  private static final class InstanceHolder {
    static final RecruiterRegisterPrefetchStore_Factory INSTANCE = new RecruiterRegisterPrefetchStore_Factory();
  }
}
