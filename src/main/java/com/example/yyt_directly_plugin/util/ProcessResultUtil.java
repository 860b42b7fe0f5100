/*
 * Helper that creates a ProcessFragment, adds it to the given activity under the tag
 * "ProcessFragment", and forwards permission requests and start-for-result calls to that fragment
 * along with their callbacks. Each instance adds its own fragment, so building several helpers for
 * one activity adds several fragments. release forwards cleanup to the fragment; the static checks
 * query the context directly and need no instance.
 */
package com.example.yyt_directly_plugin.util;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.activity.result.ActivityResultCallback;
import androidx.fragment.app.FragmentActivity;

import com.example.yyt_directly_plugin.fragment.ProcessFragment;
import com.example.yyt_directly_plugin.interfaces.CommonCallback;

public class ProcessResultUtil {
    protected ProcessFragment mFragment;

    public ProcessResultUtil(FragmentActivity activity) {
        Log.e("", "mContext=----=" + activity);
        ProcessFragment fragment = new ProcessFragment();
        this.mFragment = fragment;
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "ProcessFragment").commit();
    }

    public void requestPermissions(String[] permissions, CommonCallback<Boolean> callback) {
        this.mFragment.requestPermissions(permissions, callback);
    }

    public void requestPermissions(CommonCallback<Boolean> callback, String... args) {
        // Varargs overload that lets the callback come first; args is already a String[], so the
        // call lands on the same fragment method as the array overload.
        this.mFragment.requestPermissions((String[])args, callback);
    }

    public void startActivityForResult(Intent intent, ActivityResultCallback activityResultCallback) {
        this.mFragment.startActivityForResult(intent, activityResultCallback);
    }

    public static boolean hasPermission(Context context, String permission) {
        // 0 is PackageManager.PERMISSION_GRANTED; checkCallingOrSelfPermission also counts a grant
        // held by an IPC caller.
        return context.checkCallingOrSelfPermission(permission) == 0;
    }

    public static boolean hasLocationPermission(Context context) {
        // Only the coarse location permission is checked.
        return hasPermission(context, "android.permission.ACCESS_COARSE_LOCATION");
    }

    public void release() {
        ProcessFragment processFragment = this.mFragment;
        if (processFragment != null) {
            processFragment.release();
        }
    }
}
