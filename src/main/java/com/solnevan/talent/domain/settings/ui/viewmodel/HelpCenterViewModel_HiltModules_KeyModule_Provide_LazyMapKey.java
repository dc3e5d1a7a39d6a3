/*
 * Holds the class-name string that serves as HelpCenterViewModel's lazy map key, plus a field that
 * keeps that type referenced.
 */
package com.solnevan.talent.domain.settings.ui.viewmodel;

public final class HelpCenterViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static HelpCenterViewModel keepFieldType;

  public static String lazyClassKeyName = "com.solnevan.talent.domain.settings.ui.viewmodel.HelpCenterViewModel";
}
