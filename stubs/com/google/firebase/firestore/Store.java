// Part of the Firestore stand-in (not a vendor class): the in-process document store behind
// FirebaseFirestore. Documents are kept by path ("user/a@b.c", "user/a@b.c/purchases/GPA.1"); writes are
// applied atomically per call or batch; queries filter, order and limit one collection; snapshot
// listeners get their first snapshot and every later change on the main looper.
// It starts from the JSON file named by the system property eltara.firestore.seed (collections
// keyParameters, group, overlay and audio only: {"group": {"<docId>": {<fields>}, ...}, ...}).
package com.google.firebase.firestore;

import android.util.Log;

import com.google.firebase.Timestamp;
import com.google.firebase.standin.StandIns;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

final class Store {

    static final String TAG = "FirestoreStandIn";
    static final String SEED_PROPERTY = "eltara.firestore.seed";
    private static final List<String> SEED_COLLECTIONS = Arrays.asList("keyParameters", "group", "overlay", "audio");

    private static Store instance;

    private final Object owner;
    private final TreeMap<String, Map<String, Object>> docs = new TreeMap<>();
    private final List<Watch> watches = new ArrayList<>();

    private Store(Object owner) {
        this.owner = owner;
    }

    /** One store per Application (one per process; under Robolectric a fresh one for each test). */
    static synchronized Store get() {
        Object app = StandIns.appContextOrNull();
        if (instance == null || instance.owner != app) {
            instance = new Store(app);
            instance.loadSeed(System.getProperty(SEED_PROPERTY));
        }
        return instance;
    }

    // ---- paths ----

    static String child(String parent, String segment) {
        if (segment == null || segment.isEmpty()) {
            throw new IllegalArgumentException("Invalid path segment: '" + segment + "'");
        }
        return parent == null ? segment : parent + "/" + segment;
    }

    static String lastSegment(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    // ---- reads ----

    synchronized DocumentSnapshot snapshot(String path) {
        return new DocumentSnapshot(path, Mapper.deepCopy(docs.get(path)));
    }

    /** The documents matching the query, in query order. */
    synchronized List<DocumentSnapshot> run(B query) {
        List<DocumentSnapshot> result = new ArrayList<>();
        String prefix = query.path + "/";
        for (Map.Entry<String, Map<String, Object>> e : docs.subMap(prefix, prefix + Character.MAX_VALUE).entrySet()) {
            if (e.getKey().indexOf('/', prefix.length()) >= 0) {
                continue; // a document of a subcollection
            }
            if (matches(query, e.getValue())) {
                result.add(new DocumentSnapshot(e.getKey(), Mapper.deepCopy(e.getValue())));
            }
        }
        Collections.sort(result, order(query));
        if (query.limit >= 0 && result.size() > query.limit) {
            result = new ArrayList<>(result.subList(0, (int) query.limit));
        }
        return result;
    }

    private static boolean matches(B query, Map<String, Object> data) {
        for (B.Filter f : query.filters) {
            Object value = field(data, f.field);
            if (f.arrayContains) {
                if (!(value instanceof List)) {
                    return false;
                }
                boolean found = false;
                for (Object item : (List<?>) value) {
                    found |= sameValue(item, f.value);
                }
                if (!found) {
                    return false;
                }
            } else if (!sameValue(value, f.value) || (value == null && !hasField(data, f.field))) {
                return false;
            }
        }
        for (B.Order o : query.orders) {
            if (!hasField(data, o.field)) {
                return false; // as on the server: ordering by a field leaves out documents without it
            }
        }
        return true;
    }

    private static Comparator<DocumentSnapshot> order(final B query) {
        return new Comparator<DocumentSnapshot>() {
            @Override
            public int compare(DocumentSnapshot a, DocumentSnapshot b) {
                boolean lastDescending = false;
                for (B.Order o : query.orders) {
                    int c = compareValues(field(a.data, o.field), field(b.data, o.field));
                    if (c != 0) {
                        return o.descending ? -c : c;
                    }
                    lastDescending = o.descending;
                }
                int c = a.path.compareTo(b.path);
                return lastDescending ? -c : c;
            }
        };
    }

    static Object field(Map<String, Object> data, String fieldPath) {
        Object current = data;
        for (String part : fieldPath.split("\\.")) {
            if (!(current instanceof Map)) {
                return null;
            }
            current = ((Map<?, ?>) current).get(part);
        }
        return current;
    }

    private static boolean hasField(Map<String, Object> data, String fieldPath) {
        Object current = data;
        for (String part : fieldPath.split("\\.")) {
            if (!(current instanceof Map) || !((Map<?, ?>) current).containsKey(part)) {
                return false;
            }
            current = ((Map<?, ?>) current).get(part);
        }
        return true;
    }

    static boolean sameValue(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            if (a instanceof Long && b instanceof Long) {
                return a.equals(b);
            }
            return ((Number) a).doubleValue() == ((Number) b).doubleValue();
        }
        return Objects.equals(a, b);
    }

