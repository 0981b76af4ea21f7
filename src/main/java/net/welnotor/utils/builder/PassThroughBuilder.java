package net.welnotor.utils.builder;

import java.util.Map;

/**
 *
 * A Builder that passes through elements and values to its parent
 *
 */
public class PassThroughBuilder implements Builder {

    private final Builder parent;
    private final String name;
    private Builder currentBuilder;

    /**
     * Constructor
     *
     * @param parent Target
     * @param name Name to use to quit
     */
    public PassThroughBuilder(final Builder parent, final String name) {
        this.parent = parent;
        currentBuilder = parent;
        this.name = name;
    }

    public Builder startElement(final String elementName, final Map<String, String> parameters) {
        // Events go to the delegate while this object stays the loader's current builder.
        currentBuilder = currentBuilder.startElement(elementName, parameters);
        return(this);
    }

    public Builder endElement(final String elementName, final String value) {
        // Quits only once the delegate is back at parent, so a nested element of the same name
        // does not end it; this end is not forwarded.
        if (parent == currentBuilder && elementName.equals(name)) {
            return (parent);
        } else {
            currentBuilder = currentBuilder.endElement(elementName, value);
            return (this);
        }
    }
}
