package net.welnotor.gui.table;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * DefaultTableCellRowHeaderRenderer class: renders the row labels of a row
 * header table like the cells of the main table's column header.
 * 
 */
public final class DefaultTableCellRowHeaderRenderer extends DefaultTableCellRenderer {
	private static final long serialVersionUID = 1L;
	private final JTable table;

	/**
	 * Constructor.
	 * @param table
	 *            the main table, whose column header gives the labels their look.
	 */
	public DefaultTableCellRowHeaderRenderer(JTable table) {
		this.table = table;
	}

	/**
	 * Returns the row label, with the row header model's value as its text.
	 * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable,java.lang.Object,boolean,boolean,int, int)
	 */
	@Override
	public Component getTableCellRendererComponent(JTable rowTable, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		super.getTableCellRendererComponent(rowTable, value, isSelected, hasFocus, row, column);
		// The label takes the look of a header cell, as the upper-left corner does.
		JComponent header = (JComponent) this.table.getTableHeader().getDefaultRenderer()
				.getTableCellRendererComponent(this.table, "", false, false, 0, 0);
		setFont(header.getFont());
		setBorder(header.getBorder());
		setBackground(header.getBackground());
		setForeground(header.getForeground());
		return this;
	}
}
