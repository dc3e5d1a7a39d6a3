package com.solnevan.talent.domain.common.messages.ui.viewmodel;

/**
 * Does not actually instantiate {@link OfferDetailViewModel}. This is purely used for the internal
 * Hilt bookkeeping.
 */
public final class OfferDetailViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static OfferDetailViewModel keepFieldType;

  /**
   * This is the same name as the binds key, so both entries share one map key.
   */
  public static String lazyClassKeyName = "com.solnevan.talent.domain.common.messages.ui.viewmodel.OfferDetailViewModel";
}
