package com.solnevan.talent.domain.common.im.card

/** 卡片上可能被展示的文案位；未命中时取值为空字符串。 */
enum class CardCopySlot { BODY, HINT, CHIP, ASIDE, FOOT }
