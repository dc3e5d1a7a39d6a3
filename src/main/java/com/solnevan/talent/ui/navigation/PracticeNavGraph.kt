/*
 * Registers the four practice destinations on the graph and wires each screen's callbacks to the
 * shared controller. Home and the wrong book open an attempt by session id. An attempt opens media
 * previews or replaces itself with its result. The result can return home, open the wrong book, or
 * start a new attempt in its place.
 */
package com.solnevan.talent.ui.navigation

import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import com.solnevan.talent.domain.seeker.practice.ui.screen.PracticeAttemptScreen
import com.solnevan.talent.domain.seeker.practice.ui.screen.PracticeHomeScreen
import com.solnevan.talent.domain.seeker.practice.ui.screen.PracticeResultScreen
import com.solnevan.talent.domain.seeker.practice.ui.screen.PracticeWrongBookScreen

/**
 * 刷题系统的路由。
 *
 * 设计要点：
 *  - 视频 / 图片素材经 [Screen.VideoPreview] / [Screen.ImagePreview] 预览。
 */
fun NavGraphBuilder.practiceGraph(navController: NavHostController) {

    composable(Screen.PracticeHome.route) {
        PracticeHomeScreen(
            onBack = { navController.popBackStack() },
            onOpenAttempt = { sessionId ->
                navController.navigateOnce(Screen.PracticeAttempt.createRoute(sessionId))
            },
            onOpenWrongBook = {
                navController.navigateOnce(Screen.PracticeWrongBook.route)
            }
        )
    }

    composable(
        route = Screen.PracticeAttempt.route,
        arguments = listOf(
            navArgument("practice_attempt_id") {
                // The id is read as a string, and a route that leaves it out gives the screen "0".
                type = NavType.StringType
                defaultValue = "0"
            }
        )
    ) {
        PracticeAttemptScreen(
            onBack = { navController.popBackStack() },
            onOpenMedia = { material ->
                val route = if (material.mediaType == "video") {
                    // Only a mediaType exactly equal to "video" gets here and also passes the
                    // thumbnail; every other value falls to the image preview, which takes the URL
                    // alone.
                    Screen.VideoPreview.createRoute(material.mediaUrl, material.thumbnailUrl)
                } else {
                    Screen.ImagePreview.createRoute(material.mediaUrl)
                }
                navController.navigateOnce(route)
            },
            onOpenResult = { sessionId ->
                navController.navigateOnce(Screen.PracticeResult.createRoute(sessionId)) {
                    // Removing the attempt entry means Back from the result skips the finished
                    // attempt. For example, Home, Attempt becomes Home, Result.
                    popUpTo(Screen.PracticeAttempt.route) { inclusive = true }
                }
            }
        )
    }

    composable(
        route = Screen.PracticeResult.route,
        arguments = listOf(
            navArgument("practice_attempt_id") {
                type = NavType.StringType
                defaultValue = "0"
            }
        )
    ) {
        PracticeResultScreen(
            onBack = { navController.popBackStack() },
            onOpenMedia = { material ->
                val route = if (material.mediaType == "video") {
                    // This is the same media branching as in the attempt screen, so a change to
                    // media routing belongs in both places.
                    Screen.VideoPreview.createRoute(material.mediaUrl, material.thumbnailUrl)
                } else {
                    Screen.ImagePreview.createRoute(material.mediaUrl)
                }
                navController.navigateOnce(route)
            },
            onOpenHome = {
                navController.navigateOnce(Screen.PracticeHome.route) {
                    // Popping Home inclusively clears the old home and everything above it before
                    // the new one is pushed. For example, Home, Result becomes a single Home.
                    popUpTo(Screen.PracticeHome.route) { inclusive = true }
                }
            },
            onOpenWrongBook = {
                navController.navigateOnce(Screen.PracticeWrongBook.route)
            },
            onBackToAttempt = { newSessionId ->
                navController.navigateOnce(Screen.PracticeAttempt.createRoute(newSessionId)) {
                    // The result is replaced by the new attempt, so Back from it goes to whatever
                    // sat below the result, not to the old result.
                    popUpTo(Screen.PracticeResult.route) { inclusive = true }
                }
            }
        )
    }

    // Attempts opened here stack above this screen, so Back from such an attempt returns to the
    // wrong book.
    composable(Screen.PracticeWrongBook.route) {
        PracticeWrongBookScreen(
            onBack = { navController.popBackStack() },
            onOpenAttempt = { sessionId ->
                navController.navigateOnce(Screen.PracticeAttempt.createRoute(sessionId))
            }
        )
    }
}
