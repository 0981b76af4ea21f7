/*
 * Renders a header cell by asking the wrapped renderer for its border and background, then
 * returning a JTextArea styled with them and holding the value, so header text with line breaks
 * spans several lines.
 */
package net.welnotor.gui.table;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.TableCellRenderer;

/**
 * MultiLineHeaderRenderer class.
 * 
 */
public final class MultiLineHeaderRenderer implements TableCellRenderer {
	private final JTextArea area;
	private final TableCellRenderer old;

	/**
	 * Constructor.
	 * @param old
	 *            the old table cell renderer.
	 */
	public MultiLineHeaderRenderer(TableCellRenderer old) {
		this.old = old;
		this.area = new JTextArea();
	}

	/**
	 * Returns the table cell renderer component.
	 * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable,java.lang.Object,boolean,boolean,int, int)
	 */
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		// The cast requires the wrapped renderer to return a JComponent.
		JComponent oldRenderer = (JComponent) this.old.getTableCellRendererComponent(table, value, isSelected, hasFocus,
				row, column);
		this.area.setBorder(oldRenderer.getBorder());
		this.area.setBackground(oldRenderer.getBackground());
		this.area.setAlignmentX(Component.CENTER_ALIGNMENT);
		// The cast requires the header value to be a String or null.
		this.area.setText((String) value);
		// One text area is reused for every header cell.
		return this.area;
	}
}
