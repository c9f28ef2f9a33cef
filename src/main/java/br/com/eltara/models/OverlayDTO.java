/*
 * Describes an overlay asset: preview, main, zip and thumbnail links, video time and FPS, plan,
 * chromaKey, similarity, blend and maxAlpha values, tags, groups, type and active flag. It moves
 * as a Parcel, as a field map from toMap, or through its constructors and accessors. Overlay type
 * and plan tier are stored as plain int ids, with enum setters and getters converting to and from
 * those ids. The Parcel constructor and writeToParcel must list the same nineteen fields in the
 * same order.
 */
package br.com.eltara.models;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import app.plan.PlanTier;

import com.google.firebase.firestore.u;
import com.talranix.eltara.core.beans.Overlay;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Keep
@u
public class OverlayDTO implements Parcelable {

    /**
     * Each constant equals the key toMap writes for that field; toMap uses FIELD_TYPE and
     * FIELD_PLAN directly.
     */
    public static final String FIELD_TYPE = "overlayType";
    public static final String FIELD_PLAN = "plan";
    public static final String FIELD_TAG = "tags";
    public static final String FIELD_GROUPS = "groups";
    public static final String FIELD_ACTIVE = "active";
    public static final String FIELD_VIDEO_FPS = "videoFPS";
    public static final String FIELD_VIDEO_TIME = "videoTime";

    private String code;
    private String id;
    /**
     * Unlike tags, this has no initializer. The no-argument constructor creates an empty list,
     * while the full constructor and the Parcel store whatever list they receive.
     */
    private List<String> groups;

    private String linkPreview;
    private String linkMain;
    private String linkMainZip;
    private String linkThumb;

    private int videoTime;
    private int videoFPS;
    private String name;
    private int plan;

    /**
     * These defaults hold until the values are set; setSimilarity and setBlend fall back to the
     * same .5f when given null.
     */
    private String chromaKey = "000000";
    private float similarity = .5f;
    private float blend = .5f;
    private float maxAlpha = 1f;

    private List<String> tags = new ArrayList<>();
    /**
     * The default is the Video id, so isVideo() is true for a fresh object.
     */
    private int overlayType = Overlay.OverlayType.Video.getId();
    private int version;
    private boolean active = false;

    /**
     * Starts groups as an empty list; every other field keeps its declared default.
     */
    public OverlayDTO(){
        groups = new ArrayList<>();
    }

    /**
     * Stores the lists by reference. The boxed Integer parameters are unboxed on assignment, so
     * null for videoTime, videoFPS or plan throws NullPointerException. chromaKey, similarity,
     * blend and maxAlpha are not parameters and keep their defaults.
     */
    public OverlayDTO(String code, String id, List<String> groups, String linkPreview, String linkMain, String linkMainZip, String linkThumb,
                      Integer videoTime, Integer videoFPS, String name, Integer plan, List<String> tags, int overlayType, int version, boolean active) {
        this.code = code;
        this.id = id;
        this.groups = groups;
        this.linkPreview = linkPreview;
        this.linkMain = linkMain;
        this.linkMainZip = linkMainZip;
        this.linkThumb = linkThumb;
        this.videoTime = videoTime;
        this.videoFPS = videoFPS;
        this.name = name;
        this.plan = plan;
        this.tags = tags;
        this.overlayType = overlayType;
        this.version = version;
        this.active = active;
    }

    /**
     * Reads in writeToParcel's order; active comes back from text, where only "true" (case
     * ignored) gives true.
     */
    protected OverlayDTO(Parcel in) {
        code = in.readString();
        id = in.readString();
        groups = in.createStringArrayList();
        linkPreview = in.readString();
        linkMain = in.readString();
        linkMainZip = in.readString();
        linkThumb = in.readString();
        videoTime = in.readInt();
        videoFPS = in.readInt();
        name = in.readString();
        plan = in.readInt();
        chromaKey = in.readString();
        similarity = in.readFloat();
        blend = in.readFloat();
        maxAlpha = in.readFloat();
        tags = in.createStringArrayList();
        overlayType = in.readInt();
        version = in.readInt();
        active = Boolean.valueOf(in.readString());
    }

    public static final Creator<OverlayDTO> CREATOR = new OverlayDTOCreator();

    /**
     * Writes all nineteen parceled fields under their property names, with type and plan under the
     * FIELD_ constants; numbers are boxed and the lists go in by reference.
     */
    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("code", code);
        map.put("groups", groups);
        map.put("linkMain", linkMain);
        map.put("linkMainZip", linkMainZip);
        map.put("linkPreview", linkPreview);
        map.put("linkThumb", linkThumb);
        map.put("videoTime", videoTime);
        map.put("videoFPS", videoFPS);
        map.put("name", name);
        map.put(FIELD_TYPE, overlayType);
        map.put(FIELD_PLAN, plan);
        map.put("chromaKey", chromaKey);
        map.put("similarity", similarity);
        map.put("blend", blend);
        map.put("maxAlpha", maxAlpha);
        map.put("tags", tags);
        map.put("version", version);

        map.put("id", id);
        map.put("active", active);

