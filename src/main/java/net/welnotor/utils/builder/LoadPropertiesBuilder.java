/*
 * Fills an ItemWithProperties from element events by reflection, keeping one current item that
 * each start and end event may act on or replace. For each event it fetches a cached
 * ClassInformation for the item's runtime class. At start, a builder-making method may take over
 * the following events; otherwise a make method may swap in a new item, or an enter method runs.
 * At end, a setter or field takes the text, or the item's end name makes finishBuilding produce
 * the next current item.
 */
package net.welnotor.utils.builder;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 *
 * Generic header to load a given object type.
 *
 */
public class LoadPropertiesBuilder implements Builder {

    private ItemWithProperties valueItem;
    /**
     * Holds the attributes of the most recently started element, which endElement passes on, so a
     * setter taking parameters sees the latest start's attributes, not necessarily those of its
     * own element.
     */
    private Map<String, String> parameters = null;
    private final Map<Class<? extends ItemWithProperties>, ClassInformation> classInformations = new HashMap<Class<? extends ItemWithProperties>, ClassInformation>();

    /**
     * Constructor
     *
     * @param rootItem Root item
     */
    public LoadPropertiesBuilder(final ItemWithProperties rootItem) {
        this.valueItem = rootItem;
    }

    public Builder startElement(final String elementName, final Map<String, String> parameters) {
        this.parameters = parameters;
        // Once the current item is null, for example after finishBuilding returned null, every
        // later event is ignored.
        if (null == valueItem) {
            return (this);
        }
        final Class valueClass = valueItem.getClass();
        try {
            // The make method gets this builder as its second argument; a non-null result becomes
            // the active builder, and doStart is then skipped for this element.
            final Builder newBuilder = getClassInformation(valueClass).doStartBuilder(elementName, parameters, this, valueItem);
            if (null != newBuilder) {
                return (newBuilder);
            }
            // May replace the current item with a made one, so later events go to that item's
            // class.
            valueItem = getClassInformation(valueClass).doStart(elementName, parameters, valueItem);
        } catch (SecurityException ex) {
            Logger.getLogger(LoadPropertiesBuilder.class.getName()).log(Level.SEVERE, "Error loading into " + valueClass.getName(), ex);
        } catch (IllegalAccessException ex) {
            Logger.getLogger(LoadPropertiesBuilder.class.getName()).log(Level.SEVERE, "Error loading into " + valueClass.getName(), ex);
        } catch (InvocationTargetException ex) {
            Logger.getLogger(LoadPropertiesBuilder.class.getName()).log(Level.SEVERE, "Error loading into " + valueClass.getName(), ex);
        }

        return (this);
    }

    public Builder endElement(final String elementName, final String valueString) {
        if (null == valueItem) {
            return (this);
        }
        final Class valueClass = valueItem.getClass();
        try {
            // When the element name equals the item's end name, the current item becomes whatever
            // finishBuilding returns.
            valueItem = getClassInformation(valueClass).doEnd(elementName, valueString, parameters, valueItem);
        } catch (SecurityException ex) {
            Logger.getLogger(LoadPropertiesBuilder.class.getName()).log(Level.SEVERE, "Error loading into " + valueClass.getName(), ex);
        } catch (IllegalAccessException ex) {
            Logger.getLogger(LoadPropertiesBuilder.class.getName()).log(Level.SEVERE, "Error loading into " + valueClass.getName(), ex);
        } catch (InvocationTargetException ex) {
            Logger.getLogger(LoadPropertiesBuilder.class.getName()).log(Level.SEVERE, "Error loading into " + valueClass.getName(), ex);
        }
        return (this);
    }

    /**
     * Get information on a given class
     *
     * @param valueClass Class to get information on
     * @return Class information
     */
    private ClassInformation getClassInformation(final Class<? extends ItemWithProperties> valueClass) {
        // Each class is scanned once per builder instance; later events reuse the stored lookup
        // tables.
        if (!classInformations.containsKey(valueClass)) {
            classInformations.put(valueClass, new ClassInformation(valueClass));
            Logger.getLogger(LoadPropertiesBuilder.class.getName()).log(Level.FINER, "Got class info for " + valueClass + " = " + classInformations.get(valueClass));
        }
        return (classInformations.get(valueClass));
    }
}
