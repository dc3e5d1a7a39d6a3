/*
 * Exposes the view model's accept method as a no-argument callback for the gig detail screen.
 */
package com.solnevan.talent.domain.common.gig.ui.screen

import com.solnevan.talent.domain.common.gig.ui.viewmodel.GigDetailViewModel

internal fun gigDetailAcceptAction(viewModel: GigDetailViewModel): () -> Unit = viewModel::accept
