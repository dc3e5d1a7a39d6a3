package com.solnevan.talent.domain.common.mine.model
