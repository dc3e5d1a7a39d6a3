/*
 * Holds AppViewModel's fully qualified name as a string key, plus an AppViewModel-typed field.
 */
package com.solnevan.talent.ui.viewmodel;

public final class AppViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.solnevan.talent.ui.viewmodel.AppViewModel";

  static AppViewModel keepFieldType;
}
