/*
 * Holds CreatePostViewModel's fully qualified name as the string form of the binds entry's lazy
 * class key.
 */
package com.solnevan.talent.domain.common.community.ui.viewmodel;

public final class CreatePostViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * A static field typed as CreatePostViewModel, keeping a reference to that class.
   */
  static CreatePostViewModel keepFieldType;

  public static String lazyClassKeyName =
      "com.solnevan.talent.domain.common.community.ui.viewmodel.CreatePostViewModel";
}
