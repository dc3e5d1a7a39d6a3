/*
 * Adapts ReceivedResumesViewModel.refreshFavorites into a zero-argument function object that can
 * be passed wherever a callback is expected.
 */
package com.solnevan.talent.domain.recruiter.resume.ui.screen

import com.solnevan.talent.domain.recruiter.resume.ui.viewmodel.ReceivedResumesViewModel

internal class RefreshFavoritesCallback(
    private val viewModel: ReceivedResumesViewModel,
) : () -> Unit {
    override fun invoke() = viewModel.refreshFavorites()
}
