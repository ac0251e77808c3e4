/*
 * Adds a title string on top of the Labeled contract.
 */
package app.model;

public interface Titled extends Labeled {
    String getTitle();
}
