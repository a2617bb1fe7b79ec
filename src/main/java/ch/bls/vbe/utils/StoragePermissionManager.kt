/*
 * Checks and requests runtime read and write external storage permissions on behalf of a fragment.
 * The result launcher is registered when the manager is constructed, so an instance must be
 * created while the fragment may still register (initialization, onAttach or onCreate). The
 * callback passed in runs only after a request in which every permission came back granted.
 */
package ch.bls.vbe.utils

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

class StoragePermissionManager(
    val fragment: Fragment,
    val onPermissionsGranted: () -> Unit
) {
    /**
     * requireContext throws if the fragment is not attached yet, so construction needs an attached
     * fragment.
     */
    private val context: Context = fragment.requireContext()

    private val permissionRequestLauncher = fragment.registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { permissions ->
        if (permissions.values.all { it }) {
            onPermissionsGranted()
        }
    }

    /**
     * True when either permission is missing, so one granted and one denied still counts as
     * needing a request.
     */
    fun needExternalStoragePermissions() =
        ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.READ_EXTERNAL_STORAGE
        ) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        ) != PackageManager.PERMISSION_GRANTED

    fun requestExternalStoragePermissions() = permissionRequestLauncher.launch(arrayOf(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    ))

}
