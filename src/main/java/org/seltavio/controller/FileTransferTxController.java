package org.seltavio.controller;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import org.seltavio.model.BtDevice;
import org.seltavio.model.CustomFileFilter;
import org.seltavio.model.FileIO;
import org.seltavio.model.Model;
import org.seltavio.view.FileTransferTxPanel;

/**
 * Controller class for the FileTransferTxPanel. When ActionPerformed method is called here
 * all the work is delegated to the model object i.e. this class is very thin.
 *
 */
public class FileTransferTxController implements ActionListener 
{
	// Reference to the FileTransferTxPanel object
	private FileTransferTxPanel fileTransferTxPanel;
	// Reference to the Model object
	private Model model;
	
	/**
	 * Set references to null
	 */
	public FileTransferTxController()
	{
		this.fileTransferTxPanel = null;
		this.model = null;
	}
	
	/**
	 * Initialize class-specific data by providing references to required 
	 * View and Model objects.
	 */
	public void init(Model model, FileTransferTxPanel fileTransferTxPanel)
	{
		// Store reference to the Model and FileTransferTxPanel object
		this.model = model;
		this.fileTransferTxPanel = fileTransferTxPanel;
	}
	
	/**
	 * Event catch-all for the FileTransferTxPanel. Follow the logic here for further action.
	 */
	public void actionPerformed(ActionEvent e) 
	{
		// Get reference to the current BT device selected
		BtDevice selectedDevice = this.model.getSelectedDevice();
		
		// Local Source Button
		if(e.getSource().equals(this.fileTransferTxPanel.getBrowseButton()))
		{
			// Get the users selection
			JFileChooser fc = new JFileChooser();
			// Tx sends one local file, so only files can be chosen.
			fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
			fc.addChoosableFileFilter(new CustomFileFilter());
			int status = fc.showOpenDialog(this.fileTransferTxPanel);
			if(status == JFileChooser.APPROVE_OPTION)	// valid file selected
			{
				// Store the selected file in the device
				File file = fc.getSelectedFile();
				selectedDevice.setTxLocalFile(file);
			}
			// Update view
			this.model.dataChanged();
		}
		// Scan Remote BT Device Button
		else if(e.getSource().equals(this.fileTransferTxPanel.getScanButton()))
		{	
			// GUI and model updates
			this.model.setDeviceStatus(Model.DeviceStatus.FTP_TRANSFER);
			this.model.getSelectedDevice().clearRemoteFileSystemRoot();
			this.model.dataChanged();
			
			// Find the file system on the remote device and update the view
			this.model.browseRemoteDevice();
			
			// Update view
			this.model.setDeviceStatus(Model.DeviceStatus.IDLE);
			this.model.dataChanged();
		}
		// FTP Transfer Method Radio Button
		else if(e.getSource().equals(this.fileTransferTxPanel.getFtpTxRadioButton()))
		{
			// Set the file transfer method and update the GUI
			selectedDevice.setFileTransferTxMethod(Model.FileTransferMethod.FTP);
			this.model.dataChanged();
		}
		// OPP Transfer Radio Button
		else if(e.getSource().equals(this.fileTransferTxPanel.getOppTxRadioButton()))
		{
			// Set the file transfer method and update the GUI
			selectedDevice.setFileTransferTxMethod(Model.FileTransferMethod.OPP);
			this.model.dataChanged();
		}
		// SPP Transfer Radio Button
		else if(e.getSource().equals(this.fileTransferTxPanel.getSppTxRadioButton()))
		{	
			// Set the file transfer method and update the GUI
			selectedDevice.setFileTransferTxMethod(Model.FileTransferMethod.SPP);
			this.model.dataChanged();
		}
		// Start FTP M2M File Transfer Button
		else if(e.getSource().equals(this.fileTransferTxPanel.getStartTransferButton()))
		{
			////////////////////////////////////////////////////////////////////////////////////////
			//////////////////// Validate selected file/directory //////////////////////////////////
			////////////////////////////////////////////////////////////////////////////////////////
			
			// Validate the local file
			String localFile = this.fileTransferTxPanel.getLocalTextField().getText();
			if(!FileIO.validateFile(localFile))
			{
				JOptionPane.showMessageDialog(this.fileTransferTxPanel, "Warning: Local file path is invalid.", 
							"Invalid File", JOptionPane.WARNING_MESSAGE, null);	
				return;
			}
			File srcFile = new File(localFile);
			selectedDevice.setTxLocalFile(srcFile);
			
			// Validate the remote directory selection
			if(this.model.getSelectedDevice().getFileTransferTxMethod().equals(Model.FileTransferMethod.FTP))
			{			
				if(this.fileTransferTxPanel.getRemoteTree().isSelectionEmpty())
				{
					JOptionPane.showMessageDialog(this.fileTransferTxPanel, 
							"Warning: You must select a directory on the remote BT device for transfer.", 
							"Invalid Remote Directory Selection", JOptionPane.WARNING_MESSAGE, null);	
					return;
				}
			}
			
			////////////////////////////////////////////////////////////////////////////////////////
			//////////////////// Update GUI and start FTP file transfer ////////////////////////////
			////////////////////////////////////////////////////////////////////////////////////////
			
			// Change character of GUI and model to represent FTP IN progress
			this.model.setDeviceStatus(Model.DeviceStatus.FTP_TRANSFER);
			this.model.dataChanged();
			
			if(selectedDevice.getFileTransferTxMethod().equals(Model.FileTransferMethod.FTP))
			{
				// Unlike Rx, every node after the root is used, because the selection is the
				// target directory itself. Example: [root, A, B] gives "/A/B".
				Object[] nodes = this.fileTransferTxPanel.getRemoteTree().getSelectionPath().getPath();
				String targetDir = "/";
				// If the root alone is selected, the path stays "/" and trimming leaves an empty
				// string.
				if(nodes.length > 1)
					for(int i = 1; i < nodes.length; i++)
					{
						targetDir += nodes[i] + "/";
					}
				targetDir = targetDir.substring(0, targetDir.length() - 1);
				selectedDevice.setTxTargetPath(targetDir);

				// Call on the model to do the FTP transfer to the target path
				this.model.sendFileUsingFTP();
			}
			else if(selectedDevice.getFileTransferTxMethod().equals(Model.FileTransferMethod.OPP))
			{
				this.model.sendFileUsingOPP();
			}
			else if(selectedDevice.getFileTransferTxMethod().equals(Model.FileTransferMethod.SPP))
			{
				
			}
			
			// Change the character of the GUI and model to represent no transfer is in progress
			this.model.setDeviceStatus(Model.DeviceStatus.IDLE);
			this.model.dataChanged();
		}
	}
}