    private static int rank(Object v) {
        if (v == null) return 0;
        if (v instanceof Boolean) return 1;
        if (v instanceof Number) return 2;
        if (v instanceof Timestamp) return 3;
        if (v instanceof String) return 4;
        if (v instanceof List) return 5;
        // Every value not matched above, maps among them, ranks 6 and compares as equal below, so
        // the sort falls back to the document path for them. Firestore instead gives bytes,
        // references and geo points their own ranks between strings and arrays, and maps a rank
        // after arrays, and orders each kind within itself.
        return 6;
    }

    @SuppressWarnings("unchecked")
    static int compareValues(Object a, Object b) {
        int ra = rank(a);
        int rb = rank(b);
        if (ra != rb) {
            return Integer.compare(ra, rb);
        }
        switch (ra) {
            case 1:
                return ((Boolean) a).compareTo((Boolean) b);
            case 2:
                if (a instanceof Long && b instanceof Long) {
                    return ((Long) a).compareTo((Long) b);
                }
                return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
            case 3:
                return ((Timestamp) a).compareTo((Timestamp) b);
            case 4:
                // Java compares UTF-16 code units, while Firestore orders strings by their UTF-8
                // bytes, so strings holding characters outside the Basic Multilingual Plane can
                // sort differently here than on Firestore.
                return ((String) a).compareTo((String) b);
            case 5: {
                List<Object> la = (List<Object>) a;
                List<Object> lb = (List<Object>) b;
                for (int i = 0; i < Math.min(la.size(), lb.size()); i++) {
                    int c = compareValues(la.get(i), lb.get(i));
                    if (c != 0) {
                        return c;
                    }
                }
                return Integer.compare(la.size(), lb.size());
            }
            default:
                return 0;
        }
    }

    // ---- writes ----

    static final class Write {
        static final int SET = 0;
        static final int UPDATE = 1;
        static final int DELETE = 2;

        final int kind;
        final String path;
        final Map<String, Object> data;
        final boolean merge;

        Write(int kind, String path, Map<String, Object> data, boolean merge) {
            this.kind = kind;
            this.path = path;
            this.data = data;
            this.merge = merge;
        }
    }

