/*
 * Runs BuilderLoader over small XML documents that fill an Item through a LoadPropertiesBuilder
 * and checks which element forms reach which member. Element names are matched in upper case: by
 * default the loader upper-cases them, and with upper-casing off only elements already written in
 * capitals match. Item's make methods hand the following elements to a Child, an IgnoreBuilder or
 * a PassThroughBuilder, and the item receives elements again once that builder's element ends. A
 * failed load returns false and keeps its exception.
 */
package net.welnotor.utils.builder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.FileNotFoundException;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.xml.sax.SAXParseException;

import net.welnotor.utils.builder.Setters.BooleanDefaultTrueSetter;

/**
 * Tests of BuilderLoader with LoadPropertiesBuilder and ClassInformation.
 */
class BuilderLoaderTest {

    /**
     * A caller's item, filled through its fields and methods.
     */
    public static final class Item implements ItemWithProperties {
        public String name;
        public int count;
        public Integer size;
        public boolean flag;
        public Boolean active;
        String color;
        String label;
        Map<String, String> labelAttributes;
        Map<String, String> groupAttributes;
        Child child;
        boolean finished;

        /**
         * Empty elements set boolean fields true.
         */
        public static void getCustomSetters(final ClassInformation information) {
            // Registers BooleanDefaultTrueSetter for primitive boolean, so the empty <flag/> sets
            // flag true; active is a Boolean object and is given its text "true".
            information.addSetter(Boolean.TYPE, new BooleanDefaultTrueSetter());
        }

        public void setColor(final String color) {
            this.color = color;
        }

        /**
         * Takes the text plus the attributes: <label lang="en">Hello</label> gives "Hello" and
         * {lang=en}.
         */
        public void setLabel(final String label, final Map<String, String> attributes) {
            this.label = label;
            this.labelAttributes = attributes;
        }

        /**
         * Called for the empty <group id="g1"/> with only its attributes.
         */
        public void enterGroup(final Map<String, String> attributes) {
            this.groupAttributes = attributes;
        }

        /**
         * The returned Child receives the following elements, so <name>inner</name> inside <child>
         * sets child.name and leaves item.name as "Widget".
         */
        public Child makeChild(final Map<String, String> attributes) {
            child = new Child(this);
            return (child);
        }

        public Builder makeSkip(final Map<String, String> attributes, final Builder parent) {
            // Everything inside <skip> is dropped, so size stays 7 and name stays "Widget".
            return (new IgnoreBuilder(parent));
        }

        public Builder makeWrap(final Map<String, String> attributes, final Builder parent) {
            // Passes the inner elements on to the parent until WRAP ends, so <color>blue</color>
            // overwrites the earlier "red".
            return (new PassThroughBuilder(parent, "WRAP"));
        }

        @Override
        public String getEndName() {
            // Upper case, because it is compared with the root element's name after upper-casing,
            // or with ROOT as written.
            return ("ROOT");
        }

        @Override
        public ItemWithProperties finishBuilding() {
            finished = true;
            return (this);
        }
    }

    /**
     * A child item that hands back its parent when its element ends.
     */
    public static final class Child implements ItemWithProperties {
        public String name;
        private final Item parent;

        Child(final Item parent) {
            this.parent = parent;
        }

        @Override
        public String getEndName() {
            return ("CHILD");
        }

        @Override
        public ItemWithProperties finishBuilding() {
            // Returning the parent makes the Item receive elements again, which is how
            // <count>3</count> after </child> reaches item.count.
            return (parent);
        }
    }

    /**
     * A caller's factory, whose root builder fills one item.
     */
    static final class Factory implements BuilderFactory {
        final Item item = new Item();

        @Override
        public Builder getRootBuilder() {
            return (new LoadPropertiesBuilder(item));
        }

        @Override
        public Builder makeBuilder(final String name, final Builder parent) {
            // Offers no builder for any name, so these tests depend on the root builder and on the
            // builders that Item's make methods return.
            return (null);
        }

        @Override
        public Builder conditionallyMakeBuilder(final String name, final Builder parent, final Map<String, String> parameters) {
            return (null);
        }
    }

    /**
     * JUnit makes a new test instance for each test method by default, so each test starts with a
     * fresh Factory and Item.
     */
    private final Factory factory = new Factory();

    /**
     * Fields, setters, enter and make methods, and the ignore and pass-through builders all fill
     * the item.
     */
    @Test
    void fillsItemFromXml() {
        final String xml = "<root><name>Widget</name><size>7</size><flag/><active>true</active>"
                + "<color>red</color><label lang=\"en\">Hello</label><group id=\"g1\"/>"
                + "<child><name>inner</name></child><count>3</count>"
                + "<skip><size>1</size><name>ignored</name></skip><wrap><color>blue</color></wrap></root>";
        assertTrue(new BuilderLoader().load(xml, factory));
        final Item item = factory.item;
        assertEquals("Widget", item.name);
        assertEquals(3, item.count);
        assertEquals(7, item.size);
        assertTrue(item.flag);
        assertTrue(item.active);
        // The last write wins: the wrapped "blue" comes after "red".
        assertEquals("blue", item.color);
        assertEquals("Hello", item.label);
        assertEquals(Map.of("lang", "en"), item.labelAttributes);
        assertEquals(Map.of("id", "g1"), item.groupAttributes);
        assertEquals("inner", item.child.name);
        assertTrue(item.finished);
    }

    /**
     * A malformed document, or a resource that is not on the class path, returns false and keeps
     * the exception.
     */
    @Test
    void malformedDocumentFails() {
        final BuilderLoader loader = new BuilderLoader();
        assertFalse(loader.load("<root><name></root>", factory));
        assertTrue(loader.getException() instanceof SAXParseException);
        assertFalse(loader.loadFromResource(getClass(), "net/welnotor/utils/missing.xml", factory));
        assertTrue(loader.getException() instanceof FileNotFoundException);
    }

    /**
     * Without forcing upper case, element names stay as written and lower-case ones match nothing.
     */
    @Test
    void keepsNamesAsWritten() {
        // The lower-case <name> and <group> match nothing, so name and groupAttributes stay null.
        // The capitalised <COLOR> still reaches setColor, and the item is still finished.
        assertTrue(new BuilderLoader(false).load("<ROOT><name>lower</name><group id=\"g1\"/><COLOR>red</COLOR></ROOT>", factory));
        assertNull(factory.item.name);
        assertNull(factory.item.groupAttributes);
        assertEquals("red", factory.item.color);
        assertTrue(factory.item.finished);
    }
}
