/*
 * Asks an Activity's user for storage read, storage write and camera permissions, on API 23 and
 * later only. checkPermission collects the permissions not yet granted. If the system asks for a
 * rationale on any of them, it shows an OK/Cancel dialog naming those, requests only after OK and
 * returns false. Otherwise it requests the missing ones directly and returns true without waiting,
 * and the answer reaches the Activity's permission callback under the request code below.
 */
package com.raltafen.app82498.CustomViews

import android.Manifest.permission.CAMERA
import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.os.Build

import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat

class PermissionUtility {
    internal lateinit var context: Context

    companion object {
        val REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 124
    }

    fun checkPermission(context: Context) : Boolean{
        val permissionsNeeded = ArrayList<String>()

        val permissionsList = ArrayList<String>()
        // This must be set before addPermission runs, because that method reads the field, and the
        // casts below require it to be an Activity.
        this.context = context
        if (Build.VERSION.SDK_INT >= 23) {
            if (!addPermission(permissionsList, WRITE_EXTERNAL_STORAGE))
                permissionsNeeded.add("WRITE_EXTERNAL_STORAGE")
            if (!addPermission(permissionsList, READ_EXTERNAL_STORAGE))
                permissionsNeeded.add("READ_EXTERNAL_STORAGE")
            if (!addPermission(permissionsList, CAMERA))
                permissionsNeeded.add("CAMERA")
            if (permissionsList.size > 0) {
                if (permissionsNeeded.size > 0) {

                    // For example, when a rationale is needed for storage write and camera, the
                    // text reads "You need to grant access to WRITE_EXTERNAL_STORAGE, CAMERA".
                    var message = "You need to grant access to " + permissionsNeeded[0]
                    for (i in 1 until permissionsNeeded.size)

                        message = message + ", " + permissionsNeeded[i]
                    showMessageOKCancel(message,
                            DialogInterface.OnClickListener { dialog, which ->
                                ActivityCompat.requestPermissions(context as Activity, permissionsList.toTypedArray(),
                                        REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS)
                            })
                    return false
                }
                ActivityCompat.requestPermissions(context as Activity, permissionsList.toTypedArray(),
                        REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS)
            }
        }
        return true
    }

    /**
     * Adds a missing permission to the request list and returns false only when it is missing and
     * a rationale should be shown. Granted permissions return true and are not added.
     */
    private fun addPermission(permissionsList: MutableList<String>, permission: String): Boolean {
        if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission)
            if (ActivityCompat.shouldShowRequestPermissionRationale(context as Activity, permission))
                return false
        }
        return true
    }


    private fun showMessageOKCancel(message: String, okListener: DialogInterface.OnClickListener) {
        AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show()
    }

}
