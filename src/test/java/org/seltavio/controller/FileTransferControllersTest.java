/*
 * Drives the Send Files and Receive Files panels against one device added through AppDriver that
 * lists both Object Push and File Transfer. Before each test the device's files are laid out on
 * disk and the app is started. Scan is then clicked and the device's row is chosen, which enables
 * the tabs. Each test sets the controls, clicks Start, and checks either the files that arrive on
 * the other side or the warning text shown instead.
 */
package org.seltavio.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.seltavio.AppDriver;
import org.seltavio.view.FileTransferRxPanel;
import org.seltavio.view.FileTransferTxPanel;
import org.seltavio.view.View;

/**
 * The Send Files and Receive Files jobs, on a device selected in the Remote Devices tab
 */
public class FileTransferControllersTest
{
	@Rule
	public TemporaryFolder local = new TemporaryFolder();
	
	private View view;
	/**
	 * Folder returned for the added device, which the tests read and write as that device's files.
	 */
	private File remoteFiles;
	private File photo;
	private FileTransferTxPanel tx;
	private FileTransferRxPanel rx;
	
	@Before
	public void selectDevice() throws Exception
	{
		AppDriver.reset(true);
		remoteFiles = AppDriver.addDevice("00:11:22:33:44:55", "Kitchen phone", "Phone, Smart phone (0x5a020c)",
				"0x1105 9 OBEX Object Push", "0x1106 10 OBEX File Transfer");
		// Remote layout is notes.txt at the root and Documents/shopping-list.txt, whose five
		// characters "Milk\n" give the size = 5 checked later.
		new File(remoteFiles, "Documents").mkdirs();
		Files.writeString(new File(remoteFiles, "Documents/shopping-list.txt").toPath(), "Milk\n");
		Files.writeString(new File(remoteFiles, "notes.txt").toPath(), "Call the garage\n");
		photo = local.newFile("photo.jpg");
		Files.writeString(photo.toPath(), "jpeg");
		
		view = AppDriver.start();
		tx = view.getFileTransferTxPanel();
		rx = view.getFileTransferRxPanel();
		AppDriver.click(view.getRemoteDevicesPanel().getScanButton());
		AppDriver.clickRow(view.getRemoteDevicesPanel().getDeviceTable(), 0);
	}
	
	@After
	public void close()
	{
		view.dispose();
	}
	
	@Test
	public void sendByFtpIntoTheRootAndANestedFolder() throws Exception
	{
		AppDriver.click(tx.getFtpTxRadioButton());
		AppDriver.click(tx.getScanButton());
		
		// With no names given, the root is the target, as the check on the top of remoteFiles
		// shows.
		AppDriver.select(tx.getRemoteTree());
		tx.getLocalTextField().setText(photo.getPath());
		AppDriver.click(tx.getStartTransferButton());
		assertEquals("jpeg", Files.readString(new File(remoteFiles, "photo.jpg").toPath()));
		
		// Naming a folder makes it the target, so the same photo lands a level down.
		AppDriver.select(tx.getRemoteTree(), "Documents");
		tx.getLocalTextField().setText(photo.getPath());
		AppDriver.click(tx.getStartTransferButton());
		assertEquals("jpeg", Files.readString(new File(remoteFiles, "Documents/photo.jpg").toPath()));
		assertEquals("Bluetooth device present: ready", AppDriver.status(view));
	}
	
	@Test
	public void sendByObjectPush() throws Exception
	{
		// Object Push is already chosen for this device, so no tree scan or folder selection is
		// needed before sending.
		assertTrue(tx.getOppTxRadioButton().isSelected());
		tx.getLocalTextField().setText(photo.getPath());
		AppDriver.click(tx.getStartTransferButton());
		assertEquals("jpeg", Files.readString(new File(remoteFiles, "photo.jpg").toPath()));
	}
	
	@Test
	public void sendWarnsOfAnInvalidLocalFileAndOfNoFolder() throws Exception
	{
		AppDriver.click(tx.getFtpTxRadioButton());
		AppDriver.click(tx.getScanButton());
		AppDriver.select(tx.getRemoteTree(), "Documents");
		// A directory is not accepted as the local file to send.
		tx.getLocalTextField().setText(local.getRoot().getPath());
		assertEquals("Warning: Local file path is invalid.", AppDriver.clickForMessage(tx.getStartTransferButton()));
		
		// With a valid file but no folder selected in the tree, the second warning appears
		// instead.
		tx.getRemoteTree().clearSelection();
		tx.getLocalTextField().setText(photo.getPath());
		assertTrue(AppDriver.clickForMessage(tx.getStartTransferButton()).contains("select a directory"));
		// Neither refused attempt wrote anything, so the remote folder still holds only the setup
		// entries.
		assertEquals("[Documents, notes.txt]", Arrays.toString(remoteFiles.list()));
	}
	
	@Test
	public void receiveByFtpFromTheRootAndANestedFolder() throws Exception
	{
		File destination = local.newFolder();
		AppDriver.click(rx.getScanButton());
		
		AppDriver.select(rx.getRemoteTree(), "Documents", "shopping-list.txt");
		// The info text lists name, path and size as "key = value" lines for the selected remote
		// file.
		String info = AppDriver.clickForMessage(rx.getFileInfoButton());
		assertTrue(info, info.contains("name = shopping-list.txt\n"));
		assertTrue(info, info.contains("path = /Documents/shopping-list.txt\n"));
		assertTrue(info, info.contains("size = 5"));
		rx.getLocalTextField().setText(destination.getPath());
		AppDriver.click(rx.getStartTransferButton());
		assertEquals("Milk\n", Files.readString(new File(destination, "shopping-list.txt").toPath()));
		
		// The destination set above stays in the text field, so only the tree selection changes
		// for the root-level file.
		AppDriver.select(rx.getRemoteTree(), "notes.txt");
		AppDriver.click(rx.getStartTransferButton());
		assertTrue(new File(destination, "notes.txt").isFile());
		assertEquals("Bluetooth device present: ready", AppDriver.status(view));
	}
	
	@Test
	public void receiveWarnsOfAnInvalidDirectoryAndOfNoFile() throws Exception
	{
		AppDriver.click(rx.getScanButton());
		// An existing regular file is rejected as the receive directory.
		rx.getLocalTextField().setText(photo.getPath());
		assertEquals("Warning: Local directory path is invalid.", AppDriver.clickForMessage(rx.getStartTransferButton()));
		
		// A valid directory with nothing selected in the tree gives the file warning.
		rx.getLocalTextField().setText(local.getRoot().getPath());
		assertTrue(AppDriver.clickForMessage(rx.getStartTransferButton()).contains("select a file"));
	}
}
