/*
 * Class-name string used as the lazy key of the binds entry, plus a field that references the view
 * model type.
 */
package com.solnevan.talent.domain.settings.ui.viewmodel;

public final class PlatformInformationViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static PlatformInformationViewModel keepFieldType;

  public static String lazyClassKeyName = "com.solnevan.talent.domain.settings.ui.viewmodel.PlatformInformationViewModel";
}
