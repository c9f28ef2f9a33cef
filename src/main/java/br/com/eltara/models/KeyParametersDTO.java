/*
 * Carries four strings, the links and versions of the privacy policy and the terms of use. They
 * move as a Parcel, as a field map from toMap, or as a bean through the no-argument constructor
 * and accessors. The Parcel constructor and writeToParcel handle the four strings in one shared
 * order, which both sides must keep.
 */
package br.com.eltara.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.firebase.firestore.u;

import java.util.HashMap;
import java.util.Map;

@Keep
@u
public class KeyParametersDTO  implements Parcelable {

    private String linkPrivacyPolicy;
    private String linkTermsUse;
    private String versionPrivacyPolicy;
    private String versionTermsUse;

    public KeyParametersDTO() {
    }

    /**
     * Order must mirror writeToParcel: policy link, terms link, policy version, terms version;
     * null strings come back as null.
     */
    protected KeyParametersDTO(Parcel in) {
        linkPrivacyPolicy = in.readString();
        linkTermsUse = in.readString();
        versionPrivacyPolicy = in.readString();
        versionTermsUse = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(linkPrivacyPolicy);
        dest.writeString(linkTermsUse);
        dest.writeString(versionPrivacyPolicy);
        dest.writeString(versionTermsUse);
    }

    public static final Creator<KeyParametersDTO> CREATOR = new KeyParametersDTOCreator();

    /**
     * Keys equal the property names, so the map lines up with the getters and setters; null fields
     * are stored as null values rather than left out.
     */
    public Map<String, Object> toMap(){

        Map<String, Object> map = new HashMap<>();

        map.put("linkPrivacyPolicy", linkPrivacyPolicy);
        map.put("linkTermsUse", linkTermsUse);
        map.put("versionPrivacyPolicy", versionPrivacyPolicy);
        map.put("versionTermsUse", versionTermsUse);

        return map;
    }

    @Override
    public String toString() {
        // For a fresh object, each label is followed by null, for example "linkPrivacyPolicy: null
        // linkTermsUse: null" and so on.
        return "linkPrivacyPolicy: "+linkPrivacyPolicy + " linkTermsUse: "+linkTermsUse + " versionPrivacyPolicy: "+versionPrivacyPolicy + " versionTermsUse: "+versionTermsUse ;
    }

    public String getLinkPrivacyPolicy() {
        return linkPrivacyPolicy;
    }

    public String getLinkTermsUse() {
        return linkTermsUse;
    }

    public String getVersionPrivacyPolicy() {
        return versionPrivacyPolicy;
    }

    public String getVersionTermsUse() {
        return versionTermsUse;
    }

    public void setLinkPrivacyPolicy(String linkPrivacyPolicy) {
        this.linkPrivacyPolicy = linkPrivacyPolicy;
    }

    public void setLinkTermsUse(String linkTermsUse) {
        this.linkTermsUse = linkTermsUse;
    }

    public void setVersionPrivacyPolicy(String versionPrivacyPolicy) {
        this.versionPrivacyPolicy = versionPrivacyPolicy;
    }

    public void setVersionTermsUse(String versionTermsUse) {
        this.versionTermsUse = versionTermsUse;
    }
}
