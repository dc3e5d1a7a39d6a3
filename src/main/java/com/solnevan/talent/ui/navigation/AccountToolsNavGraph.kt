/*
 * Builds the account side of the navigation graph: company profile editing, benefits, recruiter
 * profile fields, message shortcuts, settings, privacy blocking, the company admin verification
 * flow, leaving a company, and certification. Several company edit routes take their view model
 * from the company info back stack entry. They work only while that entry is still on the stack
 * and show a placeholder otherwise. Child screens pass results to the screen below them by writing
 * into the previous entry's saved state handle before popping, often with an elapsedRealtime stamp
 * so a repeated result still reads as new. Logout and leaving the current company both run
 * clearSession in the app-wide scope, which clears tokens before it navigates to the job-seeker
 * main screen.
 */
package com.solnevan.talent.ui.navigation

import android.net.Uri
import android.os.SystemClock
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import com.solnevan.talent.domain.account.auth.model.UserRole
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import com.solnevan.talent.core.navigation.BlockedCompaniesRouteArgs
import com.solnevan.talent.core.navigation.CertificationRouteArgs
import com.solnevan.talent.core.navigation.PhoneChangedResult
import com.solnevan.talent.core.navigation.RecruiterProfileFieldRouteArgs
import com.solnevan.talent.core.navigation.RouteArgCodec
import com.solnevan.talent.core.storage.AppConfig
import com.solnevan.talent.core.storage.TokenManager
import com.solnevan.talent.core.ui.AppToast
import com.solnevan.talent.domain.common.certification.ui.screen.CertificationScreen
import com.solnevan.talent.domain.common.messages.ui.screen.AutoReplyScreen
import com.solnevan.talent.domain.common.messages.ui.screen.GreetingSettingScreen
import com.solnevan.talent.domain.common.messages.ui.screen.QuickPhraseAddScreen
import com.solnevan.talent.domain.common.messages.ui.screen.QuickReplyScreen
import com.solnevan.talent.domain.common.qualification.ui.screen.UserQualificationScreen
import com.solnevan.talent.domain.recruiter.company.ui.screen.BenefitsScreen
import com.solnevan.talent.domain.recruiter.company.ui.screen.CollabMembersScreen
import com.solnevan.talent.domain.recruiter.company.ui.screen.CompanyAcreageEditScreen
import com.solnevan.talent.domain.recruiter.company.ui.screen.CompanyAddressEditScreen
import com.solnevan.talent.domain.recruiter.company.ui.screen.CompanyAdminAuthEditScreen
import com.solnevan.talent.domain.recruiter.company.ui.screen.CompanyAdminAuthIntroScreen
import com.solnevan.talent.domain.recruiter.company.ui.screen.CompanyAdminAuthOptionsScreen
import com.solnevan.talent.domain.recruiter.company.ui.screen.CompanyAdminAuthResultScreen
import com.solnevan.talent.domain.recruiter.company.ui.screen.CompanyEnvironmentEditScreen
import com.solnevan.talent.domain.recruiter.company.ui.screen.CompanyIndustryEditScreen
import com.solnevan.talent.domain.recruiter.company.ui.screen.CompanyInfoScreen
import com.solnevan.talent.domain.recruiter.company.ui.screen.CompanyIntroEditScreen
import com.solnevan.talent.domain.recruiter.company.ui.screen.CompanyLeaveScreen
import com.solnevan.talent.domain.recruiter.company.ui.screen.CompanyScaleSelectScreen
import com.solnevan.talent.domain.recruiter.company.ui.screen.CompanyWelfareCustomTagScreen
import com.solnevan.talent.domain.recruiter.company.ui.screen.CompanyWelfareEditScreen
import com.solnevan.talent.domain.recruiter.company.ui.screen.MembershipRestoreScreen
import com.solnevan.talent.domain.recruiter.mine.ui.screen.RecruiterProfileEditScreen
import com.solnevan.talent.domain.recruiter.mine.ui.screen.RecruiterProfileFieldEditScreen
import com.solnevan.talent.domain.recruiter.mine.ui.screen.RecruiterProfileFieldResult
import com.solnevan.talent.domain.recruiter.mine.ui.viewmodel.RecruiterProfileFieldEditViewModel
import com.solnevan.talent.domain.recruiter.register.ui.screen.personalCertifyContent
import com.solnevan.talent.domain.recruiter.register.ui.viewmodel.RecruiterRegisterViewModel
import com.solnevan.talent.domain.seeker.privacy.ui.screen.BlockCompanySearchScreen
import com.solnevan.talent.domain.seeker.privacy.ui.screen.BlockedCompaniesScreen
import com.solnevan.talent.domain.seeker.privacy.ui.screen.PrivacySettingsScreen
import com.solnevan.talent.domain.settings.ui.screen.ChangeMobileScreen
import com.solnevan.talent.domain.settings.ui.screen.ChangePasswordScreen
import com.solnevan.talent.domain.settings.ui.screen.ContactUsScreen
import com.solnevan.talent.domain.settings.ui.screen.FeedbackScreen
import com.solnevan.talent.domain.settings.ui.screen.HelpCenterScreen
import com.solnevan.talent.domain.settings.ui.screen.LicenseCenterScreen
import com.solnevan.talent.domain.settings.ui.screen.PushSettingsScreen
import com.solnevan.talent.domain.settings.ui.screen.SettingsScreen
import com.solnevan.talent.domain.settings.ui.screen.icpQueryUrl
import com.solnevan.talent.ui.components.AppScreenScaffold
import com.solnevan.talent.ui.theme.AppColor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavBackStackEntry

