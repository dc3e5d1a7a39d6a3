/*
 * Builds the app's navigation layer and routes app-wide events into it. Typed route arguments
 * travel as one URI-encoded JSON query parameter: routeWithArgs writes it and routeArgs reads it
 * back. AppNavHost picks the start route from whether an access token exists. It connects
 * AppViewModel and the NavHostController to lifecycle resume, the notification permission prompt,
 * role changes, unauthorized events, API failures and pending notification routes, then hands them
 * to the feature graphs through AppNavContext. API failure reports are sent by dispatchFeedback to
 * a report, a copyable diagnostic dialog or a toast.
 */
package com.solnevan.talent.ui.navigation

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.AnnotatedString
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.NavType
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import com.solnevan.talent.core.navigation.RouteArgCodec
import com.solnevan.talent.core.network.ApiErrorEvents
import com.solnevan.talent.core.network.ApiErrorReport
import com.solnevan.talent.core.network.AuthEvents
import com.solnevan.talent.core.storage.TokenManager
import com.solnevan.talent.core.ui.AppToast
import com.solnevan.talent.core.ui.PermissionRequestState
import com.solnevan.talent.core.ui.permissionConfigs
import com.solnevan.talent.core.ui.rememberMultiplePermissionRequest
import com.solnevan.talent.domain.account.auth.model.UserRole
import com.solnevan.talent.domain.account.auth.repository.IdentityGateTarget
import com.solnevan.talent.ui.components.AppCenterDialog
import com.solnevan.talent.ui.components.AppMotion
import com.solnevan.talent.ui.viewmodel.AppViewModel
import kotlinx.serialization.serializer

/**
 * Query parameter name under which every typed route carries its arguments; routeArgsArgument,
 * routeWithArgs and routeArgs all read it from here, so they stay in step.
 */
const val ROUTE_ARGS_KEY = "args"

/**
 * Declared as a string defaulting to empty, so a route opened without "?args=" hands routeArgs a
 * blank value, and it answers with its defaultValue.
 */
val routeArgsArgument: NamedNavArgument = navArgument(ROUTE_ARGS_KEY) {
    type = NavType.StringType
    defaultValue = ""
}

/**
 * Serializes args with the serializer for the reified T from RouteArgCodec's module, then
 * URI-encodes the JSON so characters such as & or ? cannot split the query. For example, args
 * encoding to {"id":3} under base "x" give "x?args=%7B%22id%22%3A3%7D".
 */
inline fun <reified T> routeWithArgs(baseRoute: String, args: T): String {
    val encoded = Uri.encode(RouteArgCodec.json.encodeToString(RouteArgCodec.json.serializersModule.serializer<T>(), args))
    return "$baseRoute?$ROUTE_ARGS_KEY=$encoded"
}

/**
 * A missing arguments bundle or key becomes "". Decoding targets T? so a JSON null yields null
 * instead of throwing. A decode failure and a null result both fall through to the next attempt
 * and finally to defaultValue, so malformed arguments never throw here.
 */
inline fun <reified T> NavBackStackEntry.routeArgs(defaultValue: T): T {
    val raw = arguments?.getString(ROUTE_ARGS_KEY).orEmpty()
    if (raw.isBlank()) return defaultValue
    // The value may still be URI-encoded; retry after decoding it.
    return runCatching { RouteArgCodec.json.decodeFromString<T?>(raw) }.getOrNull()
        ?: runCatching { RouteArgCodec.json.decodeFromString<T?>(Uri.decode(raw)) }.getOrNull()
        ?: defaultValue
}

/**
 * Drops the call when NavigationClickGuard.accept rejects the route. launchSingleTop is set before
 * builder runs, so a caller's builder can still override it.
 */
fun NavHostController.navigateOnce(
    route: String,
    builder: NavOptionsBuilder.() -> Unit = {},
) {
    if (!NavigationClickGuard.accept(route)) return
    navigate(route) {
        launchSingleTop = true
        builder()
    }
}

