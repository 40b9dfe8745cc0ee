/*
 * Extends the AndroidX FileProvider without adding or overriding any behavior.
 */
package com.raltafen.app82498.Utils

import androidx.core.content.FileProvider

class GenericFileProvider : FileProvider()
