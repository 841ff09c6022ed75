package permission;

/**
 * Called by Permissions.check once every asked permission is granted.
 */
public abstract class PermissionListener {
    /**
     * Takes no arguments; the listener never learns which permissions were asked.
     */
    public abstract void onGranted();
}
