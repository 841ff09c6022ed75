/*
 * Pairs a drawable resource id with a flag marking it as the selected item.
 */
package photo.editor;

public class ImageItem {
    public int resId;
    public boolean selected = false;

    public ImageItem(int resId, boolean selected) {
        this.resId = resId;
        this.selected = selected;
    }
}
