package com.raltafen.app82498.breadcrumbs.model

/** One step of a KrumbsView trail. */
class Krumb(val title: String)
