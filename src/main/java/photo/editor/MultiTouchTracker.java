package photo.editor;

import android.view.MotionEvent;
import android.view.View;

import widget.TransformMatrix;

/**
 * The state of a two-finger gesture, driven by GestureTouchListener: the two tracked pointers,
 * their span before (in previousEvent) and now, the focus between them and their pressure.
 */
public class MultiTouchTracker {
    public TransformListener listener;
    public boolean gestureInvalid, transforming, firstPointerActive;
    public int primaryPointerId = -1, secondaryPointerId = -1;
    public MotionEvent previousEvent;
    public float currentPressure, previousPressure;
    // -1 means "not yet computed"; the listener computes them from the span parts.
    public float scaleFactor = -1, currentSpan = -1, previousSpan = -1;
    public float currentSpanX, currentSpanY, previousSpanX, previousSpanY;
    public float focusX, focusY;
    public TransformMatrix transform = new TransformMatrix();

    public MultiTouchTracker(TransformListener listener) {
        this.listener = listener;
    }

    /** Drops the kept event and the tracked pointers, ready for a new gesture. */
    public void reset() {
        // Only an event this class holds is recycled, and nulling it stops a second reset from
        // recycling it twice.
        if (previousEvent != null) {
            previousEvent.recycle();
            previousEvent = null;
        }
        primaryPointerId = -1;
        secondaryPointerId = -1;
        transforming = false;
        gestureInvalid = false;
    }

    /** The index of a pointer that is neither the pointer otherId nor excludedIndex, or -1. */
    public int findNewActiveIndex(MotionEvent event, int otherId, int excludedIndex) {
        // otherId is compared with pointer ids, excludedIndex with pointer indexes; the two must
        // not be mixed up.
        for (int index = 0; index < event.getPointerCount(); index++) {
            if (index != excludedIndex && event.getPointerId(index) != otherId) {
                return index;
            }
        }
        return -1;
    }

    /** Measures the two tracked pointers in previousEvent and in event. */
    public void updateState(View view, MotionEvent event) {
        // previousEvent must be set before this is called; the method reads it without a null
        // check.
        MotionEvent previous = previousEvent;
        int previousPrimary = previous.findPointerIndex(primaryPointerId);
        int previousSecondary = previous.findPointerIndex(secondaryPointerId);
        int currentPrimary = event.findPointerIndex(primaryPointerId);
        int currentSecondary = event.findPointerIndex(secondaryPointerId);
        // If either pointer is missing from either event, the gesture is marked invalid and none
        // of the measured values change.
        if (previousPrimary < 0 || previousSecondary < 0 || currentPrimary < 0 || currentSecondary < 0) {
            gestureInvalid = true;
            return;
        }
        // Spans run from the primary to the secondary pointer, so swapping the two ids flips their
        // sign.
        previousSpanX = previous.getX(previousSecondary) - previous.getX(previousPrimary);
        previousSpanY = previous.getY(previousSecondary) - previous.getY(previousPrimary);
        currentSpanX = event.getX(currentSecondary) - event.getX(currentPrimary);
        currentSpanY = event.getY(currentSecondary) - event.getY(currentPrimary);
        // transform holds the current span vector, the one TransformMatrix.angleBetween compares
        // with an earlier span.
        transform.x = currentSpanX;
        transform.y = currentSpanY;
        // The focus is the midpoint of the two pointers: primary at (100, 200) and secondary at
        // (300, 260) give a span of (200, 60) and a focus of (200, 230).
        focusX = event.getX(currentPrimary) + currentSpanX * 0.5F;
        focusY = event.getY(currentPrimary) + currentSpanY * 0.5F;
        previousPressure = previous.getPressure(previousPrimary) + previous.getPressure(previousSecondary);
        currentPressure = event.getPressure(currentPrimary) + event.getPressure(currentSecondary);
        // Cleared to -1 so the values derived from the new spans are computed again.
        scaleFactor = currentSpan = previousSpan = -1;
    }

    /** What the listener keeps of a transform; GestureTouchListener.TransformState. */
    public abstract static class TransformListener {
    }
}
