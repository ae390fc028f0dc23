package org.seltavio.model;

import java.io.File;
import java.util.EnumSet;
import java.util.List;
import java.util.Vector;

import org.seltavio.model.Model.FileTransferMethod;

/**
 * A remote Bluetooth device found by a scan: what it is, which services it offers, and the
 * choices the user made for sending files to it and receiving files from it.
 *
 */
public class BtDevice 
{
	private String name;
	private String address;
	private String deviceClass;
	/**
	 * Records without a name add nothing here, so this list can be shorter than the number of
	 * records read.
	 */
	private Vector<String> serviceNames;
	/**
	 * Filled only by addService, so nothing counts as supported until the device's records are
	 * read.
	 */
	private EnumSet<FileTransferMethod> supportedMethods;
	// RFCOMM channel of the OBEX Object Push record, -1 without one
	private int oppChannel;
	
	/**
	 * Starts at OPP even when the device has no OPP record; setPreferredMethods changes it only
	 * toward a method the device lists.
	 */
	private FileTransferMethod fileTransferTxMethod;
	private FileTransferMethod fileTransferRxMethod;
	// Local file to send, and local directory to receive into
	private File txLocalFile;
	private File rxLocalFile;
	// Remote folder to send into; remote folder and name of the file to receive
	private String txTargetPath;
	private String rxTargetPath;
	private String rxTargetName;
	/**
	 * Null until the remote file system has been listed; the Rx panel shows no tree while it is
	 * null.
	 */
	private RemoteTreeNode remoteFileSystemRoot;
	
	/**
	 * A new device sends by OPP and receives by FTP, as the panels start
	 */
	public BtDevice(String address)
	{
		this.name = "";
		this.address = address;
		this.deviceClass = "";
		this.serviceNames = new Vector<String>();
		this.supportedMethods = EnumSet.noneOf(FileTransferMethod.class);
		this.oppChannel = -1;
		this.fileTransferTxMethod = FileTransferMethod.OPP;
		this.fileTransferRxMethod = FileTransferMethod.FTP;
		this.txLocalFile = null;
		this.rxLocalFile = null;
		this.txTargetPath = null;
		this.rxTargetPath = null;
		this.rxTargetName = null;
		this.remoteFileSystemRoot = null;
	}
	
	/**
	 * Add one service record. What the device supports is read from the service class IDs, since
	 * service names differ from device to device.
	 */
	public void addService(String serviceName, List<String> classIds, int channel)
	{
		// A record with class IDs but no name still counts toward the supported methods.
		if(serviceName != null)
			this.serviceNames.add(serviceName);
		// One record can list several class IDs and so add several methods; adding a method twice
		// leaves the set unchanged.
		if(classIds.contains("0x1106"))
			this.supportedMethods.add(FileTransferMethod.FTP);
		if(classIds.contains("0x1101"))
			this.supportedMethods.add(FileTransferMethod.SPP);
		if(classIds.contains("0x1105"))
		{
			this.supportedMethods.add(FileTransferMethod.OPP);
			// A later OPP record replaces the channel of an earlier one, so the last one read
			// wins.
			this.oppChannel = channel;
		}
	}
	
	public boolean isFileTransferSupported(FileTransferMethod method)
	{
		return this.supportedMethods.contains(method);
	}
	
	public String getName()
	{
		return this.name;
	}
	
	public void setName(String name)
	{
		this.name = name;
	}
	
	public String getAddress()
	{
		return this.address;
	}
	
	public String getDeviceClass()
	{
		return this.deviceClass;
	}
	
	public void setDeviceClass(String deviceClass)
	{
		this.deviceClass = deviceClass;
	}
	
	/**
	 * Returns the list itself, not a copy, so changes made through it show in the device.
	 */
	public List<String> getServiceNames()
	{
		return this.serviceNames;
	}
	
	public int getOppChannel()
	{
		return this.oppChannel;
	}
	
	public FileTransferMethod getFileTransferTxMethod()
	{
		return this.fileTransferTxMethod;
	}
	
	public void setFileTransferTxMethod(FileTransferMethod fileTransferTxMethod)
	{
		this.fileTransferTxMethod = fileTransferTxMethod;
	}
	
	public FileTransferMethod getFileTransferRxMethod()
	{
		return this.fileTransferRxMethod;
	}
	
	public void setFileTransferRxMethod(FileTransferMethod fileTransferRxMethod)
	{
		this.fileTransferRxMethod = fileTransferRxMethod;
	}
	
	public File getTxLocalFile()
	{
		return this.txLocalFile;
	}
	
	public void setTxLocalFile(File txLocalFile)
	{
		this.txLocalFile = txLocalFile;
	}
	
	public File getRxLocalFile()
	{
		return this.rxLocalFile;
	}
	
	public void setRxLocalFile(File rxLocalFile)
	{
		this.rxLocalFile = rxLocalFile;
	}
	
	public String getTxTargetPath()
	{
		return this.txTargetPath;
	}
	
	public void setTxTargetPath(String txTargetPath)
	{
		this.txTargetPath = txTargetPath;
	}
	
	public String getRxTargetPath()
	{
		return this.rxTargetPath;
	}
	
	public void setRxTargetPath(String rxTargetPath)
	{
		this.rxTargetPath = rxTargetPath;
	}
	
	public String getRxTargetName()
	{
		return this.rxTargetName;
	}
	
	public void setRxTargetName(String rxTargetName)
	{
		this.rxTargetName = rxTargetName;
	}
	
	public RemoteTreeNode getRemoteFileSystemRoot()
	{
		return this.remoteFileSystemRoot;
	}
	
	public void setRemoteFileSystemRoot(RemoteTreeNode remoteFileSystemRoot)
	{
		this.remoteFileSystemRoot = remoteFileSystemRoot;
	}
	
	/**
	 * The same as setRemoteFileSystemRoot(null); the next Rx panel update then clears its tree.
	 */
	public void clearRemoteFileSystemRoot()
	{
		this.remoteFileSystemRoot = null;
	}
}