// Registers the company, recruiter, messaging, privacy and settings routes on the navigation
// graph. Each route builds its screen and wires its callbacks to navigation and to the shared
// company info lookup.
fun NavGraphBuilder.accountToolsGraph(
    navController: NavHostController,
    appScope: CoroutineScope,
    clearTokens: suspend () -> Unit,
    openLink: (url: String, title: String) -> Unit
) {
    // Hub for company editing. The edit routes it opens look this entry up by its route, so it
    // must stay on the back stack while they are shown.
    composable(Screen.CompanyInfo.route) {
        CompanyInfoScreen(
            onBack = { navController.popBackStack() },
            onPublicDetail = { companyId, intent, address ->
                navController.navigateOnce(
                    Screen.CompanyPublicDetail.createRoute(companyId, intent, address)
                )
            },
            onEditIntro = { navController.navigateOnce(Screen.CompanyIntroEdit.route) },
            onEditIndustry = {
                navController.navigateOnce(Screen.IndustrySelectSingle.createRoute())
            },
            onEditScale = {
                navController.navigateOnce(Screen.CompanyScaleSelect.createRoute())
            },
            onEditAcreage = {
                navController.navigateOnce(Screen.CompanyAcreageEdit.createRoute())
            },
            onEditWelfare = {
                navController.navigateOnce(Screen.CompanyWelfareEdit.createRoute())
            },
            onEditEnvironment = {
                navController.navigateOnce(Screen.CompanyEnvironmentEdit.createRoute())
            },
            onEditAddress = { navController.navigateOnce(Screen.CompanyAddressEdit.route) }
        )
    }
    // Address edit shares state with company info through the parent-scoped view model. It gets
    // its own entry's saved state handle, which is where screens it opens can write results
    // through previousBackStackEntry.
    composable(Screen.CompanyAddressEdit.route) { entry ->
        val parent = navController.companyInfoParentOrNull() ?: run {
            // Shown instead of the editor when company info is no longer on the stack; returning
            // right after keeps hiltViewModel(parent) from running without a parent.
            MissingCompanyInfoParent(navController)
            return@composable
        }
        val handle = entry.savedStateHandle
        // hiltViewModel(parent) scopes the view model to the company info entry, so the instance
        // outlives this route and is the one any other route asking the same parent for that type
        // receives.
        CompanyAddressEditScreen(
            onBack = { navController.popBackStack() },
            navController = navController,
            savedStateHandle = handle,
            viewModel = hiltViewModel(parent)
        )
    }
    // Same parent lookup as the address route; an intro edit opened without company info below it
    // shows only the placeholder.
    composable(Screen.CompanyIntroEdit.route) {
        val parent = navController.companyInfoParentOrNull() ?: run {
            MissingCompanyInfoParent(navController)
            return@composable
        }
        CompanyIntroEditScreen(
            onBack = { navController.popBackStack() },
            viewModel = hiltViewModel(parent)
        )
    }
    // This and the following selection routes register routeArgsArgument and are reached through
    // createRoute() from company info, but they read no arguments here and take their state only
    // from the parent-scoped view model.
    composable(
        Screen.IndustrySelectSingle.route,
        arguments = listOf(routeArgsArgument)
    ) {
        val parent = navController.companyInfoParentOrNull() ?: run {
            MissingCompanyInfoParent(navController)
            return@composable
        }
        CompanyIndustryEditScreen(
            onBack = { navController.popBackStack() },
            viewModel = hiltViewModel(parent)
        )
    }
    composable(
        Screen.CompanyScaleSelect.route,
        arguments = listOf(routeArgsArgument)
    ) {
        val parent = navController.companyInfoParentOrNull() ?: run {
            MissingCompanyInfoParent(navController)
            return@composable
        }
        CompanyScaleSelectScreen(
            onBack = { navController.popBackStack() },
            model = hiltViewModel(parent)
        )
    }
    composable(
        Screen.CompanyAcreageEdit.route,
        arguments = listOf(routeArgsArgument)
    ) {
        val parent = navController.companyInfoParentOrNull() ?: run {
            MissingCompanyInfoParent(navController)
            return@composable
        }
        CompanyAcreageEditScreen(
            onBack = { navController.popBackStack() },
            model = hiltViewModel(parent)
        )
    }
    composable(
        Screen.CompanyWelfareEdit.route,
        arguments = listOf(routeArgsArgument)
    ) {
        val parent = navController.companyInfoParentOrNull() ?: run {
            MissingCompanyInfoParent(navController)
            return@composable
        }
        // onSaved opens the custom tag screen. That screen writes its label into this entry's
        // handle, because this entry is its previousBackStackEntry.
        CompanyWelfareEditScreen(
            onBack = { navController.popBackStack() },
            navController = navController,
            onSaved = {
                navController.navigateOnce(Screen.CompanyWelfareCustomTag.route)
            },
            vm = hiltViewModel(parent)
        )
    }
    composable(
        Screen.CompanyEnvironmentEdit.route,
        arguments = listOf(routeArgsArgument)
    ) {
        val parent = navController.companyInfoParentOrNull() ?: run {
            MissingCompanyInfoParent(navController)
            return@composable
        }
        CompanyEnvironmentEditScreen(
            onBack = { navController.popBackStack() },
            viewModel = hiltViewModel(parent)
        )
    }
    composable(Screen.CompanyWelfareCustomTag.route) {
        CompanyWelfareCustomTagScreen(
            onBack = { navController.popBackStack() },
            onSelect = { label ->
                navController.previousBackStackEntry?.savedStateHandle?.let { previousHandle ->
                    previousHandle["welfare_custom_tag"] = label
                    // The label alone can repeat, so the elapsedRealtime signal gives each pick a
                    // fresh value. Both keys are set before popBackStack, because after the pop
                    // previousBackStackEntry would point at a different entry.
                    previousHandle["welfare_custom_tag_signal"] =
                        SystemClock.elapsedRealtime()
                }
                navController.popBackStack()
            }
        )
    }

    composable(Screen.Benefits.route) {
        // onRenew picks the payment page from the string it receives: exactly "legacy_chat" opens
        // the packages path, and any other value, including an empty one, opens the contact-result
        // packages path. The path becomes a full URL through AppConfig.h5PageUrl and is passed to
        // openLink with a fixed title.
        BenefitsScreen(
            onBack = { navController.popBackStack() },
            onRenew = { has_contact ->
                val path = if (has_contact == "legacy_chat") {
                    "/pages/payment/packages/index"
                } else {
                    "/pages/payment/contact-result-packages/index"
                }
                openLink(AppConfig.h5PageUrl(path), "企业会员")
            }
        )
    }

    composable(Screen.MembershipRestore.route) {
        // A successful restore leaves the page the same way back does, and no result is written
        // for the caller.
        MembershipRestoreScreen(
            onBack = { navController.popBackStack() },
            onRestored = { navController.popBackStack() }
        )
    }

    // The profile editor gets its own saved state handle. The field editor below writes its result
    // there through RecruiterProfileFieldResult, and change mobile writes PhoneChangedResult there
    // when opened from here.
    composable(Screen.RecruiterProfileEdit.route) { entry ->
        RecruiterProfileEditScreen(
            onBack = { navController.popBackStack() },
            onChangeMobile = { navController.navigateOnce(Screen.ChangeMobile.route) },
            onCompanyManage = { navController.navigateOnce(Screen.SettingsCompanyManage.createRoute()) },
            savedStateHandle = entry.savedStateHandle,
            onEditField = { field, value ->
                navController.navigateOnce(Screen.RecruiterProfileFieldEdit.createRoute(field, value))
            }
        )
    }
    // createRoute(field, value) from onEditField fills the single args argument that is read and
    // decoded below.
    composable(
        Screen.RecruiterProfileFieldEdit.route,
        arguments = listOf(routeArgsArgument)
    ) { entry ->
        // Route args arrive as JSON, either raw or URI-encoded; fall back to defaults otherwise
        val rawArgs = entry.arguments?.getString("args").orEmpty()
        // A blank or missing args string skips parsing and uses the defaults at once.
        val args = if (rawArgs.isBlank()) {
            RecruiterProfileFieldRouteArgs()
        } else {
            // The decode asks for a nullable type, so the literal text null decodes to null and
            // falls through like a caught parse error. Percent-encoded JSON such as text starting
            // with %7B fails here and succeeds on the retry after Uri.decode restores the braces
            // and quotes.
            runCatching { RouteArgCodec.json.decodeFromString<RecruiterProfileFieldRouteArgs?>(rawArgs) }.getOrNull()
                ?: runCatching {
                    RouteArgCodec.json.decodeFromString<RecruiterProfileFieldRouteArgs?>(Uri.decode(rawArgs))
                }.getOrNull()
                ?: RecruiterProfileFieldRouteArgs()
        }
        val field = args.field
        val value = args.value
        // Unlike the company edit routes, this view model is scoped to the field edit entry itself
        // and is dropped when the page is popped.
        val vm: RecruiterProfileFieldEditViewModel = hiltViewModel()
        // onSave writes the saved value under args.field into the previous entry before popping,
        // so the receiver can tell which field changed. Without a previous entry the value is
        // dropped and the pop still happens.
        RecruiterProfileFieldEditScreen(
            field = field,
            initialValue = value,
            onBack = { navController.popBackStack() },
            onSave = { saved ->
                navController.previousBackStackEntry?.savedStateHandle?.let { previousHandle ->
                    RecruiterProfileFieldResult.write(previousHandle, args.field, saved)
                }
                navController.popBackStack()
            },
            viewModel = vm
        )
    }

    composable(Screen.QuickReply.route) {
        QuickReplyScreen(
            onBack = { navController.popBackStack() }
        )
    }
    // Saving a new phrase only pops; no result is written to the previous entry.
    composable(Screen.QuickReplyAdd.route) {
        QuickPhraseAddScreen(
            onBack = { navController.popBackStack() },
            onSaved = { navController.popBackStack() }
        )
    }
    composable(Screen.AutoReply.route) {
        AutoReplyScreen(
            onBack = { navController.popBackStack() }
        )
    }
    composable(Screen.GreetingSetting.route) {
        GreetingSettingScreen(
            onBack = { navController.popBackStack() }
        )
    }
    
    // ========== 设置相关路由 ==========
    composable(Screen.Settings.route) {
        val context = LocalContext.current
        // One TokenManager is remembered per context across recompositions and is consulted only
        // when the license entry is tapped.
        val tokenManager = remember(context) { TokenManager(context) }
        // onLogout launches clearSession in appScope rather than in a coroutine tied to this
        // destination, which the navigation inside clearSession removes.
        SettingsScreen(
            onBack = { navController.popBackStack() },
            onChangeMobile = { navController.navigateOnce(Screen.ChangeMobile.route) },
            onChangePassword = { navController.navigateOnce(Screen.ChangePassword.route) },
            onCompanyManage = { navController.navigateOnce(Screen.SettingsCompanyManage.createRoute()) },
            onPersonalCertify = { navController.navigateOnce(Screen.PersonalCertify.createRoute()) },
            onAddressManage = { navController.navigateOnce(Screen.AddressManage.createRoute("recruiter")) },
            onPushSettings = { navController.navigateOnce(Screen.PushSettings.route) },
            onLicense = {
                if (tokenManager.isRecruiter()) {
                    // Recruiters open the license center; any other role is sent to user
                    // qualification with the skill scene.
                    navController.navigateOnce(Screen.LicenseCenter.route)
                } else {
                    navController.navigateOnce(Screen.UserQualification.createRoute("skill"))
                }
            },
            onRoleSwitch = { navController.navigateOnce(Screen.RoleSwitch.route) },
            openLink = openLink,
            onLogout = { appScope.launch { clearSession(clearTokens, navController) } }
        )
    }
    composable(Screen.PushSettings.route) {
        PushSettingsScreen(
            onBack = { navController.popBackStack() }
        )
    }
    // ========== License Center ==========
    composable(Screen.LicenseCenter.route) {
        // Image previews push a separate route carrying the image URL, while the ICP query opens
        // icpQueryUrl() through the shared link handler.
        LicenseCenterScreen(
            onBack = { navController.popBackStack() },
            onImagePreview = { imageUrl ->
                navController.navigateOnce(Screen.ImagePreview.createRoute(imageUrl))
            },
            onIcpQuery = {
                openLink(icpQueryUrl(), "备案信息")
            }
        )
    }
    composable(Screen.PrivacySettings.route) {
        PrivacySettingsScreen(
            onBack = { navController.popBackStack() },
            onBlockedCompaniesClick = {
                navController.navigateOnce(Screen.BlockedCompanies.createRoute())
            }
        )
    }
    composable(
        route = Screen.BlockedCompanies.route,
        arguments = listOf(routeArgsArgument)
    ) { entry ->
        // Route args arrive as JSON, either raw or URI-encoded; fall back to defaults otherwise
        val rawArgs = entry.arguments?.getString("args").orEmpty()
        val args = if (rawArgs.isBlank()) {
            BlockedCompaniesRouteArgs()
        } else {
            // As in the profile field route, the literal null or bad JSON falls through,
            // percent-encoded JSON succeeds after Uri.decode, and anything still unparsable gives
            // the default args.
            runCatching { RouteArgCodec.json.decodeFromString<BlockedCompaniesRouteArgs?>(rawArgs) }.getOrNull()
                ?: runCatching {
                    RouteArgCodec.json.decodeFromString<BlockedCompaniesRouteArgs?>(Uri.decode(rawArgs))
                }.getOrNull()
                ?: BlockedCompaniesRouteArgs()
        }
        // Observes a stamp the search route writes into this entry. It starts at 0L, and each
        // later elapsedRealtime stamp is a new value that collectAsState turns into a changed
        // refreshSignal.
        val changed by entry.savedStateHandle
            .getStateFlow("blocked_companies_changed", 0L)
            .collectAsState()
        BlockedCompaniesScreen(
            onBack = { navController.popBackStack() },
            onAddClick = {
                navController.navigateOnce(Screen.BlockCompanySearch.route)
            },
            refreshSignal = changed,
            focusCompanyId = args.focusCompanyId
        )
    }
    composable(Screen.BlockCompanySearch.route) {
        // onBlocked stamps the previous entry with elapsedRealtime and then pops. A fixed flag
        // would stay equal after the first block, and the StateFlow would not emit for later ones.
        BlockCompanySearchScreen(
            onBack = { navController.popBackStack() },
            onBlocked = {
                navController.previousBackStackEntry?.savedStateHandle?.set(
                    "blocked_companies_changed",
                    SystemClock.elapsedRealtime()
                )
                navController.popBackStack()
            }
        )
    }
    composable(Screen.ChangePassword.route) {
        ChangePasswordScreen(
            onBack = { navController.popBackStack() }
        )
    }
    composable(Screen.ChangeMobile.route) {
        ChangeMobileScreen(
            onBack = {
                navController.previousBackStackEntry?.savedStateHandle?.let {
                    // Written on every back press through this callback, whether or not the number
                    // was changed, and before the pop so it lands on the entry that opened change
                    // mobile; each return carries a different timestamp.
                    PhoneChangedResult.write(
                        it,
                        timestamp = SystemClock.elapsedRealtime()
                    )
                }
                navController.popBackStack()
            }
        )
    }
    composable(Screen.Feedback.route) {
        FeedbackScreen(
            onBack = { navController.popBackStack() }
        )
    }
    composable(Screen.HelpCenter.route) {
        HelpCenterScreen(
            onBack = { navController.popBackStack() }
        )
    }
    composable(Screen.ContactUs.route) {
        // Context is read during composition and captured by the action lambda, and a new
        // TokenManager is built for every action.
        val context = LocalContext.current
        ContactUsScreen(
            onBack = { navController.popBackStack() },
            onAction = { action ->
                val handled = navController.navigateSemanticAction(
                    action = action,
                    context = context,
                    tokenManager = TokenManager(context)
                )
                if (!handled) {
                    // When navigateSemanticAction reports false, nothing navigates and only this
                    // toast appears.
                    AppToast.show("当前版本暂不支持该跳转")
                }
            }
        )
    }
    
    // ========== 招聘方认证流程路由 ==========
    // 第一步：身份验证说明
    composable(Screen.CompanyAdminAuthIntro.route) {
        // The flow runs intro, options, edit, result. Each step pushes the next, and the later
        // steps trim the stack with popUpTo as traced below.
        CompanyAdminAuthIntroScreen(
            onBack = { navController.popBackStack() },
            onStartAuth = {
                navController.navigateOnce(Screen.CompanyAdminAuthOptions.route)
            }
        )
    }
    
    // 第二步：验证方式选择
    composable(Screen.CompanyAdminAuthOptions.route) {
        CompanyAdminAuthOptionsScreen(
            onBack = { navController.popBackStack() },
            onLicenseAuth = {
                navController.navigateOnce(Screen.CompanyAdminAuthEdit.route)
            },
            onContactService = {
                openLink(AppConfig.CUSTOMER_SERVICE_URL, "联系客服")
            }
        )
    }
    
    // 第三步：编辑认证资料
    composable(Screen.CompanyAdminAuthEdit.route) {
        CompanyAdminAuthEditScreen(
            onBack = { navController.popBackStack() },
            onSubmitted = {
                navController.navigateOnce(Screen.CompanyAdminAuthResult.route) {
                    // From the stack intro, options, edit, popping up to options without inclusive
                    // drops edit and gives intro, options, result, so back from the result returns
                    // to the method choice.
                    popUpTo(Screen.CompanyAdminAuthOptions.route)
                }
            },
            onPendingReview = {
                navController.navigateOnce(Screen.CompanyAdminAuthResult.route) {
                    // popUpTo edit with inclusive also removes edit. From intro, options, edit
                    // this yields the same intro, options, result stack as onSubmitted.
                    popUpTo(Screen.CompanyAdminAuthEdit.route) { inclusive = true }
                }
            }
        )
    }
    
    // 第四步：认证结果
    composable(Screen.CompanyAdminAuthResult.route) {
        CompanyAdminAuthResultScreen(
            onBack = { navController.popBackStack() },
            onApproved = {
                navController.navigateOnce(Screen.CollabMembers.route) {
                    // Removing everything up to and including intro clears the whole verification
                    // flow, so back from the members page returns to whatever opened intro.
                    popUpTo(Screen.CompanyAdminAuthIntro.route) { inclusive = true }
                }
            },
            onRetry = {
                navController.navigateOnce(Screen.CompanyAdminAuthEdit.route) {
                    // Replaces the result page with a fresh edit page, turning intro, options,
                    // result into intro, options, edit.
                    popUpTo(Screen.CompanyAdminAuthResult.route) { inclusive = true }
                }
            }
        )
    }

    // 企业协作成员页
    composable(Screen.CollabMembers.route) {
        // The leave route carries the chosen company's id, name and whether it is the current
        // company as route arguments.
        CollabMembersScreen(
            onBack = { navController.popBackStack() },
            onLeaveCompany = { companyId, companyName, isCurrent ->
                navController.navigateOnce(
                    Screen.CompanyLeave.createRoute(companyId, companyName, isCurrent)
                )
            }
        )
    }

    // 退出公司页
    composable(Screen.CompanyLeave.route) { entry ->
        val cid = entry.arguments?.getString("company_id")?.toIntOrNull() ?: 0
        val cname = entry.arguments?.getString("company_name") ?: ""
        // Arguments arrive as strings. A missing or non-numeric company id becomes 0 and a missing
        // name becomes empty. is_current must be exactly "true" or "false", so "TRUE", "1" or a
        // missing value all fall back to true, treating the company as the current one.
        val isCurrentFlag = entry.arguments?.getString("is_current")?.toBooleanStrictOrNull() ?: true
        // Leaving the current company ends the session through clearSession in appScope, the same
        // path as logout in settings.
        CompanyLeaveScreen(
            companyId = cid,
            companyName = cname,
            isCurrent = isCurrentFlag,
            onBack = { navController.popBackStack() },
            onCurrentCompanyLeft = {
                appScope.launch {
                    clearSession(clearTokens, navController)
                }
            }
        )
    }
    
    // ========== 人才方认证流程路由 ==========
    composable(
        Screen.Certification.route,
        arguments = listOf(routeArgsArgument)
    ) { entry ->
        // Route args arrive as JSON, either raw or URI-encoded; fall back to defaults otherwise
        val rawArgs = entry.arguments?.getString("args").orEmpty()
        val args = if (rawArgs.isBlank()) {
            CertificationRouteArgs()
        } else {
            runCatching { RouteArgCodec.json.decodeFromString<CertificationRouteArgs?>(rawArgs) }.getOrNull()
                ?: runCatching {
                    RouteArgCodec.json.decodeFromString<CertificationRouteArgs?>(Uri.decode(rawArgs))
                }.getOrNull()
                ?: CertificationRouteArgs()
        }
        // certMode reaches the screen unchanged as certType; after the fallback chain above, a
        // malformed payload still opens the screen with default args.
        val rawCertMode = args.certMode

        CertificationScreen(
            certType = rawCertMode,
            onBack = { navController.popBackStack() }
        )
    }
    // Both arguments are optional strings with defaults; continue_to decides whether user
    // qualification opens once certification is done.
    composable(
        route = Screen.PersonalCertify.route,
        arguments = listOf(
            navArgument("continue_to") {
                type = NavType.StringType
                defaultValue = ""
            },
            navArgument("continue_scene") {
                type = NavType.StringType
                defaultValue = "skill"
            }
        )
    ) { entry ->
        val continueTo = entry.arguments?.getString("continue_to").orEmpty()
        // The navArgument default covers a missing argument and ifBlank covers an empty one, so
        // continue_scene given with no value still yields skill.
        val continueScene = entry.arguments?.getString("continue_scene").orEmpty().ifBlank { "skill" }
        val vm: RecruiterRegisterViewModel = hiltViewModel()
        // Reassigned on each composition so the callback captures the current arguments. It pops
        // this page first and then, only when continue_to is user_qualification, opens
        // qualification with the scene, so back from there skips the certify page.
        vm.onPersonalCertifyDone = {
            navController.popBackStack()
            if (continueTo == "user_qualification") {
                navController.navigateOnce(Screen.UserQualification.createRoute(continueScene))
            }
        }
        // The scaffold supplies the title bar and back action, and its inner padding is passed to
        // the content so the body is laid out inside that padding.
        AppScreenScaffold(
            title = "实名认证",
            onBack = { navController.popBackStack() },
            containerColor = AppColor.bgCard
        ) { innerPadding ->
            personalCertifyContent(
                modifier = androidx.compose.ui.Modifier.padding(innerPadding),
                vm = vm
            )
        }
    }
    composable(
        Screen.UserQualification.route,
        arguments = listOf(
            navArgument("scene") {
                type = NavType.StringType
                // Same skill default as PersonalCertify's continue_scene, so both routes fall back
                // to the same scene.
                defaultValue = "skill"
            }
        )
    ) {
        // The scene argument is registered but not read in this block; the screen is built from
        // its callbacks alone.
        UserQualificationScreen(
            onBack = { navController.popBackStack() },
            onCertify = {
                navController.navigateOnce(Screen.PersonalCertify.createRoute())
            }
        )
    }
}

