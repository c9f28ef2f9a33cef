/*
 * Opens the page in the Facebook app when that app is installed and enabled, and otherwise hands
 * the plain web address to whatever can view it.
 */
package br.com.eltara;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;

class OpenFacebookClickListener implements View.OnClickListener {

    final JavaActivity activity;

    OpenFacebookClickListener(JavaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String facebookUrl = "https://www.facebook.com/ExamplePage-0000000000000000/";
        Uri uri = Uri.parse(facebookUrl);
        try {
            // getApplicationInfo throws NameNotFoundException when the app is absent, which leaves
            // the web uri in place.
            ApplicationInfo applicationInformation = activity.getPackageManager()
                    .getApplicationInfo("com.facebook.katana", 0);
            if (applicationInformation.enabled) {
                uri = Uri.parse("fb://facewebmodal/f?href=" + facebookUrl);
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }
}
