/*
 * Starts the application through AppDriver and checks the window title, the three tab titles and
 * the status bar text. It then checks both results of the Bluetooth adapter check: with an adapter
 * Scan is enabled, and without one Scan and the device table are disabled. The last test shows a
 * second check turning both back on once the adapter is present.
 */
package org.seltavio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.seltavio.controller.Controller;
import org.seltavio.model.Model;
import org.seltavio.view.View;

/**
 * The start: the window, its tabs and the status bar, and both outcomes of the adapter check
 */
public class SeltaVioAppTest
{
	/**
	 * Set by each test and disposed after it, so no window outlives its test.
	 */
	private View view;
	
	@After
	public void close()
	{
		view.dispose();
	}
	
	@Test
	public void startsReadyWithAnAdapter() throws Exception
	{
		AppDriver.reset(true);
		view = AppDriver.start();
		
		assertEquals("SeltaVio", view.getTitle());
		assertEquals("Remote Devices", view.getTabbedPane().getTitleAt(0));
		assertEquals("Send Files", view.getTabbedPane().getTitleAt(1));
		assertEquals("Receive Files", view.getTabbedPane().getTitleAt(2));
		assertEquals("Bluetooth device present: ready", AppDriver.status(view));
		assertTrue(view.getRemoteDevicesPanel().getScanButton().isEnabled());
		// The tabs stay disabled until a device row is selected, and this test selects none.
		assertFalse(view.getTabbedPane().isEnabled());
	}
	
	@Test
	public void startsDisabledWithoutAnAdapter() throws Exception
	{
		AppDriver.reset(false);
		view = AppDriver.start();
		
		assertEquals("No Bluetooth device found on this computer", AppDriver.status(view));
		assertFalse(view.getRemoteDevicesPanel().getScanButton().isEnabled());
		assertFalse(view.getRemoteDevicesPanel().getDeviceTable().isEnabled());
		assertFalse(view.getTabbedPane().isEnabled());
	}
	
	@Test
	public void enablesScanWhenTheAdapterComesBack() throws Exception
	{
		// Joined as SeltaVioApp does, then the adapter check runs again once the adapter is there
		AppDriver.reset(false);
		Model model = new Model();
		Controller controller = new Controller();
		view = new View("SeltaVio");
		model.init();
		controller.init(model, view);
		view.init(model, controller);
		model.checkBtDeviceOnHost();
		AppDriver.reset(true);
		// The first check left Scan and the device table disabled, and this second check must
		// enable both.
		model.checkBtDeviceOnHost();
		
		assertEquals("Bluetooth device present: ready", AppDriver.status(view));
		assertTrue(view.getRemoteDevicesPanel().getScanButton().isEnabled());
		assertTrue(view.getRemoteDevicesPanel().getDeviceTable().isEnabled());
	}
}
