package org.seltavio;

import org.seltavio.controller.Controller;
import org.seltavio.model.Model;
import org.seltavio.view.View;

/**
 * Top class of the SeltaVio application
 *
 */

public class SeltaVioApp 
{
	private Model model;
	private Controller controller;
	private View view;
	private CustomLogger logger;
	
    /**
     * Construction order matters: the logger is set up first so later startup steps can log, and
     * the controller is initialised before the view so its panel controllers exist when the view
     * asks for them.
     */
    public SeltaVioApp()
    {
    	// Start the logger
    	this.logger = CustomLogger.getInstance();
    	this.logger.initLogger();
    	this.logger.log(CustomLogger.Level.DEBUG, "SeltaVio application starting up.");
    	
    	// Instantiate the Model, Controller, and View classes
    	this.model = new Model();
    	this.controller = new Controller();
    	this.view = new View("SeltaVio");
    	
    	// Tell model, controller, and view to initialize them selves
    	this.model.init();
    	// The controller reads the view's panels here, so the view must already be constructed;
    	// each panel controller gets the model and its own panel.
    	this.controller.init(this.model, this.view);
    	this.view.init(this.model, this.controller);
    	
    	// Check if there is a bluetooth device on host
    	this.model.checkBtDeviceOnHost();
    }
    
	/**
	 * All startup work happens in the constructor; the instance is not kept, so the application
	 * lives on through the objects it creates.
	 */
	public static void main( String[] args )
    {
		new SeltaVioApp();
    }
}
