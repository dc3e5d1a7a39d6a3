/*
 * Exposes requestCheckIn as a no-argument callback for the gig detail screen's check-in button.
 */
package com.solnevan.talent.domain.common.gig.ui.screen

import com.solnevan.talent.domain.common.gig.ui.viewmodel.GigDetailViewModel

internal fun gigDetailRequestCheckInAction(viewModel: GigDetailViewModel): () -> Unit = viewModel::requestCheckIn
