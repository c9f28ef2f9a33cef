/*
 * Holds one user record and moves it three ways: to a Firestore map through toMap, into and out of
 * a Parcel through the Parcel constructor and writeToParcel, and from the signed-in FirebaseUser
 * through fromUserAuth. The Parcel reader and writer must list the fields in the same order and
 * with the same encodings. Dates travel as longs with a null marker, and booleans travel as ints.
 * The plan is stored as an int and exposed as a PlanTier, and the accepted document versions can
 * be taken out as a UserParameters pair.
 */
package br.com.eltara.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.firebase.auth.FirebaseUser;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import app.plan.PlanTier;

/**
 * The user document ("user" collection): profile, accepted terms, device, plan and purchase.
 * Firestore reads it through its setters; writes go through toMap.
 */
public class UserFirestoreDTO implements Parcelable {

    /**
     * Parcelable creator that Android uses to rebuild the object from a Parcel.
     */
    public static final Parcelable.Creator<UserFirestoreDTO> CREATOR = new UserFirestoreDTOCreator();

    private String uid;
    private String name;
    private String surName;
    private String email;
    private String country;
    private Date dateBirth;
    private int plan;
    private String deviceId;
    private Date dateBan;
    private String banReason;
    private boolean emailVerified;
    private String versionTermsUse;
    private String versionPrivacyPolicy;
    private Date dateUserTermsAndPrivacy;
    private String lastPurchase;
    private Date nextExpirationDate;
    private String standardOrderID;
    private boolean standardUser;

    /** The accepted terms and privacy versions. */
    public static class UserParameters {
        private final String versionTermsUse;
        private final String versionPrivacyPolicy;

        /**
         * Package-private, so outside this package these pairs are only obtained through
         * getUserParameters.
         */
        UserParameters(String versionTermsUse, String versionPrivacyPolicy) {
            this.versionTermsUse = versionTermsUse;
            this.versionPrivacyPolicy = versionPrivacyPolicy;
        }

        public String getVersionTermsUse() {
            return versionTermsUse;
        }

        public String getVersionPrivacyPolicy() {
            return versionPrivacyPolicy;
        }
    }

    /**
     * Firestore's object mapping needs a public no-argument constructor to create the object
     * before it calls the setters.
     */
    public UserFirestoreDTO() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. A new field must be added
     * at the same place in both methods, or every later field is read from the wrong bytes.
     */
    UserFirestoreDTO(Parcel in) {
        uid = in.readString();
        name = in.readString();
        surName = in.readString();
        email = in.readString();
        country = in.readString();
        dateBirth = readDate(in);
        plan = in.readInt();
        deviceId = in.readString();
        dateBan = readDate(in);
        banReason = in.readString();
        // Booleans travel as ints: 0 is false and any other value is true.
        emailVerified = in.readInt() != 0;
        versionTermsUse = in.readString();
        versionPrivacyPolicy = in.readString();
        dateUserTermsAndPrivacy = readDate(in);
        lastPurchase = in.readString();
        nextExpirationDate = readDate(in);
        standardOrderID = in.readString();
        standardUser = in.readInt() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
        dest.writeString(name);
        dest.writeString(surName);
        dest.writeString(email);
        dest.writeString(country);
        writeDate(dest, dateBirth);
        dest.writeInt(plan);
        dest.writeString(deviceId);
        writeDate(dest, dateBan);
        dest.writeString(banReason);
        dest.writeInt(emailVerified ? 1 : 0);
        dest.writeString(versionTermsUse);
        dest.writeString(versionPrivacyPolicy);
        writeDate(dest, dateUserTermsAndPrivacy);
        dest.writeString(lastPurchase);
        writeDate(dest, nextExpirationDate);
        dest.writeString(standardOrderID);
        dest.writeInt(standardUser ? 1 : 0);
    }

    /**
     * Long.MIN_VALUE marks a null date, so a Date at exactly that instant would come back as null.
     */
    private static Date readDate(Parcel in) {
        long time = in.readLong();
        return time == Long.MIN_VALUE ? null : new Date(time);
    }

