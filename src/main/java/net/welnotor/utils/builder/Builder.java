package net.welnotor.utils.builder;

import java.util.Map;

/**
 *
 * Interface called whenever we encounter starting and end XML elements.
 *
 * For produces objects, return the new produced object.
 *
 */
public interface Builder {

    /**
     * Process a new XML element start.
     *
     * @param elementName elements name
     * @param parameters parameters
     * @return the effective builder once this element is entered
     */
    Builder startElement(String elementName, Map<String, String> parameters);

    /**
     * Process a new XML element end.
     *
     * @param elementName elements name
     * @param value content of the element
     * @return the effective builder once this element is processed
     */
    Builder endElement(String elementName, String value);
}
