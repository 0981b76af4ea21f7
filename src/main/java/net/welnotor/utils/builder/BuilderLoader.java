package net.welnotor.utils.builder;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.StringReader;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

/**
 *
 * Class to load XML files using builders. Takes a file, using sax to read it.
 *
 */
public final class BuilderLoader implements ContentHandler, EntityResolver {

    /**
     * Set only when a load fails; a later successful load leaves the previous exception in place.
     */
    private Exception exception = null;
    private StringBuilder valueString;
    private Builder builder;
    /**
     * Kept after loadFromResource so resolveEntity finds entity paths through the same class
     * loader, on later loads too.
     */
    private Class classItem;
    /**
     * Upper-cased names match the keys ClassInformation builds from method and field names.
     */
    private final boolean forceUppercase;

    /**
     * Constructor
     */
    public BuilderLoader() {
        this.forceUppercase = true;
    }

    /**
     * Constructor
     *
     * @param forceUppercase should elements names be modified to upper case?
     */
    public BuilderLoader(final boolean forceUppercase) {
        this.forceUppercase = forceUppercase;
    }

    @Override
    public void startElement(String Uri, String localName, final String qName, final Attributes atts) throws SAXException {
        final int numberAtts = atts.getLength();
        // Keyed by local name, so two attributes sharing a local name in different namespaces keep
        // only the later value.
        final Map<String, String> parameters = new HashMap<String, String>();
        for (int attNumber = 0; attNumber < numberAtts; attNumber++) {
            parameters.put(atts.getLocalName(attNumber), atts.getValue(attNumber));
        }
        // Clearing here drops text that came before a child. For <A>x<B>y</B>z</A>, B ends with
        // "y" and A with "z".
        builder = builder.startElement(forceUppercase ? localName.toUpperCase() : localName, parameters);
        clearValue();
    }

    @Override
    public void endElement(final String Uri, final String localName, final String qName) throws SAXException {
        builder = builder.endElement(forceUppercase ? localName.toUpperCase() : localName, getValueString());
    }

    /**
     * Load a given input source.
     *
     * @param sourceFile Source to load.
     * @param builderFactory Object used to create new builders
     * @return true if loading was successful, otherwise false and saves the exception
     */
    public boolean load(final InputSource sourceFile, final BuilderFactory builderFactory) {
        try {
            // The root builder must be set before parsing, since the first start event goes to it.
            setBuilderFactory(builderFactory);
            valueString = new StringBuilder();
            final XMLReader reader = XMLReaderFactory.createXMLReader();
            // External entities go through resolveEntity, so only class-path resources under
            // net/welnotor/ give content.
            reader.setEntityResolver(this);
            reader.setContentHandler(this);
            reader.parse(sourceFile);
            return (true);
        } catch (final IOException exception) {
            this.exception = exception;
        } catch (final SAXException exception) {
            this.exception = exception;
        }
        return (false);
    }

    /**
     * Load a given string. Will be parsed as if it was an XML file
     *
     * @param xmlString String to load
     * @param builderFactory Object used to create new builders
     * @return true if loading was successful, otherwise false and saves the exception
     */
    public boolean load(final String xmlString, final BuilderFactory builderFactory) {
        return (load(new InputSource(new StringReader(xmlString)), builderFactory));
    }

    /**
     * Load an XML file found in resources, which can be found using the class/classloader
     * of a given class.
     *
     * @param classItem Item used to find the resources source
     * @param resourceName Resource name
     * @param builderFactory Object used to create new builders
     * @return true if loading was successful, otherwise false and saves the exception
     */
    public boolean loadFromResource(final Class classItem, final String resourceName, final BuilderFactory builderFactory) {
        this.classItem = classItem;
        // A missing resource returns false and saves the exception.
        final URL resource = classItem.getClassLoader().getResource(resourceName);
        if (null == resource) {
            this.exception = new FileNotFoundException(resourceName);
            return (false);
        }
        return (load(new InputSource(resource.toString()), builderFactory));
    }

    /**
     * Get the exception from the latest load operation.
     *
     * @return exception
     */
    public Exception getException() {
        return (exception);
    }

    /**
     * Get the current value of the value.
     *
     * Add the current value and reset it.
     *
     * @return The value string.
     */
    public String getValueString() {
        final String tempString = valueString.toString();
        clearValue();
        return (tempString);
    }

    /**
     * Clear the current value buffer.
     */
    public void clearValue() {
        valueString = new StringBuilder();
    }

    /**
     * Add parsed string to the value.
     *
     * @param characters Characters to add
     * @param start Start index
     * @param length Length
     */
    @Override
    public void characters(final char[] characters, final int start, final int length) throws SAXException {
        // SAX may split one text run over several calls, so chunks are appended.
        valueString.append(characters, start, length);
    }

    /**
     * Attempt to fix paths to point to resources; other external entities resolve to nothing.
     */
    @Override
    public InputSource resolveEntity(final String publicId, final String systemId) throws SAXException, IOException {
        // Takes the path from the last "net/welnotor/" onward, e.g. "file:/a/b/net/welnotor/x.dtd" gives
        // "net/welnotor/x.dtd".
        final int start = systemId.lastIndexOf("net/welnotor/");
        if (-1 != start) {
            final String path = systemId.substring(start);
            if (null == classItem) {
                classItem = getClass();
            }
            final URL resource = classItem.getClassLoader().getResource(path);
            if (null == resource) {
                // An entity missing from the class path fails the load.
                throw new FileNotFoundException(path);
            }
            return (new InputSource(resource.toString()));
        } else {
            // Any other entity reads as empty text, so no outside file or URL is fetched.
            return (new InputSource(new StringReader("")));
        }
    }

    /**
     * We should set the parent builder to use.
     *
     * @param builderFactory object used to make new builders
     */
    public void setBuilderFactory(final BuilderFactory builderFactory) {
        this.builder = builderFactory.getRootBuilder();
    }

    @Override
    public void setDocumentLocator(final Locator locator) {
    }

    @Override
    public void startDocument() throws SAXException {
    }

    @Override
    public void endDocument() throws SAXException {
    }

    @Override
    public void startPrefixMapping(final String prefix, final String uri) throws SAXException {
    }

    @Override
    public void endPrefixMapping(final String prefix) throws SAXException {
    }

    @Override
    public void ignorableWhitespace(final char[] whitespace, final int start, final int length) throws SAXException {
    }

    @Override
    public void processingInstruction(final String target, final String data) throws SAXException {
    }

    @Override
    public void skippedEntity(final String name) throws SAXException {
    }
}
