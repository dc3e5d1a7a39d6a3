/*
 * Registers the chat, message, interview, interaction, notification, role switch and main tab
 * destinations on a navigation graph, and wires each screen's callbacks to navigation calls. Chat,
 * chat settings and Main each read a JSON string from the "args" route argument into their own
 * args type, and fall back to default args when it cannot be read. Picker screens hand results
 * back through a back stack entry's savedStateHandle; the chat entry deletes those keys both from
 * its own handle and from the entry below it. Every destination shares the controller, token
 * manager, link opener and app view model taken from one AppNavContext. The two top-level helpers
 * route an information stream event and show a delayed company verification notice.
 */
package com.solnevan.talent.ui.navigation

import android.net.Uri
import androidx.compose.animation.EnterTransition
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.solnevan.talent.core.navigation.MainRouteArgs
import com.solnevan.talent.core.navigation.MapLocationPickerRouteArgs
import com.solnevan.talent.core.navigation.MapLocationPreviewRouteArgs
import com.solnevan.talent.core.navigation.RouteArgCodec
import com.solnevan.talent.core.ui.AppToast
import com.solnevan.talent.domain.account.auth.model.UserRole
import com.solnevan.talent.domain.common.action.SemanticAction
import com.solnevan.talent.domain.common.community.model.PostItem
import com.solnevan.talent.domain.common.discover.model.TransferItem
import com.solnevan.talent.domain.common.messages.navigation.ChatRouteArgs
import com.solnevan.talent.domain.common.messages.ui.screen.CandidateTagManageScreen
import com.solnevan.talent.domain.common.messages.ui.screen.ChatHistorySearchScreen
import com.solnevan.talent.domain.common.messages.ui.screen.ChatInterviewDetailScreen
import com.solnevan.talent.domain.common.messages.ui.screen.ChatInterviewInviteScreen
import com.solnevan.talent.domain.common.messages.ui.screen.ChatNavigationActions
import com.solnevan.talent.domain.common.messages.ui.screen.ChatQuickReplyActions
import com.solnevan.talent.domain.common.messages.ui.screen.ChatScreen
import com.solnevan.talent.domain.common.messages.ui.screen.ChatSettingsScreen
import com.solnevan.talent.domain.common.messages.ui.screen.FileResumePreviewScreen
import com.solnevan.talent.domain.common.messages.ui.screen.MessageJobFilterScreen
import com.solnevan.talent.domain.common.messages.ui.screen.MessageSearchScreen
import com.solnevan.talent.domain.common.messages.ui.screen.OfferDetailScreen
import com.solnevan.talent.domain.common.messages.ui.screen.RecruiterUnsuitableListScreen
import com.solnevan.talent.domain.common.messages.ui.screen.SystemNotificationsScreen
import com.solnevan.talent.domain.common.mine.ui.screen.RoleSwitchScreen
import com.solnevan.talent.domain.common.payment.model.RecruiterRightsResolution
import com.solnevan.talent.domain.recruiter.home.ui.screen.RecruiterHomeFilterScreen
import com.solnevan.talent.domain.recruiter.home.ui.viewmodel.RecruiterHomeViewModel
import com.solnevan.talent.domain.recruiter.message.ui.screen.RecruiterInteractionScreen
import com.solnevan.talent.domain.recruiter.register.ui.viewmodel.RecruiterRegisterEntryMode
import com.solnevan.talent.domain.recruiter.search.model.TalentCardUiModel
import com.solnevan.talent.domain.seeker.activity.ui.screen.SeekerInteractionScreen
import com.solnevan.talent.domain.seeker.job.model.JobItem
import com.solnevan.talent.ui.components.AppMotion
import kotlinx.serialization.builtins.nullable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.navigation.NavHostController
import com.solnevan.talent.domain.common.messages.ui.screen.ChatInformationStreamNavigationEvent
import com.solnevan.talent.ui.components.AuthNoticeDialog
import kotlinx.coroutines.delay

/**
 * Result key handed to the work address picker when it is opened from chat. The chat destination
 * also removes this key from the entry beneath it, so the launch call and that cleanup must use
 * the same constant.
 */
private const val CHAT_JOB_WORK_ADDRESS_RESULT_KEY = "chat_job_work_address"

/**
 * Must run inside a NavHost builder. The controller, token manager and link opener are read from
 * ctx once here, and every callback below captures these same references.
 */