/** The same as [NavHostController.navigateOnce], in the form the graph builders call it. */
@JvmName("navigateOnceFrom")
fun navigateOnce(
    navController: NavHostController,
    route: String,
    builder: NavOptionsBuilder.() -> Unit = {},
) = navController.navigateOnce(route, builder)

@Composable
fun AppNavHost(
    navController: NavHostController = rememberNavController(),
    tokenManager: TokenManager = TokenManager(LocalContext.current),
    appViewModel: AppViewModel = hiltViewModel(),
    initialDestination: IdentityGateTarget? = null,
) {
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    val coroutineScope = rememberCoroutineScope()
    // This is read on every recomposition. An empty access token means logged out, which starts on
    // Main as a job seeker (userType 1).
    val hasToken = tokenManager.accessToken.isNotEmpty()

    // A logged-in user starts on the route for initialDestination, or on identity selection when
    // none was passed.
    val startDestination = if (!hasToken) {
        Screen.Main.createRoute(1)
    } else {
        identityGateTargetRoute(initialDestination ?: IdentityGateTarget.IdentitySelection)
    }

    // Collected as state so that role changes restart the LaunchedEffect keyed on
    // currentRole.value below.
    val currentRole = appViewModel.role.collectAsState()
    val notificationPermissionRequest = rememberMultiplePermissionRequest(
        permissionConfigs(listOf("android.permission.POST_NOTIFICATIONS")),
        requireAllPermissions = false,
    )
    notificationPermissionRequest.Render()
    val notificationState = notificationPermissionRequest.state
    // Keyed on the permission state, so it runs again on each change. The foreground refresh
    // happens once the prompt has settled, whether the permission was granted or denied.
    LaunchedEffect(notificationState) {
        if (notificationPermissionRequest.state is PermissionRequestState.Granted ||
            notificationPermissionRequest.state is PermissionRequestState.Denied
        ) {
            appViewModel.onAppForeground()
        }
    }

    // The observer is removed on dispose and when lifecycleOwner changes, so only one observer is
    // registered at a time and every ON_RESUME triggers onAppForeground.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                appViewModel.onAppForeground()
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }

    // Runs on first composition and whenever the token presence flips. The request is recorded in
    // the view model before the prompt is shown.
    LaunchedEffect(hasToken) {
        if (appViewModel.shouldRequestNotificationPermission(hasToken)) {
            appViewModel.onNotificationPermissionRequested()
            notificationPermissionRequest.request()
        }
    }

    // Marks Main as not ready whenever the user is logged out, or when a logged-in start route
    // does not begin with "main", such as an identity-gate route.
    LaunchedEffect(startDestination, hasToken) {
        if (!hasToken || !startDestination.startsWith("main")) {
            appViewModel.markMainBusinessNotReady("start_route_not_main")
        }
    }

    // A single collector for as long as AppNavHost is composed. It gets this effect's scope and
    // the controller so it can navigate when a pending notification version arrives.
    LaunchedEffect(Unit) {
        appViewModel.pendingNotificationVersion.collect(NotificationRouteCollector(appViewModel, this, navController))
    }

    // Held with remember, so it resets only if AppNavHost leaves composition. It lets the first
    // role value pass without navigating, so startup never reopens Main.
    var initialRoleSeen by remember { mutableStateOf(false) }
    LaunchedEffect(currentRole.value) {
        if (!initialRoleSeen) {
            initialRoleSeen = true
            return@LaunchedEffect
        }
        // Main reopens with userType 2 for recruiters and 1 for everyone else. This only happens while Main is
        // showing. Popping Main inclusively replaces the old entry instead of stacking a second
        // one.
        val targetTab = if (currentRole.value == UserRole.RECRUITER) 2 else 1
        if (navController.currentDestination?.route == Screen.Main.route) {
            navController.navigateOnce(Screen.Main.createRoute(targetTab)) {
                popUpTo(Screen.Main.route) { inclusive = true }
            }
        }
    }

    // The session is cleared even when the guard rejects the route. popUpTo(0) inclusive empties
    // the whole back stack, so Back cannot return to screens from the expired session.
    LaunchedEffect(Unit) {
        AuthEvents.unauthorized.collect {
            appViewModel.clearSession()
            if (!NavigationClickGuard.accept(Screen.Login.route)) return@collect
            navController.navigate(Screen.Login.route) {
                popUpTo(0) { inclusive = true }
            }
        }
    }

    // The report currently shown in the dialog; null hides it.
    var clientApiErrorDialog by remember { mutableStateOf<ApiErrorReport?>(null) }
    LaunchedEffect(Unit) {
        ApiErrorEvents.failures.collect { report ->
            report.dispatchFeedback(
                onReport = { appViewModel.reportClientApiError(it) },
                onDialog = { clientApiErrorDialog = it },
                onToast = { AppToast.show(it) },
            )
        }
    }

    // Binds navController and context so graphs can open links with just a URL and title; the
    // four-argument call resolves to the top-level openLink.
    fun openLink(url: String, title: String = "") = openLink(navController, context, url, title)

    // Clears the entire back stack before showing the post-login destination, then asks the view
    // model to retry notification routes that were held back before login.
    fun navigateAfterLogin(target: IdentityGateTarget) {
        val destination = identityGateTargetRoute(target)
        if (!destination.startsWith("main")) {
            appViewModel.markMainBusinessNotReady("login_requires_guide")
        }
        navController.navigateOnce(destination) {
            popUpTo(0) { inclusive = true }
        }
        appViewModel.retryPendingNotificationRoutes()
    }

    // Remembered so the function references stay the same across recompositions as long as their
    // keys do not change.
    val openLinkAction = remember(context, navController) { ::openLink }
    val navigateAfterLoginAction = remember(appViewModel, navController) { ::navigateAfterLogin }
    val navContext = AppNavContext(
        navController = navController,
        tokenManager = tokenManager,
        appViewModel = appViewModel,
        context = context,
        appScope = coroutineScope,
        openLink = openLinkAction,
        navigateAfterLogin = navigateAfterLoginAction,
    )

    // Zero content insets stop the Scaffold from padding for system bars, which leaves inset
    // handling to each screen.
    val navigationScaffoldInsets = WindowInsets(0)
    // Each transition lambda is remembered so NavHost receives the same instance on every
    // recomposition; all four delegate to AppMotion.
    val enterTransition = remember {
        val spec: (AnimatedContentTransitionScope<NavBackStackEntry>) -> EnterTransition = { AppMotion.pageEnter() }
        spec
    }
    val exitTransition = remember {
        val spec: (AnimatedContentTransitionScope<NavBackStackEntry>) -> ExitTransition = { AppMotion.pageExit() }
        spec
    }
    val popEnterTransition = remember {
        val spec: (AnimatedContentTransitionScope<NavBackStackEntry>) -> EnterTransition = { AppMotion.pagePopEnter() }
        spec
    }
    val popExitTransition = remember {
        val spec: (AnimatedContentTransitionScope<NavBackStackEntry>) -> ExitTransition = { AppMotion.pagePopExit() }
        spec
    }

    Scaffold(
        contentWindowInsets = navigationScaffoldInsets,
    ) { innerPadding ->
        NavHost(
            navController = navController,
            startDestination = startDestination,
            modifier = Modifier.padding(innerPadding),
            enterTransition = enterTransition,
            exitTransition = exitTransition,
            popEnterTransition = popEnterTransition,
            popExitTransition = popExitTransition,
        ) {
        authGraph(navContext)
        mainGraph(navContext)
        commonContentGraph(navController)
        resumeEditGraph(navController)
        resumeAttachmentGraph(navController)
        // Graphs that can end the session receive a callback that clears it through the view
        // model.
        resumeRegisterGraph(navController, coroutineScope) { appViewModel.clearSession() }
        // A null hint from the recruiter job graph becomes an empty title.
        recruiterJobGraph(navController) { url, hint -> openLink(url, hint.orEmpty()) }
        activityRecordsGraph(navController, ::openLink)
        searchGraph(navController)
        accountToolsGraph(navController, coroutineScope, { appViewModel.clearSession() }, ::openLink)
        addressLocationGraph(navController)
        recruiterRegisterGraph(navController, coroutineScope) { appViewModel.clearSession() }
        selectionGraph(navController)
        transferPublishGraph(navController)
        practiceGraph(navController)
        gigGraph(navController, ::openLink)
        }
    }

    // Placed after the Scaffold so the dialog draws over the navigation content; it renders
    // nothing while the report is null.
    ClientApiErrorDialog(
        report = clientApiErrorDialog,
        onDismiss = { clientApiErrorDialog = null },
    )
}

