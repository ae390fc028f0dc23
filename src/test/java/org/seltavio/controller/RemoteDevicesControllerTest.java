/*
 * Checks the Remote Devices tab. Scan fills one row per added device with name, address, class and
 * service names. Selecting a row enables the tabs and sets the Send Files method buttons from that
 * device's services. A second Scan clears the selection and disables the tabs again.
 */
package org.seltavio.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.swing.JTable;

import org.junit.After;
import org.junit.Test;
import org.seltavio.AppDriver;
import org.seltavio.view.View;

/**
 * The Remote Devices job: Scan fills the table, a click on a row selects the device
 */
public class RemoteDevicesControllerTest
{
	private View view;
	
	@After
	public void close()
	{
		view.dispose();
	}
	
	@Test
	public void scanThenSelectADevice() throws Exception
	{
		AppDriver.reset(true);
		// Services are given File Transfer first, and the table row keeps that order, joined with
		// a comma and a space.
		AppDriver.addDevice("00:11:22:33:44:55", "Kitchen phone", "Phone, Smart phone (0x5a020c)",
				"0x1106 10 OBEX File Transfer", "0x1105 9 OBEX Object Push");
		AppDriver.addDevice("00:22:44:66:88:AA", "Old phone", "Phone, Cellular (0x5a0204)", "0x1105 12 OBEX Object Push");
		view = AppDriver.start();
		JTable table = view.getRemoteDevicesPanel().getDeviceTable();
		
		AppDriver.click(view.getRemoteDevicesPanel().getScanButton());
		assertEquals(2, table.getRowCount());
		assertEquals(Arrays.asList("Kitchen phone", "00:11:22:33:44:55", "Phone, Smart phone (0x5a020c)",
				"OBEX File Transfer, OBEX Object Push"), Arrays.asList(row(table, 0)));
		assertEquals("Old phone", table.getValueAt(1, 0));
		assertEquals("Bluetooth device present: ready", AppDriver.status(view));
		// Scanning alone leaves the tabs disabled, and only a row selection enables them.
		assertFalse(view.getTabbedPane().isEnabled());
		
		// The Send Files tab follows the selected device's methods
		AppDriver.clickRow(table, 1);
		assertTrue(view.getTabbedPane().isEnabled());
		assertEquals(1, table.getSelectedRow());
		// Old phone lists only Object Push, so the FTP button is disabled and OPP is selected.
		assertFalse(view.getFileTransferTxPanel().getFtpTxRadioButton().isEnabled());
		assertTrue(view.getFileTransferTxPanel().getOppTxRadioButton().isSelected());
		AppDriver.clickRow(table, 0);
		// Kitchen phone also lists File Transfer, so selecting it makes the FTP button usable
		// again.
		assertTrue(view.getFileTransferTxPanel().getFtpTxRadioButton().isEnabled());
		
		// Scanning again forgets the selection
		AppDriver.click(view.getRemoteDevicesPanel().getScanButton());
		assertEquals(-1, table.getSelectedRow());
		assertFalse(view.getTabbedPane().isEnabled());
	}
	
	/**
	 * Copies every column of one row into an array so a whole row can be compared in a single
	 * assertEquals.
	 */
	private static Object[] row(JTable table, int row)
	{
		Object[] values = new Object[table.getColumnCount()];
		for(int column = 0; column < values.length; column++)
			values[column] = table.getValueAt(row, column);
		return values;
	}
}
