/*
 * Reads and writes a user's document in the Firestore "user" collection, and logs each call to
 * Crashlytics. getUserDocument2 alone chooses the document key, and the write methods here all go
 * through it. Saving takes the uid from the signed-in Firebase user. It can also stamp the terms
 * and privacy versions from the session's key parameters. Updates run only when name, surname, uid
 * and plan are all non-empty. A purchase is written in one batch together with the user's
 * expiration and last-purchase fields.
 */
package br.com.eltara.models;

import android.content.Context;

import com.crashlytics.android.Crashlytics;
import com.google.firebase.Timestamp;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.WriteBatch;

import java.util.Date;

import br.com.eltara.app.AnalyticsTracker;
import br.com.eltara.app.DeviceIdCallback;
import br.com.eltara.app.UserSession;
import org.apache.commons.lang3.StringUtils;

public class UserFirestoreDao {

	private static UserFirestoreDao instance;

	private int logPriority = 1111;
	private String logTag = "UserFirestoreDTODAO";

	private UserFirestoreDao() {

	}

	/**
	 * Created lazily on the first call; later calls return that same object.
	 */
	public static UserFirestoreDao getInstance() {
		if (instance == null) {
			instance = new UserFirestoreDao();
		}
		return instance;
	}

	/**
	 * If the session holds no key parameters, the DTO is left unchanged. Otherwise both versions
	 * are copied and the acceptance date is set to now.
	 */
	private void updateKeyParameters(UserFirestoreDTO userFirestoreDTO, Context context) {
		String DTO = String.valueOf(userFirestoreDTO);
		Crashlytics.log(logPriority, logTag, "metodo updateUserFirestoreDTO(): \n " +
				"userFirestoreDTO:" + DTO);
		KeyParametersDTO parameters = UserSession.getInstance(context).getKeyParameters();
		if (parameters != null) {
			userFirestoreDTO.setVersionPrivacyPolicy(
					parameters.getVersionPrivacyPolicy());
			userFirestoreDTO.setVersionTermsUse(
					parameters.getVersionTermsUse());
			userFirestoreDTO.setDateUserTermsAndPrivacy(
					new Date());
		}

	}

	private boolean isComplete(UserFirestoreDTO userFirestoreDTO) {
		String DTO = String.valueOf(userFirestoreDTO);
		Crashlytics.log(logPriority, logTag, "metodo isComplete(): \n userFirestoreDTO: "
				+ DTO);
		boolean name = !StringUtils.isEmpty(userFirestoreDTO.getName());
		boolean surname = !StringUtils.isEmpty(userFirestoreDTO.getSurName());
		boolean uid = !StringUtils.isEmpty(userFirestoreDTO.getUid());
		boolean plan = !StringUtils.isEmpty(String.valueOf(userFirestoreDTO.getPlan()));
		// All four fields must be non-empty. A single missing one marks the user incomplete and
		// blocks every update that depends on this check.
		return name && surname && uid && plan;
	}

	private boolean verifyAndUpdate(UserFirestoreDTO userFirestoreDTO) {
		String DTO = String.valueOf(userFirestoreDTO);
		Crashlytics.log(logPriority, logTag, "metodo verifyAndUpdateUserFirestoreDTO():" +
				" \n userFirestoreDTO: " + DTO);
		boolean isComplete = isComplete(userFirestoreDTO);
		if (isComplete) {
			DocumentReference documentReference = getUserDocument2(userFirestoreDTO);
			// update, unlike set, keeps fields that are absent from the map and needs the document
			// to exist already. The write is not awaited.
			documentReference.update(userFirestoreDTO.toMap());
		}
		// Reports completeness, not whether the asynchronous write succeeded.
		return isComplete;
	}

	public DocumentReference getUserDocument2(UserFirestoreDTO userFirestoreDTO) {
		Crashlytics.log(logPriority, logTag, "metodo getUserDocument(): \n userFirestoreDTO:" +
				String.valueOf(userFirestoreDTO));
		FirebaseFirestore firestoreDB = AnalyticsTracker.getFirestore();
		DocumentReference documentReference;
		String email = userFirestoreDTO.getEmail();
		boolean isEmailEmpty = StringUtils.isEmpty(email);
		// StringUtils.isEmpty treats both null and "" as empty, so such a user is keyed by uid; a
		// user with an e-mail is keyed by that address instead.
		if (isEmailEmpty)
			documentReference = firestoreDB.collection("user").document(userFirestoreDTO.getUid());
		else
			documentReference = firestoreDB.collection("user").document(email);
		return documentReference;
	}

