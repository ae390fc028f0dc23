/*
 * Receive-files tab of the main window, filled in three steps: the constructor lays out the
 * controls, init stores the Model and registers the Rx controller on every button, and update
 * copies the selected BtDevice's receive state into them. The device supplies the local directory
 * shown in the text field, the root node whose tree the user picks a remote file from, and the
 * chosen and supported Rx methods that drive the radio buttons. The model reference set by init is
 * the only state shared between calls. The getters hand the live controls to callers, which read
 * the field and the tree selection from them.
 */
package org.seltavio.view;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.ScrollPaneConstants;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeSelectionModel;

import org.seltavio.controller.Controller;
import org.seltavio.model.BtDevice;
import org.seltavio.model.Model;
import org.seltavio.model.Model.FileTransferMethod;
import org.seltavio.model.RemoteTreeNode;

/**
 * Receive-files tab: a local directory field, a tree of the remote file system to pick the file
 * from and one radio button per transfer method. Controls are built here, but listeners and the
 * starting enabled state are set only in init.
 */
public class FileTransferRxPanel extends JPanel {

	private static final long serialVersionUID = -3127940586133517302L;
	
	/**
	 * Stays null until init; update dereferences it with no check, so a call before init throws
	 * NullPointerException.
	 */
	private Model model = null;
	
	private JLabel localDeviceLabel;
	private JLabel remoteDeviceLabel;
	private JLabel rxMethodLabel;
	private JTextField localTextField;
	private JTree remoteTree;
	private JButton browseButton;
	private JButton scanButton;
	private JButton fileInfoButton;
	private JButton startTransferButton;
	/**
	 * Keeps the FTP and SPP buttons mutually exclusive; update selects through the group rather
	 * than through each button.
	 */
	private ButtonGroup rxButtonGroup;
	private JRadioButton ftpRxRadioButton;
	private JRadioButton sppRxRadioButton;
	
