/*
 * Carries the fully qualified SplashViewModel name used as the key-module map key, along with a
 * static field typed to that class.
 */
package com.solnevan.talent.domain.common.splash.ui.viewmodel;

public final class SplashViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.solnevan.talent.domain.common.splash.ui.viewmodel.SplashViewModel";

  static SplashViewModel keepFieldType;
}
