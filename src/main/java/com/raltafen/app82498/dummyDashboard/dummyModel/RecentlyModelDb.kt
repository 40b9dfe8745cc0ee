package com.raltafen.app82498.dummyDashboard.dummyModel

/** A sample item of DummyDashboardActivity. */
class RecentlyModelDb(val name: String, val url: String)
