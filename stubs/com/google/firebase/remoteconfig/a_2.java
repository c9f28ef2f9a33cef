// Stand-in for Firebase Remote Config's FirebaseRemoteConfig (called as
// com.google.firebase.remoteconfig.a_2): the values are the defaults of the XML resource passed to
// a(int) (<defaultsMap><entry><key>..</key><value>..</value></entry></defaultsMap>); a fetch completes
// with no change. Names as the app calls them: static d() = getInstance, a(c_2) = setConfigSettings,
// a(int) = setDefaults, b() = fetch, a() = activate, a(key) = getBoolean, b(key) = getLong.
package com.google.firebase.remoteconfig;

import android.content.res.XmlResourceParser;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.standin.StandIns;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class a_2 {

    private static final String TAG = "RemoteConfigStandIn";
    private static a_2 instance;

    private final Map<String, String> values = new HashMap<>();

    private a_2() {
    }

    /** getInstance. */
    public static synchronized a_2 d() {
        if (instance == null) {
            instance = new a_2();
        }
        return instance;
    }

    /** setConfigSettings: nothing to configure here. */
    public void a(c_2 settings) {
    }

    /** setDefaults from an XML resource. */
    public synchronized void a(int xmlResourceId) {
        XmlResourceParser parser = StandIns.appContext().getResources().getXml(xmlResourceId);
        try {
            readDefaults(parser, values);
        } catch (Exception e) {
            Log.w(TAG, "could not read the defaults resource " + xmlResourceId, e);
        } finally {
            parser.close();
        }
    }

    private static void readDefaults(XmlPullParser parser, Map<String, String> into) throws Exception {
        String key = null;
        String value = null;
        String tag = null;
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG) {
                tag = parser.getName();
                if ("entry".equals(tag)) {
                    key = null;
                    value = null;
                }
            } else if (event == XmlPullParser.TEXT) {
                if ("key".equals(tag)) {
                    key = parser.getText().trim();
                } else if ("value".equals(tag)) {
                    value = parser.getText();
                }
            } else if (event == XmlPullParser.END_TAG) {
                if ("entry".equals(parser.getName()) && key != null) {
                    into.put(key, value == null ? "" : value);
                }
                tag = null;
            }
        }
    }

    /** fetch: there is no server; it completes at once and changes nothing. */
    public Task<Void> b() {
        return Tasks.forResult(null);
    }

    /** activate: nothing was fetched, so nothing changes. */
    public boolean a() {
        return false;
    }

    /** getBoolean: "true", "1", "yes", "on" (any case) are true; a missing key is false. */
    public synchronized boolean a(String key) {
        String v = values.get(key);
        if (v == null) {
            return false;
        }
        v = v.trim().toLowerCase(Locale.ROOT);
        return v.equals("true") || v.equals("1") || v.equals("yes") || v.equals("on");
    }

    /** getLong: 0 for a missing or non-numeric value. */
    public synchronized long b(String key) {
        String v = values.get(key);
        try {
            return v == null ? 0L : Long.parseLong(v.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
