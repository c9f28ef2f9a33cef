/*
 * Stores one store purchase so it can be saved to Firestore and passed between Android components.
 * An instance comes from one of three places: the field constructor, which also sets purchaseDate
 * to the current time; Firestore deserialization through the no-argument constructor and the
 * setters; or a Parcel. toMap builds the Firestore field map with the FIELD_ constants as keys,
 * turning each Date into a Firebase Timestamp.
 */
package br.com.eltara.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.firebase.Timestamp;
import com.google.firebase.firestore.u;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

@u
@Keep
public class PurchaseDTO implements Parcelable {

	public static final Parcelable.Creator<PurchaseDTO> CREATOR = new
			PurchaseDTOCreator();
	/**
	 * The FIELD_ constants are the keys toMap writes, so renaming one changes the stored field
	 * name.
	 */
	public static final String FIELD_TOKEN = "token";
	public static final String FIELD_PRODUCT_ID = "productID";
	public static final String FIELD_PACKAGE_NAME = "packageName";
	public static final String FIELD_ORDER_ID = "orderID";
	public static final String FIELD_SUBSCRIPTION_PERIOD = "subscriptionPeriod";
	public static final String FIELD_LAST_DAY_TRIAL = "lastDayTrial";
	public static final String FIELD_LAST_DAY_SUBSCRIBE = "lastDaySubscribe";
	public static final String FIELD_PURCHASE_DATE = "purchaseDate";
	private String token;
	private String productID;
	private String orderID;
	private String subscriptionPeriod;
	private String packageName;
	private Date lastDayTrial;
	private Date lastDaySubscribe;
	private Date purchaseDate;

	/**
	 * Firestore's toObject needs a public no-argument constructor, and it fills the fields through
	 * the setters.
	 */
	public PurchaseDTO() {

	}

	/**
	 * Reads must follow the exact order of writeToParcel: five strings, then two longs. Reordering
	 * either side shifts every later value.
	 */
	protected PurchaseDTO(Parcel in) {
		token = in.readString();
		productID = in.readString();
		packageName = in.readString();
		orderID = in.readString();
		subscriptionPeriod = in.readString();
		// Each long is a millisecond epoch value from Date.getTime.
		lastDayTrial = new Date(in.readLong());
		lastDaySubscribe = new Date(in.readLong());
	}

	/**
	 * The parameter order differs from the field order. For example, packageName comes first and
	 * the token comes third, so callers must match by position.
	 */
	public PurchaseDTO(String packageName, String orderID, String token, String productID, Date lastDayTrial, Date
			lastDaySubscribe, String subscriptionPeriod) {
		setPackageName(packageName);
		setOrderID(orderID);
		setToken(token);
		setProductID(productID);
		setLastDayTrial(lastDayTrial);
		setLastDaySubscribe(lastDaySubscribe);
		setSubscriptionPeriod(subscriptionPeriod);
		setPurchaseDate(new Date());
	}

	/**
	 * Returns 0 because the parcel holds no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	public Date getLastDaySubscribe() {
		return lastDaySubscribe;
	}

	public void setLastDaySubscribe(Date lastDaySubscribe) {
		this.lastDaySubscribe = lastDaySubscribe;
	}

	public Date getLastDayTrial() {
		return lastDayTrial;
	}

	public void setLastDayTrial(Date lastDayTrial) {
		this.lastDayTrial = lastDayTrial;
	}

	public String getOrderID() {
		return orderID;
	}

	public void setOrderID(String orderID) {
		this.orderID = orderID;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getProductID() {
		return productID;
	}

	public void setProductID(String productID) {
		this.productID = productID;
	}

	public Date getPurchaseDate() {
		return purchaseDate;
	}

	public void setPurchaseDate(Date purchaseDate) {
		this.purchaseDate = purchaseDate;
	}

	public String getSubscriptionPeriod() {
		return subscriptionPeriod;
	}

	public void setSubscriptionPeriod(String subscriptionPeriod) {
		this.subscriptionPeriod = subscriptionPeriod;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	/**
	 * The string fields are always put, even when null. Each date key appears only when its Date
	 * is set. For example, if lastDayTrial is null, the map has no "lastDayTrial" key at all.
	 */
	public Map<String, Object> toMap() {
		Map<String, Object> map = new HashMap<>();
		map.put(FIELD_PRODUCT_ID, getProductID());
		map.put(FIELD_TOKEN, getToken());
		map.put(FIELD_PACKAGE_NAME, getPackageName());
		map.put(FIELD_ORDER_ID, getOrderID());
		map.put(FIELD_SUBSCRIPTION_PERIOD, getSubscriptionPeriod());
		if (lastDayTrial != null) {
			Timestamp lDayTrial = new Timestamp(getLastDayTrial());
			map.put(FIELD_LAST_DAY_TRIAL, lDayTrial);
		}
		if (lastDaySubscribe != null) {
			Timestamp lDaySubscribe = new Timestamp(getLastDaySubscribe());
			map.put(FIELD_LAST_DAY_SUBSCRIBE, lDaySubscribe);
		}
		// purchaseDate is added without a null check, unlike the two dates above.
		map.put(FIELD_PURCHASE_DATE, new Timestamp(purchaseDate));
		return map;
	}

	@Override
	public String toString() {
		String ret = "";
		try {
			ret = (productID + "\n" + packageName + "\n" + orderID + "\n" + subscriptionPeriod + "\n" + lastDayTrial + "\n" + lastDaySubscribe + "\n TOKEN: " + token);
		} catch (Exception e) {
			System.out.println("PurchaseDTO toString error");
			e.printStackTrace();
		}
		return ret;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(token);
		dest.writeString(productID);
		dest.writeString(packageName);
		dest.writeString(orderID);
		dest.writeString(subscriptionPeriod);
		dest.writeLong(lastDayTrial.getTime());
		dest.writeLong(lastDaySubscribe.getTime());
	}
}
