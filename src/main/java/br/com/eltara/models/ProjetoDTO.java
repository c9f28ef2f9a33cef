/*
 * Flat copy of a project's crop edges, crop type, audio code and trim, timing, resolution and
 * source path. fromProjeto fills it from a Projeto bean, and it then travels as a Parcel or as a
 * field map. fromProjeto writes into the current object and returns it, so a call such as new
 * ProjetoDTO().fromProjeto(p).toMap() works in one line. The Parcel constructor and writeToParcel
 * share one fixed order of sixteen fields.
 */
package br.com.eltara.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.talranix.eltara.core.beans.Projeto;

import java.util.HashMap;
import java.util.Map;

/**
 * Project snapshot for the cloud copy, written and read under its property names. Unlike the
 * other models it has no Firestore annotations.
 */
public class ProjetoDTO implements Parcelable {

    private int id;
    private String description;
    private String image;
    private String uri;
    private String mask;
    private int resolution;
    private int time;
    private int cropLeft;
    private int cropTop;
    private int cropRight;
    private int cropBottom;
    private int cropType;
    private String codeAudio;
    private int trimAudioInit;
    private int trimAudioFim;
    private String userId;

    /**
     * Strings start null and numbers zero until setters or fromProjeto fill them.
     */
    public ProjetoDTO() {
    }

    /**
     * Reads the sixteen fields in writeToParcel's order; a Parcel is read by position, so moving
     * any read shifts every later one.
     */
    protected ProjetoDTO(Parcel in) {
        id = in.readInt();
        description = in.readString();
        image = in.readString();
        uri = in.readString();
        mask = in.readString();
        resolution = in.readInt();
        time = in.readInt();
        cropLeft = in.readInt();
        cropTop = in.readInt();
        cropRight = in.readInt();
        cropBottom = in.readInt();
        cropType = in.readInt();
        codeAudio = in.readString();
        trimAudioInit = in.readInt();
        trimAudioFim = in.readInt();
        userId = in.readString();
    }

    /**
     * Overwrites this object's fields from the project and returns this. image and mask are not
     * touched, so they keep what they held before, which is null on a fresh object. Canvas width
     * becomes resolution, duration becomes time, offsetX and offsetY become trimAudioInit and
     * trimAudioFim, the note becomes userId, and the source URI's path becomes uri.
     */
    public ProjetoDTO fromProjeto(Projeto project){
        // getCropRect() is read once per edge, and all four edges copy across unchanged.
        this.setCropBottom(project.getCropRect().bottom);
        this.setCropLeft(project.getCropRect().left);
        this.setCropRight(project.getCropRect().right);
        this.setCropTop(project.getCropRect().top);
        this.setDescription(project.getLabel());
        // Stores the mode's int value, not the mode itself.
        this.setCropType(project.getMode().value);
        // The int cast narrows the creation value; for a long, 4294967297 becomes 1, and large
        // values can come out negative.
        this.setId((int) project.getCreatedAt());
        // The audio bean keeps its code in the title.
        if(project.getAudio() != null)
            this.setCodeAudio(project.getAudio().getTitle());
        this.setResolution(project.getCanvasWidth());
        this.setTime(project.getDuration());
        this.setTrimAudioFim(project.getOffsetY());
        this.setTrimAudioInit(project.getOffsetX());
        this.setUri(project.getSourceUri().getPath());
        this.setUserId(project.getNote());
        return this;
    }

    public String getCodeAudio() {
        return codeAudio;
    }

    public void setCodeAudio(String codeAudio) {
        this.codeAudio = codeAudio;
    }

    public int getCropBottom() {
        return cropBottom;
    }

