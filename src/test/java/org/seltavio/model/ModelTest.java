/*
 * Tests the model directly, with no window. Before each test three devices are added: one with
 * only Object Push, one with File Transfer and Serial Port, and one with no services. The model is
 * then initialised, scanned, parsed and given preferred methods. The tests check the table rows
 * and each device's methods, and the tree built by browsing a device's folders. They also check
 * that FTP send, receive and browse on a device without File Transfer change no files, leave the
 * tree null and write a failure line to log.txt.
 */
package org.seltavio.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.seltavio.AppDriver;
import org.seltavio.CustomLogger;
import org.seltavio.model.Model.FileTransferMethod;

/**
 * The model's rules: reading the scan and the services, the preferred methods, the remote file
 * tree, and a transfer that fails
 */
public class ModelTest
{
	@Rule
	public TemporaryFolder local = new TemporaryFolder();
	
	private Model model;
	private File ftpFiles;
	
	/**
	 * Started once for the class, because the last test reads log.txt for the failure line.
	 */
	@BeforeClass
	public static void startLogger()
	{
		CustomLogger.getInstance().initLogger();
	}
	
	@Before
	public void scan() throws Exception
	{
		AppDriver.reset(true);
		AppDriver.addDevice("00:00:00:00:00:01", "Opp only", "Phone, Cellular (0x5a0204)", "0x1105 12 OBEX Object Push");
		ftpFiles = AppDriver.addDevice("00:00:00:00:00:02", "Ftp only", "Computer, Laptop (0x1a010c)",
				"0x1106 10 OBEX File Transfer", "0x1101 3 Serial Port");
		AppDriver.addDevice("00:00:00:00:00:03", "Silent", "Miscellaneous (0x000000)");
		model = new Model();
		model.init();
		// Scan, then parse, then preferred methods: the table rows and per-device methods asserted
		// below come from these three steps.
		model.scanForDevices();
		model.parseRemoteDevicesData();
		model.setPreferredMethods();
	}
	
	@Test
	public void readsDevicesServicesAndPreferredMethods()
	{
		assertEquals(3, model.getRemoteDevicesTableData().size());
		assertEquals(Arrays.asList("Ftp only", "00:00:00:00:00:02", "Computer, Laptop (0x1a010c)",
				"OBEX File Transfer, Serial Port"), model.getRemoteDevicesTableData().get(1));
		// A device with no services gets an empty string in the fourth column.
		assertEquals(Arrays.asList("Silent", "00:00:00:00:00:03", "Miscellaneous (0x000000)", ""),
				model.getRemoteDevicesTableData().get(2));
		
		model.setSelectedDevice("Opp only");
		BtDevice oppOnly = model.getSelectedDevice();
		assertEquals(FileTransferMethod.OPP, oppOnly.getFileTransferTxMethod());
		assertFalse(oppOnly.isFileTransferSupported(FileTransferMethod.FTP));
		
		model.setSelectedDevice("Ftp only");
		BtDevice ftpOnly = model.getSelectedDevice();
		assertEquals(FileTransferMethod.FTP, ftpOnly.getFileTransferTxMethod());
		assertEquals(FileTransferMethod.FTP, ftpOnly.getFileTransferRxMethod());
		assertFalse(ftpOnly.isFileTransferSupported(FileTransferMethod.OPP));
		// With a Serial Port entry in its services, SPP reports supported even though no Object
		// Push entry exists.
		assertTrue(ftpOnly.isFileTransferSupported(FileTransferMethod.SPP));
		
		model.setSelectedDevice("Silent");
		assertFalse(model.getSelectedDevice().isFileTransferSupported(FileTransferMethod.OPP));
		
		// Passing null clears the selection.
		model.setSelectedDevice(null);
		assertNull(model.getSelectedDevice());
	}
	
	@Test
	public void browsesTheRemoteFileSystemIntoATree() throws Exception
	{
		new File(ftpFiles, "Documents/Letters").mkdirs();
		Files.writeString(new File(ftpFiles, "Documents/Letters/bank.txt").toPath(), "1234");
		Files.writeString(new File(ftpFiles, "notes.txt").toPath(), "notes");
		model.setSelectedDevice("Ftp only");
		model.browseRemoteDevice();
		
		RemoteTreeNode root = model.getSelectedDevice().getRemoteFileSystemRoot();
		// Root children come in the order Documents, then notes.txt, compared through each node's
		// string form.
		assertEquals("[Documents, notes.txt]", Arrays.toString(new Object[] { root.getChildAt(0), root.getChildAt(1) }));
		RemoteFile notes = (RemoteFile)((RemoteTreeNode)root.getChildAt(1)).getUserObject();
		assertEquals("/notes.txt", notes.getPath());
		// Size is a string, and "notes" has five characters, so it is "5".
		assertEquals("5", notes.getSize());
		
		RemoteTreeNode letters = (RemoteTreeNode)root.getChildAt(0).getChildAt(0);
		RemoteFile bank = (RemoteFile)((RemoteTreeNode)letters.getChildAt(0)).getUserObject();
		assertEquals("bank.txt", bank.getName());
		assertEquals("/Documents/Letters/bank.txt", bank.getPath());
		assertEquals("4", bank.getSize());
		// Creation time has the form of eight digits, a T, six digits and a Z.
		assertTrue(bank.getDateCreated().matches("\\d{8}T\\d{6}Z"));
		assertEquals("RWD", bank.getPermissions());
		assertEquals("DEV", bank.getMemoryType());
	}
	
	@Test
	public void aTransferToADeviceWithoutFtpFailsAndIsLogged() throws Exception
	{
		// The nanosecond suffix makes the name unique, so the log search below can match only this
		// run's line even if log.txt holds earlier runs.
		File photo = local.newFile("photo-" + System.nanoTime() + ".jpg");
		File destination = local.newFolder();
		model.setSelectedDevice("Opp only");
		BtDevice device = model.getSelectedDevice();
		device.setTxLocalFile(photo);
		device.setTxTargetPath("");
		device.setRxLocalFile(destination);
		device.setRxTargetPath("");
		device.setRxTargetName(photo.getName());
		
		// All three FTP operations go to a device that lists only Object Push.
		model.sendFileUsingFTP();
		model.receiveFileUsingFTP();
		model.browseRemoteDevice();
		
		// Nothing may arrive, either in the device's files folder under AppDriver.HOME or in the
		// local destination.
		assertFalse(new File(AppDriver.HOME, "00:00:00:00:00:01/files/" + photo.getName()).exists());
		assertEquals(0, destination.list().length);
		// A failed browse leaves no tree root.
		assertNull(device.getRemoteFileSystemRoot());
		// The failure line quotes the photo's absolute path and reports exit status 1.
		assertTrue(Files.readString(new File("log.txt").toPath()).contains(photo.getAbsolutePath() + "\" failed with exit status 1"));
	}
}
