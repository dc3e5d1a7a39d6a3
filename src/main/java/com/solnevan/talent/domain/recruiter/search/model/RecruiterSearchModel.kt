package com.solnevan.talent.domain.recruiter.search.model