        return map;
    }

    @Override
    public String toString() {
        // Short log line. For example, code "A1", id "x", name "N", plan 2, type 3 and inactive
        // gives "A1 x N Plano:2 Tipo:3 Active:false"; it reads the raw name field, not getName().
        return code + " " + id + " " + name + " Plano:"+plan +" Tipo:"+overlayType + " Active:"+active;
    }

    /**
     * Appends " (INATIVE)" when active is false, so "Rain" becomes "Rain (INATIVE)". toMap and
     * writeToParcel use the raw field, so the suffix never reaches the map or the Parcel.
     */
    public String getName() {
        return name + (this.active ? "" : " (INATIVE)");
    }

    public String getCode() {
        return code;
    }

    public List<String> getGroups() {
        return groups;
    }

    public void setGroups(List<String> groups) {
        this.groups = groups;
    }

    public String getLinkMain() {
        return linkMain;
    }

    public String getLinkMainZip() {
        return linkMainZip;
    }

    public String getLinkPreview() {
        return linkPreview;
    }

    public String getLinkThumb() {
        return linkThumb;
    }

    public int getVideoFPS() {
        return videoFPS;
    }

    public int getVideoTime() {
        return videoTime;
    }

    public float getMaxAlpha() {
        return maxAlpha;
    }

    public void setMaxAlpha(float maxAlpha) {
        this.maxAlpha = maxAlpha;
    }

    public float getBlend() {
        return blend;
    }

    public float getSimilarity() {
        return similarity;
    }

    /**
     * null resets to the .5f default instead of failing on unboxing.
     */
    public void setSimilarity(Float similarity) {
        this.similarity = similarity == null ? .5f : similarity.floatValue();
    }

    public void setBlend(Float blend) {
        this.blend = blend == null ? .5f : blend.floatValue();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(id);
        dest.writeStringList(groups);
        dest.writeString(linkPreview);
        dest.writeString(linkMain);
        dest.writeString(linkMainZip);
        dest.writeString(linkThumb);
        dest.writeInt(videoTime);
        dest.writeInt(videoFPS);
        dest.writeString(name);
        dest.writeInt(plan);
        dest.writeString(chromaKey);
        dest.writeFloat(similarity);
        dest.writeFloat(blend);
        dest.writeFloat(maxAlpha);
        dest.writeStringList(tags);
        dest.writeInt(overlayType);
        dest.writeInt(version);
        dest.writeString(String.valueOf(active));
    }

    /**
     * Delegates to Overlay.resolveFolder keyed by this overlay's code, so overlays sharing a code
     * resolve to the same folder.
     */
    public File getPrivateFolder(Context context, Overlay.OverlayFolder folder) {
        return Overlay.resolveFolder(context, getCode(), folder);
    }

    /**
     * Each of the three type checks compares the stored int with one enum id, so an id matching
     * none of them makes all three false.
     */
    public boolean isVideo() {
        return getOverlayType() == Overlay.OverlayType.Video.getId();
    }

    public boolean isGIF() {
        return getOverlayType() == Overlay.OverlayType.Gif.getId();
    }

    public boolean isImage() {
        return getOverlayType() == Overlay.OverlayType.Imagem.getId();
    }

    /**
     * True only for a non-null link with some non-space text; null, "" and "  " all give false.
     */
    public boolean hasZip() {
        return linkMainZip != null && !linkMainZip.trim().isEmpty();
    }

    public void setOverlayType(int overlayType) {
        this.overlayType = overlayType;
    }

    /**
     * Stores only the enum's id, the same form that toMap and the Parcel carry.
     */
    public void setOverlayTypeEnum(Overlay.OverlayType overlayType) {
        this.overlayType = overlayType.getId();
    }

    public int getOverlayType() {
        return overlayType;
    }

    /**
     * Converts the stored id back through Overlay.OverlayType.fromId; the int field stays the
     * stored form.
     */
    public Overlay.OverlayType getOverlayTypeEnum() {
        return Overlay.OverlayType.fromId(overlayType);
    }

    public void setPlan(int plan) {
        this.plan = plan;
    }

    public void setPlanEnum(PlanTier planTier) {
        this.plan = planTier.getId();
    }

    public int getPlan() {
        return plan;
    }

    /**
     * Reads the stored int back through PlanTier.fromThreshold, while setPlanEnum stores the
     * tier's getId().
     */
    public PlanTier getPlanEnum() {
        return PlanTier.fromThreshold(plan);
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public void setVideoFPS(int videoFPS) {
        this.videoFPS = videoFPS;
    }

    public void setVideoTime(int videoTime) {
        this.videoTime = videoTime;
    }

    public void setLinkMainZip(String linkMainZip) {
        this.linkMainZip = linkMainZip;
    }

    public void setLinkThumb(String linkThumb) {
        this.linkThumb = linkThumb;
    }

    public void setCode(String code) {
        this.code = code;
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

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isActive() {
        return active;
    }

    public String getChromaKey() {
        return chromaKey;
    }

    public void setChromaKey(String chromaKey) {
        this.chromaKey = chromaKey;
    }
}
