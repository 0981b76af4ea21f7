package net.welnotor.utils.builder;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.welnotor.utils.builder.Setters.BooleanSetter;
import net.welnotor.utils.builder.Setters.IntergerSetter;
import net.welnotor.utils.builder.Setters.Setter;
import net.welnotor.utils.builder.Setters.StringSetter;

/**
 * Information about reading various types of classes
 */
public class ClassInformation {

    // Setter that just take a value
    private final Map<String, Method> setterMethods = new HashMap<String, Method>();
    // Setter that take a value and current parameters
    private final Map<String, Method> setterWithParamsMethods = new HashMap<String, Method>();
    // Method called when getting an entry with given paramenters.
    private final Map<String, Method> entryMethods = new HashMap<String, Method>();
    // Method used to produce an item from parameters
    private final Map<String, Method> makeMethods = new HashMap<String, Method>();
    // Method used to produce an builder from parameters
    private final Map<String, Method> makeBuilderMethods = new HashMap<String, Method>();
    // Fields of the class that can be set
    private final Map<String, Field> fields = new HashMap<String, Field>();

    // Setters used to set fields.
    private final Map<Class, Setter> setters;

    /**
     * Constructor
     *
     * @param valueClass Item to get information on
     */
    public ClassInformation(final Class<? extends ItemWithProperties> valueClass) {
        // Setters must exist before the scan: getCustomSetters may add to them, and scanFields
        // registers only fields whose type has a setter.
        setters = getSetters();
        setupLookupTables(valueClass);
    }

