/*
 * Plain holder for one entry's name, path and extension, filled through setters; only the name has
 * a getter.
 */
package app.chooser.core;

/**
 * 档案组件
 */
public class FileItem extends BaseItem {
    public String name;
    public String path;
    public String extension;

    public void setName(String fileName) {
        this.name = fileName;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getName() {
        return this.name;
    }
}
