package org.seltavio.model;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.Observable;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.seltavio.CustomLogger;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Model of the SeltaVio application. It holds the state of the local Bluetooth device and of the
 * remote devices found near it, and does all Bluetooth work by running the Linux Bluetooth tools
 * hcitool, sdptool and obexftp found on PATH. The View observes it and redraws on dataChanged.
 *
 */
public class Model extends Observable
{
	/**
	 * This class sets only DEVICE_NOT_PRESENT and IDLE itself; the other two come in through
	 * setDeviceStatus.
	 */
	public enum DeviceStatus { DEVICE_NOT_PRESENT, IDLE, DEVICE_SEARCH, FTP_TRANSFER }
	public enum FileTransferMethod { FTP, OPP, SPP }
	
	private CustomLogger logger;
	private DeviceStatus deviceStatus;
	// Output of the last device scan, parsed into the remote devices
	private String remoteDevicesData;
	// Remote devices in scan order, one per row of the device table
	private Vector<BtDevice> remoteDevices;
	private BtDevice selectedDevice;
	/**
	 * -1 means no row is selected; clear sets it back to -1.
	 */
	private int selectedDeviceTableRow;
	
	/**
	 * Set references to null
	 */
	public Model()
	{
		this.logger = CustomLogger.getInstance();
		this.deviceStatus = null;
		this.remoteDevicesData = null;
		// Null until init, so clear and parseRemoteDevicesData must not run before init.
		this.remoteDevices = null;
		this.selectedDevice = null;
		this.selectedDeviceTableRow = -1;
	}
	
	/**
	 * Until checkBtDeviceOnHost finds one, there is no local Bluetooth device.
	 */
	public void init()
	{
		this.deviceStatus = DeviceStatus.DEVICE_NOT_PRESENT;
		this.remoteDevices = new Vector<BtDevice>();
		// Needs the list made on the line above, since clear empties the list rather than
		// replacing it.
		clear();
	}
	
	/**
	 * Mark the model changed and tell the observers to redraw
	 */
	public void dataChanged()
	{
		setChanged();
		notifyObservers();
	}
	
	/**
	 * The host has a Bluetooth device when "hcitool dev" lists an adapter below its "Devices:"
	 * header. The window is told either way.
	 */
	public void checkBtDeviceOnHost()
	{
		// Reset first, so a failed run or a listing with no adapter line reports no device.
		this.deviceStatus = DeviceStatus.DEVICE_NOT_PRESENT;
		String output = runCommand(null, "hcitool", "dev");
		if(output != null)
			for(String line : output.split("\n"))
			{
				// Any one adapter line is enough; the "Devices:" header never matches.
				if(line.trim().startsWith("hci"))
					this.deviceStatus = DeviceStatus.IDLE;
			}
		dataChanged();
	}
	
	/**
	 * Forget the remote devices, the scan data and the selection
	 */
	public void clear()
	{
		this.remoteDevices.clear();
		this.remoteDevicesData = null;
		this.selectedDevice = null;
		this.selectedDeviceTableRow = -1;
	}
	
	/**
	 * Inquire the devices near the host; the output is kept for parseRemoteDevicesData
	 */
	public void scanForDevices()
	{
		// Null when the scan fails; parseRemoteDevicesData then leaves the device list empty.
		this.remoteDevicesData = runCommand(null, "hcitool", "scan", "--class");
	}
	
	/**
	 * One device per "BD Address:" block of the scan data, followed by its name and class. Each
	 * device is then asked for its services.
	 */
	public void parseRemoteDevicesData()
	{
		// Emptied first, so the list holds only the devices of the latest scan.
		this.remoteDevices.clear();
		if(this.remoteDevicesData == null)
			return;
		
		// Null until the first address line, so name and class lines before it are ignored.
		BtDevice device = null;
		for(String line : this.remoteDevicesData.split("\n"))
		{
			if(line.startsWith("BD Address:"))
			{
				// The address is followed by the mode and clock offset in brackets
				device = new BtDevice(valueOf(line).split("\\s+")[0]);
				this.remoteDevices.add(device);
			}
			else if(device != null && line.startsWith("Device name:"))
				device.setName(valueOf(line));
			else if(device != null && line.startsWith("Device class:"))
				device.setDeviceClass(valueOf(line));
		}
		
		// Services are browsed only after the whole scan is parsed, with one sdptool run per
		// device in scan order. A failed browse leaves that device with no methods.
		for(BtDevice remoteDevice : this.remoteDevices)
			parseServices(remoteDevice, runCommand(null, "sdptool", "browse", remoteDevice.getAddress()));
	}
	