    /**
     * Process an xml element entry.
     *
     *
     * @param elementName Element name
     * @param parameters Parameters of the current element
     * @param builder Current builder
     * @param valueItem Currently being built
     * @return A new builder to used, otherwise null
     * @throws IllegalAccessException
     * @throws IllegalArgumentException
     * @throws InvocationTargetException
     */
    public Builder doStartBuilder(final String elementName, final Map<String, String> parameters, final LoadPropertiesBuilder builder, final ItemWithProperties valueItem) throws IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        // A make<Name>(Map, Builder) method wins over make and enter methods of the same name and
        // gets the current builder as parent.
        if (makeBuilderMethods.containsKey(elementName)) {
            return ((Builder) makeBuilderMethods.get(elementName).invoke(valueItem, parameters, builder));
        } else {
            return (null);
        }
    }

    /**
     * Process an xml element entry.
     *
     *
     * @param elementName Element name
     * @param parameters Parameters of the current element
     * @param valueItem Currently being built
     * @return New current item
     * @throws IllegalAccessException
     * @throws IllegalArgumentException
     * @throws InvocationTargetException
     */
    public ItemWithProperties doStart(final String elementName, final Map<String, String> parameters, final ItemWithProperties valueItem) throws IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        // A make method's result replaces the current item, and the enter method of that name is
        // not called.
        if (makeMethods.containsKey(elementName)) {
            return ((ItemWithProperties) makeMethods.get(elementName).invoke(valueItem, parameters));
        }
        if (entryMethods.containsKey(elementName)) {
            entryMethods.get(elementName).invoke(valueItem, parameters);
        }
        return (valueItem);
    }

    /**
     *
     * Process an xml element exist with the given end string.
     *
     * @param elementName Element name
     * @param valueString Value to enter in the element
     * @param parameters Parameters of the current element
     * @param valueItem Currently being built
     * @return New current item
     * @throws IllegalAccessException Unable to access class
     * @throws IllegalArgumentException Argument problem
     * @throws InvocationTargetException Error invoking method
     */
    public ItemWithProperties doEnd(final String elementName, final String valueString, final Map<String, String> parameters, final ItemWithProperties valueItem) throws IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        // The end name is tested first, so no setter or field of that name is used for it;
        // finishBuilding's result becomes the current item.
        if (elementName.equals(valueItem.getEndName())) {
            return (valueItem.finishBuilding());
        } else if (setterMethods.containsKey(elementName)) {
            setterMethods.get(elementName).invoke(valueItem, valueString);
        } else if (setterWithParamsMethods.containsKey(elementName)) {
            setterWithParamsMethods.get(elementName).invoke(valueItem, valueString, parameters);
        } else if (fields.containsKey(elementName)) {
            final Field field = fields.get(elementName);
            // Lookup is by exact field type; fields are only registered when their type had a
            // setter at scan time.
            setters.get(field.getType()).setValue(valueString, field, valueItem);
        } else if (!entryMethods.containsKey(elementName) && !makeMethods.containsKey(elementName)) {
            Logger.getLogger(LoadPropertiesBuilder.class.getName()).log(Level.SEVERE, "Error loading into " + valueItem.getClass().getName() + " unknown field " + elementName);
        }
        return (valueItem);
    }

    /**
     *
     * Add a setter to be used
     *
     * @param setterClass Class of object set
     * @param setter Setter to set the value
     */
    public void addSetter(final Class setterClass, final Setter setter) {
        // Fields are scanned once, after getCustomSetters runs, so a setter added later registers
        // no new fields.
        setters.put(setterClass, setter);
    }

    /**
     * True when expected is instance, one of its superclasses, or an interface declared directly
     * by one of them; interfaces inherited through other interfaces are not searched.
     */
    private boolean isInstanceOf(Class instance, final Class expected) {
        for (; null != instance; instance = instance.getSuperclass()) {
            if (expected == instance) {
                return(true);
            }
            if (expected.isInterface()) {
                for (final Class decInterface : instance.getInterfaces()) {
                    if (decInterface == expected) {
                        return(true);
                    }
                }
            }
        }
        return(false);
    }

    /**
     * Set up maps to quickly guide what method is called when there is an input a given given input element.
     *
     * @param valueClass Class to parse
     */
    private void setupLookupTables(final Class<? extends ItemWithProperties> valueClass) {
        // getMethods gives public methods, inherited ones included, in no fixed order, so when two
        // methods map to one key the one kept is not fixed.
        for (final Method method : valueClass.getMethods()) {
            final Class[] params = method.getParameterTypes();
            if (method.getName().equals("getCustomSetters")) {

                // Class that can handle setting the setter
                if (1 == params.length && isInstanceOf(params[0], getClass()) && Modifier.isStatic(method.getModifiers())) {
                    try {
                        method.invoke(null, this);
                    } catch (IllegalAccessException ex) {
                        Logger.getLogger(ClassInformation.class.getName()).log(Level.SEVERE, null, ex);
                    } catch (IllegalArgumentException ex) {
                        Logger.getLogger(ClassInformation.class.getName()).log(Level.SEVERE, null, ex);
                    } catch (InvocationTargetException ex) {
                        Logger.getLogger(ClassInformation.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
            } else if (method.getName().startsWith("set")) {
                // set<Name>(String) or set<Name>(String, Map) handles element NAME, e.g. setColor
                // gives key "COLOR".
                if (params.length >= 1 && isInstanceOf(params[0], String.class)) {
                    final String paramName = method.getName().substring(3).toUpperCase();
                    if (1 == params.length) {
                        setterMethods.put(paramName, method);
                    } else if (2 == params.length && isInstanceOf(params[1], Map.class)) {
                        setterWithParamsMethods.put(paramName, method);
                    }
                }
            } else if (method.getName().startsWith("enter")) {
                // enter<Name>(Map) runs when the element starts, e.g. enterGroup gives "GROUP".
                if (1 == params.length && isInstanceOf(params[0], Map.class)) {
                    final String paramName = method.getName().substring(5).toUpperCase();
                    entryMethods.put(paramName, method);
                }
            } else if (method.getName().startsWith("make")) {
                if ((1 == params.length || 2 == params.length) && isInstanceOf(params[0], Map.class)) {
                    final String paramName = method.getName().substring(4).toUpperCase();
                    // make<Name>(Map) must return an item and make<Name>(Map, Builder) a Builder;
                    // other shapes are ignored.
                    if (1 == params.length && isInstanceOf(method.getReturnType(), ItemWithProperties.class)) {
                        makeMethods.put(paramName, method);
                    } else if (2 == params.length && isInstanceOf(params[1], Builder.class) && isInstanceOf(method.getReturnType(), Builder.class)) {
                        makeBuilderMethods.put(paramName, method);
                    }
                }
            }
        }
        scanFields(valueClass);
    }

    /**
     * Find fields that can have their values set.
     *
     * @param valueClass Class being built with the file loader.
     */
    private void scanFields(final Class<? extends ItemWithProperties> valueClass) {
        // Only public fields, inherited ones included, keyed by upper-cased name; types without a
        // setter are printed and skipped.
        for (final Field field : valueClass.getFields()) {
            final Class objectClass = field.getType();
            if (setters.containsKey(objectClass)) {
                fields.put(field.getName().toUpperCase(), field);
            } else {
                System.out.println("No setter for class " + objectClass);
            }
        }
    }

    /**
     * Get the setters
     */
    private Map<Class, Setter> getSetters() {
        // A new map per instance, so addSetter for one class does not affect others; int and
        // boolean work both primitive and boxed.
        final Map<Class, Setter> newSetters = new HashMap<Class, Setter>();
        newSetters.put(String.class, new StringSetter());
        final Setter booleanSetter = new BooleanSetter();
        newSetters.put(Boolean.TYPE, booleanSetter);
        newSetters.put(Boolean.class, booleanSetter);
        final Setter intSetter = new IntergerSetter();
        newSetters.put(Integer.class, intSetter);
        newSetters.put(Integer.TYPE, intSetter);
        return (newSetters);
    }

    @Override
    public String toString() {
        return ("class information. Fields " + fields + " setters " + setterMethods + " setters with parameters " + setterWithParamsMethods + " item makers " + makeMethods + " builder makers " + makeBuilderMethods);
    }
}
