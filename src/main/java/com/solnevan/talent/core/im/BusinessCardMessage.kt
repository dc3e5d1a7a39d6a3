/*
 * Declares the business-card custom message under the "App:BusinessCard" tag; the constructors
 * pass empty, byte-array or Parcel input to JsonMessageContent, and CREATOR rebuilds instances
 * from a Parcel.
 */
package com.solnevan.talent.core.im

import android.os.Parcel
import android.os.Parcelable

import io.rong.imlib.MessageTag

/**
 * 融云自定义消息：名片。
 */
@MessageTag(flag = 3, value = "App:BusinessCard")
class BusinessCardMessage : JsonMessageContent {

    constructor()

    constructor(bytes: ByteArray) : super(bytes)

    constructor(parcel: Parcel) : super(parcel)

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Parcelable
     * unpacking looks up.
     */
    companion object CREATOR : Parcelable.Creator<BusinessCardMessage> {
        override fun createFromParcel(parcel: Parcel): BusinessCardMessage = BusinessCardMessage(parcel)

        override fun newArray(size: Int): Array<BusinessCardMessage?> = arrayOfNulls(size)
    }
}
