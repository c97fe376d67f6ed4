/*
 * Checks Android runtime permissions for an activity, requests them, and falls back to a tips
 * dialog that leads to the app's settings screen. checkAndRequestPermissions first builds the list
 * of denied permissions. On the first call that finds any (tracked by the shared static
 * isFirstEnter flag), it asks the system for them directly. On later calls it asks again only when
 * the system reports a rationale for every denied permission; otherwise it shows the dialog. Below
 * API 23 no permission is ever counted as denied, so both checks report success there.
 */
package com.alritra.gamesdk.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;

import com.safedk.android.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class PermissionsHelper {
    @TargetApi(Build.VERSION_CODES.M)
    public static boolean checkPermissions(Context context, String[] permissions) {
        // Stops at the first permission that is not granted and returns false; an empty array
        // passes the loop and yields true.
        for (String permission : permissions) {
            // Starts as granted so that below API 23, where permissions are granted at install
            // time, the check passes without asking the system.
            boolean hasPermission = true;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Apps targeting below API 23 use PermissionChecker, which also takes app-op state
                // into account rather than only the install-time grant.
                if (context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
                    hasPermission = (ActivityCompat.checkSelfPermission(context, permission)
                            == PackageManager.PERMISSION_GRANTED);
                } else {
                    hasPermission = (PermissionChecker.checkSelfPermission(context, permission)
                            == PackageManager.PERMISSION_GRANTED);
                }
            }
            if (!hasPermission) {
                return false;
            }
        }
        return true;
    }

    /**
     * Shared by all callers and never reset here, so only the first checkAndRequestPermissions
     * call that finds denied permissions requests them unconditionally.
     */
    public static boolean isFirstEnter = true;

    @TargetApi(Build.VERSION_CODES.M)
    public static boolean checkAndRequestPermissions(Context context,
                                                     String[] permissions,
                                                     String tips,
                                                     int requestCode) {
        SDKLog.i("---checkAndRequestPermissions--");
        String[] deniedPermissions = getDeniedPermissions(context, permissions);
        SDKLog.i("deniedPermissions:" + deniedPermissions.length);
        // An empty denied list means everything is granted: the method returns true without any
        // request or dialog.
        if (deniedPermissions.length > 0) {
            if (isFirstEnter) {
                isFirstEnter = false;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    ((Activity)context).requestPermissions(deniedPermissions, requestCode);
                } else {
                    ActivityCompat.requestPermissions((Activity)context, permissions, requestCode);
                }
            } else {
                // A false rationale for any denied permission, as after the user has chosen not to
                // be asked again, sends the flow to the tips dialog instead of a system request.
                if (shouldShowRequestPermissionRationale(context, deniedPermissions)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        ((Activity)context).requestPermissions(deniedPermissions, requestCode);
                    } else {
                        ActivityCompat.requestPermissions((Activity)context, permissions, requestCode);
                    }
                } else {
                    showTipsDialog(context, tips);
                }
            }
            // False means a request or dialog was started; the outcome arrives later through the
            // activity's permission result callback or the settings screen.
            return false;
        }
        return true;
    }

    /**
     * True only when every given permission needs a rationale, so an empty array yields true on
     * API 23 and later; the context must be an Activity or the cast throws.
     */
    private static boolean shouldShowRequestPermissionRationale(Context context, String...permissions) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        for (String permission : permissions) {
            boolean rationale=ActivityCompat.shouldShowRequestPermissionRationale((Activity)context, permission);
            SDKLog.i("rationale"+rationale+"permission:"+permission);
            if (!rationale) {
                return false;
            }
        }
        return true;
    }

    /**
     * The dialog cannot be dismissed with back or an outside touch, so the user must choose:
     * cancel ends the whole process through System.exit, and confirm opens this app's details page
     * in system settings.
     */
    public static void showTipsDialog(final Context context, String tips) {
        new AlertDialog.Builder(context)
                .setTitle("").setMessage(tips)
                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        System.exit(0);
                    }
                })
                .setPositiveButton("confirm", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startAppSettings(context);
                    }
                })
                .setCancelable(false)
                .show();
    }

    private static void startAppSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package:" URI selects this app's own details page rather than a generic settings
        // list.
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        safedk_Context_startActivity(context, intent);
    }

    /**
     * Keeps input order and any duplicates, adding only permissions the system reports as
     * PERMISSION_DENIED; below API 23 nothing is added, so the result is empty.
     */
    private static String[] getDeniedPermissions(Context context, String[] permissions) {
        List<String> deniedPermissions = new ArrayList<>();
        for (String permission : permissions) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED) {
                        deniedPermissions.add(permission);
                    }
                } else {
                    if (PermissionChecker.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED) {
                        deniedPermissions.add(permission);
                    }
                }
            }
        }
        return deniedPermissions.toArray(new String[deniedPermissions.size()]);
    }

    // Logs the call and skips a null intent before starting the activity
    public static void safedk_Context_startActivity(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

    /**
     * Request code for callers to pass in; the methods here take the code as a parameter rather
     * than reading this field.
     */
    public static final int REQUEST_CODE_PERMISSIONS = 98;
}
