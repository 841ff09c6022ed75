package photo.editor;

/**
 * Told by ItemClickListener which item of a DesignImagesAdapter was picked.
 */
public interface EditCallback {
    /**
     * resId is text; Frame_Activity turns it back into an int with Integer.parseInt.
     */
    void onImageSelected(String resId);
}