    /** Applies all writes or none; update of a missing document fails with NOT_FOUND. */
    synchronized void commit(List<Write> writes) throws FirebaseFirestoreException {
        Map<String, Map<String, Object>> staged = new HashMap<>();
        for (Write w : writes) {
            Map<String, Object> current = staged.containsKey(w.path) ? staged.get(w.path) : Mapper.deepCopy(docs.get(w.path));
            Map<String, Object> next;
            if (w.kind == Write.DELETE) {
                next = null;
            } else if (w.kind == Write.UPDATE) {
                if (current == null) {
                    throw new FirebaseFirestoreException("No document to update: " + w.path,
                            FirebaseFirestoreException.Code.NOT_FOUND);
                }
                next = current;
                for (Map.Entry<String, Object> e : w.data.entrySet()) {
                    setField(next, e.getKey(), Mapper.deepCopy(e.getValue()));
                }
            } else if (w.merge && current != null) {
                next = current;
                merge(next, Mapper.deepCopy(w.data));
            } else {
                next = Mapper.deepCopy(w.data);
            }
            staged.put(w.path, next);
        }
        for (Map.Entry<String, Map<String, Object>> e : staged.entrySet()) {
            if (e.getValue() == null) {
                docs.remove(e.getKey());
            } else {
                docs.put(e.getKey(), e.getValue());
            }
        }
        for (Watch watch : new ArrayList<>(watches)) {
            watch.check();
        }
    }

    @SuppressWarnings("unchecked")
    private static void setField(Map<String, Object> data, String fieldPath, Object value) {
        String[] parts = fieldPath.split("\\.");
        Map<String, Object> current = data;
        for (int i = 0; i < parts.length - 1; i++) {
            Object next = current.get(parts[i]);
            if (!(next instanceof Map)) {
                next = new LinkedHashMap<String, Object>();
                current.put(parts[i], next);
            }
            current = (Map<String, Object>) next;
        }
        current.put(parts[parts.length - 1], value);
    }

    @SuppressWarnings("unchecked")
    private static void merge(Map<String, Object> into, Map<String, Object> from) {
        for (Map.Entry<String, Object> e : from.entrySet()) {
            Object old = into.get(e.getKey());
            if (old instanceof Map && e.getValue() instanceof Map) {
                merge((Map<String, Object>) old, (Map<String, Object>) e.getValue());
            } else {
                into.put(e.getKey(), e.getValue());
            }
        }
    }

    // ---- snapshot listeners ----

    abstract class Watch implements ListenerRegistration {
        volatile boolean removed;

        abstract void check();

        @Override
        public void remove() {
            removed = true;
            synchronized (Store.this) {
                watches.remove(this);
            }
        }
    }

    synchronized ListenerRegistration watchDocument(final String path, final EventListener<DocumentSnapshot> listener) {
        Watch watch = new Watch() {
            private boolean delivered;
            private Map<String, Object> last;

            @Override
            void check() {
                Map<String, Object> now = docs.get(path);
                if (delivered && Objects.equals(now, last)) {
                    return;
                }
                delivered = true;
                last = Mapper.deepCopy(now);
                final DocumentSnapshot snapshot = new DocumentSnapshot(path, Mapper.deepCopy(now));
                StandIns.postToMain(new Runnable() {
                    @Override
                    public void run() {
                        if (!removed) {
                            listener.onEvent(snapshot, null);
                        }
                    }
                });
            }
        };
        watches.add(watch);
        watch.check();
        return watch;
    }

    synchronized ListenerRegistration watchQuery(final B query, final EventListener<QuerySnapshot> listener) {
        Watch watch = new Watch() {
            private List<DocumentSnapshot> last;

            @Override
            void check() {
                List<DocumentSnapshot> now = run(query);
                List<DocumentChange> changes = last == null ? added(now) : changes(last, now);
                if (last != null && changes.isEmpty()) {
                    return;
                }
                last = now;
                final QuerySnapshot snapshot = new QuerySnapshot(now, changes);
                StandIns.postToMain(new Runnable() {
                    @Override
                    public void run() {
                        if (!removed) {
                            listener.onEvent(snapshot, null);
                        }
                    }
                });
            }
        };
        watches.add(watch);
        watch.check();
        return watch;
    }

    static List<DocumentChange> added(List<DocumentSnapshot> docs) {
        List<DocumentChange> changes = new ArrayList<>();
        for (int i = 0; i < docs.size(); i++) {
            changes.add(new DocumentChange(DocumentChange.Type.ADDED, docs.get(i), -1, i));
        }
        return changes;
    }

