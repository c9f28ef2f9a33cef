// Stand-in for Firebase Remote Config's FirebaseRemoteConfig (called as
// com.google.firebase.remoteconfig.a_2): the values are the defaults of the XML resource passed to
// a(int) (<defaultsMap><entry><key>..</key><value>..</value></entry></defaultsMap>); a fetch reads the
// server's values from the JSON file that the system property eltara.remoteconfig.values names
// ({"<key>": value, ...}, keys as in the defaults), and activate applies them. The keys of the plans
// offered (exibir_club_*, exibir_pro_*) are not taken from it. Names as the app calls them: static d()
// = getInstance, a(c_2) = setConfigSettings, a(int) = setDefaults, b() = fetch, a() = activate,
// a(key) = getBoolean, b(key) = getLong.
package com.google.firebase.remoteconfig;

import android.content.res.XmlResourceParser;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.standin.StandIns;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.xmlpull.v1.XmlPullParser;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class a_2 {

    private static final String TAG = "RemoteConfigStandIn";
    static final String VALUES_PROPERTY = "eltara.remoteconfig.values";
    private static a_2 instance;

    private final Map<String, String> values = new HashMap<>();
    private final Map<String, String> fetched = new HashMap<>();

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

    /**
     * fetch: the server's values from the file that eltara.remoteconfig.values names (none without
     * it); an unreadable file fails the fetch, as a network error does.
     */
    public synchronized Task<Void> b() {
        String file = System.getProperty(VALUES_PROPERTY);
        if (file == null) {
            return Tasks.forResult(null);
        }
        try (Reader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            fetched.clear();
            for (Map.Entry<String, JsonElement> e : JsonParser.parseReader(in).getAsJsonObject().entrySet()) {
                if (e.getKey().startsWith("exibir_club_") || e.getKey().startsWith("exibir_pro_")) {
                    Log.w(TAG, "the plans offered keep their defaults; ignored " + e.getKey());
                } else {
                    fetched.put(e.getKey(), e.getValue().getAsString());
                }
            }
            return Tasks.forResult(null);
        } catch (Exception e) {
            Log.w(TAG, "could not read the server values " + file, e);
            return Tasks.forException(e);
        }
    }

    /** activate: the fetched values replace the current ones; true when any changed. */
    public synchronized boolean a() {
        boolean changed = false;
        for (Map.Entry<String, String> e : fetched.entrySet()) {
            // Values fetched earlier but absent now stay active here; Firebase Remote Config's
            // activate replaces the active set with the fetched one.
            changed |= !e.getValue().equals(values.put(e.getKey(), e.getValue()));
        }
        fetched.clear();
        return changed;
    }

    /** getBoolean: "true", "1", "yes", "on" (any case) are true; a missing key is false. */
    public synchronized boolean a(String key) {
        String v = values.get(key);
        if (v == null) {
            return false;
        }
        v = v.trim().toLowerCase(Locale.ROOT);
        // Firebase Remote Config also reads "t" and "y" as true; here they are false.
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
