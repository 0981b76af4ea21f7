package net.welnotor.gui.table;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;

import org.junit.jupiter.api.Test;

/**
 * Tests of JExtTable: the row header and column auto-width.
 * 
 */
class JExtTableTest {
	/**
	 * A caller's row header model: "Row number n" for row n.
	 */
	static final class RowLabels extends AbstractTableModel implements RowHeaderModel {
		private static final long serialVersionUID = 1L;
		private int rowsCount;

		@Override
		public void setRowsCount(int rowsCount) {
			this.rowsCount = rowsCount;
			updateRows();
		}

		@Override
		public void updateRows() {
			fireTableDataChanged();
		}

		@Override
		public int getRowCount() {
			return this.rowsCount;
		}

		@Override
		public int getColumnCount() {
			return 1;
		}

		@Override
		public String getColumnName(int column) {
			return "Rows";
		}

		@Override
		public Object getValueAt(int row, int column) {
			return "Row number " + (row + 1);
		}
	}

	private final JExtTable table = new JExtTable();
	private final JScrollPane scrollPane = new JScrollPane(this.table);

	/**
	 * Gives the table three rows, in its scroll pane, and a row header.
	 * @return the row table.
	 */
	private JTable withRowHeader() {
		this.table.setModel(new DefaultTableModel(new Object[][] { { "a", "1", "1" }, { "a much longer cell value", "2", "2" },
				{ "b", "3", "3" } }, new Object[] { "H", "A rather long header text here", "x" }));
		RowLabels rowLabels = new RowLabels();
		rowLabels.setRowsCount(3);
		this.table.setRowHeaderModel(rowLabels);
		return (JTable) ((JPanel) this.scrollPane.getRowHeader().getView()).getComponent(0);
	}

	/**
	 * Preferred width of a renderer's component for a value.
	 */
	private static int width(TableCellRenderer renderer, JTable table, Object value) {
		return renderer.getTableCellRendererComponent(table, value, false, false, 0, 0).getPreferredSize().width;
	}

	/**
	 * The row header shows one header-styled label per row, the column name in the corner, and
	 * follows the main table's selection.
	 */
	@Test
	void rowHeaderShowsLabelsCornerAndSelection() {
		JTable rowTable = withRowHeader();
		JComponent headerCell = (JComponent) this.table.getTableHeader().getDefaultRenderer()
				.getTableCellRendererComponent(this.table, "", false, false, 0, 0);
		assertEquals(3, rowTable.getRowCount());
		for (int row = 0; row < 3; row++) {
			JLabel label = (JLabel) rowTable.prepareRenderer(rowTable.getCellRenderer(row, 0), row, 0);
			assertEquals("Row number " + (row + 1), label.getText());
			assertSame(headerCell.getBorder(), label.getBorder());
			assertEquals(headerCell.getBackground(), label.getBackground());
		}
		assertEquals("Rows", ((JTextArea) this.scrollPane.getCorner(ScrollPaneConstants.UPPER_LEFT_CORNER)).getText());

		this.table.setRowSelectionInterval(1, 1);
		assertTrue(rowTable.isRowSelected(1));
	}

	/**
	 * removeNotify drops the row header and addNotify brings it back.
	 */
	@Test
	void rowHeaderFollowsNotify() {
		JTable rowTable = withRowHeader();
		this.table.removeNotify();
		assertNull(this.scrollPane.getRowHeader().getView());
		this.table.addNotify();
		assertSame(rowTable, ((JPanel) this.scrollPane.getRowHeader().getView()).getComponent(0));
	}

	/**
	 * A null model on a table with no row table clears the row header.
	 */
	@Test
	void nullModelLeavesNoRowHeader() {
		this.scrollPane.setRowHeaderView(new JLabel("old"));
		this.table.setRowHeaderModel(null);
		assertNull(this.scrollPane.getRowHeader().getView());
	}

	/**
	 * Each column is as wide as its widest cell plus 2, its header where that is wider, and never
	 * narrower than "00000"; the row table's column is sized too. A moved column keeps its own
	 * width.
	 */
	@Test
	void columnsTakeTheirPreferredWidths() {
		JTable rowTable = withRowHeader();
		this.table.setupAllColumnsPreferredWidths();

		TableCellRenderer cells = this.table.getDefaultRenderer(Object.class);
		TableCellRenderer header = this.table.getTableHeader().getDefaultRenderer();
		assertEquals(width(cells, this.table, "a much longer cell value") + 2,
				this.table.getColumnModel().getColumn(0).getPreferredWidth());
		assertEquals(width(header, this.table, "A rather long header text here"),
				this.table.getColumnModel().getColumn(1).getPreferredWidth());
		assertEquals(width(cells, this.table, "00000") + 2, this.table.getColumnModel().getColumn(2).getPreferredWidth());
		assertEquals(width(rowTable.getCellRenderer(0, 0), rowTable, "Row number 3") + 2,
				rowTable.getColumnModel().getColumn(0).getPreferredWidth());

		this.table.moveColumn(0, 2);
		this.table.setupAllColumnsPreferredWidths();
		assertEquals(width(cells, this.table, "a much longer cell value") + 2,
				this.table.getColumnModel().getColumn(2).getPreferredWidth());
	}
}
