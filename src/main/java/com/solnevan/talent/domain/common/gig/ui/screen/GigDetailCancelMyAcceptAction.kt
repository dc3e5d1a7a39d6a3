/*
 * Exposes requestCancelMyAccept as a no-argument callback, so the screen can start cancelling its
 * own acceptance.
 */
package com.solnevan.talent.domain.common.gig.ui.screen

import com.solnevan.talent.domain.common.gig.ui.viewmodel.GigDetailViewModel

internal fun gigDetailCancelMyAcceptAction(viewModel: GigDetailViewModel): () -> Unit =
    viewModel::requestCancelMyAccept
