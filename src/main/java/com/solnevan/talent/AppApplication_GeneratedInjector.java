package com.solnevan.talent;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Field injection of AppApplication; SingletonC implements it and Hilt_AppApplication calls it
 * once, before the application's onCreate body runs.
 */
@OriginatingElement(
    topLevelClass = AppApplication.class
)
@GeneratedEntryPoint
@InstallIn(SingletonComponent.class)
public interface AppApplication_GeneratedInjector {
  void injectAppApplication(AppApplication appApplication);
}
