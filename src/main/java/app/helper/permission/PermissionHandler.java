/*
 * Callback for Permissions.check: onGranted when every permission is held, onBlocked with the
 * refused ones otherwise.
 */
package app.helper.permission;

import android.content.Context;

import java.util.ArrayList;

/** Told the outcome of Permissions.check. */
public abstract class PermissionHandler {
    public abstract void onGranted();

    /** Some permissions were refused; returns whether the refusal was handled. */
    public boolean onBlocked(Context context, ArrayList<String> deniedPermissions) {
        // By default the refusal is reported as not handled.
        return false;
    }
}
