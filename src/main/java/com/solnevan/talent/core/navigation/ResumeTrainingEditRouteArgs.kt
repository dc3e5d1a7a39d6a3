/*
 * Serializable navigation arguments for editing a resume training entry, with an optional
 * snapshot.
 */
package com.solnevan.talent.core.navigation

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * If fields are missing, trainingId decodes as -1 and snapshot as null; the id is serialized under
 * the key "training_id".
 */
@Serializable
data class ResumeTrainingEditRouteArgs(
    @SerialName("training_id") val trainingId: Int = -1,
    val snapshot: ResumeTrainingRouteSnapshot? = null,
)
