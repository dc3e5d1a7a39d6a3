/*
 * Registers the resume sub-screens (education, training, specialty, certificate, media) as
 * navigation destinations and passes picked values back between them. An edit screen opens a
 * text-search or description screen. That screen writes the chosen value into the savedStateHandle
 * of the entry below it, using a base key, and then pops. The edit screen watches the matching
 * signalKey of the same base key as a state flow and runs an effect that hands the pick to its
 * entry-scoped view model. Route arguments arrive as one serialized string under "args" and are
 * decoded with fallbacks.
 */
package com.solnevan.talent.ui.navigation

import android.net.Uri
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import com.solnevan.talent.core.navigation.ResumeEducationEditRouteArgs
import com.solnevan.talent.core.navigation.ResumeTrainingDescriptionRouteArgs
import com.solnevan.talent.core.navigation.ResumeTrainingEditRouteArgs
import com.solnevan.talent.core.navigation.ResumeTrainingTextSearchRouteArgs
import com.solnevan.talent.core.navigation.RouteArgCodec
import com.solnevan.talent.domain.seeker.resume.model.TrainingTextPickResult
import com.solnevan.talent.domain.seeker.resume.ui.screen.certificate.ResumeCertificateSelectScreen
import com.solnevan.talent.domain.seeker.resume.ui.screen.education.EduTextSearchPickResult
import com.solnevan.talent.domain.seeker.resume.ui.screen.education.EduTextSearchScreen
import com.solnevan.talent.domain.seeker.resume.ui.screen.education.EduTextSearchViewModel
import com.solnevan.talent.domain.seeker.resume.ui.screen.education.ResumeEducationEditScreen
import com.solnevan.talent.domain.seeker.resume.ui.screen.education.ResumeEducationRouteViewModel
import com.solnevan.talent.domain.seeker.resume.ui.screen.media.ResumeMediaScreen
import com.solnevan.talent.domain.seeker.resume.ui.screen.specialty.ResumeSpecialtyScreen
import com.solnevan.talent.domain.seeker.resume.ui.screen.training.ResumeTrainingDescriptionScreen
import com.solnevan.talent.domain.seeker.resume.ui.screen.training.ResumeTrainingEditScreen
import com.solnevan.talent.domain.seeker.resume.ui.screen.training.ResumeTrainingRouteViewModel
import com.solnevan.talent.domain.seeker.resume.ui.screen.training.ResumeTrainingTextSearchScreen
import kotlinx.serialization.decodeFromString

/**
 * Decodes the "args" route argument; retries with the URI-decoded form and
 * falls back to [default] when it is blank or cannot be parsed.
 */
private inline fun <reified T : Any> NavBackStackEntry.decodeRouteArgs(default: T): T {
    // A missing arguments bundle and a missing "args" entry both become an empty string, so both
    // take the blank path below.
    val raw = arguments?.getString("args").orEmpty()
    // Returning the default here means a destination opened without arguments still renders with
    // the default-constructed args object.
    if (raw.isBlank()) return default
    val json = RouteArgCodec.json
    // Decoding targets T? so a literal JSON null yields null and falls through to the next attempt
    // instead of crashing. runCatching turns parse failures into null the same way. The second
    // attempt covers a raw value that still carries percent-encoding. If both attempts give null,
    // the caller's default is used.
    return runCatching { json.decodeFromString<T?>(raw) }.getOrNull()
        ?: runCatching { json.decodeFromString<T?>(Uri.decode(raw)) }.getOrNull()
        ?: default
}

/**
 * Builds every destination with the same controller, so back, save and pick callbacks all pop or
 * push on one back stack.
 */
