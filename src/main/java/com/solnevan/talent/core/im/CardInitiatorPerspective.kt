package com.solnevan.talent.core.im

/** 相对本机用户的名片开启方。 */
enum class CardInitiatorPerspective {
    /** 本机为开启人 */
    SELF,

    /** 对端为开启人 */
    PEER,

    /** 无法推断发起方 */
    UNKNOWN,
}
