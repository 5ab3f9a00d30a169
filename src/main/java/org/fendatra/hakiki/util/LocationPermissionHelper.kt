/*
 * Runs a callback when either fine or coarse location access is held. If neither is held, it
 * stores the callback and asks for both. The activity must forward its permission results to
 * onRequestPermissionsResult, which runs the stored callback once if either permission was
 * granted. The activity is held weakly, so a destroyed activity makes checkPermissions do nothing.
 */
package org.fendatra.hakiki.util

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import java.lang.ref.WeakReference

/**
 * Runs the callback once fine or coarse location is granted, asking for it first when it is not.
 */
class LocationPermissionHelper(private val activity: WeakReference<Activity>) {
    /**
     * The callback waiting for the permission answer. It is set by checkPermissions, run once by
     * onRequestPermissionsResult, and then cleared.
     */
    private var onGranted: (() -> Unit)? = null

    private val permissions = arrayOf(
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION
    )

    fun checkPermissions(onMapReady: () -> Unit) {
        // If the activity has been garbage collected, the method returns without calling the
        // callback or asking for permission.
        val activity = activity.get() ?: return
        // Either grant is enough here: coarse location alone runs the callback.
        if (permissions.any { ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED }) {
            onMapReady()
        } else {
            onGranted = onMapReady
            ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE)
        }
    }

    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // A refused or cancelled request keeps the callback stored, so it can still run after a
        // later successful request.
        if (requestCode == REQUEST_CODE && grantResults.any { it == PackageManager.PERMISSION_GRANTED }) {
            onGranted?.invoke()
            onGranted = null
        }
    }

    companion object {
        private const val REQUEST_CODE = 1001
    }
}