fun NavGraphBuilder.mainGraph(ctx: AppNavContext) {
    val navController = ctx.navController
    val tokenManager = ctx.tokenManager
    val openLink = ctx.openLink
    // Chat uses a custom enter animation only when it is pushed. Coming back to it by a pop shows
    // no enter animation.
    composable(
        route = Screen.Chat.route,
        arguments = listOf(routeArgsArgument),
        enterTransition = { AppMotion.chatEnter() },
        popEnterTransition = { EnterTransition.None },
    ) { backStackEntry ->
        val args = run {
            // Starts from default ChatRouteArgs. The result stays at the default when the argument
            // is missing or blank, or when both decode attempts fail, so the chat screen still
            // opens with empty conversation args instead of crashing.
            var decoded = ChatRouteArgs()
            // A missing bundle and a missing "args" key both become "", and the blank check below
            // then skips decoding.
            val raw = backStackEntry.arguments?.getString("args") ?: ""
            if (raw.isNotBlank()) {
                val json = RouteArgCodec.json
                // runCatching turns parse errors into null. The serializer is nullable, so a
                // literal JSON null also gives null. For example, raw "null" gives null here,
                // Uri.decode leaves it as "null", the fallback is null again, and the defaults are
                // kept.
                val direct = runCatching {
                    json.decodeFromString(ChatRouteArgs.serializer().nullable, raw)
                }.getOrNull()
                if (direct == null) {
                    // Route args may arrive URI-encoded.
                    val fallback = runCatching {
                        // Only reached when the direct decode gave null. Percent-escaped JSON that
                        // failed above can parse once Uri.decode has unescaped it.
                        json.decodeFromString(ChatRouteArgs.serializer().nullable, Uri.decode(raw))
                    }.getOrNull()
                    if (fallback != null) decoded = fallback
                } else {
                    decoded = direct
                }
            }
            decoded
        }
        // The location picker and the work address picker post their results into this entry's own
        // handle. getStateFlow turns each key into observable state, so the keyed effects below
        // re-run whenever a result is posted.
        val addressHandle = backStackEntry.savedStateHandle
        val selectedAddress by addressHandle.getStateFlow<String?>("chat_location_address", null)
            .collectAsState()
        val selectedLatitude by addressHandle.getStateFlow<String?>("chat_location_latitude", null)
            .collectAsState()
        val selectedLongitude by addressHandle.getStateFlow<String?>("chat_location_longitude", null)
            .collectAsState()
        val selectedWorkAddressId by addressHandle.getStateFlow<String?>("chat_job_work_address_id", null)
            .collectAsState()
        // Re-runs whenever any of the three location values changes. The keys are removed only
        // after all three are non-null, so a partly written result stays in place until the last
        // value arrives.
        LaunchedEffect(selectedAddress, selectedLatitude, selectedLongitude) {
            // Consume the one-shot result posted by the location picker.
            if (selectedAddress == null || selectedLatitude == null || selectedLongitude == null) return@LaunchedEffect
            // Deleting the handled result means a later return to this entry does not find the
            // same location waiting again.
            backStackEntry.savedStateHandle.remove<String>("chat_location_address")
            backStackEntry.savedStateHandle.remove<String>("chat_location_latitude")
            backStackEntry.savedStateHandle.remove<String>("chat_location_longitude")
        }
        // Applies the same one-shot cleanup to the work address id, which is a single key, so one
        // null check is enough.
        LaunchedEffect(selectedWorkAddressId) {
            if (selectedWorkAddressId == null) return@LaunchedEffect
            // Removed as soon as any value arrives, so each id is handled once.
            backStackEntry.savedStateHandle.remove<String>("chat_job_work_address_id")
        }
        // Clear stale picker results left on the screen that opened the chat.
        LaunchedEffect(Unit) {
            // Each Unit-keyed effect runs when this entry enters composition. The safe calls do
            // nothing when chat is the root of the back stack.
            navController.previousBackStackEntry?.savedStateHandle?.remove<String>("chat_location_address")
        }
        LaunchedEffect(Unit) {
            // Latitude is cleared separately from address and longitude. Each key is its own
            // effect, and all of them run on the same first composition.
            navController.previousBackStackEntry?.savedStateHandle?.remove<String>("chat_location_latitude")
        }
        LaunchedEffect(Unit) {
            // The interview address result key is cleared from the entry below only when the token
            // manager reports a recruiter. Other roles leave it untouched.
            if (ctx.tokenManager.isRecruiter()) {
                navController.previousBackStackEntry?.savedStateHandle?.remove<String>("interview_address_address")
            }
        }
        LaunchedEffect(Unit) {
            // Longitude completes the set of three picker keys removed from the entry that opened
            // chat.
            navController.previousBackStackEntry?.savedStateHandle?.remove<String>("chat_location_longitude")
        }
        LaunchedEffect(Unit) {
            // The work address id result key is cleared from the previous entry in the same way as
            // the location keys.
            navController.previousBackStackEntry?.savedStateHandle?.remove<String>("chat_job_work_address_id")
        }
        LaunchedEffect(Unit) {
            // The entry beneath can still hold a result under the shared result key; removing it
            // here keeps that result from being picked up on the way back.
            navController.previousBackStackEntry?.savedStateHandle?.remove<String>(CHAT_JOB_WORK_ADDRESS_RESULT_KEY)
        }
        // The chat's navigation signals (cards, apply dialogs, information stream) open their pages here.
        LaunchedEffect(Unit) { collectOfferDetailEvents(navController) }
        // Keyed on Unit like its siblings, so there is one collector per entry into composition,
        // not one per recomposition.
        LaunchedEffect(Unit) { collectFileResumePreviewEvents(navController) }
        LaunchedEffect(Unit) { collectBlockedCompaniesEvents(navController) }
        LaunchedEffect(Unit) { collectResumeRegisterEvents(navController) }
        LaunchedEffect(Unit) { collectResumeAttachmentTemplateEvents(navController) }
        // Unlike the others, this collector also gets ctx, because information stream events can
        // need the context, the token manager or the link opener as well as the controller.
        LaunchedEffect(Unit) { collectInformationStreamEvents(navController, ctx) }
        // The screen receives only callbacks. Each closure reads args from the decode above, so
        // the conversation id and peer job id go with every link opened from this chat.
        ChatScreen(
            actions = ChatNavigationActions(
                onBack = { navController.popBackStack() },
                onReportClick = { convId ->
                    navController.navigateOnce(Screen.Report.createRoute("user", convId))
                },
                onJobClick = { jobId ->
                    navController.navigateOnce(
                        Screen.JobDetail.createRoute(jobId, sourceConversationId = args.convId ?: 0)
                    )
                },
                onRecruiterJobClick = { jobId ->
                    navController.navigateOnce(Screen.RecruiterJobDetail.createRoute(jobId))
                },
                onResumeClick = { resumeId ->
                    if (tokenManager.isRecruiter()) {
                        // A recruiter opens the seeker's resume with the peer job id and the
                        // conversation id, using 0 when the conversation id is null. Any other
                        // role gets a plain resume preview by id.
                        navController.navigateOnce(
                            Screen.SeekerResume.createRoute(
                                resumeId,
                                jobId = args.peerJobId,
                                sourceConversationId = args.convId ?: 0,
                            )
                        )
                    } else {
                        // The non-recruiter branch passes only the resume id. The chat's job and
                        // conversation context are not forwarded.
                        navController.navigateOnce(Screen.ResumePreview.createRoute(resumeId))
                    }
                },
                onCompanyClick = { companyId, companyName, companyLogo ->
                    navController.navigateOnce(
                        Screen.CompanyPublicDetail.createRoute(companyId, companyName, companyLogo),
                    )
                },
                onInterviewClick = { interviewId ->
                    when {
                        // The sign of the id picks the target. A positive id opens that
                        // interview's detail page.
                        interviewId > 0 -> navController.navigateOnce(
                            Screen.InterviewDetail.createRoute(interviewId),
                        )
                        // A negative id opens the invite form with the current chat args, but only
                        // for recruiters. For example, -1 from a seeker falls through to the last
                        // branch.
                        interviewId < 0 && tokenManager.isRecruiter() -> navController.navigateOnce(
                            Screen.ChatInterviewInvite.createRoute(args),
                        )
                        // Reached for a recruiter when the id is 0, and opens the general
                        // interview list.
                        tokenManager.isRecruiter() -> navController.navigateOnce(
                            Screen.Interview.route,
                        )
                        else -> navController.navigateOnce(
                            Screen.SeekerInterview.createRoute(0),
                        )
                    }
                },
                onRecruiterRightsPurchase = { resolution ->
                    navigateRecruiterResumePrerequisite(
                        "upgrade_rights",
                        resolution,
                        resolution.companyId,
                        navController,
                        openLink,
                    )
                },
                quickReplyActions = ChatQuickReplyActions(
                    onManageClick = { navController.navigateOnce(Screen.QuickReply.route) },
                    onAddClick = { navController.navigateOnce(Screen.QuickReplyAdd.route) },
                ),
                onGreetingManageClick = { navController.navigateOnce(Screen.GreetingSetting.route) },
                onSettingsClick = { navController.navigateOnce(Screen.ChatSettings.createRoute(args)) },
                onLocationClick = { location ->
                    navController.navigateOnce(
                        Screen.MapLocationPreview.createRoute(
                            MapLocationPreviewRouteArgs(
                                location.name,
                                location.name,
                                location.latitude,
                                location.longitude,
                            )
                        )
                    )
                },
                onPickLocationClick = {
                    navController.navigateOnce(
                        Screen.MapLocationPicker.createRoute(
                            MapLocationPickerRouteArgs("chat_location", "发送位置")
                        )
                    )
                },
                onPickJobLocationClick = {
                    navController.navigateOnce(
                        Screen.JobWorkAddressPicker.createRoute(resultKey = CHAT_JOB_WORK_ADDRESS_RESULT_KEY)
                    )
                },
            )
        )
    }
    // Settings reuses the chat decode so it can forward the same conversation to history search
    // and pass the peer job and conversation ids to the resume route.
    composable(
        route = Screen.ChatSettings.route,
        arguments = listOf(routeArgsArgument),
    ) { entry ->
        val args = run {
            // Falls back to defaults exactly as the chat destination does, so a missing, blank or
            // unreadable "args" still yields a usable ChatRouteArgs.
            var decoded = ChatRouteArgs()
            val raw = entry.arguments?.getString("args") ?: ""
            if (raw.isNotBlank()) {
                val json = RouteArgCodec.json
                val direct = runCatching {
                    // Parse errors and a literal JSON null both lead to the URI-decoded retry
                    // below.
                    json.decodeFromString(ChatRouteArgs.serializer().nullable, raw)
                }.getOrNull()
                if (direct == null) {
                    // Route args may arrive URI-encoded.
                    val fallback = runCatching {
                        json.decodeFromString(ChatRouteArgs.serializer().nullable, Uri.decode(raw))
                    }.getOrNull()
                    if (fallback != null) decoded = fallback
                } else {
                    decoded = direct
                }
            }
            decoded
        }
        // Settings has no interview or location actions. Its resume callback uses the same role
        // branch as the chat destination.
        ChatSettingsScreen(
            onBack = { navController.popBackStack() },
            onHistoryClick = { navController.navigateOnce(Screen.ChatHistorySearch.createRoute(args)) },
            onReportClick = { targetId ->
                navController.navigateOnce(Screen.Report.createRoute("user", targetId))
            },
            onCompanyClick = { companyId, companyName, companyLogo ->
                navController.navigateOnce(Screen.CompanyPublicDetail.createRoute(companyId, companyName, companyLogo))
            },
            onResumeClick = { targetResumeId ->
                if (tokenManager.isRecruiter()) {
                    // Recruiters get the seeker resume with the peer job id and the conversation
                    // id, using 0 when the conversation id is null.
                    navController.navigateOnce(
                        Screen.SeekerResume.createRoute(
                            targetResumeId,
                            jobId = args.peerJobId,
                            sourceConversationId = args.convId ?: 0,
                        )
                    )
                } else {
                    // Non-recruiters only get the preview route for the given resume id.
                    navController.navigateOnce(Screen.ResumePreview.createRoute(targetResumeId))
                }
            },
            onManageTagsClick = { navController.navigateOnce(Screen.CandidateTagManage.route) },
        )
    }
    // Tag management needs no arguments and only offers a way back.
    composable(route = Screen.CandidateTagManage.route) {
        CandidateTagManageScreen(onBack = { navController.popBackStack() })
    }
    // The chat args built here carry only the ids and name that the detail screen passes up. Every
    // other ChatRouteArgs field keeps its default.
    composable(route = Screen.InterviewDetail.route) {
        ChatInterviewDetailScreen(
            onBack = { navController.popBackStack() },
            onOpenOffer = { offerId -> navController.navigateOnce(Screen.OfferDetail.createRoute(offerId)) },
            onPreviewOffer = { offerId -> navController.navigateOnce(Screen.OfferDetail.createPreviewRoute(offerId)) },
            onOpenChat = { convId, peerId, peerName ->
                navController.navigateOnce(
                    Screen.Chat.createRoute(
                        ChatRouteArgs(
                            convId = convId,
                            peerName = peerName,
                            peerUserId = peerId,
                        )
                    )
                )
            },
            onOpenReinvite = { convId, peerId, peerName, peerJobId ->
                navController.navigateOnce(
                    Screen.ChatInterviewInvite.createRoute(
                        ChatRouteArgs(
                            convId = convId,
                            peerName = peerName,
                            peerUserId = peerId,
                            peerJobId = peerJobId,
                        )
                    )
                )
            },
        )
    }
    // The address picked in AddressManage comes back through this entry's handle and starts as ""
    // until a result is posted. The key read here must match what the address screen writes for
    // the result key "interview_address". It is not cleared here; the chat entry removes it from
    // the entry below for recruiters.
    composable(
        route = Screen.ChatInterviewInvite.route,
        arguments = listOf(routeArgsArgument),
    ) { entry ->
        val interviewAddress by entry.savedStateHandle
            .getStateFlow("interview_address_address", "")
            .collectAsState()
        // The picked address is passed straight into the screen, and each new posted value
        // recomposes the form.
        ChatInterviewInviteScreen(
            onBack = { navController.popBackStack() },
            onPickAddress = {
                navController.navigateOnce(Screen.AddressManage.createRoute(ownerType = "recruiter", resultKey = "interview_address"))
            },
            pickedAddress = interviewAddress,
        )
    }
    // Declares the "args" argument so routes built from the chat args by settings match this
    // destination.
    composable(
        route = Screen.ChatHistorySearch.route,
        arguments = listOf(routeArgsArgument),
    ) {
        ChatHistorySearchScreen(
            onBack = { navController.popBackStack() },
        )
    }
    // Picking a conversation first pops the search screen and then pushes chat. Back from that
    // chat therefore returns to whatever was under search, not to search itself.
    composable(route = Screen.MessageSearch.route) {
        MessageSearchScreen(
            onBack = { navController.popBackStack() },
            onConversationClick = { args ->
                navController.popBackStack()
                navController.navigateOnce(Screen.Chat.createRoute(args))
            },
        )
    }
    // The job filter has no results wired back here and only pops.
    composable(route = Screen.MessageJobFilter.route) {
        MessageJobFilterScreen(onBack = { navController.popBackStack() })
    }
    // Unlike message search, this list stays on the stack, so back from the opened chat returns to
    // the list.
    composable(route = Screen.RecruiterUnsuitableList.route) {
        RecruiterUnsuitableListScreen(
            onBack = { navController.popBackStack() },
            onConversationClick = { args -> navController.navigateOnce(Screen.Chat.createRoute(args)) },
        )
    }
    // The filter screen shares the RecruiterHomeViewModel owned by the Main back stack entry, not
    // a new one owned by this filter entry. getBackStackEntry throws when Main is not on the back
    // stack, so this screen must be opened above Main. remember(entry) makes the lookup happen
    // once per entry.
    composable(route = Screen.RecruiterHomeFilter.route) { entry ->
        val parent = remember(entry) { navController.getBackStackEntry(Screen.Main.route) }
        // Passing parent as the owner makes hiltViewModel return the instance stored in Main's
        // store.
        val recruiterVm = hiltViewModel<RecruiterHomeViewModel>(parent)
        RecruiterHomeFilterScreen(
            host = recruiterVm,
            onBack = { navController.popBackStack() },
        )
    }
    // Notification actions go through semantic action routing. When that routing returns false, a
    // toast is shown instead.
    composable(route = Screen.SystemNotifications.route) {
        SystemNotificationsScreen(
            onBack = { navController.popBackStack() },
            onAction = { action ->
                if (!navController.navigateSemanticAction(action, ctx.context, tokenManager)) {
                    AppToast.show("当前版本暂不支持该跳转")
                }
            },
        )
    }
    // A job is opened by its resolved id together with a route snapshot built from the list item.
    composable(route = Screen.SeekerInteraction.route) {
        SeekerInteractionScreen(
            onBack = { navController.popBackStack() },
            onCompanyClick = { companyId, companyName, companyLogo ->
                navController.navigateOnce(Screen.CompanyPublicDetail.createRoute(companyId, companyName, companyLogo))
            },
            onJobClick = { job ->
                navController.navigateOnce(
                    Screen.JobDetail.createRoute(job.jobIdResolved, snapshot = job.toRouteSnapshot())
                )
            },
        )
    }
    // Resumes open with the item's job id and snapshot. For prerequisite actions no company id
    // comes from the list, so 0 is passed as the fallback.
    composable(route = Screen.RecruiterInteraction.route) {
        RecruiterInteractionScreen(
            onBack = { navController.popBackStack() },
            onResumeClick = { resume ->
                navController.navigateOnce(
                    Screen.SeekerResume.createRoute(resume.resumeId, snapshot = resume.toRouteSnapshot(), jobId = resume.jobId)
                )
            },
            onNavigateChat = { args ->
                navController.navigateOnce(Screen.Chat.createRoute(args))
            },
            onNavigatePrerequisite = { action, resolution ->
                navigateRecruiterResumePrerequisite(
                    action = action,
                    resolution = resolution,
                    fallbackCompanyId = 0,
                    navController = navController,
                    openLink = openLink,
                )
            },
        )
    }
    // The offer and file preview destinations only offer back navigation.
    composable(route = Screen.OfferDetail.route) {
        OfferDetailScreen(onBack = { navController.popBackStack() })
    }
    composable(route = Screen.FileResumePreview.route) {
        FileResumePreviewScreen(onBack = { navController.popBackStack() })
    }
    // Main is the tab host for both roles. It decodes MainRouteArgs with the same two-step
    // fallback, and the decoded userType decides the role.
    composable(
        route = Screen.Main.route,
        arguments = listOf(routeArgsArgument),
    ) { backStackEntry ->
        val args = run {
            // Default MainRouteArgs are used when the argument is absent, blank or unreadable.
            var decoded = MainRouteArgs()
            val raw = backStackEntry.arguments?.getString("args") ?: ""
            if (raw.isNotBlank()) {
                val json = RouteArgCodec.json
                val direct = runCatching {
                    json.decodeFromString(MainRouteArgs.serializer().nullable, raw)
                }.getOrNull()
                if (direct == null) {
                    // Route args may arrive URI-encoded.
                    val fallback = runCatching {
                        json.decodeFromString(MainRouteArgs.serializer().nullable, Uri.decode(raw))
                    }.getOrNull()
                    if (fallback != null) decoded = fallback
                } else {
                    decoded = direct
                }
            }
            decoded
        }
        // The role comes from the route args, not from the token manager, so it changes only when
        // Main is recreated with new args.
        val userType = args.userType
        val userRole = UserRole.from(userType)
        // The user counts as logged in when the stored access token is non-empty. This is checked
        // on every composition of this entry.
        val isLoggedIn = tokenManager.accessToken.isNotEmpty()
        // Runs on first composition and again whenever the login state or the role changes.
        LaunchedEffect(isLoggedIn, userRole) {
            markMainBusinessState(isLoggedIn, ctx)
        }
        // City ids from the region selector are observed as flows. The name, level, ids and list
        // params below are plain reads of the handle, so they refresh only when something
        // recomposes this entry, such as a change of the observed id.
        val seekerCityId by backStackEntry.savedStateHandle.getStateFlow<String?>("job_list_city_id", null).collectAsState()
        val recruiterCityId by backStackEntry.savedStateHandle.getStateFlow<String?>("recruiter_home_city_id", null).collectAsState()
        // The unread total is collected from the shared app view model for the badge.
        val unreadTotal by ctx.appViewModel.messageUnread.collectAsState()
        // Both the seeker and the recruiter area selections are always built. Which one is used
        // depends on MainScreen and the role.
        val mainState = MainHomeRouteState(
            seekerAreaId = seekerCityId,
            seekerAreaName = backStackEntry.savedStateHandle["job_list_city_name"],
            seekerAreaLevel = backStackEntry.savedStateHandle["job_list_city_area_level"],
            seekerProvinceId = backStackEntry.savedStateHandle["job_list_city_province_id"],
            seekerResolvedAreaId = backStackEntry.savedStateHandle["job_list_city_city_id"],
            seekerDistrictId = backStackEntry.savedStateHandle["job_list_city_district_id"],
            seekerStreetId = backStackEntry.savedStateHandle["job_list_city_street_id"],
            seekerListParams = backStackEntry.savedStateHandle["job_list_city_list_params"],
            recruiterAreaId = recruiterCityId,
            recruiterAreaName = backStackEntry.savedStateHandle["recruiter_home_city_name"],
            recruiterAreaLevel = backStackEntry.savedStateHandle["recruiter_home_city_area_level"],
            recruiterProvinceId = backStackEntry.savedStateHandle["recruiter_home_city_province_id"],
            recruiterResolvedAreaId = backStackEntry.savedStateHandle["recruiter_home_city_city_id"],
            recruiterDistrictId = backStackEntry.savedStateHandle["recruiter_home_city_district_id"],
            recruiterStreetId = backStackEntry.savedStateHandle["recruiter_home_city_street_id"],
            recruiterListParams = backStackEntry.savedStateHandle["recruiter_home_city_list_params"],
        )
        // A selected area id is forwarded only when it is positive, otherwise as "". For example,
        // id 42 becomes "42", while 0 or null becomes "". The key names passed as the result key
        // match the handle keys read above.
        val mainActions = MainHomeRouteActions(
            onSeekerAreaClick = {
                navController.navigateOnce(
                    Screen.RegionCitySelect.filterRoute("single", "job_list_city_id", it?.takeIf { id -> id > 0 }?.toString().orEmpty()),
                )
            },
            onRecruiterAreaClick = {
                navController.navigateOnce(
                    Screen.RegionCitySelect.filterRoute("single", "recruiter_home_city_id", it?.takeIf { id -> id > 0 }?.toString().orEmpty()),
                )
            },
        )
        // Every lambda is remembered, so it keeps the same instance across recompositions. Lambdas
        // that read isLoggedIn, userRole, openLink or ctx include them as keys; without the key
        // the closure would keep the first value.
        val mainLogin = remember(navController) { { navController.navigateOnce(Screen.Login.route) } }
        // Logged-out users are sent to login. Logged-in users open the resume intention list.
        val mainSeekerResumeEditor = remember(navController, isLoggedIn) { {
            if (!isLoggedIn) {
                navController.navigateOnce(Screen.Login.route)
            } else {
                navController.navigateOnce(Screen.ResumeIntentionList.route)
            }
        } }
        // A job is opened by its resolved id with a snapshot, as on the interaction screen.
        val mainJob = remember(navController) { { job: JobItem ->
            navController.navigateOnce(
                Screen.JobDetail.createRoute(job.jobIdResolved, snapshot = job.toRouteSnapshot())
            )
        } }
        // popUpTo(0) inclusive clears the whole back stack, so a fresh Main as a job seeker
        // (userType 1) becomes the only entry.
        val mainMessage = remember(navController) { {
            // This lambda is the one passed to MainScreen as onLogout.
            navController.navigateOnce(Screen.Main.createRoute(userType = 1)) {
                popUpTo(0) { inclusive = true }
            }
        } }
        // Chat is opened with whatever args the tab supplies, and the chat destination decodes
        // them again from the route.
        val mainChat = remember(navController) { { chatArgs: ChatRouteArgs -> navController.navigateOnce(Screen.Chat.createRoute(chatArgs)) } }
        val mainMessageSearch = remember(navController) { { navController.navigateOnce(Screen.MessageSearch.route) } }
        val mainMessageJobFilter = remember(navController) { { navController.navigateOnce(Screen.MessageJobFilter.route) } }
        // A non-positive company id is ignored, so a click does nothing.
        val mainSeekerCompany = remember(navController) { { companyId: Int, companyName: String?, companyLogo: String? ->
            if (companyId > 0) {
                navController.navigateOnce(Screen.CompanyPublicDetail.createRoute(companyId, companyName, companyLogo))
            }
        } }
        // Also keyed on openLink because the prerequisite helper can open links. The fallback
        // company id is 0.
        val mainResumeUpgradePrerequisite = remember(navController, openLink) { { action: String, resolution: RecruiterRightsResolution ->
            navigateRecruiterResumePrerequisite(
                action = action,
                resolution = resolution,
                fallbackCompanyId = 0,
                navController = navController,
                openLink = openLink,
            )
        } }
        // Posts and transfers open with an id plus a snapshot of the tapped item.
        val mainPost = remember(navController) { { post: PostItem ->
            navController.navigateOnce(
                Screen.PostDetail.createRoute(post.postId, snapshot = post.toRouteSnapshot())
            )
        } }
        val mainCreatePost = remember(navController) { { navController.navigateOnce(Screen.CreatePost.route) } }
        val mainTransfer = remember(navController) { { item: TransferItem ->
            navController.navigateOnce(
                Screen.TransferDetail.createRoute(item.id, snapshot = item.toRouteSnapshot())
            )
        } }
        // The two publish entries differ only in the type passed, 1 or 2.
        val mainTransferPublishFull = remember(navController) { { navController.navigateOnce(Screen.TransferCreate.createRoute(type = 1)) } }
        val mainTransferPublishShort = remember(navController) { { navController.navigateOnce(Screen.TransferCreate.createRoute(type = 2)) } }
        val mainTransferManage = remember(navController) { { navController.navigateOnce(Screen.TransferManage.route) } }
        // The gig hall, practice and accepted gigs all check login first. Gig publish and shifts
        // below do not.
        val mainGigHall = remember(navController, isLoggedIn) { {
            if (!isLoggedIn) navController.navigateOnce(Screen.Login.route)
            else navController.navigateOnce(Screen.GigHall.route)
        } }
        val mainPractice = remember(navController, isLoggedIn) { {
            if (!isLoggedIn) navController.navigateOnce(Screen.Login.route)
            else navController.navigateOnce(Screen.PracticeHome.route)
        } }
        val mainGigPublish = remember(navController) { { navController.navigateOnce(Screen.GigPublish.route) } }
        val mainGigShifts = remember(navController) { { navController.navigateOnce(Screen.GigMineShifts.route) } }
        val mainGigAccepts = remember(navController, isLoggedIn) { {
            if (!isLoggedIn) navController.navigateOnce(Screen.Login.route)
            else navController.navigateOnce(Screen.GigMyAccepts.route)
        } }
        val mainResume = remember(navController) { { navController.navigateOnce(Screen.ResumeHome.route) } }
        // Popping Main inclusive removes it from the stack, so back from resume registration does
        // not return to this Main.
        val mainResumeRegister = remember(navController) { {
            navController.navigateOnce(Screen.ResumeRegister.route) {
                popUpTo(Screen.Main.route) { inclusive = true }
            }
        } }
        val mainResumeAttachment = remember(navController) { { navController.navigateOnce(Screen.ResumeAttachment.route) } }
        val mainJobManagement = remember(navController) { { companyId: Int -> navController.navigateOnce(Screen.JobManagement.createRoute(companyId)) } }
        val mainRecruiterChatted = remember(navController) { { navController.navigateOnce(Screen.RecruiterChatted.route) } }
        val mainReceivedResumes = remember(navController) { { navController.navigateOnce(Screen.ReceivedResumes.route) } }
        val mainInterview = remember(navController) { { navController.navigateOnce(Screen.Interview.route) } }
        val mainRecruiterProfileEdit = remember(navController) { { navController.navigateOnce(Screen.RecruiterProfileEdit.route) } }
        val mainCompanyInfo = remember(navController) { { navController.navigateOnce(Screen.CompanyInfo.route) } }
        // Only the exact string "company" opens the recruiter register entry in deferred
        // verification mode. Any other value, including "", opens personal certification.
        val mainRegisterEntry = remember(navController) { { authMode: String ->
            if (authMode == "company") {
                navController.navigateOnce(Screen.RecruiterRegisterEntry.createRoute(RecruiterRegisterEntryMode.DEFERRED_VERIFICATION))
            } else {
                navController.navigateOnce(Screen.PersonalCertify.createRoute())
            }
        } }
        val mainJobSearch = remember(navController) { { navController.navigateOnce(Screen.SearchKeyword.createRoute(kind = "job")) } }
        val mainSeekerFavorites = remember(navController) { { navController.navigateOnce(Screen.SeekerFavorites.route) } }
        // Favorite jobs, favorite companies and the general favorites entry all open the same
        // route with no distinguishing argument.
        val mainSeekerFavoriteJobs = remember(navController) { { navController.navigateOnce(Screen.SeekerFavorites.route) } }
        val mainSeekerExposed = remember(navController) { { navController.navigateOnce(Screen.SeekerExposed.route) } }
        val mainSeekerFavoriteCompanies = remember(navController) { { navController.navigateOnce(Screen.SeekerFavorites.route) } }
        // The two interview entries differ only in the starting tab, 0 or 1.
        val mainSeekerInterview = remember(navController) { { navController.navigateOnce(Screen.SeekerInterview.createRoute(initialTab = 0)) } }
        val mainSeekerInterviewInvite = remember(navController) { { navController.navigateOnce(Screen.SeekerInterview.createRoute(initialTab = 1)) } }
        // Interview and offer ids of 0 or less are ignored.
        val mainInterviewDetail = remember(navController) { { interviewId: Int -> if (interviewId > 0) navController.navigateOnce(Screen.InterviewDetail.createRoute(interviewId)) } }
        val mainOfferDetail = remember(navController) { { offerId: Int -> if (offerId > 0) navController.navigateOnce(Screen.OfferDetail.createRoute(offerId)) } }
        val mainResumeSearch = remember(navController) { { navController.navigateOnce(Screen.SearchKeyword.createRoute(kind = "resume")) } }
        val mainRecruiterHomeFilter = remember(navController) { { navController.navigateOnce(Screen.RecruiterHomeFilter.route) } }
        // Logged-out users go to login. Otherwise the company id is read from the token manager's
        // entity id at click time.
        val mainRecruiterManagement = remember(navController, isLoggedIn, tokenManager) { {
            if (!isLoggedIn) {
                navController.navigateOnce(Screen.Login.route)
            } else {
                navController.navigateOnce(Screen.JobManagement.createRoute(companyId = tokenManager.getEntityId()))
            }
        } }
        // Resume cards open with their own job id and snapshot, as on the interaction screen.
        val mainRecruiterResume = remember(navController) { { resume: TalentCardUiModel ->
            navController.navigateOnce(
                Screen.SeekerResume.createRoute(resume.resumeId, snapshot = resume.toRouteSnapshot(), jobId = resume.jobId)
            )
        } }
        val mainCollabMembers = remember(navController) { { navController.navigateOnce(Screen.CollabMembers.route) } }
        val mainCompanyAdminAuth = remember(navController) { { navController.navigateOnce(Screen.CompanyAdminAuthIntro.route) } }
        val mainRecruiterRegister = remember(navController) { { navController.navigateOnce(Screen.RecruiterRegister.route) } }
        val mainQuickReply = remember(navController) { { navController.navigateOnce(Screen.QuickReply.route) } }
        val mainAutoReply = remember(navController) { { navController.navigateOnce(Screen.AutoReply.route) } }
        val mainGreeting = remember(navController) { { navController.navigateOnce(Screen.GreetingSetting.route) } }
        // The owner type follows the role decoded from the route args: "recruiter" for recruiters
        // and "seeker" for every other role.
        val mainAddress = remember(navController, userRole) { { navController.navigateOnce(Screen.AddressManage.createRoute(ownerType = if (userRole == UserRole.RECRUITER) "recruiter" else "seeker")) } }
        val mainSettings = remember(navController) { { navController.navigateOnce(Screen.Settings.route) } }
        val mainChangePassword = remember(navController) { { navController.navigateOnce(Screen.ChangePassword.route) } }
        val mainChangeMobile = remember(navController) { { navController.navigateOnce(Screen.ChangeMobile.route) } }
        val mainHelpCenter = remember(navController) { { navController.navigateOnce(Screen.HelpCenter.route) } }
        val mainFeedback = remember(navController) { { navController.navigateOnce(Screen.Feedback.route) } }
        val mainContactUs = remember(navController) { { navController.navigateOnce(Screen.ContactUs.route) } }
        val mainPrivacy = remember(navController) { { navController.navigateOnce(Screen.PrivacySettings.route) } }
        val mainRoleSwitch = remember(navController) { { navController.navigateOnce(Screen.RoleSwitch.route) } }
        val mainRecruiterUnsuitableList = remember(navController) { { navController.navigateOnce(Screen.RecruiterUnsuitableList.route) } }
        // Uses the same fallback as system notifications: an action the router returns false for
        // shows a toast.
        val mainSemanticAction = remember(navController, ctx, tokenManager) { { action: SemanticAction ->
            if (!navController.navigateSemanticAction(action, ctx.context, tokenManager)) {
                AppToast.show("当前版本暂不支持该跳转")
            }
        } }
        // Arguments are passed by name, so the order of onAction54 and onAction55 does not matter.
        // The navigation bar is shown only while logged in, and onAction59 receives the raw link
        // opener.
        MainScreen(
            role = userRole,
            showNav = isLoggedIn,
            unreadCount = unreadTotal,
            state = mainState,
            actions = mainActions,
            onAction1 = mainLogin,
            onAddIntentClick = mainSeekerResumeEditor,
            onJobClick = mainJob,
            onLogout = mainMessage,
            onChatClick = mainChat,
            onAction5 = mainMessageSearch,
            onAction6 = mainMessageJobFilter,
            onAction8 = mainSeekerCompany,
            onAction9 = mainResumeUpgradePrerequisite,
            onAction10 = mainPost,
            onAction11 = mainCreatePost,
            onAction12 = mainTransfer,
            onAction13 = mainTransferPublishFull,
            onAction14 = mainTransferPublishShort,
            onAction15 = mainTransferManage,
            onAction16 = mainGigHall,
            onAction17 = mainPractice,
            onAction18 = mainGigPublish,
            onAction19 = mainGigShifts,
            onAction20 = mainGigAccepts,
            onAction21 = mainResume,
            onAction22 = mainResumeRegister,
            onAction23 = mainResumeAttachment,
            onAction24 = mainJobManagement,
            onAction25 = mainRecruiterChatted,
            onAction26 = mainReceivedResumes,
            onAction27 = mainInterview,
            onAction28 = mainRecruiterProfileEdit,
            onAction29 = mainCompanyInfo,
            onAction30 = mainRegisterEntry,
            onAction31 = mainJobSearch,
            onAction32 = mainSeekerFavorites,
            onAction33 = mainSeekerFavoriteJobs,
            onAction34 = mainSeekerExposed,
            onAction35 = mainSeekerFavoriteCompanies,
            onAction36 = mainSeekerInterview,
            onAction37 = mainSeekerInterviewInvite,
            onAction38 = mainInterviewDetail,
            onAction39 = mainOfferDetail,
            onAction40 = mainResumeSearch,
            onAction41 = mainRecruiterHomeFilter,
            onAction42 = mainRecruiterManagement,
            onAction43 = mainRecruiterResume,
            onAction44 = mainCollabMembers,
            onAction45 = mainCompanyAdminAuth,
            onAction46 = mainRecruiterRegister,
            onAction47 = mainQuickReply,
            onAction48 = mainAutoReply,
            onAction49 = mainGreeting,
            onAction50 = mainAddress,
            onAction51 = mainSettings,
            onAction52 = mainChangePassword,
            onAction53 = mainChangeMobile,
            onAction55 = mainHelpCenter,
            onAction54 = mainFeedback,
            onAction56 = mainContactUs,
            onAction57 = mainPrivacy,
            onAction58 = mainRoleSwitch,
            onAction59 = openLink,
            onAction60 = mainRecruiterUnsuitableList,
            onAction61 = mainSemanticAction,
            onAction7 = {
                navController.navigateOnce(Screen.SystemNotifications.route)
            },
        )
        // The verify notice dialog is composed only for logged-in recruiters. If either condition
        // turns false, it leaves composition and its pending delayed fetch is cancelled.
        if (userRole == UserRole.RECRUITER && isLoggedIn) {
            val appViewModel = ctx.appViewModel
            // Consuming is delegated to the app view model, and confirming opens recruiter
            // registration in deferred verification mode.
            CompanyVerifyNoticeDialog(
                consumeNotice = appViewModel::consumeCompanyVerifyNotice,
                onConfirm = {
                    navController.navigateOnce(Screen.RecruiterRegisterEntry.createRoute(RecruiterRegisterEntryMode.DEFERRED_VERIFICATION))
                },
            )
        }
    }
    // Switching role replaces Main: the target route from identityGateTargetRoute is pushed and
    // Main is popped inclusive, so back does not return to the old role's tabs.
    composable(route = Screen.RoleSwitch.route) {
        RoleSwitchScreen(
            onBack = { navController.popBackStack() },
            onRoleChanged = { target ->
                navController.navigateOnce(identityGateTargetRoute(target)) {
                    popUpTo(Screen.Main.route) { inclusive = true }
                }
            },
        )
    }
}

