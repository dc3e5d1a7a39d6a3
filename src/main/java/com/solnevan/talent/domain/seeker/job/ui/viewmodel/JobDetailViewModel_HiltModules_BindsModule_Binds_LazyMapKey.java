/*
 * Keeps the JobDetailViewModel class name as a string for the BindsModule map entry, with
 * keepFieldType declared as that type.
 */
package com.solnevan.talent.domain.seeker.job.ui.viewmodel;

public final class JobDetailViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.solnevan.talent.domain.seeker.job.ui.viewmodel.JobDetailViewModel";

  static JobDetailViewModel keepFieldType;
}
