/*
 * Keeps overlay items in a list that matches its child views in order, so the last item is drawn
 * on top and is hit-tested first. Touches are taken from the children, divided by the holder's
 * scale into project pixels, and applied to the current item: one finger moves its centre, and two
 * fingers scale and rotate it from values captured when the second finger lands. At the end of a
 * gesture the listener hears moved and save, or edit for a still tap on the already selected item,
 * then released. The scale is pushed to every item through setScale, and new items get it when
 * they are added.
 */
package br.com.eltara.views;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import br.com.eltara.configs.ImageStickerConfig;
import br.com.eltara.configs.StickerConfig;
import br.com.eltara.configs.TextStickerConfig;
import br.com.eltara.configs.VideoStickerConfig;

import com.talranix.eltara.core.beans.IBean;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Holds the overlay views (StickerView, StickerView2, TextStickerView) over the project image, in
 * stored order, and moves, scales and rotates the one under the finger. Overlay positions are in
 * project pixels; the holder's scale maps them to view pixels.
 */
public class OverlayHolderView extends FrameLayout {

    /**
     * Each screen overrides the calls it uses.
     */
    public interface OverlaySelectionListener {
        /**
         * Called on a touch down that lands on an overlay other than the current one, right after
         * it has been made current.
         */
        default void onOverlaySelected(OverlayItem item) {}

        /**
         * Called on ACTION_UP when the gesture began on the overlay that was already current and
         * did not move it, that is, a tap on the selected overlay.
         */
        default void onOverlayEdit(OverlayItem item) {}

        /**
         * Called, followed by saveOverlayState, when a gesture that dragged, scaled or rotated the
         * item ends, on cancel as well as on release.
         */
        default void onOverlayMoved(OverlayItem item) {}

        default void saveOverlayState(OverlayItem item) {}

        /**
         * Called at the end of every gesture that had a current overlay, after the moved/save or
         * edit calls.
         */
        default void onOverlayReleased(OverlayItem item) {}

        /**
         * Called from setCurrentEdit with the non-null item that became current, which includes
         * each newly added overlay.
         */
        default void onOverlayStateChanged(OverlayItem item) {}
    }

    /**
     * The same items as the child views, in the same order; findOverlayAt walks it from the end so
     * the topmost item wins.
     */
    private final ArrayList<OverlayItem> overlays = new ArrayList<>();
    private OverlayItem currentOverlay;
    private OverlaySelectionListener listener;
    /**
     * View pixels per project pixel; touch positions and drag offsets are divided by it before
     * they reach the items.
     */
    private float scale = 1f;

    // gesture state
    private float lastX, lastY;
    /**
     * Pinch baseline taken at the second finger's down; startDistance 0 means there is no
     * baseline, so moves either drag with one finger or do nothing.
     */
    private float startDistance, startAngle, startScale, startRotation;
    /**
     * Set once the gesture has changed the transform; after that the 4-pixel drag threshold no
     * longer applies for the rest of the gesture.
     */
    private boolean moved;
    /**
     * Whether the down hit the overlay that was already current; only then does a still release
     * count as an edit tap.
     */
    private boolean wasCurrent;

    public OverlayHolderView(Context context) {
        super(context);
    }

    public OverlayHolderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOverlaySelectionListener(OverlaySelectionListener listener) {
        this.listener = listener;
    }

