/*
 * Singleton undo and redo history for drawing that holds bitmap snapshots or Ponto points. All
 * entries from one push call share an index, and undo or redo moves every entry with the top index
 * to the other stack as one step. Bitmap entries are swapped with lastBitmap along the way, so the
 * opposite stack receives the image needed to reverse the step. Any push clears redo, and
 * trimHistory drops the oldest step once currentIndex reaches maxSize.
 */
package br.com.eltara.app;

import android.graphics.Bitmap;

import com.talranix.eltara.core.beans.Ponto;

import java.util.List;
import java.util.Stack;
import java.util.concurrent.CopyOnWriteArrayList;

public class DrawingHistory {
    public static class HistoryEntry {

        int index = -1;
        boolean bitmapEntry = false;

        Bitmap bitmap;
        Ponto point;
        boolean flag;

        public HistoryEntry(int index, Bitmap bitmap, boolean flag) {
            this.bitmap = bitmap;
            this.flag = flag;
            this.index = index;
            bitmapEntry = true;
        }

        public HistoryEntry(int index, Ponto point, boolean flag) {
            this.index = index;
            this.point = point;
            this.flag = flag;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        public Ponto getPoint() {
            return point;
        }

        public boolean getFlag() {
            return flag;
        }

        public boolean isBitmapEntry() {
            return bitmapEntry;
        }

    }

    private Stack<HistoryEntry> undoStack = new Stack<>();
    private Stack<HistoryEntry> redoStack = new Stack<>();

    /**
     * Index given to the next pushed step; undo moves it back to the undone step, and redo moves
     * it to one past the redone step.
     */
    private int currentIndex = 0;
    private int maxSize = 30;

    /**
     * Undo and redo exchange it with the bitmap of each bitmap entry they pop, so it holds the
     * image after the newest applied bitmap step.
     */
    private Bitmap lastBitmap = null;

    private static DrawingHistory instance;

    public static DrawingHistory getInstance() {
        if (instance == null) {
            instance = new DrawingHistory();
        }
        return instance;
    }

    private DrawingHistory() {
        reset();
    }

    // Once the limit is reached, drops the oldest entries that share the same index
    private void trimHistory() {
        // Example: with maxSize 30, the push at currentIndex 30 drops step 0 and raises maxSize to
        // 31, so the next push at 31 drops step 1, and so on; indices are never renumbered, and
        // removal stops when the new bottom entry has a different index.
        if (currentIndex >= maxSize) {
            maxSize = maxSize + 1;
            HistoryEntry entry;
            do {
                entry = undoStack.remove(0);
            } while (undoStack.get(0).index == entry.index);
        }
    }

    public void reset() {
        currentIndex = 0;
        redoStack.clear();
        undoStack.clear();
        maxSize = 30;
    }

    public void pushBitmap(Bitmap before, Bitmap after, boolean flag) {
        // after becomes the current bitmap. Undo later stores it as the redo state.
        lastBitmap = after;
        undoStack.push(new HistoryEntry(currentIndex, before, flag));
        redoStack.clear();
        trimHistory();
        currentIndex++;
    }

    public void pushPoint(Ponto ponto, boolean flag) {
        if (ponto != null) {
            undoStack.push(new HistoryEntry(currentIndex, ponto, flag));
            redoStack.clear();
            trimHistory();
            currentIndex ++;
        }
    }

    public void pushPoints(List<Ponto> list, boolean flag) {
        if (list != null && list.size() > 0) {
            // All points share currentIndex, so a single undo removes the whole list; a null or
            // empty list records nothing.
            for(Ponto ponto : list) {
                undoStack.push(new HistoryEntry(currentIndex, ponto, flag));
            }
            redoStack.clear();
            trimHistory();
            currentIndex ++;
        }
    }

    public List<HistoryEntry> undo() {

        // Entries are returned in pop order, newest first; an empty stack gives an empty list.
        List<HistoryEntry> result = new CopyOnWriteArrayList<>();

        if (!undoStack.isEmpty()) {

            do {

                HistoryEntry entry = undoStack.pop();

                result.add(entry);

                this.currentIndex = entry.index;

                if (entry.isBitmapEntry()) {

                    // Example: after pushBitmap(A, B) at index i, undo pops (i, A), pushes (i, B)
                    // to redo and sets lastBitmap to A, and redo reverses this; swapped entries
                    // always carry flag true.
                    HistoryEntry redoEntry = new HistoryEntry(entry.index, lastBitmap, true);

                    lastBitmap = entry.getBitmap();

                    redoStack.push(redoEntry);

                } else {
                    redoStack.push(entry);
                }

                HistoryEntry cur = null;

                if (!undoStack.isEmpty()) {
                    cur = undoStack.peek();
                }

                if (cur != null) {
                    if (cur.index != entry.index) {
                        break;
                    }
                } else {
                    break;
                }

            } while (true);

            return result;
        }

        return result;
    }

    public List<HistoryEntry> redo() {

        // Undo pushed a group top first, so redo pops it oldest first: points p1 and p2, undone as
        // [p2, p1], come back as [p1, p2].
        List<HistoryEntry> result = new CopyOnWriteArrayList<>();

        if (!redoStack.isEmpty()) {

            do {

                HistoryEntry entry = redoStack.pop();

                result.add(entry);

                // Points past the redone step, so the next push does not reuse its index.
                this.currentIndex = entry.index + 1;

                if (entry.isBitmapEntry()) {

                    HistoryEntry redoEntry = new HistoryEntry(entry.index, lastBitmap, true);

                    lastBitmap = entry.getBitmap();

                    undoStack.push(redoEntry);

                } else {
                    undoStack.push(entry);
                }

                HistoryEntry cur = null;

                if (!redoStack.isEmpty()) {
                    cur = redoStack.peek();
                }

                if (cur != null) {
                    if (cur.index != entry.index) {
                        break;
                    }
                } else {
                    break;
                }

            } while (true);

            return result;
        }

        return result;

    }

    public boolean canUndo() {
        return !undoStack.isEmpty();
    }

    public boolean canRedo() {
        return !redoStack.isEmpty();
    }

}
