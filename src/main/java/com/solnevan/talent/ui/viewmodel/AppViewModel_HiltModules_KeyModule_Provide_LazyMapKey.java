/*
 * Holds the same AppViewModel class-name key and typed field for the key-set entry.
 */
package com.solnevan.talent.ui.viewmodel;

public final class AppViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.solnevan.talent.ui.viewmodel.AppViewModel";

  static AppViewModel keepFieldType;
}