	/**
	 * Rows run top to bottom: the local label, the field with Browse, the source label, the tree
	 * with Scan and File Info, the method label with Start Transfer, then one radio button per
	 * row. The tree spans rows 3 and 4 and is the only cell with weight.
	 */
	public FileTransferRxPanel() {
		// Passing true makes the panel double-buffered.
		super(true);

		GridBagLayout layout = new GridBagLayout();
		// One constraints object serves every control, because GridBagLayout.setConstraints copies
		// it. Each block below resets every field, so no value leaks from the block before it.
		GridBagConstraints constraints = new GridBagConstraints();
		
		setLayout(layout);
		
		localDeviceLabel = new JLabel("Local Directory");
		constraints.gridx = 0;
		constraints.gridy = 0;
		// Width 2 lets the label span both the field column and the button column.
		constraints.gridwidth = 2;
		constraints.gridheight = 1;
		constraints.fill = GridBagConstraints.NONE;
		constraints.ipadx = 0;
		constraints.ipady = 0;
		constraints.insets = new Insets(5,5,5,5);
		constraints.weightx = 0.0;
		constraints.weighty = 0.0;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		layout.setConstraints(localDeviceLabel, constraints);
		add(localDeviceLabel);
		
		localTextField = new JTextField();
		constraints.gridx = 0;
		constraints.gridy = 1;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		// The field fills its cell but has no weight of its own; it widens with column 0, which
		// the tree's weightx of 1.0 stretches.
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.ipadx = 0;
		constraints.ipady = 0;
		constraints.insets = new Insets(5,5,5,5);
		constraints.weightx = 0.0;
		constraints.weighty = 0.0;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		layout.setConstraints(localTextField, constraints);
		add(localTextField);
		
		browseButton = new JButton("Browse");
		constraints.gridx = 1;
		constraints.gridy = 1;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.fill = GridBagConstraints.NONE;
		constraints.ipadx = 0;
		constraints.ipady = 0;
		constraints.insets = new Insets(5,5,5,5);
		constraints.weightx = 0.0;
		constraints.weighty = 0.0;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		layout.setConstraints(browseButton, constraints);
		add(browseButton);
		
		remoteDeviceLabel = new JLabel("Remote File");
		constraints.gridx = 0;
		constraints.gridy = 2;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.fill = GridBagConstraints.NONE;
		constraints.ipadx = 0;
		constraints.ipady = 0;
		constraints.insets = new Insets(5,5,5,5);
		constraints.weightx = 0.0;
		constraints.weighty = 0.0;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		layout.setConstraints(remoteDeviceLabel, constraints);
		add(remoteDeviceLabel);
		
		remoteTree = new JTree();
		// As in the Tx panel, no model means nothing shown until the device has a remote root.
		remoteTree.setModel(null);
		remoteTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);		
		// Only the scroll pane is placed in the grid, so a large remote tree scrolls instead of
		// pushing the buttons off the panel.
		JScrollPane treeScrollPane = new JScrollPane(remoteTree, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		constraints.gridx = 0;
		constraints.gridy = 3;
		constraints.gridwidth = 1;
		constraints.gridheight = 2;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.ipadx = 0;
		constraints.ipady = 0;
		constraints.insets = new Insets(5,5,5,5);
		// With weight in both directions, all extra space in the panel goes to column 0 and rows 3
		// to 4. The buttons in column 1 keep their preferred sizes.
		constraints.weightx = 1.0;
		constraints.weighty = 1.0;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		layout.setConstraints(treeScrollPane, constraints);
		add(treeScrollPane);

		scanButton = new JButton("Scan");
		constraints.gridx = 1;
		constraints.gridy = 3;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.ipadx = 0;
		constraints.ipady = 0;
		constraints.insets = new Insets(5,5,5,5);
		constraints.weightx = 0.0;
		constraints.weighty = 0.0;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		layout.setConstraints(scanButton, constraints);
		add(scanButton);
		
		fileInfoButton = new JButton("File Info");
		constraints.gridx = 1;
		constraints.gridy = 4;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.ipadx = 0;
		constraints.ipady = 0;
		constraints.insets = new Insets(5,5,5,5);
		constraints.weightx = 0.0;
		constraints.weighty = 0.0;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		layout.setConstraints(fileInfoButton, constraints);
		add(fileInfoButton);
		
		rxMethodLabel = new JLabel("RX Method");
		constraints.gridx = 0;
		constraints.gridy = 5;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.fill = GridBagConstraints.NONE;
		constraints.ipadx = 0;
		constraints.ipady = 0;
		// From this row down the bottom inset is 0, so the method label and the radio buttons sit
		// closer together than the rows above.
		constraints.insets = new Insets(5,5,0,5);
		constraints.weightx = 0.0;
		constraints.weighty = 0.0;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		layout.setConstraints(rxMethodLabel, constraints);
		add(rxMethodLabel);
		
		startTransferButton = new JButton("Start Transfer");
		constraints.gridx = 1;
		constraints.gridy = 5;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.fill = GridBagConstraints.NONE;
		constraints.ipadx = 0;
		constraints.ipady = 0;
		constraints.insets = new Insets(5,5,0,5);
		constraints.weightx = 0.0;
		constraints.weighty = 0.0;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		layout.setConstraints(startTransferButton, constraints);
		add(startTransferButton);
		
		ftpRxRadioButton = new JRadioButton("FTP");
		constraints.gridx = 0;
		constraints.gridy = 6;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.fill = GridBagConstraints.NONE;
		constraints.ipadx = 0;
		constraints.ipady = 0;
		constraints.insets = new Insets(5,5,0,5);
		constraints.weightx = 0.0;
		constraints.weighty = 0.0;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		layout.setConstraints(ftpRxRadioButton, constraints);
		add(ftpRxRadioButton);
		
		sppRxRadioButton = new JRadioButton("SPP");
		constraints.gridx = 0;
		constraints.gridy = 7;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.fill = GridBagConstraints.NONE;
		constraints.ipadx = 0;
		constraints.ipady = 0;
		constraints.insets = new Insets(5,5,0,5);
		constraints.weightx = 0.0;
		constraints.weighty = 0.0;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		layout.setConstraints(sppRxRadioButton, constraints);
		add(sppRxRadioButton);
		
		// The group only governs selection; the buttons were already added to the panel and laid
		// out one by one above.
		rxButtonGroup = new ButtonGroup();
		rxButtonGroup.add(ftpRxRadioButton);
		rxButtonGroup.add(sppRxRadioButton);
	}
	
