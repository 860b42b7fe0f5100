/*
 * Each pending request keeps its callback in a field until the matching answer arrives.
 * Permissions use request code 1 and activity results use code 2, so the two never mix. The
 * permission callback fires once and is then cleared. The activity callback stays until release,
 * which also removes the fragment if it is still added.
 */
package com.example.yyt_directly_plugin.fragment;

import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.example.yyt_directly_plugin.interfaces.CommonCallback;

/**
 * Headless fragment that asks for permissions and starts activities for a result on behalf of
 * ProcessResultUtil, and hands each answer to the caller's callback.
 */
public class ProcessFragment extends Fragment {
    private static final int REQUEST_PERMISSIONS = 1;
    private static final int REQUEST_ACTIVITY = 2;
    private CommonCallback<Boolean> permissionCallback;
    private ActivityResultCallback resultCallback;

    public void requestPermissions(String[] permissions, CommonCallback<Boolean> callback) {
        boolean granted = true;
        for (String p : permissions) {
            if (requireContext().checkCallingOrSelfPermission(p) != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        // If every permission is already held, the callback runs at once with true and no dialog
        // appears.
        if (granted) {
            callback.callback(true);
            return;
        }
        permissionCallback = callback;
        requestPermissions(permissions, REQUEST_PERMISSIONS);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_PERMISSIONS || permissionCallback == null) {
            return;
        }
        // An empty result array, as when the request is interrupted, counts as denied, and any
        // single denial makes the answer false.
        boolean granted = grantResults.length > 0;
        for (int r : grantResults) {
            if (r != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        // The field is cleared before the callback runs, so a callback that starts a new request
        // keeps its own callback.
        CommonCallback<Boolean> callback = permissionCallback;
        permissionCallback = null;
        callback.callback(granted);
    }

    @SuppressWarnings("deprecation")
    public void startActivityForResult(Intent intent, ActivityResultCallback callback) {
        resultCallback = callback;
        startActivityForResult(intent, REQUEST_ACTIVITY);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on whatever its result code, cancellation included.
        if (requestCode == REQUEST_ACTIVITY && resultCallback != null) {
            resultCallback.onActivityResult(new ActivityResult(resultCode, data));
        }
    }

    public void release() {
        permissionCallback = null;
        resultCallback = null;
        if (isAdded()) {
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
