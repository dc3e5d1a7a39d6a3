package com.solnevan.talent.domain.common.messages.ui.screen

import com.solnevan.talent.domain.common.messages.model.QuickPhrase

// Default content type for list items: every item maps to null.
internal val ItemNoContentType: (QuickPhrase) -> Any? = { null }
