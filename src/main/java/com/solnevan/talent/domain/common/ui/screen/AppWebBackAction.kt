/*
 * Lists the three ways a back press can be handled here.
 */
package com.solnevan.talent.domain.common.ui.screen

internal enum class AppWebBackAction { PAGE, CLOSE, HISTORY }
