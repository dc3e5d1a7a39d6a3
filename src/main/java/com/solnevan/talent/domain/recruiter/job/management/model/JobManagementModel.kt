package com.solnevan.talent.domain.recruiter.job.management.model
