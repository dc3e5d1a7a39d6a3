/*
 * Supplies the constant Boolean for the KeyModule map entry. get() and the static provide() both
 * delegate to KeyModule.provide().
 */
package com.solnevan.talent.domain.common.qualification.ui.viewmodel;

import dagger.internal.Factory;

public final class UserQualificationViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static UserQualificationViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Returns one shared instance, which is built lazily through JVM class initialization the
    // first time create is called.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return UserQualificationViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final UserQualificationViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new UserQualificationViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
