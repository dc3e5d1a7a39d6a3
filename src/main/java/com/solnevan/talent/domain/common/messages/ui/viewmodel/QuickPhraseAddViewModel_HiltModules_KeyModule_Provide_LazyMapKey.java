package com.solnevan.talent.domain.common.messages.ui.viewmodel;

/**
 * Does not actually instantiate {@link QuickPhraseAddViewModel}. This is purely used for the
 * internal Hilt bookkeeping.
 */
public final class QuickPhraseAddViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static QuickPhraseAddViewModel keepFieldType;

  /**
   * This is the same name as the binds key, so both entries share one map key.
   */
  public static String lazyClassKeyName = "com.solnevan.talent.domain.common.messages.ui.viewmodel.QuickPhraseAddViewModel";
}
