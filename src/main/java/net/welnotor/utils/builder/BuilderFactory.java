package net.welnotor.utils.builder;

import java.util.Map;

/**
 *
 * Used to create builders of a given type.
 *
 */
public interface BuilderFactory {

    /**
     * Gets the root builder of this type.
     *
     * Will typically contain a master list of known element types, and
     * corresponding builders.
     *
     * @return the root builder
     */
    Builder getRootBuilder();

    /**
     * Makes a new builder
     *
     * @param name name of the elements to make
     * @param parent parent builder
     * @return the produced element
     */
    Builder makeBuilder(String name, Builder parent);

    /**
     * Optionally makes a new builder, depending on the input
     *
     * @param name name of the elements to make
     * @param parent parent builder
     * @param parameters parameters
     * @return the produced element
     */
    Builder conditionallyMakeBuilder(String name, Builder parent, Map<String, String> parameters);
}
