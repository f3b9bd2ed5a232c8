/*
 * Asks the user in a single request for whichever of four runtime permissions are not yet granted:
 * phone state, coarse location, fine location and external storage write. Granted ones are left
 * out, and nothing is requested when all four are granted. The answer comes back to the activity's
 * permission result callback with request code 1.
 */
package cn.callerio.news.helper;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class PermissionsHelper {

    /**
     * The order here is the order of permissions in the request array.
     */
    private static String[] PERMISSIONS = new String[]{
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private static final int REQUEST_CODE = 1;

    public static void requestPermissions(Activity activity) {
        try {
            List<String> unsatisfiedPermissions = new ArrayList<>();
            for (int i = 0; i < PERMISSIONS.length; i++) {
                if (TextUtils.isEmpty(PERMISSIONS[i])) {
                    continue;
                }
                try {
                    // A failure while checking one permission is printed, that permission is left
                    // out of the request, and the loop goes on to the next.
                    if (ActivityCompat.checkSelfPermission(activity, PERMISSIONS[i]) != PackageManager.PERMISSION_GRANTED) {
                        unsatisfiedPermissions.add(PERMISSIONS[i]);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (unsatisfiedPermissions.size() > 0) {
                // requestPermissions takes an array, so the list of missing permissions is copied
                // into one of the same length.
                final String[] unsatisfiedPermissionsArray = new String[unsatisfiedPermissions.size()];
                for (int i = 0; i < unsatisfiedPermissions.size(); i++) {
                    unsatisfiedPermissionsArray[i] = unsatisfiedPermissions.get(i);
                }
                ActivityCompat.requestPermissions(activity, unsatisfiedPermissionsArray, REQUEST_CODE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
