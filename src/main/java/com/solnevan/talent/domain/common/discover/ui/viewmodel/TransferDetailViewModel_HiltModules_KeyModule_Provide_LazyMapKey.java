/*
 * Keeps TransferDetailViewModel's fully qualified name as a lazy class-key string, and
 * keepFieldType only references the type.
 */
package com.solnevan.talent.domain.common.discover.ui.viewmodel;

public final class TransferDetailViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName;

  static TransferDetailViewModel keepFieldType;

  static {
    lazyClassKeyName = "com.solnevan.talent.domain.common.discover.ui.viewmodel.TransferDetailViewModel";
  }
}
