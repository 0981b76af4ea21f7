package net.welnotor.gui.table;

import javax.swing.table.TableModel;

/**
 * RowHeaderModel Interface.
 * 
 */
public interface RowHeaderModel extends TableModel {
	/**
	 * Set the rows' count.
	 *
	 * @param rowsCount
	 */
	void setRowsCount(int rowsCount);

	/**
	 * Notify to <code>JTable</code> that row headers should be updated.
	 */
	void updateRows();
}
