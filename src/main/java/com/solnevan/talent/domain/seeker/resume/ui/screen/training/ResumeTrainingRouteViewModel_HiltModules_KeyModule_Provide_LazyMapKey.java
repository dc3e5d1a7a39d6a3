/*
 * Supplies the class name used as the lazy map key for the training view model's key-set entry.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.training;

public final class ResumeTrainingRouteViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.solnevan.talent.domain.seeker.resume.ui.screen.training.ResumeTrainingRouteViewModel";

  static ResumeTrainingRouteViewModel keepFieldType;
}
