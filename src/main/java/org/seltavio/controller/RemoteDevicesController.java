package org.seltavio.controller;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JTable;

import org.seltavio.model.Model;
import org.seltavio.view.RemoteDevicesPanel;

/**
 * Controller class for the RemoteDevicesPanel. Handles the scan button and
 * clicks in the device table.
 *
 */
public class RemoteDevicesController implements ActionListener, MouseListener
{
	// Reference to the RemoteDevicesPanel object
	private RemoteDevicesPanel remoteDevicesPanel;
	// Reference to the Model object
	private Model model;
	
	public RemoteDevicesController()
	{
		this.remoteDevicesPanel = null;
		this.model = null;
	}
	
	/**
	 * Initialize class-specific data by providing references to required 
	 * View and Model objects.
	 */
	public void init(Model model, RemoteDevicesPanel remoteDevicesPanel)
	{
		// Store reference to the Model and RemoteDevicesPanel object
		this.model = model;
		this.remoteDevicesPanel = remoteDevicesPanel;
	}
	
	public void actionPerformed(ActionEvent e) 
	{
		// Scan Button
		if(e.getSource().equals(this.remoteDevicesPanel.getScanButton()))
		{
			// Update GUI
			this.model.clear();
			this.model.setDeviceStatus(Model.DeviceStatus.DEVICE_SEARCH);
			this.model.dataChanged();
			
			// Populate model with remote device data and preferred methods
			this.model.scanForDevices();
			this.model.parseRemoteDevicesData();
			this.model.setPreferredMethods();
	    
	    	// Indicate that no device search is in progress
			this.model.setDeviceStatus(Model.DeviceStatus.IDLE);
			this.model.dataChanged();
		}
	}

	/**
	 * Selection is read on click, so it reflects the row the table selected for this click.
	 */
	public void mouseClicked(MouseEvent e) 
	{
		if(e.getSource().equals(this.remoteDevicesPanel.getDeviceTable()))
		{
			// Get the instance of the table that triggered the event and the row clicked
			int row = ((JTable)e.getSource()).getSelectedRow();
			
			// If the user selected a row (valid device) - set it as the selected device
			if(row >= 0)
			{
				// Get the device name (located in column 0)
				String deviceName = (String)((JTable)e.getSource()).getValueAt(row, 0);
				this.model.setSelectedDevice(deviceName);
				
				// Set the selected device table row
				this.model.setSelectedDeviceTableRow(row);
			}
			else
			{
				// Null selected device and indicate invalid row in table
				this.model.setSelectedDevice(null);
				this.model.setSelectedDeviceTableRow(-1);
			}
			this.model.dataChanged();
		}
	}

	/**
	 * Empty bodies are required by MouseListener; only clicks are handled.
	 */
	public void mouseEntered(MouseEvent e) 
	{
		
	}

	public void mouseExited(MouseEvent e) 
	{
		
	}

	public void mousePressed(MouseEvent e) 
	{
		
	}

	public void mouseReleased(MouseEvent e) 
	{
		
	}
}
