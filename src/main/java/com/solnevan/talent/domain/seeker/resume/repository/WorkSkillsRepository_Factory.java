/*
 * Builds WorkSkillsRepository from the shared CommonApi in the common repository package. The
 * provider is resolved on each get() call, so every call returns a new repository.
 */
package com.solnevan.talent.domain.seeker.resume.repository;

import com.solnevan.talent.domain.common.repository.CommonApi;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class WorkSkillsRepository_Factory implements Factory<WorkSkillsRepository> {
  /**
   * The only dependency. Unlike the other repository factories in this package, it comes from
   * outside the resume package.
   */
  private final Provider<CommonApi> commonApiProvider;

  public WorkSkillsRepository_Factory(Provider<CommonApi> commonApiProvider) {
    this.commonApiProvider = commonApiProvider;
  }

  @Override
  public WorkSkillsRepository get() {
    return newInstance(commonApiProvider.get());
  }

  public static WorkSkillsRepository_Factory create(Provider<CommonApi> commonApiProvider) {
    return new WorkSkillsRepository_Factory(commonApiProvider);
  }

  public static WorkSkillsRepository newInstance(CommonApi commonApi) {
    return new WorkSkillsRepository(commonApi);
  }
}
