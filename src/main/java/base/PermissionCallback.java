package base;

/**
 * Outcome of BaseActivity.checkPermissions: exactly one method is called per check.
 */
public interface PermissionCallback {
    /**
     * Every requested permission is held.
     */
    void onGranted();

    /**
     * Denied, but the request can still be shown again.
     */
    void onDenied();

    /**
     * Denied with "don't ask again": the system will not show the request any more.
     */
    void onBlocked();
}
