/*
 * Converts MemberListResponse to and from JSON with Moshi, mapping the list key to a nullable list
 * of CollabMember. Element conversion goes to the list adapter that Moshi builds for that
 * parameterized type. fromJson skips unknown keys, and toJson writes only the list key.
 */
package com.solnevan.talent.domain.recruiter.company.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class MemberListResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<MemberListResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("list")

    /**
     * Asks Moshi for an adapter of the parameterized List<CollabMember> type, so each element goes
     * through the CollabMember adapter.
     */
    private val nullableListOfCollabMemberAdapter: JsonAdapter<List<CollabMember>?> = moshi.adapter(Types.newParameterizedType(List::class.java, CollabMember::class.java), emptySet(), "list")

    override fun toString(): String = "GeneratedJsonAdapter(MemberListResponse)"

    override fun fromJson(reader: JsonReader): MemberListResponse {
        reader.beginObject()
        // Stays null when the list key is absent, so no default or mask handling is needed.
        var list: List<CollabMember>? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for list also leaves the result null rather than throwing.
                    list = nullableListOfCollabMemberAdapter.fromJson(reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // list has no default value, so the constructor is called directly in every case.
        return MemberListResponse(list)
    }

    override fun toJson(writer: JsonWriter, value: MemberListResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("list")
        nullableListOfCollabMemberAdapter.toJson(writer, value.list)
        writer.endObject()
    }
}
