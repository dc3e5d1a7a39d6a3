/*
 * Holds PostDetailViewModel's fully qualified name as the string form of the key-module entry's
 * lazy class key.
 */
package com.solnevan.talent.domain.common.community.ui.viewmodel;

public final class PostDetailViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * A static field typed as PostDetailViewModel, keeping a reference to that class.
   */
  static PostDetailViewModel keepFieldType;

  public static String lazyClassKeyName =
      "com.solnevan.talent.domain.common.community.ui.viewmodel.PostDetailViewModel";
}
