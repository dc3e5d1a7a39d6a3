/*
 * Declares the app's Dagger/Hilt component graph: one root singleton component and six nested
 * subcomponents, linked parent to child through small builder modules. SingletonC installs the
 * builder modules for ActivityRetainedC and ServiceC. ActivityRetainedC installs those for
 * ActivityC and ViewModelC, ActivityC installs those for FragmentC and ViewC, and FragmentC
 * installs the one for ViewWithFragmentC. A child sees every binding of its ancestors, so feature
 * bindings in SingletonC reach every ViewModel, while each ViewModel's key module and binds module
 * are split between ActivityRetainedC and ViewModelC. Hilt's component managers reach each child's
 * builder through the entry-point interfaces that the parent component implements.
 */
package com.solnevan.talent;

import com.solnevan.talent.core.di.NetworkModule;
import com.solnevan.talent.core.im.AppIMBindingsModule;
import com.solnevan.talent.core.navigation.MiniProgramLaunchEntryPoint;
import com.solnevan.talent.core.network.ClientErrorReporterEntryPoint;
import com.solnevan.talent.domain.account.auth.di.AuthBindsModule;
import com.solnevan.talent.domain.account.auth.di.AuthProvidesModule;
import com.solnevan.talent.domain.account.auth.ui.viewmodel.ForgotPasswordViewModel_HiltModules;
import com.solnevan.talent.domain.account.auth.ui.viewmodel.IdentitySelectionViewModel_HiltModules;
import com.solnevan.talent.domain.account.auth.ui.viewmodel.LoginViewModel_HiltModules;
import com.solnevan.talent.domain.common.address.di.AddressBindsModule;
import com.solnevan.talent.domain.common.address.di.AddressProvidesModule;
import com.solnevan.talent.domain.common.address.ui.component.AddressRegionPickerViewModel_HiltModules;
import com.solnevan.talent.domain.common.address.ui.viewmodel.AddressManageViewModel_HiltModules;
import com.solnevan.talent.domain.common.certification.di.CertificationBindsModule;
import com.solnevan.talent.domain.common.certification.di.CertificationNetworkModule;
import com.solnevan.talent.domain.common.certification.ui.viewmodel.CertificationViewModel_HiltModules;
import com.solnevan.talent.domain.common.community.di.CommunityBindsModule;
import com.solnevan.talent.domain.common.community.di.CommunityProvidesModule;
import com.solnevan.talent.domain.common.community.ui.viewmodel.CommunityViewModel_HiltModules;
import com.solnevan.talent.domain.common.community.ui.viewmodel.CreatePostViewModel_HiltModules;
import com.solnevan.talent.domain.common.community.ui.viewmodel.PostDetailViewModel_HiltModules;
import com.solnevan.talent.domain.common.company.di.CommonCompanyBindsModule;
import com.solnevan.talent.domain.common.company.di.CommonCompanyProvidesModule;
import com.solnevan.talent.domain.common.di.SessionStoreModule;
import com.solnevan.talent.domain.common.discover.di.DiscoverBindsModule;
import com.solnevan.talent.domain.common.discover.di.DiscoverProvidesModule;
import com.solnevan.talent.domain.common.discover.ui.viewmodel.DiscoverViewModel_HiltModules;
import com.solnevan.talent.domain.common.discover.ui.viewmodel.TransferCreateViewModel_HiltModules;
import com.solnevan.talent.domain.common.discover.ui.viewmodel.TransferDetailViewModel_HiltModules;
import com.solnevan.talent.domain.common.discover.ui.viewmodel.TransferManageViewModel_HiltModules;
import com.solnevan.talent.domain.common.gig.di.GigBindsModule;
import com.solnevan.talent.domain.common.gig.di.GigNetworkModule;
import com.solnevan.talent.domain.common.gig.ui.viewmodel.GigDetailViewModel_HiltModules;
import com.solnevan.talent.domain.common.gig.ui.viewmodel.GigHallViewModel_HiltModules;
import com.solnevan.talent.domain.common.gig.ui.viewmodel.GigMineShiftsViewModel_HiltModules;
import com.solnevan.talent.domain.common.gig.ui.viewmodel.GigMyAcceptsViewModel_HiltModules;
import com.solnevan.talent.domain.common.gig.ui.viewmodel.GigPublishConfirmViewModel_HiltModules;
import com.solnevan.talent.domain.common.gig.ui.viewmodel.GigPublishViewModel_HiltModules;
import com.solnevan.talent.domain.common.interview.InterviewLayerEntryPoint;
import com.solnevan.talent.domain.common.interview.di.InterviewLayerBindsModule;
import com.solnevan.talent.domain.common.interview.di.InterviewLayerProvidesModule;
import com.solnevan.talent.domain.common.interview.ui.viewmodel.InterviewLayerHostViewModel_HiltModules;
import com.solnevan.talent.domain.common.jobcategory.ui.JobCategorySelectViewModel_HiltModules;
import com.solnevan.talent.domain.common.location.di.MapBindsModule;
import com.solnevan.talent.domain.common.location.di.MapProvidesModule;
import com.solnevan.talent.domain.common.location.ui.ManualAddressCreateViewModel_HiltModules;
import com.solnevan.talent.domain.common.location.ui.MapLocationConfirmViewModel_HiltModules;
import com.solnevan.talent.domain.common.location.ui.MapLocationPickerViewModel_HiltModules;
import com.solnevan.talent.domain.common.media.di.ManagedMediaModule;
import com.solnevan.talent.domain.common.messages.di.MessagesBindsModule;
import com.solnevan.talent.domain.common.messages.di.MessagesProvidesModule;
import com.solnevan.talent.domain.common.messages.ui.viewmodel.AutoReplyViewModel_HiltModules;
import com.solnevan.talent.domain.common.messages.ui.viewmodel.CandidateTagManageViewModel_HiltModules;
import com.solnevan.talent.domain.common.messages.ui.viewmodel.ChatHistorySearchViewModel_HiltModules;
import com.solnevan.talent.domain.common.messages.ui.viewmodel.ChatInterviewDetailViewModel_HiltModules;
import com.solnevan.talent.domain.common.messages.ui.viewmodel.ChatInterviewInviteViewModel_HiltModules;
import com.solnevan.talent.domain.common.messages.ui.viewmodel.ChatViewModel_HiltModules;
import com.solnevan.talent.domain.common.messages.ui.viewmodel.FileResumePreviewViewModel_HiltModules;
import com.solnevan.talent.domain.common.messages.ui.viewmodel.GreetingSettingViewModel_HiltModules;
import com.solnevan.talent.domain.common.messages.ui.viewmodel.MessagesViewModel_HiltModules;
import com.solnevan.talent.domain.common.messages.ui.viewmodel.OfferDetailViewModel_HiltModules;
import com.solnevan.talent.domain.common.messages.ui.viewmodel.QuickPhraseAddViewModel_HiltModules;
import com.solnevan.talent.domain.common.messages.ui.viewmodel.QuickReplyViewModel_HiltModules;
import com.solnevan.talent.domain.common.messages.ui.viewmodel.SystemNotificationsViewModel_HiltModules;
import com.solnevan.talent.domain.common.mine.di.MineBindsModule;
import com.solnevan.talent.domain.common.mine.di.MineProvidesModule;
import com.solnevan.talent.domain.common.mine.ui.viewmodel.GroupViewModel_HiltModules;
import com.solnevan.talent.domain.common.mine.ui.viewmodel.MineViewModel_HiltModules;
import com.solnevan.talent.domain.common.mine.ui.viewmodel.OrdersViewModel_HiltModules;
import com.solnevan.talent.domain.common.mine.ui.viewmodel.RoleSwitchViewModel_HiltModules;
import com.solnevan.talent.domain.common.qualification.di.UserQualificationBindsModule;
import com.solnevan.talent.domain.common.qualification.di.UserQualificationNetworkModule;
import com.solnevan.talent.domain.common.qualification.ui.viewmodel.UserQualificationViewModel_HiltModules;
import com.solnevan.talent.domain.common.region.ui.RegionCitySelectViewModel_HiltModules;
import com.solnevan.talent.domain.common.region.ui.RegionTwoColumnCitySelectViewModel_HiltModules;
import com.solnevan.talent.domain.common.report.di.ReportBindsModule;
import com.solnevan.talent.domain.common.report.di.ReportProvidesModule;
import com.solnevan.talent.domain.common.report.ui.viewmodel.ReportViewModel_HiltModules;
import com.solnevan.talent.domain.common.search.ui.viewmodel.SearchKeywordViewModel_HiltModules;
import com.solnevan.talent.domain.common.splash.di.SplashBindsModule;
import com.solnevan.talent.domain.common.splash.di.SplashProvidesModule;
import com.solnevan.talent.domain.common.splash.ui.viewmodel.SplashViewModel_HiltModules;
import com.solnevan.talent.domain.common.ui.viewmodel.ClientWebViewModel_HiltModules;
import com.solnevan.talent.domain.recruiter.company.di.CompanyBindsModule;
import com.solnevan.talent.domain.recruiter.company.di.CompanyProvidesModule;
import com.solnevan.talent.domain.recruiter.company.ui.viewmodel.BenefitsViewModel_HiltModules;
import com.solnevan.talent.domain.recruiter.company.ui.viewmodel.CollabMembersViewModel_HiltModules;
import com.solnevan.talent.domain.recruiter.company.ui.viewmodel.CompanyInfoViewModel_HiltModules;
import com.solnevan.talent.domain.recruiter.company.ui.viewmodel.CompanyLeaveViewModel_HiltModules;
import com.solnevan.talent.domain.recruiter.company.ui.viewmodel.CompanyManagerCertificationViewModel_HiltModules;
import com.solnevan.talent.domain.recruiter.company.ui.viewmodel.MembershipRestoreViewModel_HiltModules;
import com.solnevan.talent.domain.recruiter.home.di.RecruiterHomeBindsModule;
import com.solnevan.talent.domain.recruiter.home.di.RecruiterHomeProvidesModule;
import com.solnevan.talent.domain.recruiter.home.ui.viewmodel.RecruiterHomeViewModel_HiltModules;
import com.solnevan.talent.domain.recruiter.interview.di.RecruiterInterviewBindsModule;
import com.solnevan.talent.domain.recruiter.interview.di.RecruiterInterviewProvidesModule;
import com.solnevan.talent.domain.recruiter.interview.ui.viewmodel.InterviewViewModel_HiltModules;
import com.solnevan.talent.domain.recruiter.job.create.di.CreateJobBindsModule;
import com.solnevan.talent.domain.recruiter.job.create.di.CreateJobProvidesModule;
import com.solnevan.talent.domain.recruiter.job.create.ui.viewmodel.CreateJobViewModel_HiltModules;
import com.solnevan.talent.domain.recruiter.job.create.ui.viewmodel.EditDescriptionViewModel_HiltModules;
import com.solnevan.talent.domain.recruiter.job.create.ui.viewmodel.SkillTagSelectViewModel_HiltModules;
import com.solnevan.talent.domain.recruiter.job.management.di.JobManagementBindsModule;
import com.solnevan.talent.domain.recruiter.job.management.di.JobManagementProvidesModule;
import com.solnevan.talent.domain.recruiter.job.management.ui.viewmodel.JobManagementViewModel_HiltModules;
import com.solnevan.talent.domain.recruiter.job.management.ui.viewmodel.JobPosterViewModel_HiltModules;
import com.solnevan.talent.domain.recruiter.job.management.ui.viewmodel.RecruiterJobDetailViewModel_HiltModules;
import com.solnevan.talent.domain.recruiter.message.ui.viewmodel.RecruiterChattedViewModel_HiltModules;
import com.solnevan.talent.domain.recruiter.message.ui.viewmodel.RecruiterInteractionViewModel_HiltModules;
import com.solnevan.talent.domain.recruiter.mine.di.RecruiterMineBindsModule;
import com.solnevan.talent.domain.recruiter.mine.di.RecruiterMineProvidesModule;
import com.solnevan.talent.domain.recruiter.mine.ui.viewmodel.RecruiterProfileEditViewModel_HiltModules;
import com.solnevan.talent.domain.recruiter.mine.ui.viewmodel.RecruiterProfileFieldEditViewModel_HiltModules;
import com.solnevan.talent.domain.recruiter.register.di.RecruiterRegisterBindsModule;
import com.solnevan.talent.domain.recruiter.register.di.RecruiterRegisterProvidesModule;
import com.solnevan.talent.domain.recruiter.register.ui.viewmodel.RecruiterRegisterViewModel_HiltModules;
import com.solnevan.talent.domain.recruiter.resume.di.RecruiterResumeBindsModule;
import com.solnevan.talent.domain.recruiter.resume.di.RecruiterResumeProvidesModule;
import com.solnevan.talent.domain.recruiter.resume.ui.viewmodel.ReceivedResumesViewModel_HiltModules;
import com.solnevan.talent.domain.recruiter.resume.ui.viewmodel.SeekerResumeViewModel_HiltModules;
import com.solnevan.talent.domain.recruiter.search.di.RecruiterSearchBindsModule;
import com.solnevan.talent.domain.recruiter.search.di.RecruiterSearchProvidesModule;
import com.solnevan.talent.domain.recruiter.search.ui.viewmodel.TalentSearchViewModel_HiltModules;
import com.solnevan.talent.domain.seeker.activity.di.SeekerBindsModule;
import com.solnevan.talent.domain.seeker.activity.di.SeekerProvidesModule;
import com.solnevan.talent.domain.seeker.activity.ui.viewmodel.ApplicationsViewModel_HiltModules;
import com.solnevan.talent.domain.seeker.activity.ui.viewmodel.FavoritesViewModel_HiltModules;
import com.solnevan.talent.domain.seeker.activity.ui.viewmodel.SeekerExposedViewModel_HiltModules;
import com.solnevan.talent.domain.seeker.activity.ui.viewmodel.SeekerInteractionViewModel_HiltModules;
import com.solnevan.talent.domain.seeker.activity.ui.viewmodel.SeekerInterviewViewModel_HiltModules;
import com.solnevan.talent.domain.seeker.activity.ui.viewmodel.SeekerPendingInterviewViewModel_HiltModules;
import com.solnevan.talent.domain.seeker.company.ui.viewmodel.CompanyPublicDetailViewModel_HiltModules;
import com.solnevan.talent.domain.seeker.company.ui.viewmodel.CompanySearchViewModel_HiltModules;
import com.solnevan.talent.domain.seeker.job.di.RecruitmentBindsModule;
import com.solnevan.talent.domain.seeker.job.di.RecruitmentProvidesModule;
import com.solnevan.talent.domain.seeker.job.ui.viewmodel.JobDetailViewModel_HiltModules;
import com.solnevan.talent.domain.seeker.job.ui.viewmodel.JobListViewModel_HiltModules;
import com.solnevan.talent.domain.seeker.mine.di.SeekerMineBindsModule;
import com.solnevan.talent.domain.seeker.mine.di.SeekerMineProvidesModule;
import com.solnevan.talent.domain.seeker.practice.di.PracticeBindsModule;
import com.solnevan.talent.domain.seeker.practice.di.PracticeNetworkModule;
import com.solnevan.talent.domain.seeker.practice.ui.viewmodel.PracticeAttemptViewModel_HiltModules;
import com.solnevan.talent.domain.seeker.practice.ui.viewmodel.PracticeHomeViewModel_HiltModules;
import com.solnevan.talent.domain.seeker.practice.ui.viewmodel.PracticeResultViewModel_HiltModules;
import com.solnevan.talent.domain.seeker.practice.ui.viewmodel.PracticeWrongBookViewModel_HiltModules;
import com.solnevan.talent.domain.seeker.privacy.di.PrivacySettingsBindsModule;
import com.solnevan.talent.domain.seeker.privacy.di.PrivacySettingsProvidesModule;
import com.solnevan.talent.domain.seeker.privacy.ui.viewmodel.BlockCompanySearchViewModel_HiltModules;
import com.solnevan.talent.domain.seeker.privacy.ui.viewmodel.BlockedCompaniesViewModel_HiltModules;
import com.solnevan.talent.domain.seeker.privacy.ui.viewmodel.PrivacySettingsViewModel_HiltModules;
import com.solnevan.talent.domain.seeker.resume.di.ResumeBindsModule;
import com.solnevan.talent.domain.seeker.resume.di.ResumeProvidesModule;
import com.solnevan.talent.domain.seeker.resume.ui.screen.education.EduTextSearchViewModel_HiltModules;
import com.solnevan.talent.domain.seeker.resume.ui.screen.education.ResumeEducationPickerViewModel_HiltModules;
import com.solnevan.talent.domain.seeker.resume.ui.screen.education.ResumeEducationRouteViewModel_HiltModules;
import com.solnevan.talent.domain.seeker.resume.ui.screen.intention.IntentionIndustryViewModel_HiltModules;
import com.solnevan.talent.domain.seeker.resume.ui.screen.media.ResumeMediaViewModel_HiltModules;
import com.solnevan.talent.domain.seeker.resume.ui.screen.profile.ResumeProfileEditViewModel_HiltModules;
import com.solnevan.talent.domain.seeker.resume.ui.screen.register.ResumeRegisterViewModel_HiltModules;
import com.solnevan.talent.domain.seeker.resume.ui.screen.training.ResumeTrainingRouteViewModel_HiltModules;
import com.solnevan.talent.domain.seeker.resume.ui.screen.work.ResumeWorkRouteViewModel_HiltModules;
import com.solnevan.talent.domain.seeker.resume.ui.viewmodel.IntentionEditViewModel_HiltModules;
import com.solnevan.talent.domain.seeker.resume.ui.viewmodel.ResumeAttachmentViewModel_HiltModules;
import com.solnevan.talent.domain.seeker.resume.ui.viewmodel.ResumePreviewViewModel_HiltModules;
import com.solnevan.talent.domain.seeker.resume.ui.viewmodel.ResumeViewModel_HiltModules;
import com.solnevan.talent.domain.seeker.resume.ui.viewmodel.ResumeWorkListViewModel_HiltModules;
import com.solnevan.talent.domain.seeker.resume.ui.viewmodel.WorkSkillSearchViewModel_HiltModules;
import com.solnevan.talent.domain.seeker.resume.ui.viewmodel.WorkSkillSelectViewModel_HiltModules;
import com.solnevan.talent.domain.seeker.search.ui.viewmodel.SearchViewModel_HiltModules;
import com.solnevan.talent.domain.seeker.status.di.SeekerJobStatusBindsModule;
import com.solnevan.talent.domain.seeker.status.di.SeekerJobStatusProvidesModule;
import com.solnevan.talent.domain.settings.di.SettingsBindsModule;
import com.solnevan.talent.domain.settings.di.SettingsProvidesModule;
import com.solnevan.talent.domain.settings.ui.viewmodel.ChangeMobileViewModel_HiltModules;
import com.solnevan.talent.domain.settings.ui.viewmodel.ChangePasswordViewModel_HiltModules;
import com.solnevan.talent.domain.settings.ui.viewmodel.FeedbackViewModel_HiltModules;
import com.solnevan.talent.domain.settings.ui.viewmodel.HelpCenterViewModel_HiltModules;
import com.solnevan.talent.domain.settings.ui.viewmodel.PlatformInformationViewModel_HiltModules;
import com.solnevan.talent.domain.settings.ui.viewmodel.PushSettingsViewModel_HiltModules;
import com.solnevan.talent.domain.settings.ui.viewmodel.SettingsViewModel_HiltModules;
import com.solnevan.talent.ui.viewmodel.AppViewModel_HiltModules;
import com.solnevan.talent.wxapi.WechatAuthEntryPoint;

