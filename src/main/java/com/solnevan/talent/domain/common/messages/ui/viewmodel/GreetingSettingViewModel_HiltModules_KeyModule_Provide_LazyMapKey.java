/*
 * String key naming GreetingSettingViewModel for its KeyModule entry; keepFieldType stays null and
 * only references the type.
 */
package com.solnevan.talent.domain.common.messages.ui.viewmodel;

public final class GreetingSettingViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static GreetingSettingViewModel keepFieldType;

  public static String lazyClassKeyName = "com.solnevan.talent.domain.common.messages.ui.viewmodel.GreetingSettingViewModel";
}
