/*
 * Keeps TransferManageViewModel's fully qualified name as a lazy class-key string, set at class
 * initialization.
 */
package com.solnevan.talent.domain.common.discover.ui.viewmodel;

public final class TransferManageViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName;

  static TransferManageViewModel keepFieldType;

  static {
    lazyClassKeyName = "com.solnevan.talent.domain.common.discover.ui.viewmodel.TransferManageViewModel";
  }
}
