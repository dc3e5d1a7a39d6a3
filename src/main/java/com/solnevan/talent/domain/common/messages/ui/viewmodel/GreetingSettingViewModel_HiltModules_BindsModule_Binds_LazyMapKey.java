/*
 * Full class name of GreetingSettingViewModel, keying its BindsModule map entry; keepFieldType is
 * left null.
 */
package com.solnevan.talent.domain.common.messages.ui.viewmodel;

public final class GreetingSettingViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static GreetingSettingViewModel keepFieldType;

  public static String lazyClassKeyName = "com.solnevan.talent.domain.common.messages.ui.viewmodel.GreetingSettingViewModel";
}