    /**
     * Writes one long per date even when the date is null, which keeps the Parcel layout fixed.
     */
    private static void writeDate(Parcel dest, Date date) {
        dest.writeLong(date == null ? Long.MIN_VALUE : date.getTime());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** Takes the id, e-mail and verification state of the signed-in account. */
    public void fromUserAuth(FirebaseUser user) {
        // Leaves every other field as it was, so the profile, plan and purchase data already
        // loaded survive.
        uid = user.getUid();
        email = user.cb();
        emailVerified = user.isEmailVerified();
    }

    /** The stored fields, as written to the user document. */
    public Map<String, Object> toMap() {
        // Every field is put, null ones included, under the same names as the getter and setter
        // properties, so a document written from this map reads back through the setters.
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("name", name);
        map.put("surName", surName);
        map.put("email", email);
        map.put("country", country);
        map.put("dateBirth", dateBirth);
        map.put("plan", plan);
        map.put("deviceId", deviceId);
        map.put("dateBan", dateBan);
        map.put("banReason", banReason);
        map.put("emailVerified", emailVerified);
        map.put("versionTermsUse", versionTermsUse);
        map.put("versionPrivacyPolicy", versionPrivacyPolicy);
        map.put("dateUserTermsAndPrivacy", dateUserTermsAndPrivacy);
        map.put("lastPurchase", lastPurchase);
        map.put("nextExpirationDate", nextExpirationDate);
        map.put("standardOrderID", standardOrderID);
        map.put("standardUser", standardUser);
        return map;
    }

    /**
     * Builds a new snapshot on each call; later setter calls do not change pairs already handed
     * out.
     */
    public UserParameters getUserParameters() {
        return new UserParameters(versionTermsUse, versionPrivacyPolicy);
    }

    /**
     * The stored int is turned into a tier by PlanTier.fromThreshold, while setPlanEnum stores a
     * tier's id back into the same field.
     */
    public PlanTier getPlanEnum() {
        return PlanTier.fromThreshold(plan);
    }

    public void setPlanEnum(PlanTier tier) {
        plan = tier.getId();
    }

    /**
     * True only when lastPurchase is non-empty; null and empty both count as no active purchase.
     */
    public boolean hasActivePurchase() {
        return lastPurchase != null && !lastPurchase.isEmpty();
    }

    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getSurName() { return surName; }
    public void setSurName(String surName) { this.surName = surName; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public String getCountry() { return country; }
    public void setCountry(String country) { this.country = country; }
    public Date getDateBirth() { return dateBirth; }
    public void setDateBirth(Date dateBirth) { this.dateBirth = dateBirth; }
    /**
     * The raw plan int; getPlanEnum gives the typed view of the same field.
     */
    public int getPlan() { return plan; }
    public void setPlan(int plan) { this.plan = plan; }
    public String getDeviceId() { return deviceId; }
    public void setDeviceId(String deviceId) { this.deviceId = deviceId; }
    public Date getDateBan() { return dateBan; }
    public void setDateBan(Date dateBan) { this.dateBan = dateBan; }
    public String getBanReason() { return banReason; }
    public void setBanReason(String banReason) { this.banReason = banReason; }
    public boolean isEmailVerified() { return emailVerified; }
    public void setEmailVerified(boolean emailVerified) { this.emailVerified = emailVerified; }
    public String getVersionTermsUse() { return versionTermsUse; }
    public void setVersionTermsUse(String versionTermsUse) { this.versionTermsUse = versionTermsUse; }
    public String getVersionPrivacyPolicy() { return versionPrivacyPolicy; }
    public void setVersionPrivacyPolicy(String versionPrivacyPolicy) { this.versionPrivacyPolicy = versionPrivacyPolicy; }
    public Date getDateUserTermsAndPrivacy() { return dateUserTermsAndPrivacy; }
    public void setDateUserTermsAndPrivacy(Date date) { this.dateUserTermsAndPrivacy = date; }
    /**
     * lastPurchase is the field that hasActivePurchase tests.
     */
    public String getLastPurchase() { return lastPurchase; }
    public void setLastPurchase(String lastPurchase) { this.lastPurchase = lastPurchase; }
    public Date getNextExpirationDate() { return nextExpirationDate; }
    public void setNextExpirationDate(Date nextExpirationDate) { this.nextExpirationDate = nextExpirationDate; }
    public String getStandardOrderID() { return standardOrderID; }
    public void setStandardOrderID(String standardOrderID) { this.standardOrderID = standardOrderID; }
    /**
     * standardUser and standardOrderID pass through toMap and the Parcel like any other field;
     * nothing in this class ties one to the other.
     */
    public boolean isStandardUser() { return standardUser; }
    public void setStandardUser(boolean standardUser) { this.standardUser = standardUser; }
}
