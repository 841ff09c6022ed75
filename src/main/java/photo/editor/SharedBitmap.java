/*
 * Single shared holder through which one bitmap is passed between screens via INSTANCE.
 */
package photo.editor;

import android.graphics.Bitmap;

public class SharedBitmap {
    public Bitmap bitmap = null;


    public static final SharedBitmap INSTANCE = new SharedBitmap();
}
