package net.welnotor.utils.builder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 *
 * Ignore XML entries until a corresponding close
 *
 */
public final class IgnoreBuilder implements Builder {

    private final List<String> path = new ArrayList<String>();
    private final Builder parent;

    /**
     * Constructor - set parent builder.
     *
     * @param parent Parent to use upon ignore end
     */
    public IgnoreBuilder(final Builder parent) {
        this.parent = parent;
    }

    public Builder startElement(final String elementName, final Map<String, String> parameters) {
        // Only depth is tracked; names are not compared on end.
        path.add(elementName);
        return(this);
    }

    public Builder endElement(final String elementName, final String value) {
        // An empty path means this end closes the element that started the ignoring, so control
        // returns to the parent.
        if (path.isEmpty()) {
            return (parent);
        } else {
            path.remove(path.size() - 1);
            return (this);
        }
    }
}
