/*
 * Empty abstract base type with no state, extended by FileItem.
 */
package app.chooser.core;

public abstract class BaseItem {

    public BaseItem() {
    }
}
