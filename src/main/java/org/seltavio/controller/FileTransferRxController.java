package org.seltavio.controller;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;

import org.seltavio.model.BtDevice;
import org.seltavio.model.CustomFileFilter;
import org.seltavio.model.FileIO;
import org.seltavio.model.Model;
import org.seltavio.model.RemoteFile;
import org.seltavio.view.FileTransferRxPanel;

/**
 * Controller class for the FileTransferRxPanel. When ActionPerformed method is called here
 * all the work is delegated to the model object i.e. this class is very thin.
 *
 */
public class FileTransferRxController implements ActionListener 
{
	// Reference to the FileTransferRxPanel object
	private FileTransferRxPanel fileTransferRxPanel;
	// Reference to the Model object
	private Model model;
	
	public FileTransferRxController()
	{
		this.fileTransferRxPanel = null;
		this.model = null;
	}
	
	/**
	 * Initialize class-specific data by providing references to required 
	 * View and Model objects.
	 */
	public void init(Model model, FileTransferRxPanel fileTransferRxPanel)
	{
		// Store reference to the Model and FileTransferRxPanel object
		this.model = model;
		this.fileTransferRxPanel = fileTransferRxPanel;
	}
	
	/**
	 * Event catch-all for the FileTransferRxPanel. Follow the logic here for further action.
	 */
	public void actionPerformed(ActionEvent e) 
	{		
		// Get reference to the current BT device selected
		BtDevice selectedDevice = this.model.getSelectedDevice();
		
		// Browse Local Button
		if(e.getSource().equals(this.fileTransferRxPanel.getBrowseButton()))
		{
			// Get the users selection
			JFileChooser fc = new JFileChooser();
			// Rx picks a destination directory, while Tx picks a single file.
			fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			fc.addChoosableFileFilter(new CustomFileFilter());
			int status = fc.showOpenDialog(this.fileTransferRxPanel);
			
			if(status == JFileChooser.APPROVE_OPTION)	// valid file selected
			{
				// Store the selected directory in the device
				File file = fc.getSelectedFile();
				selectedDevice.setRxLocalFile(file);
			}
			// Update view
			this.model.dataChanged();
		}
		// Scan Remote BT Device Button
		else if(e.getSource().equals(this.fileTransferRxPanel.getScanButton()))
		{
			// GUI and model updates
			this.model.setDeviceStatus(Model.DeviceStatus.FTP_TRANSFER);
			// Old remote tree data is cleared and the view redrawn before browsing, so a stale
			// tree is not shown during the scan.
			this.model.getSelectedDevice().clearRemoteFileSystemRoot();
			this.model.dataChanged();
			
			// Find the file system on the remote device and update the view
			this.model.browseRemoteDevice();
			
			// Update view
			this.model.setDeviceStatus(Model.DeviceStatus.IDLE);
			this.model.dataChanged();
		}
		// File Info Button
		else if(e.getSource().equals(this.fileTransferRxPanel.getFileInfoButton()))
		{
			// If the user selected a proper file on the remote filesystem then show popup
			if(this.fileTransferRxPanel.getRemoteTree().isSelectionEmpty())
				return;
			
			// Retrieve the user selection
			DefaultMutableTreeNode selection = 
				(DefaultMutableTreeNode)this.fileTransferRxPanel.getRemoteTree().getSelectionPath().getLastPathComponent();
			
			// Generate the selection file info text and show popup
			String name = "name = " + ((RemoteFile)selection.getUserObject()).getName();	
			String date = "date created = " + ((RemoteFile)selection.getUserObject()).getDateCreated();	
			String memory = "memory type = " + ((RemoteFile)selection.getUserObject()).getMemoryType();	
			String path = "path = " + ((RemoteFile)selection.getUserObject()).getPath();	
			String permissions = "permissions = " + ((RemoteFile)selection.getUserObject()).getPermissions();	
			String size = "size = " + ((RemoteFile)selection.getUserObject()).getSize();
			String msg = "File Information: \n\n" + name + "\n" + date + "\n" + memory + "\n" + path + 
						"\n" + permissions + "\n" + size;
			JOptionPane.showMessageDialog(this.fileTransferRxPanel, msg, "File Info", JOptionPane.INFORMATION_MESSAGE, null);	
		}
		// FTP M2M File Transfer Radio Button
		else if(e.getSource().equals(this.fileTransferRxPanel.getFtpRxRadioButton()))
		{
			// Set the file transfer method and update the GUI
			selectedDevice.setFileTransferRxMethod(Model.FileTransferMethod.FTP);
			this.model.dataChanged();
		}
		// SPP M2M File Transfer Radio Button
		else if(e.getSource().equals(this.fileTransferRxPanel.getSppRxRadioButton()))
		{
			// Set the file transfer method and update the GUI
			selectedDevice.setFileTransferRxMethod(Model.FileTransferMethod.SPP);
			this.model.dataChanged();
		}
		// Start FTP M2M File Transfer
		else if(e.getSource().equals(this.fileTransferRxPanel.getStartTransferButton()))
		{
			////////////////////////////////////////////////////////////////////////////////////////
			//////////////////// Validate selected file/directory //////////////////////////////////
			////////////////////////////////////////////////////////////////////////////////////////
			
			// Validate the local directory
			String localDir = this.fileTransferRxPanel.getLocalTextField().getText();
			// The typed text field, not the chooser result, is authoritative; it is checked and
			// then stored on the device.
			if(!FileIO.validateDirectory(localDir))
			{
				JOptionPane.showMessageDialog(this.fileTransferRxPanel, "Warning: Local directory path is invalid.", 
							"Invalid Directory", JOptionPane.WARNING_MESSAGE, null);	
				return;
			}
			File destDir = new File(localDir);
			selectedDevice.setRxLocalFile(destDir);
			
			// Validate the remote file selection
			if(this.fileTransferRxPanel.getRemoteTree().isSelectionEmpty())
			{
				JOptionPane.showMessageDialog(this.fileTransferRxPanel, 
						"Warning: You must select a file on the remote BT device for transfer.", 
						"Invalid Remote File Selection", JOptionPane.WARNING_MESSAGE, null);	
				return;
			}
			
			////////////////////////////////////////////////////////////////////////////////////////
			//////////////////// Update GUI and start FTP file transfer ////////////////////////////
			////////////////////////////////////////////////////////////////////////////////////////
			
			// Change character of GUI and model to represent FTP IN progress
			this.model.setDeviceStatus(Model.DeviceStatus.FTP_TRANSFER);
			this.model.dataChanged();
			
			// Get the full remote path and name for the remote file
			Object[] nodes = this.fileTransferRxPanel.getRemoteTree().getSelectionPath().getPath();
			// Tree path nodes run from root to the selected file. The root (index 0) and the file
			// itself (last) are skipped. Example: [root, A, B, f.txt] gives "/A/B/", then "/A/B"
			// after trimming, and the name "f.txt".
			String targetDir = "/";
			// With 2 or fewer nodes the path stays "/", and the trim below turns it into an empty
			// string.
			if(nodes.length > 2)
				for(int i = 1; i < (nodes.length - 1); i++)
				{
					targetDir += nodes[i] + "/";
				}
			
			// Remove the trailing slash from the root directory on the remote FS
			targetDir = targetDir.substring(0, targetDir.length() - 1);
			
			// Set the target file path and name for the remote file and call 
			// on the model to do the FTP transfer
			selectedDevice.setRxTargetPath(targetDir);
			// The last path node is the file name, taken from the node's toString.
			selectedDevice.setRxTargetName(nodes[nodes.length - 1].toString());
			this.model.receiveFileUsingFTP();
			
			// Change the character of the GUI and model to represent no transfer is in progress
			this.model.setDeviceStatus(Model.DeviceStatus.IDLE);
			this.model.dataChanged();
		}
	}
}
