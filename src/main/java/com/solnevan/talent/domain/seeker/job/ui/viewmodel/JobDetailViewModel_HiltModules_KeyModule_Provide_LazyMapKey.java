/*
 * Keeps the JobDetailViewModel class name as a string for the KeyModule map entry, with
 * keepFieldType declared as that type.
 */
package com.solnevan.talent.domain.seeker.job.ui.viewmodel;

public final class JobDetailViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.solnevan.talent.domain.seeker.job.ui.viewmodel.JobDetailViewModel";

  static JobDetailViewModel keepFieldType;
}