fun openLink(navController: NavHostController, context: Context, url: String, title: String = "") {
    val target = url.trim()
    if (target.isBlank()) return
    if (target.startsWith("http://", ignoreCase = true) || target.startsWith("https://", ignoreCase = true)) {
        if (target.contains("wxPath=", ignoreCase = true)) {
            runCatching {
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(target)))
            }.onFailure {
                AppToast.show("暂时无法打开该链接")
            }
        } else {
            navController.navigateOnce(Screen.Web.createRoute(target, title))
        }
    } else {
        runCatching {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(target)))
        }.onFailure {
            AppToast.show("暂时无法打开该链接")
        }
    }
}

@Composable
private fun ClientApiErrorDialog(
    report: ApiErrorReport?,
    onDismiss: () -> Unit,
) {
    if (report == null) return
    val clipboardManager = LocalClipboardManager.current
    val detail = dialogDetail(report)
    // Contract failures get a different title from other API errors.
    val title = if (report.isContractFailure) "接口契约错误" else "接口错误"
    AppCenterDialog(
        true,
        title = title,
        onDismiss = onDismiss,
        confirmText = "复制",
        onConfirm = {
            clipboardManager.setText(AnnotatedString(detail))
            AppToast.show("诊断信息已复制")
            onDismiss()
        },
        dismissText = "好的",
        content = {
            SelectionContainer {
                Text(text = detail)
            }
        },
    )
}

