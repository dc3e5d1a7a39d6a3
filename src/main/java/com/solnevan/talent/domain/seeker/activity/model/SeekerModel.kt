package com.solnevan.talent.domain.seeker.activity.model