	/**
	 * Read the service records of "sdptool browse", separated by blank lines, into the device.
	 * The class IDs are the entries listed under the "Service Class ID List:" header.
	 */
	private void parseServices(BtDevice device, String sdpData)
	{
		if(sdpData == null)
			return;
		
		// Records are split at lines that are empty or hold only whitespace.
		for(String record : sdpData.split("\n\\s*\n"))
		{
			String serviceName = null;
			Vector<String> classIds = new Vector<String>();
			int channel = -1;
			// Reset for each record, so a class ID list never runs on into the next record.
			boolean inClassIdList = false;
			for(String line : record.split("\n"))
			{
				// A line that is not indented starts a new attribute
				if(!line.startsWith(" ") && !line.startsWith("\t"))
					inClassIdList = line.startsWith("Service Class ID List:");
				
				if(line.startsWith("Service Name:"))
					serviceName = valueOf(line);
				else if(inClassIdList && line.trim().matches("\".*\" \\(0x[0-9a-fA-F]+\\)"))
					classIds.add(line.substring(line.lastIndexOf('(') + 1, line.lastIndexOf(')')));
				else if(line.trim().startsWith("Channel:"))
					channel = Integer.parseInt(valueOf(line));
			}
			// A record with neither a name nor a class ID adds nothing, so stray text makes no
			// empty service.
			if(serviceName != null || !classIds.isEmpty())
				device.addService(serviceName, classIds, channel);
		}
	}
	
	/**
	 * Send by OPP where the device supports it, else by FTP; receive by FTP where it supports it
	 */
	public void setPreferredMethods()
	{
		for(BtDevice device : this.remoteDevices)
		{
			// With neither OPP nor FTP on the device, the Tx method keeps its present value.
			if(device.isFileTransferSupported(FileTransferMethod.OPP))
				device.setFileTransferTxMethod(FileTransferMethod.OPP);
			else if(device.isFileTransferSupported(FileTransferMethod.FTP))
				device.setFileTransferTxMethod(FileTransferMethod.FTP);
			
			// Without FTP on the device, the Rx method is left as it was.
			if(device.isFileTransferSupported(FileTransferMethod.FTP))
				device.setFileTransferRxMethod(FileTransferMethod.FTP);
		}
	}
	
	/**
	 * One row per remote device in scan order: name, address, class and services
	 */
	public Vector<Vector<Object>> getRemoteDevicesTableData()
	{
		Vector<Vector<Object>> rows = new Vector<Vector<Object>>();
		for(BtDevice device : this.remoteDevices)
		{
			Vector<Object> row = new Vector<Object>();
			row.add(device.getName());
			row.add(device.getAddress());
			row.add(device.getDeviceClass());
			row.add(String.join(", ", device.getServiceNames()));
			rows.add(row);
		}
		return rows;
	}
	
	/**
	 * List the selected device's file system from the root folder down into a tree, and store
	 * its root on the device when the root folder could be listed.
	 */
	public void browseRemoteDevice()
	{
		// The root's name and path are both "/", and it has no size, date, permissions or memory
		// type.
		RemoteTreeNode root = new RemoteTreeNode(new RemoteFile("/", "/", "", "", "", ""));
		// A failed root listing keeps the device's previous root. A failure deeper down still
		// stores the root, with that folder left empty.
		if(listRemoteFolder(root, "/"))
			this.selectedDevice.setRemoteFileSystemRoot(root);
	}
	
	/**
	 * Add a node for each entry of the OBEX folder listing of the remote path, and list each
	 * folder in turn. False when the folder could not be listed.
	 */
	private boolean listRemoteFolder(RemoteTreeNode folder, String path)
	{
		// Needs a selected device. Each folder costs one obexftp run, so a deep tree means many
		// runs.
		String listing = runCommand(null, "obexftp", "--bluetooth", this.selectedDevice.getAddress(), "--list", path);
		if(listing == null)
			return false;
		
		NodeList entries;
		try
		{
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// The DOCTYPE names a DTD that is nowhere to be had, so it must not be loaded
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			entries = factory.newDocumentBuilder().parse(new InputSource(new StringReader(listing)))
					.getDocumentElement().getChildNodes();
		}
		catch(Exception e)
		{
			this.logger.log(CustomLogger.Level.ERROR, "Folder listing of " + path + " could not be read: " + e.getMessage());
			return false;
		}
		
		for(int i = 0; i < entries.getLength(); i++)
		{
			// Skips the text and whitespace between elements.
			if(entries.item(i).getNodeType() != Node.ELEMENT_NODE)
				continue;
			Element entry = (Element)entries.item(i);
			boolean isFolder = entry.getTagName().equals("folder");
			// The parent folder entry has no name and is skipped
			if(!isFolder && !entry.getTagName().equals("file"))
				continue;
			
			String name = entry.getAttribute("name");
			// Example: path "/" and name "DCIM" give "/DCIM"; then "/DCIM" and "a.jpg" give
			// "/DCIM/a.jpg".
			String entryPath = (path.endsWith("/") ? path : path + "/") + name;
			RemoteTreeNode node = new RemoteTreeNode(new RemoteFile(name, entryPath, entry.getAttribute("size"),
					entry.getAttribute("created"), entry.getAttribute("user-perm"), entry.getAttribute("mem-type")));
			folder.add(node);
			if(isFolder)
				listRemoteFolder(node, entryPath);
		}
		return true;
	}
	
