/*
 * Holds the fully qualified ReportViewModel class name used as the lazy key for the key set entry.
 */
package com.solnevan.talent.domain.common.report.ui.viewmodel;

public final class ReportViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.solnevan.talent.domain.common.report.ui.viewmodel.ReportViewModel";

  static ReportViewModel keepFieldType;
}
