/*
 * Turns an Android runtime permission request into Compose state for one permission or for a list.
 * When a permission is not already granted, the request callback only sets state to Rationale and
 * raises two flags. A LaunchedEffect watching those flags waits a fixed delay and then launches
 * the system dialog, so the rationale can show first. The launcher callback maps the result to
 * Granted, Denied or PermanentlyDenied. Each call returns a requester holding the current state
 * and callbacks to request, open settings or dismiss the denied guidance.
 */
package com.solnevan.talent.core.ui

import android.content.Context
import android.content.pm.PackageManager
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.ContextCompat
import kotlinx.coroutines.delay

@Composable
fun rememberPermissionRequest(
    config: PermissionConfig
): PermissionRequester {
    val context = LocalContext.current
    var state by remember { mutableStateOf<PermissionRequestState>(PermissionRequestState.Idle) }
    var showRationale by remember { mutableStateOf(false) }
    var showDenied by remember { mutableStateOf(false) }
    // Records that the system dialog is still owed after the rationale appears; the effect clears
    // it after launching, and the result callback clears it again.
    var pendingSystemRequest by remember { mutableStateOf(false) }

    val systemLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestPermission()
    ) { granted ->
        pendingSystemRequest = false
        showRationale = false

        if (granted) {
            state = PermissionRequestState.Granted
        } else {
            showDenied = true
            // A denial for which shouldShowPermissionRationale returns false is reported as
            // PermanentlyDenied, otherwise as Denied; either way the denied guidance is shown.
            state = if (!shouldShowPermissionRationale(context, config.permission)) {
                PermissionRequestState.PermanentlyDenied
            } else {
                PermissionRequestState.Denied
            }
        }
    }

    // An already granted permission skips the rationale and the dialog; any other check result
    // arms the effect below.
    fun requestPermission() {
        when (ContextCompat.checkSelfPermission(context, config.permission)) {
            PackageManager.PERMISSION_GRANTED -> {
                state = PermissionRequestState.Granted
            }
            else -> {
                state = PermissionRequestState.Rationale
                showRationale = true
                pendingSystemRequest = true
            }
        }
    }

    // If either flag changes during the delay, the coroutine is cancelled and the effect restarts,
    // so the launch happens only if both flags stay true for the whole delay.
    LaunchedEffect(pendingSystemRequest, showRationale, config.permission) {
        if (pendingSystemRequest && showRationale) {
            delay(PermissionSystemRequestDelayMillis)
            systemLauncher.launch(config.permission)
            // Clearing the flag stops the effect from launching again when it reruns.
            pendingSystemRequest = false
        }
    }

    // Hides the denied guidance and resets state to Idle before openAppSettings is called.
    val openSettings = {
        showDenied = false
        state = PermissionRequestState.Idle
        openAppSettings(context)
    }

    val dismiss = {
        showDenied = false
        state = PermissionRequestState.Idle
    }

    // The requester is built again on every recomposition, so its state fields are a snapshot that
    // callers see change only through recomposition.
    return PermissionRequester(
        state = state,
        config = config,
        showRationale = showRationale,
        showDeniedGuidance = showDenied,
        request = ::requestPermission,
        goToSettings = openSettings,
        dismissDenied = dismiss
    )
}

@Composable
fun rememberMultiplePermissionRequest(
    configs: List<PermissionConfig>,
    requireAllPermissions: Boolean = true
): MultiplePermissionRequester {
    val context = LocalContext.current
    var state by remember { mutableStateOf<PermissionRequestState>(PermissionRequestState.Idle) }
    var showRationale by remember { mutableStateOf(false) }
    var showDenied by remember { mutableStateOf(false) }
    var pendingSystemRequest by remember { mutableStateOf(false) }

    val systemLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestMultiplePermissions()
    ) { results ->
        pendingSystemRequest = false
        showRationale = false
        // With requireAllPermissions true, results {A=true, B=false} give false; with it false,
        // one grant is enough and they give true.
        val allGranted = if (requireAllPermissions) results.values.all { it } else results.values.any { it }

        if (!allGranted) {
            showDenied = true
        }

        // Both Granted and PermanentlyDenied can be true at once in any-mode; the when below
        // checks Granted first.
        val anyPermanentlyDenied = results.any { (permission, granted) ->
            !granted && !shouldShowPermissionRationale(context, permission)
        }

        state = when {
            allGranted -> PermissionRequestState.Granted
            anyPermanentlyDenied -> PermissionRequestState.PermanentlyDenied
            else -> PermissionRequestState.Denied
        }
    }

    // With an empty configs list, all-mode reports Granted at once, while any-mode arms a launch
    // with an empty array.
    fun requestAllPermissions() {
        val permissionResults = configs.map { config ->
            ContextCompat.checkSelfPermission(context, config.permission) == PackageManager.PERMISSION_GRANTED
        }
        val allGranted = if (requireAllPermissions) {
            permissionResults.all { it }
        } else {
            permissionResults.any { it }
        }

        if (!allGranted) {
            state = PermissionRequestState.Rationale
            showRationale = true
            pendingSystemRequest = true
        } else {
            state = PermissionRequestState.Granted
        }
    }

    LaunchedEffect(pendingSystemRequest, showRationale, configs) {
        if (pendingSystemRequest && showRationale) {
            delay(PermissionSystemRequestDelayMillis)
            // Every configured permission is requested, including those already granted.
            systemLauncher.launch(configs.map { it.permission }.toTypedArray())
            pendingSystemRequest = false
        }
    }

    val openSettings = {
        showDenied = false
        state = PermissionRequestState.Idle
        openAppSettings(context)
    }

    val dismiss = {
        showDenied = false
        state = PermissionRequestState.Idle
    }

    return MultiplePermissionRequester(
        state = state,
        configs = configs,
        showRationale = showRationale,
        showDeniedGuidance = showDenied,
        request = ::requestAllPermissions,
        goToSettings = openSettings,
        dismissDenied = dismiss
    )
}

/**
 * Wait between showing the rationale and launching the system dialog; both request functions use
 * it.
 */
private const val PermissionSystemRequestDelayMillis = 450L
