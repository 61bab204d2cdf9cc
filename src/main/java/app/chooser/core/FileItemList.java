/*
 * Ordered list of FileItem entries; getItems returns the live list, so changes to it show here.
 */
package app.chooser.core;

import java.util.ArrayList;
import java.util.List;

public class FileItemList {
    public List<FileItem> items;

    public FileItemList() {
        items = new ArrayList<>();
    }

    public void addItem(FileItem fileItem) {
        items.add(fileItem);
    }

    public List<FileItem> getItems() {
        return items;
    }
}
