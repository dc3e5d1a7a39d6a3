/*
 * Holds DiscoverViewModel's fully qualified name as a lazy class-key string, and keepFieldType
 * only references the type.
 */
package com.solnevan.talent.domain.common.discover.ui.viewmodel;

public final class DiscoverViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName;

  static DiscoverViewModel keepFieldType;

  static {
    lazyClassKeyName = "com.solnevan.talent.domain.common.discover.ui.viewmodel.DiscoverViewModel";
  }
}
