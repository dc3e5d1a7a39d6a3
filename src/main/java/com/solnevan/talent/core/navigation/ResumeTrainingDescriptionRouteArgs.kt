/*
 * Carries the training description route's starting text, encoded under the initial key and empty
 * when absent.
 */
package com.solnevan.talent.core.navigation

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ResumeTrainingDescriptionRouteArgs(
    @SerialName("initial") val initialValue: String = ""
)