// Routes an information stream event to its semantic action, or opens its link when the action
// is missing or not handled.
fun NavHostController.navigateInformationStreamEvent(
    event: ChatInformationStreamNavigationEvent,
    ctx: AppNavContext,
) {
    // The semantic action comes first. When it is present and the router returns true, nothing
    // else happens.
    val action = event.semanticAction
    if (action != null &&
        navigateSemanticAction(action, ctx.context, ctx.tokenManager)
    ) {
        return
    }
    // Reached when the action is null or returned false. The URL is trimmed, and one that is empty
    // or only spaces opens nothing. Otherwise it goes to openLink with "" as the second argument.
    event.url.trim().takeIf { it.isNotBlank() }?.let { url ->
        ctx.openLink(url, "")
    }
}

// Shows a pending company verification notice, fetched after a short delay.
@Composable
internal fun CompanyVerifyNoticeDialog(
    consumeNotice: () -> String?,
    onConfirm: () -> Unit,
) {
    // The notice lives only in this composition. If the dialog leaves composition, the text is
    // gone.
    var notice by remember {
        mutableStateOf<String?>(null)
    }
    // consumeNotice is called once, after 1500 ms, each time the dialog enters composition. If it
    // leaves composition sooner, the coroutine is cancelled and nothing is consumed.
    LaunchedEffect(Unit) {
        delay(1500)
        notice = consumeNotice()
    }
    // Returns without drawing anything while there is no notice, including when consumeNotice
    // returns null.
    val message = notice ?: return
    // Dismiss and confirm both clear the notice, and confirm clears it before calling onConfirm.
    // The Unit-keyed effect does not run again, so the dialog stays closed afterwards.
    AuthNoticeDialog(
        message = message,
        onDismiss = {
            notice = null
        },
        onConfirm = {
            notice = null
            onConfirm()
        },
    )
}
