package com.solnevan.talent.domain.common.messages.ui.viewmodel;

/**
 * Does not actually instantiate {@link QuickReplyViewModel}. This is purely used for the internal
 * Hilt bookkeeping.
 */
public final class QuickReplyViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static QuickReplyViewModel keepFieldType;

  /**
   * The class name is kept as text so the key can be used without loading the class.
   */
  public static String lazyClassKeyName = "com.solnevan.talent.domain.common.messages.ui.viewmodel.QuickReplyViewModel";
}
