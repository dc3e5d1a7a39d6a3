/*
 * Creates a ResumeAttachmentSharePreparer around the Context taken from the provider. It asks the
 * provider again on every get() call, so each call yields a new preparer.
 */
package com.solnevan.talent.domain.seeker.resume.repository;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ResumeAttachmentSharePreparer_Factory implements Factory<ResumeAttachmentSharePreparer> {
  private final Provider<Context> contextProvider;

  public ResumeAttachmentSharePreparer_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ResumeAttachmentSharePreparer get() {
    return newInstance(contextProvider.get());
  }

  public static ResumeAttachmentSharePreparer_Factory create(Provider<Context> contextProvider) {
    return new ResumeAttachmentSharePreparer_Factory(contextProvider);
  }

  /**
   * Static entry point that skips the provider, so callers can build the preparer directly from a
   * Context they already hold.
   */
  public static ResumeAttachmentSharePreparer newInstance(Context context) {
    return new ResumeAttachmentSharePreparer(context);
  }
}
