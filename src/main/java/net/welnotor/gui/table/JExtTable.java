/*
 * A JTable that can show a second JExtTable, built from a RowHeaderModel, as the row header of its
 * enclosing scroll pane. setRowHeaderModel creates that header table, turns off row sorting and
 * shares the header table's selection model with this table. displayRowHeader puts the header
 * table into the scroll pane and places a text area showing the header model's column 0 name in
 * the upper-left corner. The scroll pane attach and detach hooks repeat or undo that placement,
 * and column sizing also resizes the header table's columns.
 */
package net.welnotor.gui.table;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JViewport;
import javax.swing.ScrollPaneConstants;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * JExtTable class.
 * 
 */
public final class JExtTable extends JTable {
	private static final long serialVersionUID = 1L;
	private JExtTable rowTable = null;

	/**
	 * Constructor.
	 */
	public JExtTable() {
		super();
	}

	/**
	 * Define the row header table model.
	 * @param rowTableModel
	 *            the row table model.
	 */
	public void setRowHeaderModel(RowHeaderModel rowTableModel) {
		if (null != rowTableModel) {
			// Sorting is turned off because header rows match main rows by index, and a sorter
			// would reorder only the main table.
			setAutoCreateRowSorter(false);
			setRowSorter(null);
			this.rowTable = new JExtTable();
			this.rowTable.setModel(rowTableModel);
			this.rowTable.setDefaultRenderer(Object.class, new DefaultTableCellRowHeaderRenderer(this));
			// With one shared selection model, selecting a row in either table selects the same
			// index in both.
			setSelectionModel(this.rowTable.getSelectionModel());
		}
		// This runs even for a null model; if no header table exists, it clears the row header
		// view.
		displayRowHeader();
	}

	/**
	 * Display the row header table.
	 */
	private void displayRowHeader() {
		if (getParent() instanceof JViewport) {
			if (getParent().getParent() instanceof JScrollPane) {
				JScrollPane scrollPane = (JScrollPane) getParent().getParent();
				JViewport viewport = scrollPane.getViewport();
				// The method acts only when this table is the viewport's view.
				if (viewport == null || viewport.getView() != this) {
					return;
				}
				// Left null when there is no header table, so setRowHeaderView(null) removes any
				// existing row header.
				JPanel panel = null;
				if (null != this.rowTable) {
					panel = new JPanel();
					panel.setLayout(new BorderLayout());
					panel.add(this.rowTable, BorderLayout.PAGE_START);

					// Fills the height below the header rows with the viewport background.
					JPanel backPanel = new JPanel();
					panel.add(backPanel, BorderLayout.CENTER);
					backPanel.setBackground(viewport.getBackground());

					JTextArea header = new JTextArea();
					header.setText(this.rowTable.getModel().getColumnName(0));
					scrollPane.setCorner(ScrollPaneConstants.UPPER_LEFT_CORNER, header);
					header.setBackground(viewport.getBackground());
					header.setEditable(false);
					// Takes the border from the table header's default renderer so the corner
					// looks like a header cell.
					header.setBorder(((JComponent) getTableHeader().getDefaultRenderer()
							.getTableCellRendererComponent(this, "", false, false, 0, 0)).getBorder());
				}
				scrollPane.setRowHeaderView(panel);
			}
		}
	}

	/**
	 * Defined configaration when column table is detach of scroll pane.
	 */
	@Override
	protected void unconfigureEnclosingScrollPane() {
		super.unconfigureEnclosingScrollPane();

		// The header table is hidden for one call so that displayRowHeader clears the row header
		// view, then it is restored for a later reattach.
		JExtTable tempRowTable = this.rowTable;
		this.rowTable = null;

		displayRowHeader();

		this.rowTable = tempRowTable;
	}

	/**
	 * Defined configuration when column table is attach to scroll pane.
	 */
	@Override
	protected void configureEnclosingScrollPane() {
		super.configureEnclosingScrollPane();
		if (null != this.rowTable) {
			displayRowHeader();
		}
	}

	/**
	 * Setup column's size for all columns.
	 */
	public void setupAllColumnsPreferredWidths() {
		TableColumnModel model = getColumnModel();
		for (int columnNumber = 0; columnNumber < model.getColumnCount(); columnNumber++) {
			adjustColumnPreferredWidth(model.getColumn(columnNumber));
		}

		if (null != this.rowTable) {
			this.rowTable.setupAllColumnsPreferredWidths();
		}
	}

	/**
	 * Setup column's size.
	 * @param column the column.
	 */
	public void adjustColumnPreferredWidth(TableColumn column) {
		// The starting width is that of a five-character string, which acts as the minimum column
		// width.
		int maxwidth = getDefaultRenderer(String.class).getTableCellRendererComponent(this, "00000", false, false, 0, 0)
				.getPreferredSize().width;
		// getCellRenderer and getValueAt take view indexes, so the model index is converted first.
		int col = convertColumnIndexToView(column.getModelIndex());
		for (int row = 0; row < getRowCount(); row++) {
			TableCellRenderer rend = getCellRenderer(row, col);
			Object value = getValueAt(row, col);
			Component comp = rend.getTableCellRendererComponent(this, value, false, false, row, col);
			maxwidth = Math.max(comp.getPreferredSize().width, maxwidth);
		}

		TableCellRenderer headerRenderer = column.getHeaderRenderer();
		if (headerRenderer == null) {
			headerRenderer = getTableHeader().getDefaultRenderer();
		}
		Object headerValue = column.getHeaderValue();
		Component headerComp = headerRenderer.getTableCellRendererComponent(this, headerValue, false, false, 0,
				col);
		// The 2-pixel padding applies only to cell widths; for example, cells 40 and header 45
		// give max(42, 45) = 45.
		maxwidth = Math.max(maxwidth + 2, headerComp.getPreferredSize().width);

		column.setPreferredWidth(maxwidth);
	}
}
