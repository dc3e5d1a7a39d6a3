/*
 * Returns a function bound to this viewModel, and each call runs consumeCompanyVerifyNotice on it.
 */
package com.solnevan.talent.ui.navigation

import com.solnevan.talent.ui.viewmodel.AppViewModel

fun consumeCompanyVerifyNoticeRef(viewModel: AppViewModel): () -> String? = viewModel::consumeCompanyVerifyNotice
