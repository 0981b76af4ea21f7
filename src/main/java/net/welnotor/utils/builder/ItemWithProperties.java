package net.welnotor.utils.builder;

/**
 *
 * Simple interface for an item that can produce properties
 *
 */
public interface ItemWithProperties {

    /**
     * Return the element end name, or know item not to call before fields added.
     *
     * @return name of the element that ends
     */
    String getEndName();

    /**
     * Indicate that loading has finished
     *
     * @return resulting object
     */
    ItemWithProperties finishBuilding();
}
