/*
 * Keeps the decoded bitmap and its top-left corner in view coordinates; the corner is NaN until
 * the first size change with a bitmap, when it is centred. In edit mode it also draws a white
 * frame and a red dot on the top-right corner. ACTION_DOWN decides the whole gesture: the dot
 * calls onRemove, the picture calls onSelected and starts a drag in edit mode or calls onSwitch
 * otherwise, and any other point is declined. A listener must be set before a touch lands on the
 * picture or the dot.
 */
package widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A letter sticker. It covers the whole frame but draws its picture at its own place, and takes
 * only the touches that land on the picture or, in edit mode, on its delete handle; the others
 * fall through to the views below.
 */
public class EditStateHandler extends View {
    public Bitmap bitmap;
    public float left = Float.NaN, top = Float.NaN;
    public boolean inEdit;
    public StickerListener listener;
    public float radius;
    public boolean dragging;
    public float lastX, lastY;
    public Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint handle = new Paint(Paint.ANTI_ALIAS_FLAG);

    public EditStateHandler(Context context) {
        super(context);
        // Twelve density-independent pixels: at density 2 the radius is 24 px and the border
        // stroke 6 px.
        radius = 12 * context.getResources().getDisplayMetrics().density;
        border.setStyle(Paint.Style.STROKE);
        border.setStrokeWidth(radius / 4);
        border.setColor(Color.WHITE);
        handle.setColor(Color.RED);
    }

    public void setImageResource(int resId) {
        // The position is not reset, so a new picture keeps the corner of the old one.
        bitmap = BitmapFactory.decodeResource(getResources(), resId);
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(StickerListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        // The picture starts in the middle of the frame.
        if (Float.isNaN(left) && bitmap != null) {
            // A 400x300 frame and a 100x50 bitmap give left 150 and top 125; later resizes keep
            // the dragged position.
            left = (width - bitmap.getWidth()) / 2F;
            top = (height - bitmap.getHeight()) / 2F;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, left, top, null);
        if (inEdit) {
            canvas.drawRect(left, top, left + bitmap.getWidth(), top + bitmap.getHeight(), border);
            canvas.drawCircle(left + bitmap.getWidth(), top, radius, handle);
        }
    }

    public boolean onHandle(float x, float y) {
        // Distance to the top-right corner: with radius 24 and the corner at (250,125), a touch at
        // (260,130) is about 11 px away and counts.
        return inEdit && Math.hypot(x - left - bitmap.getWidth(), y - top) <= radius;
    }

    public boolean onPicture(float x, float y) {
        // Bounds are inclusive on all four edges.
        return x >= left && x <= left + bitmap.getWidth() && y >= top && y <= top + bitmap.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (bitmap == null) {
                    return false;
                }
                // The dot is tested first, so a touch on the part of it that overlaps the picture
                // removes rather than drags.
                if (onHandle(x, y)) {
                    listener.onRemove();
                } else if (!onPicture(x, y)) {
                    // Declining the down means this view gets no more of the gesture, so it
                    // reaches the views below.
                    return false;
                } else if (inEdit) {
                    listener.onSelected(this);
                    dragging = true;
                } else {
                    listener.onSwitch(this);
                }
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    // Moves by the change since the last event: going from (100,100) to (110,95)
                    // shifts left by 10 and top by -5.
                    left += x - lastX;
                    top += y - lastY;
                    lastX = x;
                    lastY = y;
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Ends the drag, so moves in a later gesture do nothing until a new down on the
                // picture in edit mode.
                dragging = false;
                return true;
            default:
                return true;
        }
    }

    public interface StickerListener {
        void onSelected(EditStateHandler stickerView);

        void onSwitch(EditStateHandler stickerView);

        void onRemove();
    }
}