	/**
	 * Put the device's Tx local file into its Tx target path by OBEX File Transfer
	 */
	public void sendFileUsingFTP()
	{
		// Needs a selected device with its Tx local file and Tx target path set. A failure is only
		// logged.
		runCommand(null, "obexftp", "--bluetooth", this.selectedDevice.getAddress(),
				"--chdir", remotePath(this.selectedDevice.getTxTargetPath()),
				"--put", this.selectedDevice.getTxLocalFile().getAbsolutePath());
	}
	
	/**
	 * Push the device's Tx local file on the channel of its OBEX Object Push record
	 */
	public void sendFileUsingOPP()
	{
		// The channel is the one addService stored from the device's OPP record.
		runCommand(null, "obexftp", "--nopath", "--noconn", "--uuid", "none",
				"--bluetooth", this.selectedDevice.getAddress(),
				"--channel", String.valueOf(this.selectedDevice.getOppChannel()),
				"--put", this.selectedDevice.getTxLocalFile().getAbsolutePath());
	}
	
	/**
	 * Get the Rx target file from the Rx target path into the device's Rx local directory by
	 * OBEX File Transfer; obexftp saves it in its working directory.
	 */
	public void receiveFileUsingFTP()
	{
		// The working directory decides where the file lands; a null Rx local file runs it in this
		// program's own directory.
		runCommand(this.selectedDevice.getRxLocalFile(), "obexftp", "--bluetooth", this.selectedDevice.getAddress(),
				"--chdir", remotePath(this.selectedDevice.getRxTargetPath()),
				"--get", this.selectedDevice.getRxTargetName());
	}
	
	/**
	 * The controllers give an empty path for the root folder
	 */
	private static String remotePath(String path)
	{
		// Example: "" gives "/", and "/Music" is passed on unchanged.
		return path.isEmpty() ? "/" : path;
	}
	
	/**
	 * The value of a "Name: value" line
	 */
	private static String valueOf(String line)
	{
		// Splits at the first colon, so "Device name: A:B" gives "A:B". A line with no colon is
		// returned whole, trimmed.
		return line.substring(line.indexOf(':') + 1).trim();
	}
	
	/**
	 * Run a Bluetooth tool and return what it printed on standard output, or null when it could
	 * not be run or exited with a non-zero status, which is logged. Its standard error goes to
	 * the console, so a full error pipe never blocks it.
	 */
	private String runCommand(File workingDirectory, String... command)
	{
		String commandLine = String.join(" ", command);
		try
		{
			ProcessBuilder builder = new ProcessBuilder(command);
			// Null keeps this program's working directory.
			builder.directory(workingDirectory);
			builder.redirectError(ProcessBuilder.Redirect.INHERIT);
			Process process = builder.start();
			// Standard output is read to the end before waitFor, so a full output pipe cannot
			// stall the tool.
			String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
			int status = process.waitFor();
			if(status == 0)
				return output;
			this.logger.log(CustomLogger.Level.ERROR, "\"" + commandLine + "\" failed with exit status " + status + ".");
		}
		catch(IOException | InterruptedException e)
		{
			// A tool missing from PATH ends up here as an IOException.
			this.logger.log(CustomLogger.Level.ERROR, "\"" + commandLine + "\" could not be run: " + e.getMessage());
		}
		return null;
	}
	
	public DeviceStatus getDeviceStatus()
	{
		return this.deviceStatus;
	}
	
	public void setDeviceStatus(DeviceStatus deviceStatus)
	{
		this.deviceStatus = deviceStatus;
	}
	
	/**
	 * Select the first remote device of that name; none for null
	 */
	public void setSelectedDevice(String deviceName)
	{
		// Cleared first, so an unknown name or null leaves nothing selected.
		this.selectedDevice = null;
		for(BtDevice device : this.remoteDevices)
		{
			// Names can repeat between devices; the earliest in scan order wins.
			if(device.getName().equals(deviceName))
			{
				this.selectedDevice = device;
				return;
			}
		}
	}
	
	public BtDevice getSelectedDevice()
	{
		return this.selectedDevice;
	}
	
	public void setSelectedDeviceTableRow(int selectedDeviceTableRow)
	{
		this.selectedDeviceTableRow = selectedDeviceTableRow;
	}
	
	public int getSelectedDeviceTableRow()
	{
		return this.selectedDeviceTableRow;
	}
}
