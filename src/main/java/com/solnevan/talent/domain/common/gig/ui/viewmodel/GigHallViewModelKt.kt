package com.solnevan.talent.domain.common.gig.ui.viewmodel
