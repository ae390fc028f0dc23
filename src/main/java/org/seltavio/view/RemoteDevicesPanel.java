/*
 * Shows discovered remote devices in a single-selection table under a toolbar that holds a scan
 * button. The constructor fixes four column headers and lays out the toolbar above the scrollable
 * table. init stores the model and registers the controller's remote-devices listener as the scan
 * button's action listener and as the table's mouse listener. Each update sets the enabled state
 * from the model's device status and, when a local device exists, reloads the rows and the
 * selected row from the model.
 */
package org.seltavio.view;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

import org.seltavio.controller.Controller;
import org.seltavio.model.Model;
import org.seltavio.model.Model.DeviceStatus;

public class RemoteDevicesPanel extends JPanel {

	private static final long serialVersionUID = -656083428282230319L;
	
	private Model model = null;
	
	private JButton scanButton;
	private JToolBar toolBar;
	private DefaultTableModel deviceTableModel;
	private JTable deviceTable;
	/**
	 * Kept as a field so update can pass the same headers to setDataVector; without them the
	 * rebuilt table would lose its column names.
	 */
	private Vector<Object> columnNames = new Vector<Object>();
	
	public RemoteDevicesPanel() {
		super(true);	

		columnNames.add("Device Name");
		columnNames.add("Device Address");
		columnNames.add("Device Class");
		columnNames.add("Services");
		
		GridBagLayout layout = new GridBagLayout();
		GridBagConstraints constraints = new GridBagConstraints();
		
		setLayout(layout);

		/* Create the tool bar.*/
		toolBar = new JToolBar();
		// A fixed toolbar keeps the scan button in the top row of the grid.
		toolBar.setFloatable(false);
		scanButton = new JButton("Scan");
		toolBar.add(scanButton);
		constraints.gridx = 0; constraints.gridy = 0;
		constraints.gridwidth = 1; constraints.gridheight = 1;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.ipadx = 0; constraints.ipady = 0;
		constraints.insets = new Insets(0,0,0,0);
		constraints.weightx = 1.0; constraints.weighty = 0.0;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		layout.setConstraints(toolBar,constraints);
		add(toolBar);

		/* Add the device table to the device panel. */
		deviceTableModel = new DefaultTableModel(null, columnNames);
		deviceTable = new JTable(deviceTableModel);
		deviceTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		JScrollPane deviceTableScrollPane = new JScrollPane(deviceTable);
		// The table fills the whole viewport even with few rows, so clicks below the last row
		// still reach the table's mouse listener.
		deviceTable.setFillsViewportHeight(true);
	    constraints.gridx = 0; constraints.gridy = 1;
	    constraints.gridwidth = 1; constraints.gridheight = 1;
	    constraints.fill = GridBagConstraints.BOTH;
	    constraints.ipadx = 0; constraints.ipady = 0;
	    constraints.insets = new Insets(0,5,0,5);
	    constraints.weightx = 1.0; constraints.weighty = 1.0;
	    constraints.anchor = GridBagConstraints.NORTHWEST;
	    layout.setConstraints(deviceTableScrollPane, constraints);
	    add(deviceTableScrollPane);	    
	}
	
	public void init(Model model, Controller controller) {
		this.model = model;
		scanButton.addActionListener(controller.getRemoteDevicesController());
		deviceTable.addMouseListener(controller.getRemoteDevicesController());
	}
	
	/**
	 * With no local device, the scan button and table are disabled and the rows are left as they
	 * were. In every other state they are enabled and the data is rebuilt on each call.
	 */
	public void update() {
		if (model.getDeviceStatus().equals(DeviceStatus.DEVICE_NOT_PRESENT)) {
			scanButton.setEnabled(false);
			deviceTable.setEnabled(false);
		} else {
			scanButton.setEnabled(true);
			deviceTable.setEnabled(true);
			Vector<Vector<Object>> rowVector = model.getRemoteDevicesTableData();
			// The selection is cleared before the rows are swapped and then taken from the model.
			// A row index of -1 leaves nothing selected, while an index at or past the new row
			// count makes setRowSelectionInterval throw.
			deviceTable.clearSelection();
			deviceTableModel.setDataVector(rowVector, columnNames);
			int selectedRow = model.getSelectedDeviceTableRow();
			if (selectedRow >= 0) {
				deviceTable.setRowSelectionInterval(selectedRow, selectedRow);
			}
		}
	}

	public JTable getDeviceTable() {
		return deviceTable;
	}

	public JButton getScanButton() {
		return scanButton;
	}

}
