package org.seltavio.view;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.seltavio.controller.Controller;
import org.seltavio.model.Model;

/**
 * Status bar below the tabs: tells in words what the local Bluetooth device is doing.
 */
public class StatusBarPanel extends JPanel {

	private static final long serialVersionUID = 8216340935761243816L;
	
	private Model model = null;
	
	private JLabel statusLabel;
	
	/**
	 * The label fills the width of the bar, so any status text fits without a new layout.
	 */
	public StatusBarPanel() {
		super(true);
		
		GridBagLayout layout = new GridBagLayout();
		GridBagConstraints constraints = new GridBagConstraints();
		
		setLayout(layout);
		
		// A single space gives the label its height before the first status arrives.
		statusLabel = new JLabel(" ");
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.ipadx = 0;
		constraints.ipady = 0;
		constraints.insets = new Insets(2,5,2,5);
		// The only weight in the bar, so the label takes its whole width.
		constraints.weightx = 1.0;
		constraints.weighty = 0.0;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		layout.setConstraints(statusLabel, constraints);
		add(statusLabel);
	}
	
	public void init(Model model, Controller controller) {
		// Only the model is kept; the bar has no controls to listen to.
		this.model = model;
	}
	
	/**
	 * The label is painted at once, since the model's work runs on the event thread and a
	 * status such as the device search would otherwise never be seen.
	 */
	public void update() {
		// Needs a non-null status, which Model.init sets; switching on null throws
		// NullPointerException.
		switch (model.getDeviceStatus()) {
		case DEVICE_NOT_PRESENT:
			statusLabel.setText("No Bluetooth device found on this computer");
			break;
		case IDLE:
			statusLabel.setText("Bluetooth device present: ready");
			break;
		case DEVICE_SEARCH:
			statusLabel.setText("Searching for Bluetooth devices...");
			break;
		case FTP_TRANSFER:
			statusLabel.setText("File transfer in progress...");
			break;
		}
		statusLabel.paintImmediately(statusLabel.getVisibleRect());
	}

}