    /**
     * VIDEO and TEXT types get their own view classes; every other type is cast to
     * ImageStickerConfig, so it must be one.
     */
    public OverlayItem addOverlayView(StickerConfig config, IBean dto) {
        OverlayItem item;
        switch (config.getType()) {
            case VIDEO:
                item = new StickerView2(getContext(), (VideoStickerConfig) config);
                break;
            case TEXT:
                item = new TextStickerView(getContext(), (TextStickerConfig) config);
                break;
            default:
                item = new StickerView(getContext(), (ImageStickerConfig) config);
        }
        // The item gets the holder's scale before it is shown, joins the end of the list (on top)
        // and becomes current, which fires onOverlayStateChanged.
        item.setDtoHolder(dto);
        item.setViewScale(scale);
        overlays.add(item);
        addView((View) item, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setCurrentEdit(item);
        return item;
    }

    public OverlayItem createOverlay(TextStickerConfig config, IBean dto) {
        return addOverlayView(config, dto);
    }

    /**
     * Removes the view from both the list and the children, and clears the selection only when it
     * was the current item; no listener call is made.
     */
    public void deleteOverlay(View view) {
        overlays.remove(view);
        removeView(view);
        if (currentOverlay == view) {
            currentOverlay = null;
        }
    }

    public void removeCurrentOverlay() {
        if (currentOverlay != null) {
            deleteOverlay((View) currentOverlay);
        }
    }

    /**
     * Clears the overlay being edited from the holder (its view and the selection).
     */
    public void clearOverlays() {
        // With nothing selected this only redraws; the other overlays are left in place.
        removeCurrentOverlay();
        invalidate();
    }

    /**
     * Leaves the preview: overlays go back to edit mode and nothing is selected.
     */
    public void reset() {
        for (OverlayItem item : overlays) {
            item.setInEdit(true);
        }
        // The selection is dropped directly, without onOverlayStateChanged.
        currentOverlay = null;
        invalidate();
    }

    /**
     * Swaps two overlays in the list and in drawing order; returns the one now at {@code to}.
     */
    public OverlayItem swapOverlayViews(int from, int to) {
        // Both indices must be valid positions or Collections.swap throws
        // IndexOutOfBoundsException. Children are re-added in list order because child order is
        // drawing order: with [A, B, C], swapping 0 and 2 gives [C, B, A] and A is then drawn on
        // top. The selection is unchanged.
        Collections.swap(overlays, from, to);
        removeAllViews();
        for (OverlayItem item : overlays) {
            addView((View) item, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        return overlays.get(to);
    }

    public OverlayItem swapOverlays(int from, int to) {
        return swapOverlayViews(from, to);
    }

    public ArrayList<OverlayItem> getListOverlayViews() {
        return overlays;
    }

    public OverlayItem getCurrentOverlayView() {
        return currentOverlay;
    }

    public void setCurrentOverlayView(OverlayItem item) {
        // Unlike setCurrentEdit, this neither notifies the listener nor redraws.
        this.currentOverlay = item;
    }

    public void setCurrentEdit(OverlayItem item) {
        this.currentOverlay = item;
        if (listener != null && item != null) {
            listener.onOverlayStateChanged(item);
        }
        invalidate();
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        // Items added later take the scale in addOverlayView.
        this.scale = scale;
        for (OverlayItem item : overlays) {
            item.setViewScale(scale);
        }
    }

    /**
     * The screens hand this view the layout params of the project image it lies on; it then takes
     * that image's measured size, so overlay positions line up with the picture.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getParent() instanceof android.view.ViewGroup) {
            android.view.ViewGroup parent = (android.view.ViewGroup) getParent();
            for (int i = 0; i < parent.getChildCount(); i++) {
                View sibling = parent.getChildAt(i);
                // The sibling is matched by the very same LayoutParams object, not by equal
                // values, and must already have a measured width; if none matches, the parent's
                // specs are used unchanged.
                if (sibling != this && sibling.getLayoutParams() == getLayoutParams() && sibling.getMeasuredWidth() > 0) {
                    widthMeasureSpec = MeasureSpec.makeMeasureSpec(sibling.getMeasuredWidth(), MeasureSpec.EXACTLY);
                    heightMeasureSpec = MeasureSpec.makeMeasureSpec(sibling.getMeasuredHeight(), MeasureSpec.EXACTLY);
                    break;
                }
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private OverlayItem findOverlayAt(float x, float y) {
        // Example: a touch at (300, 150) with scale 1.5 is tested as (200, 100); items that are
        // not selectable are passed over even when they contain the point.
        PointF point = new PointF(x / scale, y / scale);
        for (int i = overlays.size() - 1; i >= 0; i--) {
            OverlayItem item = overlays.get(i);
            if (item.isSelectable() && item.containsPoint(point)) {
                return item;
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Every touch is taken from the child overlay views, so all gestures are handled in
        // onTouchEvent here.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                OverlayItem item = findOverlayAt(event.getX(), event.getY());
                wasCurrent = item != null && item == currentOverlay;
                moved = false;
                if (item != null && item != currentOverlay) {
                    setCurrentEdit(item);
                    if (listener != null) listener.onOverlaySelected(item);
                }
                lastX = event.getX();
                lastY = event.getY();
                // Returning false when no overlay is hit means the rest of that gesture is not
                // delivered to this view.
                return item != null;
            }
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the second finger sets the baseline; a third finger keeps the one already
                // taken.
                if (currentOverlay != null && event.getPointerCount() == 2) {
                    startDistance = distance(event);
                    startAngle = angle(event);
                    startScale = currentOverlay.getCurrentScale();
                    startRotation = currentOverlay.getCurrentRotation();
                }
                return true;
            case MotionEvent.ACTION_MOVE: {
                OverlayItem item = currentOverlay;
                if (item == null) return false;
                if (event.getPointerCount() >= 2 && startDistance > 0) {
                    // Both values are relative to the pinch start: fingers going from 100 to 150
                    // pixels apart on a start scale of 2 give 3, and the line between them turning
                    // from 10 to 40 degrees adds 30 to the start rotation. The centre is kept, so
                    // a pinch does not pan.
                    float newScale = startScale * distance(event) / startDistance;
                    float newRotation = startRotation + angle(event) - startAngle;
                    item.setTransform(item.getXCenter(), item.getYCenter(), newScale, newRotation);
                    moved = true;
                } else if (event.getPointerCount() == 1) {
                    float dx = (event.getX() - lastX) / scale;
                    float dy = (event.getY() - lastY) / scale;
                    // Until something has moved, a step of 4 view pixels or less in |dx| + |dy| is
                    // ignored so a tap does not nudge the item; lastX/lastY only advance when a
                    // step is applied, so small steps add up until they pass the threshold.
                    if (moved || Math.abs(event.getX() - lastX) + Math.abs(event.getY() - lastY) > 4) {
                        item.setTransform(item.getXCenter() + dx, item.getYCenter() + dy,
                                item.getCurrentScale(), item.getCurrentRotation());
                        lastX = event.getX();
                        lastY = event.getY();
                        moved = true;
                    }
                }
                return true;
            }
            case MotionEvent.ACTION_POINTER_UP:
                // Zeroing the baseline ends the pinch, so the next moves with one finger drag
                // instead.
                startDistance = 0;
                // the finger left on the screen keeps dragging from where it is
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(remaining);
                lastY = event.getY(remaining);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                OverlayItem item = currentOverlay;
                startDistance = 0;
                if (item == null) return false;
                // A moved item reports moved then save; otherwise only an ACTION_UP on the item
                // that was already current at the down asks for edit, so the first tap that
                // selects an item does neither.
                if (moved) {
                    if (listener != null) {
                        listener.onOverlayMoved(item);
                        listener.saveOverlayState(item);
                    }
                } else if (wasCurrent && event.getActionMasked() == MotionEvent.ACTION_UP && listener != null) {
                    listener.onOverlayEdit(item);
                }
                if (listener != null) listener.onOverlayReleased(item);
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Distance in view pixels between pointers 0 and 1; callers only use it with at least two
     * pointers down.
     */
    private static float distance(MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.hypot(dx, dy);
    }

    /**
     * Angle in degrees, from atan2 so within -180..180, of the line from pointer 0 to pointer 1;
     * with screen y growing downward, larger values turn clockwise.
     */
    private static float angle(MotionEvent event) {
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }
}
