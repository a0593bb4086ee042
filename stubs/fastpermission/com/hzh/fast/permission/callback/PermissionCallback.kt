// Stand-in for the FastPermission library (com.hzh.fast.permission, not served): only the members
// this app calls.
package com.hzh.fast.permission.callback

interface PermissionCallback {
    fun onGranted()

    fun onDenied(deniedList: MutableList<String>?)
}
