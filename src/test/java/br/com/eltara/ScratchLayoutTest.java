package br.com.eltara;

import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScratchLayoutTest {
    @Test
    public void inflate() {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        Robolectric.setupContentProvider(com.facebook.internal.FacebookInitProvider.class, "br.com.eltara.FacebookInitProvider");
        System.out.println("FB init? " + com.facebook.FacebookSdk.isInitialized());
        try { System.out.println("meta " + org.robolectric.RuntimeEnvironment.getApplication().getPackageManager().getApplicationInfo("br.com.eltara", 128).metaData); } catch (Exception e) { e.printStackTrace(); }
        AppCompatActivity a = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        a.setTheme(R.style.AppTheme);
        LayoutInflater inf = LayoutInflater.from(a);
        int[] ls = {R.layout.activity_ban, R.layout.activity_logup_email, R.layout.activity_recovery_password, R.layout.activity_update_terms, R.layout.activity_profile, R.layout.activity_login};
        for (int l : ls) { System.out.println("inflating " + a.getResources().getResourceEntryName(l)); inf.inflate(l, null); }
    }
}