    /** Removals first (old indexes), then additions and modifications (new indexes), as they apply in turn. */
    private static List<DocumentChange> changes(List<DocumentSnapshot> before, List<DocumentSnapshot> after) {
        List<DocumentChange> changes = new ArrayList<>();
        List<String> working = new ArrayList<>();
        Map<String, DocumentSnapshot> old = new HashMap<>();
        for (DocumentSnapshot d : before) {
            working.add(d.path);
            old.put(d.path, d);
        }
        Map<String, DocumentSnapshot> current = new HashMap<>();
        for (DocumentSnapshot d : after) {
            current.put(d.path, d);
        }
        for (DocumentSnapshot d : before) {
            if (!current.containsKey(d.path)) {
                int index = working.indexOf(d.path);
                working.remove(index);
                changes.add(new DocumentChange(DocumentChange.Type.REMOVED, d, index, -1));
            }
        }
        for (int i = 0; i < after.size(); i++) {
            DocumentSnapshot d = after.get(i);
            DocumentSnapshot previous = old.get(d.path);
            if (previous == null) {
                working.add(i, d.path);
                changes.add(new DocumentChange(DocumentChange.Type.ADDED, d, -1, i));
            } else {
                int index = working.indexOf(d.path);
                working.remove(index);
                working.add(i, d.path);
                if (!Objects.equals(previous.data, d.data)) {
                    changes.add(new DocumentChange(DocumentChange.Type.MODIFIED, d, index, i));
                }
            }
        }
        return changes;
    }

    // ---- seed ----

    private void loadSeed(String fileName) {
        if (fileName == null || fileName.trim().isEmpty()) {
            Log.i(TAG, "no seed (" + SEED_PROPERTY + " not set): the store starts empty");
            return;
        }
        File file = new File(fileName.trim());
        JsonElement root;
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            root = JsonParser.parseReader(reader);
        } catch (Exception e) {
            throw new IllegalStateException("Firestore stand-in: cannot read seed " + file + " (" + SEED_PROPERTY + ")", e);
        }
        if (!root.isJsonObject()) {
            throw new IllegalStateException("Firestore stand-in: seed " + file + " must be a JSON object of collections");
        }
        int count = 0;
        for (Map.Entry<String, JsonElement> collection : root.getAsJsonObject().entrySet()) {
            if (!SEED_COLLECTIONS.contains(collection.getKey())) {
                Log.w(TAG, "seed collection '" + collection.getKey() + "' ignored: a seed holds only " + SEED_COLLECTIONS);
                continue;
            }
            for (Map.Entry<String, JsonElement> doc : collection.getValue().getAsJsonObject().entrySet()) {
                @SuppressWarnings("unchecked")
                Map<String, Object> data = (Map<String, Object>) fromJson(doc.getValue().getAsJsonObject());
                docs.put(collection.getKey() + "/" + doc.getKey(), data);
                count++;
            }
        }
        Log.i(TAG, "seeded " + count + " documents from " + file);
    }

    private static Object fromJson(JsonElement e) {
        if (e == null || e.isJsonNull()) {
            return null;
        }
        if (e.isJsonObject()) {
            Map<String, Object> out = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> f : ((JsonObject) e).entrySet()) {
                out.put(f.getKey(), fromJson(f.getValue()));
            }
            return out;
        }
        if (e.isJsonArray()) {
            List<Object> out = new ArrayList<>();
            for (JsonElement item : (JsonArray) e) {
                out.add(fromJson(item));
            }
            return out;
        }
        JsonPrimitive p = (JsonPrimitive) e;
        if (p.isBoolean()) {
            return p.getAsBoolean();
        }
        if (p.isNumber()) {
            String text = p.getAsString();
            if (text.contains(".") || text.contains("e") || text.contains("E")) {
                return p.getAsDouble();
            }
            try {
                return Long.parseLong(text);
            } catch (NumberFormatException tooLarge) {
                return p.getAsDouble();
            }
        }
        return p.getAsString();
    }
}
