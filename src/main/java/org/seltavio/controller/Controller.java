package org.seltavio.controller;

import org.seltavio.CustomLogger;
import org.seltavio.model.Model;
import org.seltavio.view.View;

/**
 * Top Controller class for the SeltaVio application. This class implements 
 * constructors for each panel controller object and provides accessor
 * methods for the panel controller objects.
 *
 */
public class Controller 
{
	private Model model;
	private View view;
	private CustomLogger logger;
	
	// All controller objects
	private StatusBarController statusBarController;
	private RemoteDevicesController remoteDevicesController;
	private FileTransferTxController fileTransferTxController;
	private FileTransferRxController fileTransferRxController;
	
	/**
	 * Call constructors for each panel controller object
	 */
	public Controller()
	{
		this.logger = CustomLogger.getInstance();
		this.model = null;
		this.view = null;
		
		// Call the constructor of each PanelController object
		this.statusBarController = new StatusBarController();
		this.remoteDevicesController = new RemoteDevicesController();
		this.fileTransferTxController = new FileTransferTxController();
		this.fileTransferRxController = new FileTransferRxController();
	}
	
	/**
	 * Both arguments must be non-null and the view fully built, because each panel accessor is
	 * called right away.
	 */
	public void init(Model model, View view)
	{
		// Store reference to model and view
		this.model = model;
		this.view = view;
		
		// Get references to underlying controller objects
		// and pass them the model and view so that they can access them
		this.statusBarController.init(this.model, this.view.getStatusBarPanel());
		this.remoteDevicesController.init(this.model, this.view.getRemoteDevicesPanel());
		this.fileTransferRxController.init(this.model, this.view.getFileTransferRxPanel());
		this.fileTransferTxController.init(this.model, this.view.getFileTransferTxPanel());
	}
	
	public RemoteDevicesController getRemoteDevicesController()
	{
		return this.remoteDevicesController;
	}
	
	public FileTransferTxController getFileTransferTxController()
	{
		return this.fileTransferTxController;
	}
	
	public FileTransferRxController getFileTransferRxController()
	{
		return this.fileTransferRxController;
	}
}