/**
 * Always reports first, including reportOnly reports, which stop there. Others get either the
 * diagnostic dialog or a toast cut to the message's first 160 characters, so a 300-character
 * message shows as 160.
 */
fun ApiErrorReport.dispatchFeedback(
    onReport: (ApiErrorReport) -> Unit,
    onDialog: (ApiErrorReport) -> Unit,
    onToast: (String) -> Unit,
) {
    onReport(this)
    if (reportOnly) return
    if (shouldShowDiagnosticDialog()) {
        onDialog(this)
    } else {
        onToast(message.take(160))
    }
}

/**
 * Only contract failures and the "json_decode" and "unknown_code" kinds get the dialog; every
 * other kind gets a toast.
 */
private fun ApiErrorReport.shouldShowDiagnosticDialog(): Boolean =
    isContractFailure || errorKind == "json_decode" || errorKind == "unknown_code"

/**
 * The endpoint line always appears, with a placeholder when it is blank. Optional fields are
 * skipped when they are blank or null. The kind falls back to "unknown", and the technical message
 * comes last with no trailing newline. trim then strips whitespace at both ends of the copied
 * text.
 */
private fun dialogDetail(report: ApiErrorReport): String =
    buildString {
        appendLine(report.endpoint.ifBlank { "未知接口" })
        appendLine(report.message)
        if (report.modelName.isNotBlank()) appendLine("模型：${report.modelName}")
        if (report.fieldPath.isNotBlank()) appendLine("字段：${report.fieldPath}")
        if (report.expected.isNotBlank()) appendLine("期望：${report.expected}")
        if (report.actual.isNotBlank()) appendLine("实际：${report.actual}")
        if (report.code != null) appendLine("code：${report.code}")
        if (!report.requestId.isNullOrBlank()) appendLine("request_id：${report.requestId}")
        appendLine("类型：${report.errorKind.ifBlank { "unknown" }}")
        append("诊断：${report.technicalMessage}")
    }.trim()
