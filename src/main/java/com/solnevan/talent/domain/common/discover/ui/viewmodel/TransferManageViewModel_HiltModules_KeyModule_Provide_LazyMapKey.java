/*
 * Records the fully qualified name of TransferManageViewModel as the lazy class key string, plus a
 * static field of that type so the class stays referenced from here.
 */
package com.solnevan.talent.domain.common.discover.ui.viewmodel;

public final class TransferManageViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static TransferManageViewModel keepFieldType;

  public static String lazyClassKeyName = "com.solnevan.talent.domain.common.discover.ui.viewmodel.TransferManageViewModel";
}