import dagger.Binds;
import dagger.Component;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.HiltWrapper_SavedStateHandleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import javax.inject.Singleton;

/**
 * 架构顶层：Hilt 组件树（ComponentTree）。
 *
 * <ul>
 *   <li>{@link SingletonC}：应用级单例依赖（如网络、存储）。</li>
 *   <li>{@link ActivityRetainedC}：跨配置变化的 Activity 级依赖，也承载各 ViewModel 的 KeyModule。</li>
 *   <li>{@link ViewModelC}：承载各 ViewModel 的 BindsModule。</li>
 *   <li>{@link ActivityC}/{@link FragmentC}：界面层依赖注入入口。</li>
 * </ul>
 */
public final class AppApplication_HiltComponents {
  /**
   * The class only holds the nested component types and modules. The private constructor keeps any
   * instance from being made, and every member is static, so none needs one.
   */
  private AppApplication_HiltComponents() {
  }

  @Subcomponent
  @dagger.hilt.android.scopes.ViewScoped
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent, GeneratedComponent {
    /**
     * Dagger implements this builder for the subcomponent. Extending
     * ViewWithFragmentComponentBuilder gives it the seed setter for the View and build(), so it
     * declares nothing itself. ViewWithFragmentCBuilderModule binds it to that Hilt type, because
     * the view component manager asks only for the generic builder.
     */
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  /**
   * Per-fragment component. It is a child of ActivityC, declared by FragmentCBuilderModule
   * installed there, and the parent of ViewWithFragmentC through the module named in its
   * annotation. Through DefaultViewModelFactories.FragmentEntryPoint a fragment gets Hilt's
   * ViewModel factory, and through the view-with-fragment builder entry point ViewComponentManager
   * gets ViewWithFragmentC's builder. It lists no fragment injector interface, so it offers no
   * members-injection method for any fragment class.
   */
  @Subcomponent(
      modules = ViewWithFragmentCBuilderModule.class
  )
  @dagger.hilt.android.scopes.FragmentScoped
  public abstract static class FragmentC implements FragmentComponent, DefaultViewModelFactories.FragmentEntryPoint, ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }

