package app.chooser;

/**
 * Settings of the file chooser.
 */
public class ChooserConstants {
    /** The folder (under external storage) the chooser keeps its files in when none is set. */
    public static final String DEFAULT_FOLDER_NAME = "aishangguoyuan";
}