    public void setCropBottom(int cropBottom) {
        this.cropBottom = cropBottom;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getCropLeft() {
        return cropLeft;
    }

    public void setCropLeft(int cropLeft) {
        this.cropLeft = cropLeft;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public int getCropRight() {
        return cropRight;
    }

    public void setCropRight(int cropRight) {
        this.cropRight = cropRight;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getCropTop() {
        return cropTop;
    }

    public void setCropTop(int cropTop) {
        this.cropTop = cropTop;
    }

    /**
     * Android needs this public static field to rebuild the object from a Parcel.
     */
    public static final Creator<ProjetoDTO> CREATOR = new ProjetoDTOCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    public void setCropType(int cropType) {
        this.cropType = cropType;
    }

    public int getCropType() {
        return cropType;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDescription() {
        return description;
    }

    public void setResolution(int resolucao) {
        this.resolution = resolucao;
    }

    public int getId() {
        return id;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public String getImage() {
        return image;
    }

    public void setTrimAudioFim(int trimAudioFim) {
        this.trimAudioFim = trimAudioFim;
    }

    public String getMask() {
        return mask;
    }

    public void setTrimAudioInit(int trimAudioInit) {
        this.trimAudioInit = trimAudioInit;
    }

    public int getResolution() {
        return resolution;
    }

    public int getTime() {
        return time;
    }

    public int getTrimAudioFim() {
        return trimAudioFim;
    }

    public int getTrimAudioInit() {
        return trimAudioInit;
    }

    public String getUri() {
        return uri;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Keys are the property names that toObject(ProjetoDTO.class) reads back, except imagem and
     * mascara, which have no setter and are not read.
     */
    public Map<String, Object> toMap() {

        Map<String, Object> map = new HashMap<>();

        // The int fields are boxed as Integer, and null strings stay as null values.
        map.put("id",  getId());
        map.put("description",  getDescription());
        // The keys imagem and mascara differ from the field names image and mask.
        map.put("imagem",  getImage());
        map.put("uri",  getUri());
        map.put("mascara",  getMask());
        map.put("resolution",  getResolution());
        map.put("time",  getTime());
        map.put("cropLeft",  getCropLeft());
        map.put("cropTop",  getCropTop());
        map.put("cropRight",  getCropRight());
        map.put("cropBottom",  getCropBottom());
        map.put("cropType",  getCropType());
        map.put("codeAudio",  getCodeAudio());
        map.put("trimAudioInit",  getTrimAudioInit());
        map.put("trimAudioFim",  getTrimAudioFim());
        map.put("userId",  getUserId());

        return map;
    }

    @Override
    public String toString() {
        // Labels such as descricao, resolucao, tempo and userUid differ from the field names, so
        // this output does not match the toMap keys.
        return "ProjetoDTO{" +
                ", id='" + id + '\'' +
                ", descricao='" + description + '\'' +
                ", imagem='" + image + '\'' +
                ", uri='" + uri + '\'' +
                ", mascara='" + mask + '\'' +
                ", resolucao='" + resolution + '\'' +
                ", tempo='" + time + '\'' +
                ", cropLeft='" + cropLeft + '\'' +
                ", cropTop='" + cropTop + '\'' +
                ", cropRight='" + cropRight + '\'' +
                ", cropBottom='" + cropBottom + '\'' +
                ", cropType='" + cropType + '\'' +
                ", codeAudio='" + codeAudio + '\'' +
                ", trimAudioInit='" + trimAudioInit + '\'' +
                ", trimAudioFim='" + trimAudioFim + '\'' +
                ", userUid='" + userId + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes in the exact order the Parcel constructor reads; a new field must go at the same
        // position on both sides.
        dest.writeInt(id);
        dest.writeString(description);
        dest.writeString(image);
        dest.writeString(uri);
        dest.writeString(mask);
        dest.writeInt(resolution);
        dest.writeInt(time);
        dest.writeInt(cropLeft);
        dest.writeInt(cropTop);
        dest.writeInt(cropRight);
        dest.writeInt(cropBottom);
        dest.writeInt(cropType);
        dest.writeString(codeAudio);
        dest.writeInt(trimAudioInit);
        dest.writeInt(trimAudioFim);
        dest.writeString(userId);
    }
}
