/*
 * Keeps a RecyclerView adapter's rows in step with a live query. startListening registers this
 * adapter as the query's snapshot listener. onEvent applies each document change to the snapshots
 * list at the indices the change reports and sends the matching notify call. stopListening drops
 * the registration and empties the list. Because the change indices are relative to the listener's
 * own view of the results, the list starts empty for every new registration. Subclasses read rows
 * through getSnapshot or getItem.
 */
package br.com.eltara.adapters;

import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.google.firebase.firestore.B;
import com.google.firebase.firestore.DocumentChange;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.ArrayList;

/**
 * Base of the Firestore-backed lists (groups, overlays, online audios): it listens to a query and
 * keeps the rows in the order of its results, applying each added, changed or removed document.
 */
public abstract class BaseOverlayAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH>
        implements EventListener<QuerySnapshot> {

    /**
     * May be null, in which case startListening registers nothing.
     */
    private B query;
    private ListenerRegistration registration;
    private final ArrayList<DocumentSnapshot> snapshots = new ArrayList<>();

    public BaseOverlayAdapter(B query) {
        this.query = query;
    }

    public void startListening() {
        // The registration check keeps a second start from adding a second listener that would
        // apply every change twice.
        if (query != null && registration == null) {
            registration = query.addSnapshotListener(this);
        }
    }

    public void stopListening() {
        if (registration != null) {
            registration.remove();
            registration = null;
        }
        // Cleared so the next listener's ADDED events rebuild the list from index 0.
        snapshots.clear();
        notifyDataSetChanged();
    }

    /**
     * Replaces the query and listens to the new one at once.
     */
    public void setQuery(B query) {
        // The old listener stops and its rows are dropped before the new query is stored and
        // listened to.
        stopListening();
        this.query = query;
        startListening();
    }

    public void updateQuery(B query) {
        setQuery(query);
    }

    @Override
    public void onEvent(QuerySnapshot documentSnapshots, FirebaseFirestoreException e) {
        // On an error the failure is logged and the current rows are kept unchanged.
        if (e != null) {
            Log.w("BaseOverlayAdapter", "onEvent:error", e);
            return;
        }
        for (DocumentChange change : documentSnapshots.getDocumentChanges()) {
            switch (change.getType()) {
                case ADDED:
                    // Inserted at its new index; a first snapshot of three documents, for example,
                    // arrives as adds at 0, 1 and 2.
                    snapshots.add(change.getNewIndex(), change.getDocument());
                    notifyItemInserted(change.getNewIndex());
                    break;
                case MODIFIED:
                    if (change.getOldIndex() == change.getNewIndex()) {
                        snapshots.set(change.getOldIndex(), change.getDocument());
                        notifyItemChanged(change.getOldIndex());
                    } else {
                        // Removing at the old index first shifts the later rows, so adding at the
                        // new index puts the document where the results place it.
                        snapshots.remove(change.getOldIndex());
                        snapshots.add(change.getNewIndex(), change.getDocument());
                        notifyItemMoved(change.getOldIndex(), change.getNewIndex());
                    }
                    break;
                case REMOVED:
                    snapshots.remove(change.getOldIndex());
                    notifyItemRemoved(change.getOldIndex());
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return snapshots.size();
    }

    public DocumentSnapshot getSnapshot(int index) {
        return snapshots.get(index);
    }

    public DocumentSnapshot getItem(int index) {
        return getSnapshot(index);
    }
}
