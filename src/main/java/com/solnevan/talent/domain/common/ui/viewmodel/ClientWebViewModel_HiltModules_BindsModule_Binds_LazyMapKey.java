/*
 * Carries the fully qualified ClientWebViewModel name used as the binds-module map key, with a
 * static field typed to that class.
 */
package com.solnevan.talent.domain.common.ui.viewmodel;

public final class ClientWebViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.solnevan.talent.domain.common.ui.viewmodel.ClientWebViewModel";

  static ClientWebViewModel keepFieldType;
}
