/*
 * Lets one finger drag a view and two fingers move, scale and rotate it, by setting the view's
 * translation, scale, rotation and pivot directly. Each event goes through two passes. The first
 * is a pointer state machine kept in the MultiTouchTracker, whose TransformState listener
 * snapshots the focus point and transform whenever a two-finger transform begins. The second is a
 * one-finger drag that moves the view only while the tracker is not transforming. onTouch always
 * returns true, so the view keeps receiving the gesture.
 */
package photo.editor;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import widget.TransformMatrix;

public class GestureTouchListener implements View.OnTouchListener {
    /**
     * Id of the pointer dragging the view, or -1 when there is none. It is written at the end of
     * onTouch for the down, pointer-up, up and cancel cases.
     */
    public int activePointerId = -1;
    public float downX, downY;
    /**
     * The tracker's listener is this TransformState, which onTouch casts back to read the snapshot
     * taken when a transform begins.
     */
    public MultiTouchTracker tracker = new MultiTouchTracker(new TransformState());

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Multi-touch tracking: pinch to scale and rotate the view
        int actionMasked = event.getActionMasked();
        // Every new gesture starts from a reset tracker, whatever state the previous one left.
        if (actionMasked == MotionEvent.ACTION_DOWN) {
            tracker.reset();
        }
        // While the tracker marks the gesture invalid, the whole multi-touch pass is skipped and
        // only dragging runs.
        if (!tracker.gestureInvalid) {
            if (!tracker.transforming) {
                if (actionMasked == MotionEvent.ACTION_DOWN) {
                    tracker.primaryPointerId = event.getPointerId(0);
                    tracker.firstPointerActive = true;
                } else if (actionMasked != MotionEvent.ACTION_UP) {
                    if (actionMasked == MotionEvent.ACTION_POINTER_DOWN) {
                        MotionEvent previous = tracker.previousEvent;
                        if (previous != null) {
                            previous.recycle();
                        }
                        // A copy is kept because the framework recycles the event after dispatch.
                        // The copy being replaced is recycled here so it goes back to the pool.
                        tracker.previousEvent = MotionEvent.obtain(event);
                        int actionIndex = event.getActionIndex();
                        int primaryIndex = event.findPointerIndex(tracker.primaryPointerId);
                        int secondaryId = tracker.secondaryPointerId = event.getPointerId(actionIndex);
                        // If the first finger is gone, or is the one just added, some pointer
                        // other than the new one becomes primary, so the two tracked ids always
                        // differ.
                        if (primaryIndex < 0 || primaryIndex == actionIndex) {
                            tracker.primaryPointerId = event.getPointerId(tracker.findNewActiveIndex(event, secondaryId, -1));
                        }
                        tracker.firstPointerActive = false;
                        // State is updated before beginTransform so the snapshot holds the
                        // two-finger focus and transform, not stale values.
                        tracker.updateState(view, event);
                        ((TransformState) tracker.listener).beginTransform(view, tracker);
                        tracker.transforming = true;
                    }
                } else {
                    tracker.reset();
                }
            } else if (actionMasked != MotionEvent.ACTION_UP) {
                if (actionMasked == MotionEvent.ACTION_MOVE) {
                    tracker.updateState(view, event);
                    // Moves are skipped when pressure drops to 67% or less of the previous
                    // reading. For example, 0.3 after 0.6 is a ratio of 0.5, so the move is
                    // ignored.
                    if (tracker.currentPressure / tracker.previousPressure > 0.67F) {
                        TransformState state = (TransformState) tracker.listener;
                        // A value of -1 means not computed yet. The span lengths are worked out
                        // from their x and y parts only when needed, and the ratio is cached on
                        // the tracker.
                        if (tracker.scaleFactor == -1.0F) {
                            if (tracker.currentSpan == -1.0F) {
                                float spanX = tracker.currentSpanX;
                                float spanY = tracker.currentSpanY;
                                tracker.currentSpan = (float) Math.sqrt(spanY * spanY + spanX * spanX);
                            }
                            float currentSpan = tracker.currentSpan;
                            if (tracker.previousSpan == -1.0F) {
                                float spanX = tracker.previousSpanX;
                                float spanY = tracker.previousSpanY;
                                tracker.previousSpan = (float) Math.sqrt(spanY * spanY + spanX * spanX);
                            }
                            // Example: fingers 100 px apart before and 150 px apart now give a
                            // scale factor of 1.5.
                            tracker.scaleFactor = currentSpan / tracker.previousSpan;
                        }
                        float scale = tracker.scaleFactor;
                        // This is the angle between the transform captured at beginTransform and
                        // the tracker's current one. It is added to the view's rotation below, as
                        // is the focus movement since that snapshot.
                        float angle = TransformMatrix.angleBetween(state.matrix, tracker.transform);
                        float deltaX = tracker.focusX - state.focusX;
                        float focusY = tracker.focusY;
                        float pivotY = state.focusY;
                        float deltaY = focusY - pivotY;
                        float pivotX = state.focusX;
                        // Changing the pivot shifts where a scaled or rotated view is drawn. To
                        // cancel that shift, the view's origin is mapped before and after the
                        // change, and the difference is taken off the translation.
                        if (view.getPivotX() != pivotX || view.getPivotY() != pivotY) {
                            // Move the pivot while keeping the view in place on screen
                            float[] before = {0.0F, 0.0F};
                            view.getMatrix().mapPoints(before);
                            view.setPivotX(pivotX);
                            view.setPivotY(pivotY);
                            float[] after = {0.0F, 0.0F};
                            view.getMatrix().mapPoints(after);
                            float offsetX = after[0] - before[0];
                            float offsetY = after[1] - before[1];
                            view.setTranslationX(view.getTranslationX() - offsetX);
                            view.setTranslationY(view.getTranslationY() - offsetY);
                        }
                        translateView(view, deltaX, deltaY);
                        // Scale is clamped to 0.05–10 and applied to both axes. At scale 8, a
                        // factor of 1.5 would give 12, so it is clamped to 10.
                        float newScale = Math.max(0.05F, Math.min(10.0F, view.getScaleX() * scale));
                        view.setScaleX(newScale);
                        view.setScaleY(newScale);
                        float rotation = view.getRotation() + angle;
                        // Keeps rotation within -180 to 180; for example, 170 plus 20 gives 190,
                        // which is stored as -170.
                        if (rotation > 180.0F) {
                            rotation -= 360.0F;
                        } else if (rotation < -180.0F) {
                            rotation += 360.0F;
                        }
                        view.setRotation(rotation);
                    }
                } else if (actionMasked != MotionEvent.ACTION_CANCEL) {
                    // Another finger during a transform restarts it. The old secondary becomes
                    // primary when firstPointerActive is false (otherwise the old primary stays),
                    // the new finger becomes secondary, and a fresh snapshot is taken.
                    if (actionMasked == MotionEvent.ACTION_POINTER_DOWN) {
                        int primaryId = tracker.primaryPointerId;
                        int secondaryId = tracker.secondaryPointerId;
                        tracker.reset();
                        tracker.previousEvent = MotionEvent.obtain(event);
                        tracker.primaryPointerId = !tracker.firstPointerActive ? secondaryId : primaryId;
                        tracker.secondaryPointerId = event.getPointerId(event.getActionIndex());
                        tracker.firstPointerActive = false;
                        // Same guard as for the first two fingers: the primary must still be down
                        // and must differ from the secondary.
                        if (event.findPointerIndex(tracker.primaryPointerId) < 0 || tracker.primaryPointerId == tracker.secondaryPointerId) {
                            tracker.primaryPointerId = event.getPointerId(tracker.findNewActiveIndex(event, tracker.secondaryPointerId, -1));
                        }
                        tracker.updateState(view, event);
                        ((TransformState) tracker.listener).beginTransform(view, tracker);
                        tracker.transforming = true;
                    } else if (actionMasked == MotionEvent.ACTION_POINTER_UP) {
                        int pointerCount = event.getPointerCount();
                        int actionIndex = event.getActionIndex();
                        int liftedId = event.getPointerId(actionIndex);
                        // With more than two pointers down, a lifted tracked pointer is replaced
                        // by another finger still down, found with findNewActiveIndex, and the
                        // transform goes on.
                        boolean gestureEnded = true;
                        // The labeled blocks choose the outcome. A lifted primary with no
                        // replacement breaks out of both blocks and the gesture ends. Replacing
                        // either tracked finger restarts the transform. Lifting an untracked
                        // finger, or the secondary with no replacement, only refreshes state.
                        if (pointerCount > 2) {
                            int primaryId = tracker.primaryPointerId;
                            outer:
                            {
                                inner:
                                {
                                    if (liftedId == primaryId) {
                                        int newIndex = tracker.findNewActiveIndex(event, tracker.secondaryPointerId, actionIndex);
                                        if (newIndex < 0) {
                                            break outer;
                                        }
                                        tracker.primaryPointerId = event.getPointerId(newIndex);
                                        tracker.firstPointerActive = true;
                                    } else {
                                        if (liftedId != tracker.secondaryPointerId) {
                                            break inner;
                                        }
                                        int newIndex = tracker.findNewActiveIndex(event, primaryId, actionIndex);
                                        if (newIndex < 0) {
                                            break inner;
                                        }
                                        tracker.secondaryPointerId = event.getPointerId(newIndex);
                                        tracker.firstPointerActive = false;
                                    }
                                    // Swaps the saved event copy and retakes the transform
                                    // snapshot with the new pair of fingers.
                                    tracker.previousEvent.recycle();
                                    tracker.previousEvent = MotionEvent.obtain(event);
                                    tracker.updateState(view, event);
                                    ((TransformState) tracker.listener).beginTransform(view, tracker);
                                    tracker.transforming = true;
                                }
                                tracker.previousEvent.recycle();
                                tracker.previousEvent = MotionEvent.obtain(event);
                                tracker.updateState(view, event);
                                gestureEnded = false;
                            }
                            tracker.previousEvent.recycle();
                            tracker.previousEvent = MotionEvent.obtain(event);
                            tracker.updateState(view, event);
                        }
                        // With two pointers or fewer, lifting one ends the transform. The position
                        // of the remaining tracked finger is written to the focus fields, then the
                        // tracker is reset and keeps that finger's id as primary.
                        if (gestureEnded) {
                            tracker.updateState(view, event);
                            int remainingId = tracker.primaryPointerId;
                            if (liftedId == remainingId) {
                                remainingId = tracker.secondaryPointerId;
                            }
                            int remainingIndex = event.findPointerIndex(remainingId);
                            tracker.focusX = event.getX(remainingIndex);
                            tracker.focusY = event.getY(remainingIndex);
                            tracker.reset();
                            tracker.primaryPointerId = remainingId;
                            tracker.firstPointerActive = true;
                        }
                    }
                } else {
                    tracker.reset();
                }
            } else {
                tracker.reset();
            }
        }