fun NavGraphBuilder.resumeExtraGraph(navController: NavHostController) {
    // Both picker buttons on this screen reuse EduTextSearch and differ only in searchType and
    // resultKey.
    composable(
        route = Screen.ResumeEducationEdit.route,
        arguments = listOf(routeArgsArgument),
    ) { backStackEntry ->
        val args = backStackEntry.decodeRouteArgs(ResumeEducationEditRouteArgs())
        // The view model is scoped to this back stack entry. It stays alive while the search
        // screen sits on top, and it belongs to the same entry whose savedStateHandle receives the
        // pick.
        val routeViewModel: ResumeEducationRouteViewModel = hiltViewModel(backStackEntry)
        val savedStateHandle = backStackEntry.savedStateHandle
        // getStateFlow starts at null, and collectAsState recomposes this destination when the
        // search screen writes under the signal key. The base key "edu_school_pick" must stay
        // identical to the resultKey passed in onPickSchool.
        val schoolPickState = savedStateHandle
            .getStateFlow<String?>(
                EduTextSearchPickResult.signalKey("edu_school_pick"),
                null,
            )
            .collectAsState()
        val majorPickState = savedStateHandle
            .getStateFlow<String?>(
                EduTextSearchPickResult.signalKey("edu_major_pick"),
                null,
            )
            .collectAsState()
        // LaunchedEffect restarts only when the observed value changes. If the same string is
        // written twice in a row, the effect does not run again unless the value changes in
        // between. The effect receives the handle, view model and state holder rather than the
        // bare value.
        LaunchedEffect(schoolPickState.value) {
            educationSchoolPickEffect(savedStateHandle, routeViewModel, schoolPickState)
        }
        LaunchedEffect(majorPickState.value) {
            educationMajorPickEffect(savedStateHandle, routeViewModel, majorPickState)
        }
        // args.educationId and args.snapshot come from the decoded route. With the default args
        // they carry whatever the no-argument constructor sets.
        ResumeEducationEditScreen(
            entryId = args.educationId,
            snapshot = args.snapshot,
            onBack = { navController.popBackStack() },
            onPickSchool = {
                navController.navigateOnce(
                    Screen.EduTextSearch.createRoute(
                        searchType = "school",
                        resultKey = "edu_school_pick",
                    ),
                )
            },
            onPickMajor = {
                navController.navigateOnce(
                    Screen.EduTextSearch.createRoute(
                        searchType = "major",
                        resultKey = "edu_major_pick",
                    ),
                )
            },
            viewModel = routeViewModel,
        )
    }
    // Four result keys are observed here. Three come back from the shared text-search screen, and
    // the description key comes back from the description screen.
    composable(
        route = Screen.ResumeTrainingEdit.route,
        arguments = listOf(routeArgsArgument),
    ) { backStackEntry ->
        val args = backStackEntry.decodeRouteArgs(ResumeTrainingEditRouteArgs())
        // Scoped to this entry for the same reason as the education view model, so picks made on
        // pushed screens land on a view model that is still alive.
        val routeViewModel: ResumeTrainingRouteViewModel = hiltViewModel(backStackEntry)
        val savedStateHandle = backStackEntry.savedStateHandle
        val organizationPickState = savedStateHandle
            .getStateFlow<String?>(
                TrainingTextPickResult.signalKey("training_organization_pick"),
                null,
            )
            .collectAsState()
        val coursePickState = savedStateHandle
            .getStateFlow<String?>(
                TrainingTextPickResult.signalKey("training_course_pick"),
                null,
            )
            .collectAsState()
        val certificatePickState = savedStateHandle
            .getStateFlow<String?>(
                TrainingTextPickResult.signalKey("training_certificate_pick"),
                null,
            )
            .collectAsState()
        val descriptionPickState = savedStateHandle
            .getStateFlow<String?>(
                TrainingTextPickResult.signalKey("training_description_pick"),
                null,
            )
            .collectAsState()

        // Each field has its own effect keyed on its own state, so a new organization value does
        // not restart the course, certificate or description effects.
        LaunchedEffect(organizationPickState.value) {
            trainingOrganizationPickEffect(savedStateHandle, routeViewModel, organizationPickState)
        }
        LaunchedEffect(coursePickState.value) {
            trainingCoursePickEffect(savedStateHandle, routeViewModel, coursePickState)
        }
        LaunchedEffect(certificatePickState.value) {
            trainingCertificatePickEffect(savedStateHandle, routeViewModel, certificatePickState)
        }
        LaunchedEffect(descriptionPickState.value) {
            trainingDescriptionPickEffect(savedStateHandle, routeViewModel, descriptionPickState)
        }

        // Each picker passes the field's current text as initialValue so the search screen opens
        // prefilled. Each uses a maxLength of 200, and each resultKey must match one of the
        // signalKey base names above.
        ResumeTrainingEditScreen(
            entryId = args.trainingId,
            snapshot = args.snapshot,
            onBack = { navController.popBackStack() },
            onPickOrganization = { current ->
                navController.navigateOnce(
                    Screen.ResumeTrainingTextSearch.createRoute(
                        title = "培训机构",
                        placeholder = "请填写培训机构",
                        maxLength = 200,
                        initialValue = current,
                        resultKey = "training_organization_pick",
                    ),
                )
            },
            onPickCourse = { current ->
                navController.navigateOnce(
                    Screen.ResumeTrainingTextSearch.createRoute(
                        title = "培训课程",
                        placeholder = "请填写培训课程",
                        maxLength = 200,
                        initialValue = current,
                        resultKey = "training_course_pick",
                    ),
                )
            },
            onPickCertificate = { current ->
                navController.navigateOnce(
                    Screen.ResumeTrainingTextSearch.createRoute(
                        title = "获得证书",
                        placeholder = "请填写获得证书",
                        maxLength = 200,
                        initialValue = current,
                        resultKey = "training_certificate_pick",
                    ),
                )
            },
            onDescription = { current ->
                navController.navigateOnce(Screen.ResumeTrainingDescription.createRoute(current))
            },
            viewModel = routeViewModel,
        )
    }
    // One destination serves three fields. The resultKey carried in the decoded args is the only
    // thing that decides which field of the edit screen receives the value.
    composable(
        route = Screen.ResumeTrainingTextSearch.route,
        arguments = listOf(routeArgsArgument),
    ) { backStackEntry ->
        val args = backStackEntry.decodeRouteArgs(ResumeTrainingTextSearchRouteArgs())
        // onSubmit writes to previousBackStackEntry before popping, because after the pop that
        // property would no longer point at the edit screen. If there is no previous entry,
        // nothing is written, but the screen still pops.
        ResumeTrainingTextSearchScreen(
            title = args.title,
            placeholder = args.placeholder,
            maxLength = args.maxLength,
            initialValue = args.initialValue,
            onBack = { navController.popBackStack() },
            onSubmit = { value ->
                navController.previousBackStackEntry?.savedStateHandle?.let { savedStateHandle ->
                    TrainingTextPickResult.write(savedStateHandle, args.resultKey, value)
                }
                navController.popBackStack()
            },
        )
    }
    // The result key is fixed here instead of taken from args, so it must equal the
    // "training_description_pick" base key observed by the training edit destination.
    composable(
        route = Screen.ResumeTrainingDescription.route,
        arguments = listOf(routeArgsArgument),
    ) { backStackEntry ->
        val args = backStackEntry.decodeRouteArgs(ResumeTrainingDescriptionRouteArgs())
        // initialValue is the description text passed from the edit screen's onDescription
        // callback, or the default when decoding fails.
        ResumeTrainingDescriptionScreen(
            initialValue = args.initialValue,
            onBack = { navController.popBackStack() },
            onSave = { value ->
                navController.previousBackStackEntry?.savedStateHandle?.let { savedStateHandle ->
                    TrainingTextPickResult.write(
                        savedStateHandle,
                        "training_description_pick",
                        value,
                    )
                }
                navController.popBackStack()
            },
        )
    }
    // This destination does not decode its own args. The result base key and item id come from its
    // view model.
    composable(
        route = Screen.EduTextSearch.route,
        arguments = listOf(routeArgsArgument),
    ) {
        // Inside a composable destination, the local owner is normally the back stack entry. The
        // explicit error makes a missing owner fail at once instead of creating an unscoped view
        // model.
        val owner = LocalViewModelStoreOwner.current
            ?: error("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
        val routeViewModel: EduTextSearchViewModel = hiltViewModel(owner)
        // onPick writes the value, the view model's resultBaseKey and an itemId for that value
        // into the previous entry. Here too the write must happen before popBackStack.
        EduTextSearchScreen(
            onBack = { navController.popBackStack() },
            onPick = { value ->
                navController.previousBackStackEntry?.savedStateHandle?.let { savedStateHandle ->
                    EduTextSearchPickResult.write(
                        handle = savedStateHandle,
                        baseKey = routeViewModel.resultBaseKey,
                        value = value,
                        itemId = routeViewModel.itemIdOf(value),
                    )
                }
                navController.popBackStack()
            },
            model = routeViewModel,
        )
    }
    // This destination takes no route arguments and returns no result. Back simply pops.
    composable(route = Screen.ResumeSpecialty.route) {
        ResumeSpecialtyScreen(
            onBack = { navController.popBackStack() },
        )
    }
    // Both back and save only pop. Nothing is written into the previous entry's savedStateHandle,
    // so the caller gets no pick signal from this screen.
    composable(route = Screen.ResumeCertificateSelect.route) {
        ResumeCertificateSelectScreen(
            onBack = { navController.popBackStack() },
            onSaved = { navController.popBackStack() },
        )
    }
    // Like the specialty destination, this takes no arguments and only wires back navigation.
    composable(route = Screen.ResumeMedia.route) {
        ResumeMediaScreen(
            onBack = { navController.popBackStack() },
        )
    }
}