/**
 * Clears the session, then opens the job-seeker main screen with the whole back stack removed, so
 * back returns to none of the account pages.
 */
private suspend fun clearSession(clearTokens: suspend () -> Unit, navController: NavHostController) {
    // Navigation runs only after this suspend call returns, so the main screen opens after the
    // tokens are gone. If clearTokens throws, the exception propagates and no navigation happens.
    clearTokens()
    // The main route is built for the job-seeker role value, whatever role was active before.
    navigateOnce(navController, Screen.Main.createRoute(UserRole.JOB_SEEKER.value)) { popUpTo(0) { inclusive = true } }
}

// Returns null when the company info entry is not on the back stack.
internal fun NavHostController.companyInfoParentOrNull(): NavBackStackEntry? {
    // getBackStackEntry throws IllegalArgumentException when no entry with that route is on the
    // stack; runCatching turns that, and any other failure, into null.
    return runCatching { getBackStackEntry(Screen.CompanyInfo.route) }.getOrNull()
}

/**
 * Placeholder body for company edit routes whose parent entry is gone; its only action is going
 * back.
 */
@Composable
internal fun MissingCompanyInfoParent(controller: NavHostController) {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        // The text is the tap target. Padding comes after clickable, so it enlarges the touch area
        // around the text rather than sitting outside it.
        Text(
            text = "企业信息页面已失效，点击返回后重新打开",
            color = AppColor.placeholder,
            modifier = Modifier
                .clickable { controller.popBackStack() }
                .padding(16.dp)
        )
    }
}
