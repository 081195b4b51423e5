/*
 * Requests Android runtime permissions for camera, gallery and storage use, with an explanation
 * dialog first and a different dialog for permissions the user has blocked. handlePermissionResult
 * records each permission denied without a rationale as blocked in the VManager and posts the
 * result on the event bus. The request methods check that record through hasRationaleFor. When any
 * requested permission is blocked and still not granted, they list the names instead of asking
 * again; otherwise the explanation dialog gets a listener holding the activity, permissions and
 * request code. The has methods and canUseCamera check the current grant state directly.
 */
package com.galbeto.multisite.permissions;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import com.galbeto.multisite.ui.DialogManager;
import com.galbeto.multisite.ui.dialog.DialogButton;
import com.galbeto.sdk.DatingApplication;
import com.galbeto.sdk.StringIds;
import com.galbeto.sdk.events.PermissionResultEvent;
import com.galbeto.sdk.util.Logger;

public class PermissionHelper {

    public static void requestCameraPermission(Activity activity, int requestCode) {
        DatingApplication application = (DatingApplication) activity.getApplication();
        final String[] permissionsToRequest;
        // CAMERA is asked for only when the manifest declares it, so apps without it request
        // storage alone.
        if (isPermissionDeclared(activity, Manifest.permission.CAMERA)) {
             permissionsToRequest = new String[] {
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA};
        } else {
            permissionsToRequest = new String[] {
                    Manifest.permission.WRITE_EXTERNAL_STORAGE};
        }
        // The blocked dialog lists every requested permission, not only the blocked ones.
        if (hasRationaleFor(application, permissionsToRequest)) {
            String blockedPermissions = joinPermissionNames(permissionsToRequest);
            DialogManager dialogManager = (DialogManager) application.getUiMediatorPrimary();
            dialogManager.showBlockedPermissionsDialog(blockedPermissions);
        } else {
            String externalCameraPermissionRationale = application.getResources().getString(StringIds.dialog_ask_open_external_camera_permission_description);
            DialogManager dialogManager = (DialogManager) application.getUiMediatorPrimary();
            dialogManager
                    .showDialogWithButtonTypes(
                            null,
                            new RequestPermissionsDialogListener(activity, permissionsToRequest, requestCode),
                            null,
                            externalCameraPermissionRationale,
                            new DialogButton[]{DialogButton.POSITIVE, DialogButton.NEGATIVE});
        }
    }

