package org.seltavio.controller;

import org.seltavio.model.Model;
import org.seltavio.view.StatusBarPanel;

/**
 * Controller class for the StatusBarPanel. Holds references to the model
 * and the StatusBarPanel.
 *
 */
public class StatusBarController 
{
	// Reference to the model and StatusBarPanel objects
	private StatusBarPanel statusBarPanel;
	private Model model;
	
	public StatusBarController()
	{
		this.statusBarPanel = null;
		this.model = null;
	}
	
	/**
	 * Initialize class-specific data by providing references to required 
	 * View and Model objects.
	 */
	public void init(Model model, StatusBarPanel statusBarPanel)
	{
		// Store reference to the Model and StatusBarPanel object
		this.model = model;
		this.statusBarPanel = statusBarPanel;
	}
	
	/**
	 * Accessor for the StatusBarPanel object
	 * @return reference to the StatusBarPanel object
	 */
	public StatusBarPanel getStatusBar()
	{
		return this.statusBarPanel;
	}
}
