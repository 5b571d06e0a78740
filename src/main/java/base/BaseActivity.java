package base;

import android.content.pm.PackageManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity with a permission check that answers through a PermissionCallback.
 */
public class BaseActivity extends AppCompatActivity {
    /**
     * This lets onRequestPermissionsResult ignore results for requests made elsewhere with other
     * codes.
     */
    private static final int PERMISSION_REQUEST_CODE = 7001;
    private PermissionCallback permissionCallback;

    /**
     * Calls onGranted at once when every permission is already held; otherwise requests the missing
     * ones and answers from onRequestPermissionsResult.
     */
    public void checkPermissions(String[] permissions, PermissionCallback callback) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            callback.onGranted();
            return;
        }
        // Only one check can be pending. A second check before the answer replaces this callback,
        // and only the last one is answered.
        this.permissionCallback = callback;
        ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), PERMISSION_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != PERMISSION_REQUEST_CODE || this.permissionCallback == null) {
            return;
        }
        // The callback is cleared before it is called, so it can start a new check, and a repeated
        // result is ignored.
        PermissionCallback callback = this.permissionCallback;
        this.permissionCallback = null;
        // The first denied permission decides the outcome; the rest are not looked at.
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                // No rationale after a denial means the user chose "don't ask again".
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                    callback.onDenied();
                } else {
                    callback.onBlocked();
                }
                return;
            }
        }
        callback.onGranted();
    }
}
