/*
 * Holds one skill linked to a job as an id and a name, both defaulting to empty strings, with the
 * JSON keys skill_id and skill_name mapped for both Moshi and kotlinx.serialization; Parcelable is
 * written by hand.
 */
package com.solnevan.talent.domain.recruiter.job.create.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@JsonClass(generateAdapter = true)
data class JobRelationSkill(
    @Json(name = "skill_id")
    @SerialName("skill_id")
    val skillId: String = "",
    @Json(name = "skill_name")
    @SerialName("skill_name")
    val skillName: String = ""
) : Parcelable {
    /**
     * Reads the strings in the same order writeToParcel writes them, turning a null string into an
     * empty one.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: ""
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(skillId)
        parcel.writeString(skillName)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<JobRelationSkill> {
        override fun createFromParcel(parcel: Parcel): JobRelationSkill = JobRelationSkill(parcel)

        override fun newArray(size: Int): Array<JobRelationSkill?> = arrayOfNulls(size)
    }
}
