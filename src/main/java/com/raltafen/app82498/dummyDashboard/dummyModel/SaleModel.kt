package com.raltafen.app82498.dummyDashboard.dummyModel

/** A sample item of DummyDashboardActivity. */
class SaleModel(val name: String, val url: String)
