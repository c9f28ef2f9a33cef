/*
 * Audio track record that moves three ways: as an Android Parcel, as a field map from toMap, or as
 * a bean through its no-argument constructor and accessors. The Parcel constructor and
 * writeToParcel must handle the same fields in the same order, because a Parcel carries no field
 * names. The isLocal and outDated flags live only in memory: neither is parceled or put in the
 * map, so a copy rebuilt from either form has both false.
 */
package br.com.eltara.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.firebase.firestore.u;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

@Keep
@u
public class AudioDTO implements Parcelable {

    /**
     * These names equal the keys toMap writes for tags, groups and active.
     */
    public static final String FIELD_TAG = "tags";
    public static final String FIELD_GROUP = "groups";
    public static final String FIELD_ACTIVE = "active";

    private String code;
    /**
     * Starts as an empty list, so a bean built with the no-argument constructor has non-null
     * groups; the Parcel constructor and setGroups replace it with whatever list they are given.
     */
    private List<String> groups = new ArrayList<>();

    private String linkMain;
    private String linkPreview;

    private String name;
    private String author;
    private int plan;
    private List<String> tags = new ArrayList<>();
    private int version;
    private int duration;
    /**
     * Stays false unless setActive or the Parcel sets it.
     */
    private boolean active = false;

    /**
     * isLocal counts in equals and hashCode while outDated counts in neither, so two copies that
     * differ only in outDated are equal.
     */
    private boolean isLocal;
    private boolean outDated;

    /**
     * Fields keep their initial values here: empty lists, false flags and zero numbers.
     */
    public AudioDTO() {
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; reordering either side shifts
     * every later value. active comes back from its text form, where only "true" (case ignored)
     * gives true and anything else, including null, gives false.
     */
    protected AudioDTO(Parcel in) {
        code = in.readString();
        groups = in.createStringArrayList();
        linkMain = in.readString();
        linkPreview = in.readString();
        name = in.readString();
        author = in.readString();
        plan = in.readInt();
        tags = in.createStringArrayList();
        version = in.readInt();
        duration = in.readInt();
        active = Boolean.valueOf(in.readString());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeStringList(groups);
        dest.writeString(linkMain);
        dest.writeString(linkPreview);
        dest.writeString(name);
        dest.writeString(author);
        dest.writeInt(plan);
        dest.writeStringList(tags);
        dest.writeInt(version);
        dest.writeInt(duration);
        // Written as the text "true" or "false" so the reader's Boolean.valueOf can restore it.
        dest.writeString(String.valueOf(active));
    }

    /**
     * Android needs this public static field to rebuild the object from a Parcel.
     */
    public static final Creator<AudioDTO> CREATOR = new AudioDTOCreator();

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AudioDTO)) return false;
        AudioDTO audioDTO = (AudioDTO) o;
        // Compares every parceled field plus isLocal; the lists compare element by element in
        // order, so the same tags in a different order are unequal.
        return getPlan() == audioDTO.getPlan() &&
                getVersion() == audioDTO.getVersion() &&
                getDuration() == audioDTO.getDuration() &&
                isLocal() == audioDTO.isLocal() &&
                Objects.equals(getCode(), audioDTO.getCode()) &&
                Objects.equals(getGroups(), audioDTO.getGroups()) &&
                Objects.equals(getLinkMain(), audioDTO.getLinkMain()) &&
                Objects.equals(getLinkPreview(), audioDTO.getLinkPreview()) &&
                Objects.equals(getName(), audioDTO.getName()) &&
                Objects.equals(getAuthor(), audioDTO.getAuthor()) &&
                Objects.equals(getTags(), audioDTO.getTags()) &&
                Objects.equals(isActive(), audioDTO.isActive());
    }

    @Override
    public int hashCode() {
        // Hashes the same twelve values equals compares, so equal objects get equal hashes. The
        // getters return the live lists, so changing their contents after the object is put in a
        // hash set changes its hash.
        return Objects.hash(getCode(), getGroups(), getLinkMain(), getLinkPreview(), getName(), getAuthor(), getPlan(), getTags(), getVersion(), getDuration(), isLocal(), isActive());
    }

    /**
     * Puts the eleven parceled fields under their property names; the lists go in by reference, so
     * later edits to them show through the map.
     */
    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("code", code);
        map.put("groups", groups);
        map.put("linkMain", linkMain);
        map.put("linkPreview", linkPreview);
        map.put("name", name);
        map.put("author", author);
        map.put("plan", plan);
        map.put("tags", tags);
        map.put("version", version);
        map.put("duration", duration);
        map.put("active", active);
        return map;
    }

    @Override
    public String toString() {
        return "AudioDTO{" +
                "code='" + code + '\'' +
                ", groups=" + groups +
                ", linkMain='" + linkMain + '\'' +
                ", linkPreview='" + linkPreview + '\'' +
                ", name='" + name + '\'' +
                ", author='" + author + '\'' +
                ", plan=" + plan +
                ", tags=" + tags +
                ", version=" + version +
                ", duration=" + duration +
                ", active=" + active +
                '}';
    }

    public String getCode() {
        return code;
    }

    public List<String> getGroups() {
        return groups;
    }

    public String getLinkMain() {
        return linkMain;
    }

    public String getLinkPreview() {
        return linkPreview;
    }

    public String getName() {
        return name;
    }

    public String getAuthor() {
        return author;
    }

    public int getPlan() {
        return plan;
    }

    public List<String> getTags() {
        return tags;
    }

    public int getVersion() {
        return version;
    }

    public int getDuration() {
        return duration;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isLocal() {
        return isLocal;
    }

    public boolean isOutDated() {
        return outDated;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setGroups(List<String> groups) {
        this.groups = groups;
    }

    public void setLinkMain(String linkMain) {
        this.linkMain = linkMain;
    }

    public void setLinkPreview(String linkPreview) {
        this.linkPreview = linkPreview;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setPlan(int plan) {
        this.plan = plan;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setLocal(boolean local) {
        isLocal = local;
    }

    public void setOutDated(boolean outDated) {
        this.outDated = outDated;
    }
}
