/*
 * Dagger factory for FileResumePreviewViewModel's KeySet entry; provide() forwards to
 * KeyModule.provide() and get() boxes that result into a Boolean.
 */
package com.solnevan.talent.domain.common.messages.ui.viewmodel;

import dagger.internal.Factory;

public final class FileResumePreviewViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static FileResumePreviewViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return FileResumePreviewViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holder class initialises lazily on first create(), giving one shared stateless factory built
   * thread-safely by the JVM.
   */
  private static final class InstanceHolder {
    static final FileResumePreviewViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new FileResumePreviewViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