	public void addPurchaseHistoric2(PurchaseDTO purchaseDTO, Context ctx) {
		String DTO = String.valueOf(purchaseDTO);
		Crashlytics.log(logPriority, logTag, "metodo addPurchaseHistoric(): \n purchaseDTO: " +
				DTO);
		FirebaseFirestore firestore = AnalyticsTracker.getFirestore();
		WriteBatch writeBatch = firestore.batch();
		UserSession userSession = UserSession.getInstance(ctx);
		UserFirestoreDTO userFirestoreDTO = userSession.getUserDto();
		// The session's DTO gets the same expiration date and order id that the batch writes
		// below.
		userFirestoreDTO.setNextExpirationDate(purchaseDTO.getLastDayTrial());
		String orderID = purchaseDTO.getOrderID();
		userFirestoreDTO.setLastPurchase(orderID);
		DocumentReference userDocument = getUserDocument2(userFirestoreDTO);
		// The Date from getLastDayTrial is wrapped in a Firestore Timestamp.
		writeBatch.update(userDocument, "nextExpirationDate", new Timestamp(purchaseDTO.getLastDayTrial()), "lastPurchase", orderID);
		DocumentReference purchases = userDocument.collection("purchases").document(orderID);
		// This update also needs the purchase document to exist. A batch applies both writes
		// together or neither of them.
		writeBatch.update(purchases, purchaseDTO.toMap());
		// The commit result is not observed, so a failure here goes unreported.
		writeBatch.commit();
	}

	public void saveUserFirestoreDTO(UserFirestoreDTO userFirestoreDTO, Context context, boolean shouldUpdateParameter) {
		Crashlytics.log(logPriority, logTag, "metodo saveUserFirestoreDTO(): \n userFirestoreDTO:" +
				String.valueOf(userFirestoreDTO));
		// Overwrites any uid already in the DTO before the document key is chosen.
		userFirestoreDTO.setUid(UserSession.getInstance(context).getFirebaseUser().getUid());
		if (shouldUpdateParameter)
			updateKeyParameters(userFirestoreDTO, context);
		// set replaces the whole document with the map's contents.
		getUserDocument2(userFirestoreDTO).set(userFirestoreDTO.toMap());
	}

	public void updateUserFirestoreDTO(final UserFirestoreDTO userFirestoreDTO, final DeviceIdCallback callback) {
		String DTO = String.valueOf(userFirestoreDTO);
		Crashlytics.log(logPriority, logTag, "metodo updateUserFirestoreDTO(): \n userFirestoreDTO: " +
				DTO);

		boolean isComplete = isComplete(userFirestoreDTO);
		// Incomplete data skips the write, and the callback is never invoked.
		if (isComplete) {
			UserCreateSuccessListener listener = new UserCreateSuccessListener(this, callback);
			// The listener gets this DAO and the callback, and runs only when the update succeeds.
			getUserDocument2(userFirestoreDTO).update(userFirestoreDTO.toMap()).addOnSuccessListener(listener);
		}
	}

	public void updateTermsPolicy(final UserFirestoreDTO userFirestoreDTO) {
		String DTO = String.valueOf(userFirestoreDTO);
		Crashlytics.log(logPriority, logTag, "metodo updateTermsPolicy(): \n " +
				"userFirestoreDTO:" + DTO);

		FirebaseFirestore firestoreDB = AnalyticsTracker.getFirestore();
		// The key-parameters collection is fetched asynchronously; the listener receives this DAO
		// and the DTO to act on the result.
		firestoreDB.collection("keyParameters").get().addOnCompleteListener(new
				UserTermsUpdateListener(this, userFirestoreDTO));
	}

	public boolean resetInvalidUserData(UserFirestoreDTO userFirestoreDTO) {
		String DTO = String.valueOf(userFirestoreDTO);
		Crashlytics.log(logPriority, logTag, "metodo updateUserFirestoreDTO(): \n userFirestoreDTO: " +
				DTO);
		boolean updated = verifyAndUpdate(userFirestoreDTO);
		// An incomplete user is also recorded in Crashlytics as a non-fatal exception.
		if (!updated)
			Crashlytics.logException(new Exception("Erro de dados do usuário resetados"));
		return updated;
	}
}
