/*
 * Checks each requested permission and calls the handler at once when none is missing. Otherwise
 * it adds a headless RequestFragment to the activity; the fragment asks for the missing ones,
 * hands the result to the handler and then removes itself. The handler is kept only in the
 * fragment's field, so it lives exactly as long as that fragment instance.
 */
package app.helper.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;

/** Asks for the permissions not yet granted and tells the handler the outcome. */
public class Permissions {

    /** Options for the request; none are read yet. */
    public static class Options {
    }

    /**
     * Once any permission is missing, context must be a FragmentActivity, or the cast below throws
     * ClassCastException.
     */
    public static void check(Context context, String[] permissions, String rationale, Options options, PermissionHandler handler) {
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // An empty permissions array, or one whose permissions are all granted, ends here with
        // onGranted and no fragment.
        if (missing.isEmpty()) {
            handler.onGranted();
            return;
        }
        RequestFragment request = new RequestFragment();
        // Only the missing permissions are asked for. For {READ, WRITE} with READ already held,
        // the request carries just WRITE.
        request.permissions = missing.toArray(new String[0]);
        request.handler = handler;
        ((FragmentActivity) context).getSupportFragmentManager().beginTransaction().add(request, "permissions").commitNow();
    }

    /** Makes the request for its activity and hands the answer on. */
    public static class RequestFragment extends Fragment {
        public String[] permissions;
        public PermissionHandler handler;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // A fragment the system restores after recreation has no handler, because the handler
            // sits in a plain field. Such a fragment removes itself without asking.
            if (handler == null) {
                requireFragmentManager().beginTransaction().remove(this).commit();
                return;
            }
            // Request code 1 is not checked again in the result callback.
            requestPermissions(permissions, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] asked, int[] results) {
            ArrayList<String> denied = new ArrayList<>();
            // asked and results are parallel arrays: entry i of one answers entry i of the other.
            for (int i = 0; i < asked.length; i++) {
                if (results[i] != PackageManager.PERMISSION_GRANTED) {
                    denied.add(asked[i]);
                }
            }
            if (denied.isEmpty()) {
                handler.onGranted();
            } else {
                handler.onBlocked(getContext(), denied);
            }
            // Removed after each answer, so each request's fragment goes away once it has been
            // answered.
            requireFragmentManager().beginTransaction().remove(this).commit();
        }
    }
}
