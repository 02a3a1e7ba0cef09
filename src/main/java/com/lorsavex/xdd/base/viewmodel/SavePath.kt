/*
 * Resolves the app's external Downloads directory once, as an absolute path.
 */
package com.lorsavex.xdd.base.viewmodel

import android.os.Environment
import com.example.ipad.App

var SAVEPATH: String = (App.getInstance().applicationContext.getExternalFilesDir(
    Environment.DIRECTORY_DOWNLOADS
))!!.absolutePath