  @Subcomponent
  @dagger.hilt.android.scopes.ViewScoped
  public abstract static class ViewC implements ViewComponent, GeneratedComponent {
    /**
     * The builder is seeded with the View. ViewComponentManager gets it as a ViewComponentBuilder,
     * the alias made in ViewCBuilderModule, which ActivityC hands out through
     * ViewComponentManager.ViewComponentBuilderEntryPoint.
     */
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }

  @Subcomponent(
      modules = {
          AddressManageViewModel_HiltModules.BindsModule.class,
          AddressRegionPickerViewModel_HiltModules.BindsModule.class,
          AppViewModel_HiltModules.BindsModule.class,
          ApplicationsViewModel_HiltModules.BindsModule.class,
          AutoReplyViewModel_HiltModules.BindsModule.class,
          BenefitsViewModel_HiltModules.BindsModule.class,
          BlockCompanySearchViewModel_HiltModules.BindsModule.class,
          BlockedCompaniesViewModel_HiltModules.BindsModule.class,
          CandidateTagManageViewModel_HiltModules.BindsModule.class,
          CertificationViewModel_HiltModules.BindsModule.class,
          ChangeMobileViewModel_HiltModules.BindsModule.class,
          ChangePasswordViewModel_HiltModules.BindsModule.class,
          ChatHistorySearchViewModel_HiltModules.BindsModule.class,
          ChatInterviewDetailViewModel_HiltModules.BindsModule.class,
          ChatInterviewInviteViewModel_HiltModules.BindsModule.class,
          ChatViewModel_HiltModules.BindsModule.class,
          ClientWebViewModel_HiltModules.BindsModule.class,
          CollabMembersViewModel_HiltModules.BindsModule.class,
          CommunityViewModel_HiltModules.BindsModule.class,
          CompanyInfoViewModel_HiltModules.BindsModule.class,
          CompanyLeaveViewModel_HiltModules.BindsModule.class,
          CompanyManagerCertificationViewModel_HiltModules.BindsModule.class,
          CompanyPublicDetailViewModel_HiltModules.BindsModule.class,
          CompanySearchViewModel_HiltModules.BindsModule.class,
          CreateJobViewModel_HiltModules.BindsModule.class,
          CreatePostViewModel_HiltModules.BindsModule.class,
          DiscoverViewModel_HiltModules.BindsModule.class,
          EditDescriptionViewModel_HiltModules.BindsModule.class,
          EduTextSearchViewModel_HiltModules.BindsModule.class,
          FavoritesViewModel_HiltModules.BindsModule.class,
          FeedbackViewModel_HiltModules.BindsModule.class,
          FileResumePreviewViewModel_HiltModules.BindsModule.class,
          ForgotPasswordViewModel_HiltModules.BindsModule.class,
          GigDetailViewModel_HiltModules.BindsModule.class,
          GigHallViewModel_HiltModules.BindsModule.class,
          GigMineShiftsViewModel_HiltModules.BindsModule.class,
          GigMyAcceptsViewModel_HiltModules.BindsModule.class,
          GigPublishConfirmViewModel_HiltModules.BindsModule.class,
          GigPublishViewModel_HiltModules.BindsModule.class,
          GreetingSettingViewModel_HiltModules.BindsModule.class,
          GroupViewModel_HiltModules.BindsModule.class,
          HelpCenterViewModel_HiltModules.BindsModule.class,
          HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
          IdentitySelectionViewModel_HiltModules.BindsModule.class,
          IntentionEditViewModel_HiltModules.BindsModule.class,
          IntentionIndustryViewModel_HiltModules.BindsModule.class,
          InterviewLayerHostViewModel_HiltModules.BindsModule.class,
          InterviewViewModel_HiltModules.BindsModule.class,
          JobCategorySelectViewModel_HiltModules.BindsModule.class,
          JobDetailViewModel_HiltModules.BindsModule.class,
          JobListViewModel_HiltModules.BindsModule.class,
          JobManagementViewModel_HiltModules.BindsModule.class,
          JobPosterViewModel_HiltModules.BindsModule.class,
          LoginViewModel_HiltModules.BindsModule.class,
          ManualAddressCreateViewModel_HiltModules.BindsModule.class,
          MapLocationConfirmViewModel_HiltModules.BindsModule.class,
          MapLocationPickerViewModel_HiltModules.BindsModule.class,
          MembershipRestoreViewModel_HiltModules.BindsModule.class,
          MessagesViewModel_HiltModules.BindsModule.class,
          MineViewModel_HiltModules.BindsModule.class,
          OfferDetailViewModel_HiltModules.BindsModule.class,
          OrdersViewModel_HiltModules.BindsModule.class,
          PlatformInformationViewModel_HiltModules.BindsModule.class,
          PostDetailViewModel_HiltModules.BindsModule.class,
          PracticeAttemptViewModel_HiltModules.BindsModule.class,
          PracticeHomeViewModel_HiltModules.BindsModule.class,
          PracticeResultViewModel_HiltModules.BindsModule.class,
          PracticeWrongBookViewModel_HiltModules.BindsModule.class,
          PrivacySettingsViewModel_HiltModules.BindsModule.class,
          PushSettingsViewModel_HiltModules.BindsModule.class,
          QuickPhraseAddViewModel_HiltModules.BindsModule.class,
          QuickReplyViewModel_HiltModules.BindsModule.class,
          ReceivedResumesViewModel_HiltModules.BindsModule.class,
          RecruiterChattedViewModel_HiltModules.BindsModule.class,
          RecruiterHomeViewModel_HiltModules.BindsModule.class,
          RecruiterInteractionViewModel_HiltModules.BindsModule.class,
          RecruiterJobDetailViewModel_HiltModules.BindsModule.class,
          RecruiterProfileEditViewModel_HiltModules.BindsModule.class,
          RecruiterProfileFieldEditViewModel_HiltModules.BindsModule.class,
          RecruiterRegisterViewModel_HiltModules.BindsModule.class,
          RegionCitySelectViewModel_HiltModules.BindsModule.class,
          RegionTwoColumnCitySelectViewModel_HiltModules.BindsModule.class,
          ReportViewModel_HiltModules.BindsModule.class,
          ResumeAttachmentViewModel_HiltModules.BindsModule.class,
          ResumeEducationPickerViewModel_HiltModules.BindsModule.class,
          ResumeEducationRouteViewModel_HiltModules.BindsModule.class,
          ResumeMediaViewModel_HiltModules.BindsModule.class,
          ResumePreviewViewModel_HiltModules.BindsModule.class,
          ResumeProfileEditViewModel_HiltModules.BindsModule.class,
          ResumeRegisterViewModel_HiltModules.BindsModule.class,
          ResumeTrainingRouteViewModel_HiltModules.BindsModule.class,
          ResumeViewModel_HiltModules.BindsModule.class,
          ResumeWorkListViewModel_HiltModules.BindsModule.class,
          ResumeWorkRouteViewModel_HiltModules.BindsModule.class,
          RoleSwitchViewModel_HiltModules.BindsModule.class,
          SearchKeywordViewModel_HiltModules.BindsModule.class,
          SearchViewModel_HiltModules.BindsModule.class,
          SeekerExposedViewModel_HiltModules.BindsModule.class,
          SeekerInteractionViewModel_HiltModules.BindsModule.class,
          SeekerInterviewViewModel_HiltModules.BindsModule.class,
          SeekerPendingInterviewViewModel_HiltModules.BindsModule.class,
          SeekerResumeViewModel_HiltModules.BindsModule.class,
          SettingsViewModel_HiltModules.BindsModule.class,
          SkillTagSelectViewModel_HiltModules.BindsModule.class,
          SplashViewModel_HiltModules.BindsModule.class,
          SystemNotificationsViewModel_HiltModules.BindsModule.class,
          TalentSearchViewModel_HiltModules.BindsModule.class,
          TransferCreateViewModel_HiltModules.BindsModule.class,
          TransferDetailViewModel_HiltModules.BindsModule.class,
          TransferManageViewModel_HiltModules.BindsModule.class,
          UserQualificationViewModel_HiltModules.BindsModule.class,
          WorkSkillSearchViewModel_HiltModules.BindsModule.class,
          WorkSkillSelectViewModel_HiltModules.BindsModule.class
      }
  )
  @dagger.hilt.android.scopes.ViewModelScoped
  public abstract static class ViewModelC implements ViewModelComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint, GeneratedComponent {
    // HiltViewModelFactory uses this builder to make one ViewModelC per ViewModel, passing that
    // ViewModel's SavedStateHandle through ViewModelComponentBuilder before build(). The binding
    // for it lives in ActivityRetainedC via ViewModelCBuilderModule. ActivityC inherits that
    // binding and exposes it through HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint.
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * Per-activity component, a child of ActivityRetainedC through ActivityCBuilderModule and the
   * parent of FragmentC and ViewC through the first two modules listed.
   * MainActivity_GeneratedInjector supplies the method that injects MainActivity. It is the only
   * activity injector interface here, so MainActivity is the only activity class this component
   * injects. The two DefaultViewModelFactories and HiltViewModelFactory entry points give the
   * activity its default ViewModel factory and the ViewModelC builder. The two builder entry
   * points let FragmentComponentManager and ViewComponentManager reach FragmentC and ViewC. The
   * two HiltWrapper modules add Hilt's own activity-level bindings.
   */
  @Subcomponent(
      modules = {
          FragmentCBuilderModule.class,
          ViewCBuilderModule.class,
          HiltWrapper_ActivityModule.class,
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class
      }
  )
  @dagger.hilt.android.scopes.ActivityScoped
  public abstract static class ActivityC implements MainActivity_GeneratedInjector, ActivityComponent, DefaultViewModelFactories.ActivityEntryPoint, HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint, FragmentComponentManager.FragmentComponentBuilderEntryPoint, ViewComponentManager.ViewComponentBuilderEntryPoint, GeneratedComponent {
    // The builder is seeded with the Activity through ActivityComponentBuilder.
    // ActivityComponentManager fetches it from ActivityRetainedC, which implements
    // ActivityComponentBuilderEntryPoint. A fresh ActivityC is built for each activity instance,
    // while the retained parent lives on across recreations.
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * Component that outlives configuration changes. It is a child of SingletonC through
   * ActivityRetainedCBuilderModule, and ActivityCBuilderModule and ViewModelCBuilderModule in this
   * list make ActivityC and ViewModelC its children. Each KeyModule adds one ViewModel's key here
   * rather than in ViewModelC. The activity and its fragments must know which classes Hilt manages
   * before any ViewModelC exists, and as descendants they inherit these keys. The lifecycle and
   * SavedStateHandle wrapper modules provide the retained lifecycle and saved state that the child
   * components depend on.
   */
  @Subcomponent(
      modules = {
          AddressManageViewModel_HiltModules.KeyModule.class,
          AddressRegionPickerViewModel_HiltModules.KeyModule.class,
          ActivityCBuilderModule.class,
          ViewModelCBuilderModule.class,
          AppViewModel_HiltModules.KeyModule.class,
          ApplicationsViewModel_HiltModules.KeyModule.class,
          AutoReplyViewModel_HiltModules.KeyModule.class,
          BenefitsViewModel_HiltModules.KeyModule.class,
          BlockCompanySearchViewModel_HiltModules.KeyModule.class,
          BlockedCompaniesViewModel_HiltModules.KeyModule.class,
          CandidateTagManageViewModel_HiltModules.KeyModule.class,
          CertificationViewModel_HiltModules.KeyModule.class,
          ChangeMobileViewModel_HiltModules.KeyModule.class,
          ChangePasswordViewModel_HiltModules.KeyModule.class,
          ChatHistorySearchViewModel_HiltModules.KeyModule.class,
          ChatInterviewDetailViewModel_HiltModules.KeyModule.class,
          ChatInterviewInviteViewModel_HiltModules.KeyModule.class,
          ChatViewModel_HiltModules.KeyModule.class,
          ClientWebViewModel_HiltModules.KeyModule.class,
          CollabMembersViewModel_HiltModules.KeyModule.class,
          CommunityViewModel_HiltModules.KeyModule.class,
          CompanyInfoViewModel_HiltModules.KeyModule.class,
          CompanyLeaveViewModel_HiltModules.KeyModule.class,
          CompanyManagerCertificationViewModel_HiltModules.KeyModule.class,
          CompanyPublicDetailViewModel_HiltModules.KeyModule.class,
          CompanySearchViewModel_HiltModules.KeyModule.class,
          CreateJobViewModel_HiltModules.KeyModule.class,
          CreatePostViewModel_HiltModules.KeyModule.class,
          DiscoverViewModel_HiltModules.KeyModule.class,
          EditDescriptionViewModel_HiltModules.KeyModule.class,
          EduTextSearchViewModel_HiltModules.KeyModule.class,
          FavoritesViewModel_HiltModules.KeyModule.class,
          FeedbackViewModel_HiltModules.KeyModule.class,
          FileResumePreviewViewModel_HiltModules.KeyModule.class,
          ForgotPasswordViewModel_HiltModules.KeyModule.class,
          GigDetailViewModel_HiltModules.KeyModule.class,
          GigHallViewModel_HiltModules.KeyModule.class,
          GigMineShiftsViewModel_HiltModules.KeyModule.class,
          GigMyAcceptsViewModel_HiltModules.KeyModule.class,
          GigPublishConfirmViewModel_HiltModules.KeyModule.class,
          GigPublishViewModel_HiltModules.KeyModule.class,
          GreetingSettingViewModel_HiltModules.KeyModule.class,
          GroupViewModel_HiltModules.KeyModule.class,
          HelpCenterViewModel_HiltModules.KeyModule.class,
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          HiltWrapper_SavedStateHandleModule.class,
          IdentitySelectionViewModel_HiltModules.KeyModule.class,
          IntentionEditViewModel_HiltModules.KeyModule.class,
          IntentionIndustryViewModel_HiltModules.KeyModule.class,
          InterviewLayerHostViewModel_HiltModules.KeyModule.class,
          InterviewViewModel_HiltModules.KeyModule.class,
          JobCategorySelectViewModel_HiltModules.KeyModule.class,
          JobDetailViewModel_HiltModules.KeyModule.class,
          JobListViewModel_HiltModules.KeyModule.class,
          JobManagementViewModel_HiltModules.KeyModule.class,
          JobPosterViewModel_HiltModules.KeyModule.class,
          LoginViewModel_HiltModules.KeyModule.class,
          ManualAddressCreateViewModel_HiltModules.KeyModule.class,
          MapLocationConfirmViewModel_HiltModules.KeyModule.class,
          MapLocationPickerViewModel_HiltModules.KeyModule.class,
          MembershipRestoreViewModel_HiltModules.KeyModule.class,
          MessagesViewModel_HiltModules.KeyModule.class,
          MineViewModel_HiltModules.KeyModule.class,
          OfferDetailViewModel_HiltModules.KeyModule.class,
          OrdersViewModel_HiltModules.KeyModule.class,
          PlatformInformationViewModel_HiltModules.KeyModule.class,
          PostDetailViewModel_HiltModules.KeyModule.class,
          PracticeAttemptViewModel_HiltModules.KeyModule.class,
          PracticeHomeViewModel_HiltModules.KeyModule.class,
          PracticeResultViewModel_HiltModules.KeyModule.class,
          PracticeWrongBookViewModel_HiltModules.KeyModule.class,
          PrivacySettingsViewModel_HiltModules.KeyModule.class,
          PushSettingsViewModel_HiltModules.KeyModule.class,
          QuickPhraseAddViewModel_HiltModules.KeyModule.class,
          QuickReplyViewModel_HiltModules.KeyModule.class,
          ReceivedResumesViewModel_HiltModules.KeyModule.class,
          RecruiterChattedViewModel_HiltModules.KeyModule.class,
          RecruiterHomeViewModel_HiltModules.KeyModule.class,
          RecruiterInteractionViewModel_HiltModules.KeyModule.class,
          RecruiterJobDetailViewModel_HiltModules.KeyModule.class,
          RecruiterProfileEditViewModel_HiltModules.KeyModule.class,
          RecruiterProfileFieldEditViewModel_HiltModules.KeyModule.class,
          RecruiterRegisterViewModel_HiltModules.KeyModule.class,
          RegionCitySelectViewModel_HiltModules.KeyModule.class,
          RegionTwoColumnCitySelectViewModel_HiltModules.KeyModule.class,
          ReportViewModel_HiltModules.KeyModule.class,
          ResumeAttachmentViewModel_HiltModules.KeyModule.class,
          ResumeEducationPickerViewModel_HiltModules.KeyModule.class,
          ResumeEducationRouteViewModel_HiltModules.KeyModule.class,
          ResumeMediaViewModel_HiltModules.KeyModule.class,
          ResumePreviewViewModel_HiltModules.KeyModule.class,
          ResumeProfileEditViewModel_HiltModules.KeyModule.class,
          ResumeRegisterViewModel_HiltModules.KeyModule.class,
          ResumeTrainingRouteViewModel_HiltModules.KeyModule.class,
          ResumeViewModel_HiltModules.KeyModule.class,
          ResumeWorkListViewModel_HiltModules.KeyModule.class,
          ResumeWorkRouteViewModel_HiltModules.KeyModule.class,
          RoleSwitchViewModel_HiltModules.KeyModule.class,
          SearchKeywordViewModel_HiltModules.KeyModule.class,
          SearchViewModel_HiltModules.KeyModule.class,
          SeekerExposedViewModel_HiltModules.KeyModule.class,
          SeekerInteractionViewModel_HiltModules.KeyModule.class,
          SeekerInterviewViewModel_HiltModules.KeyModule.class,
          SeekerPendingInterviewViewModel_HiltModules.KeyModule.class,
          SeekerResumeViewModel_HiltModules.KeyModule.class,
          SettingsViewModel_HiltModules.KeyModule.class,
          SkillTagSelectViewModel_HiltModules.KeyModule.class,
          SplashViewModel_HiltModules.KeyModule.class,
          SystemNotificationsViewModel_HiltModules.KeyModule.class,
          TalentSearchViewModel_HiltModules.KeyModule.class,
          TransferCreateViewModel_HiltModules.KeyModule.class,
          TransferDetailViewModel_HiltModules.KeyModule.class,
          TransferManageViewModel_HiltModules.KeyModule.class,
          UserQualificationViewModel_HiltModules.KeyModule.class,
          WorkSkillSearchViewModel_HiltModules.KeyModule.class,
          WorkSkillSelectViewModel_HiltModules.KeyModule.class
      }
  )
  @dagger.hilt.android.scopes.ActivityRetainedScoped
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent, ActivityComponentManager.ActivityComponentBuilderEntryPoint, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint, GeneratedComponent {
    // The builder is obtained from SingletonC through
    // HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint. The
    // retained component manager builds one ActivityRetainedC and keeps it across configuration
    // changes, so @ActivityRetainedScoped objects are shared by every ActivityC later built under
    // it. ActivityRetainedLifecycleEntryPoint lets Hilt reach the retained lifecycle to run its
    // clear callbacks when the scope ends.
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * Per-service component, a child of SingletonC through ServiceCBuilderModule. It installs no
   * modules and lists no service injector interface. A service therefore sees only singleton
   * bindings plus the Service instance seeded through its builder.
   */
  @Subcomponent
  @dagger.hilt.android.scopes.ServiceScoped
  public abstract static class ServiceC implements ServiceComponent, GeneratedComponent {
    /**
     * The builder is seeded with the Service. ServiceComponentManager gets it through
     * ServiceComponentManager.ServiceComponentBuilderEntryPoint on SingletonC and builds a
     * separate ServiceC for each service instance.
     */
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }

  @Component(
      modules = {
          AddressBindsModule.class,
          AddressProvidesModule.class,
          ActivityRetainedCBuilderModule.class,
          ServiceCBuilderModule.class,
          AppIMBindingsModule.class,
          ApplicationContextModule.class,
          AuthBindsModule.class,
          AuthProvidesModule.class,
          CertificationBindsModule.class,
          CertificationNetworkModule.class,
          CommonCompanyBindsModule.class,
          CommonCompanyProvidesModule.class,
          CommunityBindsModule.class,
          CommunityProvidesModule.class,
          CompanyBindsModule.class,
          CompanyProvidesModule.class,
          CreateJobBindsModule.class,
          CreateJobProvidesModule.class,
          DiscoverBindsModule.class,
          DiscoverProvidesModule.class,
          GigBindsModule.class,
          GigNetworkModule.class,
          HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
          InterviewLayerBindsModule.class,
          InterviewLayerProvidesModule.class,
          JobManagementBindsModule.class,
          JobManagementProvidesModule.class,
          ManagedMediaModule.class,
          MapBindsModule.class,
          MapProvidesModule.class,
          MessagesBindsModule.class,
          MessagesProvidesModule.class,
          MineBindsModule.class,
          MineProvidesModule.class,
          NetworkModule.class,
          PracticeBindsModule.class,
          PracticeNetworkModule.class,
          PrivacySettingsBindsModule.class,
          PrivacySettingsProvidesModule.class,
          RecruiterHomeBindsModule.class,
          RecruiterHomeProvidesModule.class,
          RecruiterInterviewBindsModule.class,
          RecruiterInterviewProvidesModule.class,
          RecruiterMineBindsModule.class,
          RecruiterMineProvidesModule.class,
          RecruiterRegisterBindsModule.class,
          RecruiterRegisterProvidesModule.class,
          RecruiterResumeBindsModule.class,
          RecruiterResumeProvidesModule.class,
          RecruiterSearchBindsModule.class,
          RecruiterSearchProvidesModule.class,
          RecruitmentBindsModule.class,
          RecruitmentProvidesModule.class,
          ReportBindsModule.class,
          ReportProvidesModule.class,
          ResumeBindsModule.class,
          ResumeProvidesModule.class,
          SeekerBindsModule.class,
          SeekerJobStatusBindsModule.class,
          SeekerJobStatusProvidesModule.class,
          SeekerMineBindsModule.class,
          SeekerMineProvidesModule.class,
          SeekerProvidesModule.class,
          SessionStoreModule.class,
          SettingsBindsModule.class,
          SettingsProvidesModule.class,
          SplashBindsModule.class,
          SplashProvidesModule.class,
          UserQualificationBindsModule.class,
          UserQualificationNetworkModule.class
      }
  )
  @Singleton
  public abstract static class SingletonC implements AppApplication_GeneratedInjector, MiniProgramLaunchEntryPoint, ClientErrorReporterEntryPoint, InterviewLayerEntryPoint, WechatAuthEntryPoint, FragmentGetContextFix.FragmentGetContextFixEntryPoint, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint, ServiceComponentManager.ServiceComponentBuilderEntryPoint, SingletonComponent, GeneratedComponent {
  }

  /**
   * Declaring ViewWithFragmentC under subcomponents makes it a child of whatever component
   * installs this module, here FragmentC. It also makes the concrete Builder injectable inside
   * that component.
   */
  @dagger.Module(
      subcomponents = ViewWithFragmentC.class
  )
  interface ViewWithFragmentCBuilderModule {
    @Binds
    ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
  }

  /**
   * Installed only in ActivityC, so FragmentC becomes a child of each activity component. Every
   * fragment therefore inherits its host activity's scoped objects rather than having its own
   * copies.
   */
  @dagger.Module(
      subcomponents = FragmentC.class
  )
  interface FragmentCBuilderModule {
    /**
     * Makes FragmentC.Builder available as FragmentComponentBuilder, the type
     * FragmentComponentManager asks ActivityC for through FragmentComponentBuilderEntryPoint. Each
     * fragment then gets its own FragmentC from that builder.
     */
    @Binds
    FragmentComponentBuilder bind(FragmentC.Builder builder);
  }

  /**
   * Installed in ActivityC next to FragmentCBuilderModule, so ViewC and FragmentC are siblings
   * under the same activity component and share none of each other's bindings.
   */
  @dagger.Module(
      subcomponents = ViewC.class
  )
  interface ViewCBuilderModule {
    /**
     * Makes ViewC.Builder available as ViewComponentBuilder, the type ActivityC returns through
     * ViewComponentManager.ViewComponentBuilderEntryPoint.
     */
    @Binds
    ViewComponentBuilder bind(ViewC.Builder builder);
  }

  /**
   * Installed in ActivityRetainedC, so each ViewModelC hangs off the retained component rather
   * than an activity. A ViewModel therefore inherits no activity-scoped or fragment-scoped
   * bindings and can outlive any one activity instance.
   */
  @dagger.Module(
      subcomponents = ViewModelC.class
  )
  interface ViewModelCBuilderModule {
    /**
     * Makes ViewModelC.Builder available as ViewModelComponentBuilder. ActivityC inherits this
     * binding and passes it to HiltViewModelFactory through its creator entry point.
     */
    @Binds
    ViewModelComponentBuilder bind(ViewModelC.Builder builder);
  }

  /**
   * Installed in ActivityRetainedC. An ActivityC built after a configuration change then hangs
   * under the same retained parent and still shares its retained-scoped objects.
   */
  @dagger.Module(
      subcomponents = ActivityC.class
  )
  interface ActivityCBuilderModule {
    /**
     * Makes ActivityC.Builder available as ActivityComponentBuilder, the type ActivityRetainedC
     * hands out through ActivityComponentManager.ActivityComponentBuilderEntryPoint.
     */
    @Binds
    ActivityComponentBuilder bind(ActivityC.Builder builder);
  }

  /**
   * Installed in SingletonC, making ActivityRetainedC a direct child of the root, so it sees every
   * feature binding the root installs.
   */
  @dagger.Module(
      subcomponents = ActivityRetainedC.class
  )
  interface ActivityRetainedCBuilderModule {
    /**
     * Makes ActivityRetainedC.Builder available as ActivityRetainedComponentBuilder, which the
     * retained component manager requests through its builder entry point on SingletonC.
     */
    @Binds
    ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
  }

  /**
   * Installed in SingletonC beside ActivityRetainedCBuilderModule, so ServiceC is a sibling of
   * ActivityRetainedC and sees no activity, fragment or ViewModel bindings.
   */
  @dagger.Module(
      subcomponents = ServiceC.class
  )
  interface ServiceCBuilderModule {
    /**
     * Makes ServiceC.Builder available as ServiceComponentBuilder, the type SingletonC returns
     * through ServiceComponentManager.ServiceComponentBuilderEntryPoint.
     */
    @Binds
    ServiceComponentBuilder bind(ServiceC.Builder builder);
  }
}
