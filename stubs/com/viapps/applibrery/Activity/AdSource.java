// Stand-in for the promotion library (an ad service, not rebuilt). It reads its promotion apps and
// its two flags from the JSON file named by the system property "promotion.file":
// {"backDisabled": false, "exitDialog": true, "apps": [{"name", "icon", "package", "highlight"}]}.
// Without the file it has no apps and both flags are off.
package com.viapps.applibrery.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import app.resource.model.PromotionApp;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

public class AdSource {
    public AdSource() {
    }

    public AdSource(Context context) {
    }

    public ArrayList<PromotionApp> getPromotionApps(Context context) {
        ArrayList<PromotionApp> apps = new ArrayList<>();
        JSONArray list = settings().optJSONArray("apps");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject app = list.optJSONObject(i);
            apps.add(new PromotionApp(app.optString("name"), app.optString("icon"),
                    app.optString("package"), app.optInt("highlight")));
        }
        return apps;
    }

    public boolean isBackDisabled() {
        return settings().optBoolean("backDisabled");
    }

    public boolean isExitDialogEnabled() {
        return settings().optBoolean("exitDialog");
    }

    public void showExitDialog(Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage("Exit the app?")
                .setPositiveButton("Exit", (dialog, which) -> activity.finishAffinity())
                .setNegativeButton("Stay", (dialog, which) -> dialog.dismiss())
                .show();
    }

    private static JSONObject settings() {
        String file = System.getProperty("promotion.file");
        try {
            return new JSONObject(new String(Files.readAllBytes(Paths.get(file)), "UTF-8"));
        } catch (Exception missing) {
            return new JSONObject();
        }
    }
}
