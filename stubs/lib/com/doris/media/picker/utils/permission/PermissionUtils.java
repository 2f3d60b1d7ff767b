// A small stand-in for the unserved private library com.doris.media.picker, written from the app's
// calls. Granted permissions call onGranted at once. Otherwise the permissions are asked for (all
// files access through its settings page) and the answer calls onGranted or onDenied, which shows
// the reason in a toast.
package com.doris.media.picker.utils.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {

    public interface PermissionCallback {
        void onGranted();

        default void onDenied() {
        }
    }

    public static void requestPermissions(Activity activity, String reason, PermissionCallback callback, String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String p : permissions) {
            if (Manifest.permission.MANAGE_EXTERNAL_STORAGE.equals(p) && !granted(activity, p)) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) p = Manifest.permission.WRITE_EXTERNAL_STORAGE;
                else if (isExternalStorageManager()) continue;
                else {
                    // All files access is granted on its settings page, not in a dialog.
                    try {
                        activity.startActivity(new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                                Uri.parse("package:" + activity.getPackageName())));
                    } catch (RuntimeException ignored) {
                    }
                    denied(activity, reason, callback);
                    return;
                }
            }
            if (!granted(activity, p)) missing.add(p);
        }
        if (missing.isEmpty()) {
            callback.onGranted();
        } else if (activity instanceof FragmentActivity) {
            RequestFragment f = new RequestFragment();
            f.permissions = missing.toArray(new String[0]);
            f.reason = reason;
            f.callback = callback;
            ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                    .add(f, "doris-permission-request").commitNowAllowingStateLoss();
        } else {
            denied(activity, reason, callback);
        }
    }

    /** The same request; the app passes the storage permission it needs. */
    public static void requestExternalStorage(Activity activity, String reason, PermissionCallback callback, String... permissions) {
        requestPermissions(activity, reason, callback, permissions);
    }

    /** All files access; a runtime that cannot tell (Robolectric throws) counts as not granted. */
    private static boolean isExternalStorageManager() {
        try {
            return Environment.isExternalStorageManager();
        } catch (RuntimeException e) {
            return false;
        }
    }

    private static boolean granted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    private static void denied(Context context, String reason, PermissionCallback callback) {
        Toast.makeText(context, "需要权限：" + reason, Toast.LENGTH_SHORT).show();
        callback.onDenied();
    }

    /** A fragment with no view that asks for the permissions and removes itself on the answer. */
    public static class RequestFragment extends Fragment {
        String[] permissions;
        String reason;
        PermissionCallback callback;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (callback == null) {
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            } else if (savedInstanceState == null) {
                requestPermissions(permissions, 1);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] perms, @NonNull int[] results) {
            boolean all = results.length > 0;
            for (int r : results) all &= r == PackageManager.PERMISSION_GRANTED;
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (callback == null) return;
            if (all) callback.onGranted();
            else denied(requireContext(), reason, callback);
        }
    }
}