    /**
     * Same flow as the camera request but with READ_EXTERNAL_STORAGE, using the gallery listener,
     * which takes no request code.
     */
    public static void requestGalleryPermission(Activity activity) {
        final String[] permissions = new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE};
        DatingApplication application = (DatingApplication) activity.getApplication();
        if (hasRationaleFor(application, permissions)) {
            String blockedPermissions = joinPermissionNames(permissions);
            DialogManager dialogManager = (DialogManager) application.getUiMediatorPrimary();
            dialogManager.showBlockedPermissionsDialog(blockedPermissions);
        } else {
            String description = application.getResources().getString(StringIds.dialog_ask_use_gallery_permission_description);
            DialogManager dialogManager = (DialogManager) application.getUiMediatorPrimary();
            dialogManager
                    .showDialogWithButtonTypes(
                            null,
                            new RequestGalleryPermissionDialogListener(activity, permissions),
                            null,
                            description,
                            new DialogButton[] { DialogButton.POSITIVE, DialogButton.NEGATIVE });
        }
    }

    /**
     * Request code of the camera request made without one; nothing waits for its result.
     */
    static final int CAMERA_PERMISSION_REQUEST = 135;

    /**
     * Request code of the gallery request; PhotoUploadManager opens the gallery again on it.
     */
    static final int GALLERY_PERMISSION_REQUEST = 134;

    /**
     * Falls back to CAMERA_PERMISSION_REQUEST as the request code.
     */
    public static void requestCameraPermission(Activity activity) {
        requestCameraPermission(activity, CAMERA_PERMISSION_REQUEST);
    }

    /**
     * Asks for the storage (write) permission under the given request code, with the gallery
     * explanation.
     */
    public static void requestStoragePermission(Activity activity, int requestCode) {
        final String[] permissions = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        DatingApplication application = (DatingApplication) activity.getApplication();
        DialogManager dialogManager = (DialogManager) application.getUiMediatorPrimary();
        if (hasRationaleFor(application, permissions)) {
            dialogManager.showBlockedPermissionsDialog(joinPermissionNames(permissions));
        } else {
            dialogManager.showDialogWithButtonTypes(
                    null,
                    new RequestPermissionsDialogListener(activity, permissions, requestCode),
                    null,
                    application.getResources().getString(StringIds.dialog_ask_use_gallery_permission_description),
                    new DialogButton[]{DialogButton.POSITIVE, DialogButton.NEGATIVE});
        }
    }

    /**
     * Storage access is always needed; the camera grant matters only when CAMERA is declared in
     * the manifest.
     */
    public static boolean canUseCamera(Activity activity) {
        return hasStoragePermission(activity) &&
                (!isPermissionDeclared(activity, Manifest.permission.CAMERA) || hasCameraPermission(activity));
    }

    public static boolean hasCameraPermission(Activity activity) {
        return ActivityCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)
               == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasGalleryPermission(Activity activity) {
        return ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)
              == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasStoragePermission(Activity activity) {
        return ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static void handlePermissionResult(Activity activity,
                                              int requestCode,
                                              String permissions[],
                                              int[] grantResults) {
        DatingApplication application = (DatingApplication)activity.getApplication();
        // Expects grantResults to line up with permissions index by index, as Android delivers
        // them.
        for (int i = 0; i < permissions.length; i++) {
            int result = grantResults[i];
            String permission = permissions[i];
            if (result != PackageManager.PERMISSION_GRANTED) {
                // A denial for which Android no longer offers a rationale is treated as
                // never-ask-again and stored, so later requests show the blocked dialog.
                boolean deniedWithNeverAskAgain
                        = !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
                if (deniedWithNeverAskAgain) {
                    application.getVManager().setPermissionState(permission, true);
                }
            }
        }
        // Posted for every result, granted or not, so listeners for the request code can react.
        application.getEventBus().post(
                new PermissionResultEvent(requestCode, permissions, grantResults));
    }

    /**
     * Returns true when any given permission is stored as permanently denied and is still not
     * granted; a stored denial of a granted permission is cleared. An empty array gives false.
     */
    private static boolean hasRationaleFor(DatingApplication application, String[] permissions) {
        boolean hasRationaleFor = false;
        for (String permission : permissions) {
            boolean permissionStateGranted = application.getVManager().isPermissionStateGranted(permission);
            if (permissionStateGranted) {
                if (ActivityCompat.checkSelfPermission(application, permission)
                        == PackageManager.PERMISSION_GRANTED) {
                    application.getVManager().setPermissionState(permission, false);
                    continue;
                }
                hasRationaleFor = true;
                break;
            }
        }
        return hasRationaleFor;
    }


    /**
     * Example: android.permission.WRITE_EXTERNAL_STORAGE and android.permission.CAMERA give
     * WRITE_EXTERNAL_STORAGE, a comma and line break, then CAMERA. Reads index 0 without a check,
     * so the array must not be empty; every caller passes at least one name.
     */
    private static String joinPermissionNames(String[] permissionsToRequest) {
        StringBuilder blockedPermissionsBuilder = new StringBuilder();
        String firstPermission = permissionsToRequest[0];
        String shortFirstPermission = shortPermissionName(firstPermission);
        blockedPermissionsBuilder.append(shortFirstPermission);
        for (int i = 1; i < permissionsToRequest.length; i++) {
            String permission = permissionsToRequest[i];
            String shortPermission = shortPermissionName(permission);
            blockedPermissionsBuilder.append(",\n");
            blockedPermissionsBuilder.append(shortPermission);
        }
        return blockedPermissionsBuilder.toString();
    }

    private static String shortPermissionName(String permission) {
        // With no dot, lastIndexOf returns -1, so the whole string is kept.
        int lastDot = permission.lastIndexOf(".");
        String shortPermission = permission.substring(lastDot + 1);
        return shortPermission;
    }

    /**
     * Checks the manifest's requested permissions, not the grant state.
     */
    public static boolean isPermissionDeclared(Context context, String permission) {
        String packageName = context.getPackageName();
        try {
            PackageInfo packageInfo =
                    context.getPackageManager().getPackageInfo(
                            packageName,
                            PackageManager.GET_PERMISSIONS);
            String[] requestedPermissions = packageInfo.requestedPermissions;
            if (requestedPermissions != null && requestedPermissions.length > 0) {
                for (String requestedPermission : requestedPermissions) {
                    if (requestedPermission.equals(permission)) {
                       return true;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger.logException(e);
        }
        return false;
    }
}
