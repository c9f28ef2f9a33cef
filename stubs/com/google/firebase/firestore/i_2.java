// Stand-in for Firestore's DocumentSnapshot under the name the app also uses (i_2); DocumentSnapshot
// extends it and every snapshot made is a DocumentSnapshot. Members as the app calls them: a() = exists,
// a(Class) = toObject; also exists, getId, getData, get, getString, getLong, getBoolean, getDate,
// getTimestamp, toObject, getReference. toObject fills a new bean through its setters (null when the
// document does not exist).
package com.google.firebase.firestore;

import com.google.firebase.Timestamp;

import java.util.Date;
import java.util.Map;

public class i_2 {

    final String path;
    final Map<String, Object> data;

    i_2(String path, Map<String, Object> data) {
        this.path = path;
        this.data = data;
    }

    /** exists. */
    public boolean a() {
        return exists();
    }

    /** toObject. */
    public <T> T a(Class<T> valueType) {
        return toObject(valueType);
    }

    public boolean exists() {
        return data != null;
    }

    public <T> T toObject(Class<T> valueType) {
        return Mapper.toObject(Mapper.deepCopy(data), valueType);
    }

    public String getId() {
        return Store.lastSegment(path);
    }

    public DocumentReference getReference() {
        return new DocumentReference(path);
    }

    public Map<String, Object> getData() {
        return Mapper.deepCopy(data);
    }

    /** A field by name or dotted path; null when absent. */
    public Object get(String field) {
        return data == null ? null : Mapper.deepCopy(Store.field(data, field));
    }

    public String getString(String field) {
        return (String) get(field);
    }

    public Long getLong(String field) {
        Number n = (Number) get(field);
        return n == null ? null : n.longValue();
    }

    public Boolean getBoolean(String field) {
        return (Boolean) get(field);
    }

    public Timestamp getTimestamp(String field) {
        return (Timestamp) get(field);
    }

    public Date getDate(String field) {
        Timestamp t = getTimestamp(field);
        return t == null ? null : t.toDate();
    }

    @Override
    public String toString() {
        return "DocumentSnapshot{" + path + ", " + data + "}";
    }
}
