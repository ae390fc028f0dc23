/*
 * Main window: a tabbed pane holding the devices, send and receive panels, with a status bar along
 * the bottom. The constructor builds and shows the frame with the tabs disabled. init hands the
 * model and controller to each panel and then registers the frame as the model's observer. After
 * that, each model notification runs update, which refreshes every panel and enables the tabs only
 * when a local device is present and a remote device is selected.
 */
package org.seltavio.view;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JFrame;
import javax.swing.JTabbedPane;

import org.seltavio.controller.Controller;
import org.seltavio.model.Model;
import org.seltavio.model.Model.DeviceStatus;

public class View extends JFrame implements Observer {

	private static final long serialVersionUID = 3665976791397791541L;
	
	private Model model;
	
	private JTabbedPane tabbedPane;
	private RemoteDevicesPanel remoteDevicesPanel;
	private FileTransferTxPanel fileTransferTxPanel;
	private FileTransferRxPanel fileTransferRxPanel;
	private StatusBarPanel statusBarPanel;
	
	public View(String name) {
		super(name);
		
		tabbedPane = new JTabbedPane();
		remoteDevicesPanel = new RemoteDevicesPanel();
		fileTransferTxPanel = new FileTransferTxPanel();
		fileTransferRxPanel = new FileTransferRxPanel();
		statusBarPanel = new StatusBarPanel();
	
		add(tabbedPane, BorderLayout.CENTER);
		tabbedPane.addTab("Remote Devices", remoteDevicesPanel);
		tabbedPane.addTab("Send Files", fileTransferTxPanel);
		tabbedPane.addTab("Receive Files", fileTransferRxPanel);
		tabbedPane.setEnabled(false);
		
		add(statusBarPanel, BorderLayout.SOUTH );
		
		// pack sizes the frame to its contents, then setSize overrides that with 640x480, and the
		// minimum size stops it from shrinking below that.
		pack();
		
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setSize(640,480);
		setMinimumSize(new Dimension(640,480));

		getRootPane().setDoubleBuffered(true);
		setVisible(true);	
	}

	public void init(Model model, Controller controller) {
		this.model = model;
		remoteDevicesPanel.init(model, controller);
		fileTransferTxPanel.init(model, controller);
		fileTransferRxPanel.init(model, controller);
		statusBarPanel.init(model, controller);
		// Registering last means no notification can reach update before every panel has its
		// model.
		model.addObserver(this);
	}
	
	@Override
	public void update(Observable obs, Object arg) {
		// Notifications from any Observable other than the Model are ignored.
		if (obs instanceof Model)
			update();
	}
	
	public void update() {
		remoteDevicesPanel.update();
		fileTransferRxPanel.update();
		fileTransferTxPanel.update();
		// The tabs are disabled when there is no local device or no selected remote device, which
		// stops the send and receive tabs from being opened with nothing to act on.
		if (model.getDeviceStatus().equals(DeviceStatus.DEVICE_NOT_PRESENT) || (model.getSelectedDevice() == null)) {
			tabbedPane.setEnabled(false);
		} else {
			tabbedPane.setEnabled(true);
		}
		paintComponents(getGraphics());
		// The status bar is refreshed after the repaint, so it is the last panel updated.
		statusBarPanel.update();	
	}

	public JTabbedPane getTabbedPane() {
		return tabbedPane;
	}

	public RemoteDevicesPanel getRemoteDevicesPanel() {
		return remoteDevicesPanel;
	}

	public StatusBarPanel getStatusBarPanel() {
		return statusBarPanel;
	}

	public FileTransferTxPanel getFileTransferTxPanel() {
		return fileTransferTxPanel;
	}

	public FileTransferRxPanel getFileTransferRxPanel() {
		return fileTransferRxPanel;
	}

	/**
	 * Shows a bare frame without calling init, so there is no model or controller and the tabs
	 * stay disabled.
	 */
	public static void main(String[] args) {
		@SuppressWarnings("unused")
		View view = new View("Test View");
	}
	
}
