/*
 * Holds CreatePostViewModel's fully qualified name as the string form of the key-module entry's
 * lazy class key.
 */
package com.solnevan.talent.domain.common.community.ui.viewmodel;

public final class CreatePostViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * A static field typed as CreatePostViewModel, keeping a reference to that class.
   */
  static CreatePostViewModel keepFieldType;

  public static String lazyClassKeyName =
      "com.solnevan.talent.domain.common.community.ui.viewmodel.CreatePostViewModel";
}
