package com.solnevan.talent.domain.recruiter.resume.model
