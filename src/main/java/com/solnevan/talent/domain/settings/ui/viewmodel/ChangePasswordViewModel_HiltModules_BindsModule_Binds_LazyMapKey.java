/*
 * Gives ChangePasswordViewModel as a string key for the BindsModule map entry; keepFieldType holds
 * a typed reference.
 */
package com.solnevan.talent.domain.settings.ui.viewmodel;

public final class ChangePasswordViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.solnevan.talent.domain.settings.ui.viewmodel.ChangePasswordViewModel";

  static ChangePasswordViewModel keepFieldType;
}
