// Stand-in for the FastPermission library (com.hzh.fast.permission, not served): only the members
// this app calls.
package com.hzh.fast.permission

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.hzh.fast.permission.callback.PermissionCallback

object FastPermission {
    /** Calls onGranted at once when all are held; otherwise asks the user, then reports. */
    fun request(activity: FragmentActivity, callback: PermissionCallback, permissions: Array<String>) {
        if (denied(activity, permissions).isEmpty()) return callback.onGranted()
        val asker = PermissionFragment()
        asker.callback = callback
        asker.permissions = permissions
        activity.supportFragmentManager.beginTransaction().add(asker, null).commitAllowingStateLoss()
    }

    internal fun denied(context: Context, permissions: Array<String>) = permissions.filter {
        ContextCompat.checkSelfPermission(context, it) != PackageManager.PERMISSION_GRANTED
    }.toMutableList()
}

/** A view-less fragment that asks for the permissions and receives the answer. */
class PermissionFragment : Fragment() {
    internal var callback: PermissionCallback? = null
    internal var permissions: Array<String> = emptyArray()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Recreated by the system, the callback is gone: nothing is left to report to.
        if (callback == null) done() else @Suppress("DEPRECATION") requestPermissions(permissions, 1)
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(requestCode: Int, asked: Array<out String>, grantResults: IntArray) {
        val denied = FastPermission.denied(requireContext(), permissions)
        if (denied.isEmpty()) callback?.onGranted() else callback?.onDenied(denied)
        done()
    }

    private fun done() = parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
}
