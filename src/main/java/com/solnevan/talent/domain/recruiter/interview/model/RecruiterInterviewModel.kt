package com.solnevan.talent.domain.recruiter.interview.model
