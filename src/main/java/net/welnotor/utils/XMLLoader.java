package net.welnotor.utils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.StringReader;
import java.net.URL;

import org.xml.sax.ContentHandler;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

/**
 * Class that provides the base functionality for loading XML files with SAX.
 * A derived class that wishes to load a XML file's values must do the
 * following:
 * <ol>
 * <li>Derive the class with XMLLoader as the base class.</li>
 * <li>Implement initialize, to do any necessary initialization before the
 * parsing starts.</li>
 * <li>startElement( ) from within this method, update any values that are
 * needed, such as look for attributes if needed,</li>
 * <li>endElement( ) close up and get any values, using getValueString( ) to
 * obtain the text of the element.</li>
 * </ol>
 * If at any stage, an exception is thrown, processing stops and it is caught.
 * To obtain access to Exception in that case, see {@link getException()}.
 */
public abstract class XMLLoader implements ContentHandler, EntityResolver {

  /**
   * Set only by a failed load. A later successful load leaves it as it was.
   */
  private Exception exception = null;
  /**
   * Collects element text between reads by getValueString or clearValue, including text from
   * nested elements.
   */
  private StringBuilder valueString;

  /**
   * Any initialization that is to be done before actual loading can be done in
   * this function.
   */
  protected abstract void initialize();

  /**
   * Load the XML from the given source, passing the SAX events to the
   * derived class.
   * @param source The source to load the information from.
   * @return true if the load was successful
   */
  public final boolean load(InputSource source) {
    try {
      // initialize the parser
      valueString = new StringBuilder();
      initialize();
      // Picks the default SAX driver, which the org.xml.sax.driver system property can select.
      XMLReader reader = XMLReaderFactory.createXMLReader();

      // Routes every external entity through resolveEntity below.
      reader.setEntityResolver(this);
      // startElement and endElement come from ContentHandler and must be supplied by the derived
      // class.
      reader.setContentHandler(this);

      // parse the data
      reader.parse(source);
      // succeed
      return true;
    } catch (IOException ex) {
      // Only IOException and SAXException become a false return. Runtime exceptions from handlers
      // propagate to the caller.
      this.exception = ex;
    } catch (SAXException ex) {
      this.exception = ex;
    }

    // an exception must have occurred, we failed
    return false;
  }

  /**
   * Load from a character string.
   * @param xmlString The string to load the information from.
   * @return true if the load was successful
   */
  public final boolean load(String xmlString) {
    // The argument is XML text itself, not a file name.
    return load(new InputSource(new StringReader(xmlString)));
  }

  /**
   * Load the information from a file, the information being stored as a
   * resource.
   * @param resourceName The resource to load the information from.
   * @return true if the load was successful
   */
  public final boolean loadFromResource(String resourceName) {
    // The URL string serves as the system ID, so relative references resolve against the
    // resource's location. A missing resource returns false and keeps the exception.
    URL resource = getClass().getClassLoader().getResource(resourceName);
    if (null == resource) {
      this.exception = new FileNotFoundException(resourceName);
      return false;
    }
    return load(new InputSource(resource.toString()));
  }

  /**
   * Get the exception reported for the SAX processing, null if none.
   * @return exception if set.
   */
  public final Exception getException() {
    return this.exception;
  }

  /**
   * Get the string that has been stored for the current element.
   * @return the extracted string.
   */
  public final String getValueString() {
    // Reading also clears the text, so a second call returns "" until more characters arrive.
    String tempString = valueString.toString();
    clearValue();

    return tempString;
  }

  /**
   * Clear the value string.
   */
  public final void clearValue() {
    valueString = new StringBuilder();
  }

  /**
   * @param ch The characters from the XML document.
   * @param start The start position in the array.
   * @param length The number of characters to read from the array.
   */
  public final void characters(char[] ch, int start, int length) {
    // SAX may split one text node across several calls, so the chunks are appended.
    valueString.append(ch, start, length);
  }

  /**
   * Resolve entities whose system identifier contains net/welnotor/ from the
   * class path; any other external entity resolves to empty content.
   *
   * @param publicId The public identifier, or null if none is available.
   * @param systemId The system identifier provided in the XML document.
   * @return The new input source.
   * @throws IOException if the entity is not on the class path, which fails the load.
   */
  public final InputSource resolveEntity(String publicId, String systemId) throws IOException {
    // Uses the last occurrence. For example, "file:/a/net/welnotor/x.dtd" is looked up as
    // "net/welnotor/x.dtd".
    int start = systemId.lastIndexOf("net/welnotor/");

    if (-1 != start) {
      String path = systemId.substring(start);
      URL resource = getClass().getClassLoader().getResource(path);
      if (null == resource) {
        throw new FileNotFoundException(path);
      }
      return new InputSource(resource.toString());
    }

    // Empty content is returned instead of null. Under SAX, null would make the parser open the
    // system ID itself.
    return new InputSource(new StringReader(""));
  }

  // ***********************
  // *** method coverage ***
  // ***********************

  /**
  * @param ch The characters from the XML document.
  * @param start The start position in the array.
  * @param length The number of characters to read from the array.
  */
  public void ignorableWhitespace(char[] ch, int start, int length) {
  }

  /**
  * @param locator A locator for all SAX document events.
  */
  public void setDocumentLocator(Locator locator) {
  }

  /**
   * Empty handlers satisfy ContentHandler, and derived classes may override them.
   */
  public void startDocument() {
  }

  public void endDocument() {
  }

  /**
  * @param prefix The Namespace prefix being declared.
  * @param uri The Namespace URI the prefix is mapped to.
  */
  public void startPrefixMapping(String prefix, String uri) {
  }

  /**
  * @param prefix The prefix that was being mapping.
  */
  public void endPrefixMapping(String prefix) {
  }

  /**
  * @param target The processing instruction target.
  * @param data The processing instruction data, or null if
  *             none is supplied.
  */
  public void processingInstruction(String target, String data) {
  }

  /**
  * @param name The name of the skipped entity.
  */
  public void skippedEntity(String name) {
  }
}