        // Single-pointer dragging
        int action = event.getAction();
        int pointerId;

        // Masking the action with its own masked value gives the masked action, so this switches
        // on the action type alone.
        switch (event.getActionMasked() & action) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                Rect rect = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
                pointerId = event.getPointerId(0);
                break;

            case MotionEvent.ACTION_POINTER_UP:
                int pNdx = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                if (event.getPointerId(pNdx) != activePointerId) {
                    return true;
                }
                // The other of the first two pointers takes over; lifting index 0 hands the drag
                // to index 1, and its position becomes the new reference.
                int newPointerIndex = pNdx == 0 ? 1 : 0;
                downX = event.getX(newPointerIndex);
                downY = event.getY(newPointerIndex);
                pointerId = event.getPointerId(newPointerIndex);
                break;

            case MotionEvent.ACTION_UP:
                pointerId = -1;
                activePointerId = pointerId;
                break;

            case MotionEvent.ACTION_CANCEL:
                pointerId = -1;
                break;


            // Event coordinates are local to the view, so after the view moves by the delta the
            // finger sits near downX and downY again. That is why the reference is not updated
            // here. An index of -1 means no drag is active.
            case MotionEvent.ACTION_MOVE:
                int pointerNdx = event.findPointerIndex(activePointerId);
                if (pointerNdx != -1) {
                    float dx = event.getX(pointerNdx);
                    float dy = event.getY(pointerNdx);
                     // Dragging is suppressed during a two-finger transform, since that transform
                     // moves the view itself.
                     if (!tracker.transforming) translateView(view, dx - downX, dy - downY);
                }
                return true;
            default:
                return true;
        }
        activePointerId = pointerId;
        return true;
    }

    /**
     * Listener given to the tracker. beginTransform copies the focus point and transform at the
     * start of each two-finger transform so later moves are measured against them.
     */
    public class TransformState extends MultiTouchTracker.TransformListener {
        public TransformMatrix matrix = new TransformMatrix();
        public float focusX, focusY;

        public boolean beginTransform(View view, MultiTouchTracker tracker) {
            focusX = tracker.focusX;
            focusY = tracker.focusY;
            matrix.set(tracker.transform);
            return true;
        }
    }

    /**
     * Translate the view by the given vector, mapped through the view's matrix.
     *
     * @param view the view to transform
     * @param deltaX the x component of the vector to translate the view
     * @param deltaY the y component of the vector to translate the view
     */
    public static void translateView(View view, float deltaX, float deltaY) {
        float[] pt = new float[] {deltaX, deltaY};
        // mapVectors applies only the scale and rotation of the matrix, turning a local step into
        // parent space. At scale 2, a 5 px step becomes 10 px of translation.
        view.getMatrix().mapVectors(pt);
        view.setTranslationX(view.getTranslationX() + pt[0]);
        view.setTranslationY(view.getTranslationY() + pt[1]);
    }
}
