/*
 * Keeps the class name used as BindsModule's lazy map key, next to a field typed as the view
 * model.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.intention;

public final class IntentionIndustryViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static IntentionIndustryViewModel keepFieldType;

  public static String lazyClassKeyName = "com.solnevan.talent.domain.seeker.resume.ui.screen.intention.IntentionIndustryViewModel";
}