	/**
	 * Must run before update, which reads model. Every control shares the one listener. All
	 * methods start disabled with FTP selected until a device is known.
	 */
	public void init(Model model, Controller controller) {
		this.model = model;
		browseButton.addActionListener(controller.getFileTransferRxController());
		scanButton.addActionListener(controller.getFileTransferRxController());
		fileInfoButton.addActionListener(controller.getFileTransferRxController());
		ftpRxRadioButton.addActionListener(controller.getFileTransferRxController());
		sppRxRadioButton.addActionListener(controller.getFileTransferRxController());
		startTransferButton.addActionListener(controller.getFileTransferRxController());
		// These disabled states hold until update runs with a selected device, since no remote
		// root exists yet to browse.
		remoteTree.setEnabled(false);
		scanButton.setEnabled(false);
		fileInfoButton.setEnabled(false);
		// FTP matches BtDevice's default Rx method, so the selection already agrees with a new
		// device before the first update.
		ftpRxRadioButton.setSelected(true);
		ftpRxRadioButton.setEnabled(false);
		sppRxRadioButton.setSelected(false);
		sppRxRadioButton.setEnabled(false);
	}
	
	/**
	 * Copies the selected device's receive state into the controls. With no selected device
	 * nothing changes.
	 */
	public void update() {
		BtDevice device = model.getSelectedDevice();
		if (device != null) {
			
			// A device keeps null here until a directory is chosen. Clearing the field keeps the
			// last device's path from showing for a new one.
			if (device.getRxLocalFile() != null) {
				localTextField.setText(device.getRxLocalFile().getAbsolutePath());
			} else {
				localTextField.setText("");
			}
			
			RemoteTreeNode root = device.getRemoteFileSystemRoot();
			if (root == null) {
				// Dropping the model hides the previous device's tree, for example after switching
				// to a device that was never browsed.
				remoteTree.setModel(null);
			} else {
				// A new tree model only when the root differs, so the selection is kept
				if (remoteTree.getModel() == null) {
					remoteTree.setModel(new DefaultTreeModel(root));
				} else if (!remoteTree.getModel().getRoot().equals(root)) {
					remoteTree.setModel(new DefaultTreeModel(root));
				}
			}
			
			// Any other method, such as OPP, matches neither branch, so the group keeps whatever
			// it had selected before.
			if (device.getFileTransferRxMethod().equals(FileTransferMethod.FTP)) {
				rxButtonGroup.setSelected(ftpRxRadioButton.getModel(), true);
			} else if (device.getFileTransferRxMethod().equals(FileTransferMethod.SPP)) {
				rxButtonGroup.setSelected(sppRxRadioButton.getModel(), true);
			}
			
			// A device supports FTP only if one of its service records listed class ID 0x1106 when
			// the scan was parsed.
			if (device.isFileTransferSupported(FileTransferMethod.FTP)) {
				ftpRxRadioButton.setEnabled(true);
			} else {
				ftpRxRadioButton.setEnabled(false);
			}
			
			// SPP stays disabled whatever the device reports, as in the Tx panel.
			sppRxRadioButton.setEnabled(false);
			
			// Only FTP can browse the remote file system.
			if (device.getFileTransferRxMethod().equals(FileTransferMethod.FTP)) {
				remoteTree.setEnabled(true);
				scanButton.setEnabled(true);
				fileInfoButton.setEnabled(true);
			} else {
				remoteTree.setEnabled(false);
				scanButton.setEnabled(false);
				fileInfoButton.setEnabled(false);
			}
		}
	}

	/**
	 * Changes callers make to these controls last only until the next update with a device, which
	 * rewrites the field text, the tree model, the selected method and the enabled states.
	 */
	public JTextField getLocalTextField() {
		return localTextField;
	}

	public JTree getRemoteTree() {
		return remoteTree;
	}

	public JButton getBrowseButton() {
		return browseButton;
	}

	public JButton getScanButton() {
		return scanButton;
	}

	public JButton getFileInfoButton() {
		return fileInfoButton;
	}

	public JButton getStartTransferButton() {
		return startTransferButton;
	}

	public JRadioButton getFtpRxRadioButton() {
		return ftpRxRadioButton;
	}

	public JRadioButton getSppRxRadioButton() {
		return sppRxRadioButton;
	}

}
