/*
 * Opens a window showing a three-row fruit table whose second column header spans two lines and
 * whose rows are labelled by a one-column row header. RowLabels reports only the row count it was
 * last given and builds each label from the row index. main does all the work on the event
 * dispatch thread: it sets the data model, then the header renderer and scroll pane, then the row
 * header model, then the column widths.
 */
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import net.welnotor.gui.table.JExtTable;
import net.welnotor.gui.table.MultiLineHeaderRenderer;
import net.welnotor.gui.table.RowHeaderModel;

/**
 * Example: a JExtTable with a row header and a two-line column header.
 * 
 */
public final class RowHeaderTableExample {
	/**
	 * The example's row header model: one label per row.
	 */
	static final class RowLabels extends AbstractTableModel implements RowHeaderModel {
		private static final long serialVersionUID = 1L;
		/**
		 * Stays 0 until setRowsCount is called, so the header shows no labels before then.
		 */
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
			return "Item";
		}

		@Override
		public Object getValueAt(int row, int column) {
			// Labels count from one: row 0 shows "Item 1" and row 2 shows "Item 3".
			return "Item " + (row + 1);
		}
	}

	/**
	 * Opens the window.
	 * @param args
	 *            not used.
	 */
	public static void main(String[] args) {
		// Swing components are meant to be created and shown on the event dispatch thread.
		SwingUtilities.invokeLater(() -> {
			JExtTable table = new JExtTable();
			table.setModel(new DefaultTableModel(new Object[][] { { "Apples", 12 }, { "Pears", 7 }, { "Plums", 30 } },
					new Object[] { "Fruit", "Weight\n(kg)" }));
			TableColumn weight = table.getColumnModel().getColumn(1);
			weight.setHeaderRenderer(new MultiLineHeaderRenderer(table.getTableHeader().getDefaultRenderer()));
			JScrollPane scrollPane = new JScrollPane(table);
			RowLabels rowLabels = new RowLabels();
			// Read after the data model is set, giving 3; later row changes are not followed
			// unless setRowsCount is called again.
			rowLabels.setRowsCount(table.getRowCount());
			table.setRowHeaderModel(rowLabels);
			// Called after the row header is set, so the row table's column is sized as well.
			table.setupAllColumnsPreferredWidths();

			JFrame frame = new JFrame("JExtTable example");
			frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			frame.add(scrollPane);
			frame.setSize(400, 200);
			frame.setVisible(true);
		});
	}
}
