/*
 * Checks that MultiLineHeaderRenderer shows a newline-separated header value as a two-line text
 * area. It does so by rendering the same value through the wrapper and through the header renderer
 * it wraps, then comparing their border and background.
 */
package net.welnotor.gui.table;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.TableCellRenderer;

import org.junit.jupiter.api.Test;

/**
 * Tests of MultiLineHeaderRenderer.
 * 
 */
class MultiLineHeaderRendererTest {
	/**
	 * A header value with a newline renders as two lines, with the wrapped renderer's border and
	 * background.
	 */
	@Test
	void rendersTwoLinesWithTheWrappedLook() {
		JTable table = new JTable(1, 1);
		TableCellRenderer old = table.getTableHeader().getDefaultRenderer();
		JTextArea area = (JTextArea) new MultiLineHeaderRenderer(old).getTableCellRendererComponent(table,
				"Weight\n(kg)", false, false, -1, 0);
		// Row -1 is the index that header cells are rendered with.
		JComponent oldCell = (JComponent) old.getTableCellRendererComponent(table, "Weight\n(kg)", false, false, -1, 0);

		assertEquals(2, area.getLineCount());
		assertEquals("Weight\n(kg)", area.getText());
		// assertSame requires the very same border object, not just an equal one.
		assertSame(oldCell.getBorder(), area.getBorder());
		assertEquals(oldCell.getBackground(), area.getBackground());
	}
}
