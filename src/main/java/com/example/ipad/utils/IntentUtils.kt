/*
 * Extension functions let an Activity open another Activity class, copying an optional Bundle's
 * extras into the Intent, either plainly or with a request code for a result.
 */
package com.example.ipad.utils

import android.app.Activity
import android.content.Intent
import android.os.Bundle

fun <T> Activity.start(targetActivity: Class<T>, bundle: Bundle? = null) {
    val intent = Intent(this, targetActivity)
    if (bundle != null) {
        intent.putExtras(bundle)
    }
    startActivity(intent)
}


fun <T> Activity.startForResult(targetActivity: Class<T>, requestCode: Int, bundle: Bundle? = null) {
    val intent = Intent(this, targetActivity)
    if (bundle != null) {
        intent.putExtras(bundle)
    }
    startActivityForResult(intent, requestCode)
}
