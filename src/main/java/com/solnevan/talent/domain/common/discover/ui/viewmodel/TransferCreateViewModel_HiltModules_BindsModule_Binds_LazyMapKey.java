/*
 * Stores TransferCreateViewModel's fully qualified name as a lazy class-key string, assigned when
 * the class initializes.
 */
package com.solnevan.talent.domain.common.discover.ui.viewmodel;

public final class TransferCreateViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName;

  static TransferCreateViewModel keepFieldType;

  static {
    lazyClassKeyName = "com.solnevan.talent.domain.common.discover.ui.viewmodel.TransferCreateViewModel";
  }
}
