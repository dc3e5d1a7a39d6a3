/*
 * Picks the tab drawn for each page of the seeker favorites pager. Page 0 is the favorites list,
 * which also gets the chat and navigation callbacks, and page 1 lists all applications. Any other
 * index lists unsuitable applications, while both application pages share one job-click callback.
 * Callers build this object once and call invoke with each page index.
 */
package com.solnevan.talent.domain.recruiter.mine.ui.screen

import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composable

import com.solnevan.talent.domain.common.messages.navigation.ChatRouteArgs
import com.solnevan.talent.domain.seeker.activity.model.ApplicationItem
import com.solnevan.talent.domain.seeker.activity.model.FavoriteItem

/** Pager pages for favorites screen. */
class SeekerFavoritesPagerContent(
    private val onFavoriteJobClick: (FavoriteItem) -> Unit,
    private val onNavigateChat: (ChatRouteArgs) -> Unit,
    private val onOpenResumeRegister: () -> Unit,
    private val onOpenBlockedCompanies: () -> Unit,
    private val onJobClick: (ApplicationItem) -> Unit,
) {
    @Composable
    fun invoke(pagerScope: PagerScope, page: Int) {
        // Every index other than 0 and 1 falls to the last branch, including negative ones, so
        // page 2 or page 5 both show the unsuitable-application list.
        when (page) {
            0 -> SeekerJobManageFavoriteTab(
                onJobClick = onFavoriteJobClick,
                onNavigateChat = onNavigateChat,
                onOpenResumeRegister = onOpenResumeRegister,
                onOpenBlockedCompanies = onOpenBlockedCompanies,
            )
            1 -> SeekerJobManageApplicationTab(
                listFilter = "all",
                onJobClick = onJobClick,
            )
            else -> SeekerJobManageApplicationTab(
                listFilter = "unsuitable",
                onJobClick = onJobClick,
            )
        }
    }
}
