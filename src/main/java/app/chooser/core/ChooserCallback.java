/*
 * Callback for a chosen file, a loaded file list, or an error text.
 */
package app.chooser.core;

public interface ChooserCallback {
    void onFileSelected(FileItem fileItem);

    void onListLoaded(FileItemList fileItems);

    void onError(String error);
}
