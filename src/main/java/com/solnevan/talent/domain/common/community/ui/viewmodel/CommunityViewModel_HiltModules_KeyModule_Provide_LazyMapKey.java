/*
 * Holds CommunityViewModel's fully qualified name as the string form of the key-module entry's
 * lazy class key.
 */
package com.solnevan.talent.domain.common.community.ui.viewmodel;

public final class CommunityViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * A static field typed as CommunityViewModel, keeping a reference to it.
   */
  static CommunityViewModel keepFieldType;

  public static String lazyClassKeyName =
      "com.solnevan.talent.domain.common.community.ui.viewmodel.CommunityViewModel";
}
