package com.raltafen.app82498.drawer.views

import android.content.Context
import android.view.View

/** A row's level marker; the list row holders declare one and never set it. */
class LevelBeamView(context: Context) : View(context)
