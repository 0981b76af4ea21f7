package net.welnotor.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.xml.sax.Attributes;
import org.xml.sax.SAXParseException;

/**
 * Tests of XMLLoader.
 */
class XMLLoaderTest {
  /**
   * A caller's loader: keeps each element's text by element name.
   */
  static final class TextLoader extends XMLLoader {
    final Map<String, String> texts = new HashMap<String, String>();

    @Override
    protected void initialize() {
      texts.clear();
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes atts) {
      clearValue();
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
      texts.put(localName, getValueString());
    }
  }

  private final TextLoader loader = new TextLoader();

  /**
   * A document loaded from a string gives its element text.
   */
  @Test
  void loadsFromString() {
    assertTrue(loader.load("<doc><a>x</a><b>y</b></doc>"));
    assertEquals("x", loader.texts.get("a"));
    assertEquals("y", loader.texts.get("b"));
    assertNull(loader.getException());
  }

  /**
   * A malformed document, or a resource that is not on the class path, returns false and keeps
   * the exception.
   */
  @Test
  void malformedDocumentFails() {
    assertFalse(loader.load("<doc><a></doc>"));
    assertTrue(loader.getException() instanceof SAXParseException);
    assertFalse(loader.loadFromResource("net/welnotor/utils/missing.xml"));
    assertTrue(loader.getException() instanceof FileNotFoundException);
  }

  /**
   * A class-path document reads an entity under net/welnotor/ from the class path, and any other
   * entity as empty.
   */
  @Test
  void loadsFromResourceWithEntities() {
    assertTrue(loader.loadFromResource("net/welnotor/utils/entities.xml"));
    assertEquals("from part", loader.texts.get("a").trim());
    assertEquals("[]", loader.texts.get("b"));
  }
}
