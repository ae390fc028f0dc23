/*
 * Builds the send-files tab: a local filename field with a browse button, a scrollable tree of the
 * remote directory with a scan button, and three transfer-method radio buttons next to a start
 * button. The constructor only lays out the widgets, so init must be called before update to store
 * the model, attach the controller's listener to each button and set the starting disabled state.
 * Each update then reads the model's selected device and copies its local file, remote root and
 * chosen method into the widgets. It enables only the methods the device reports as supported. The
 * getters hand out the widgets so other code can read or change them.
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

public class FileTransferTxPanel extends JPanel {

	private static final long serialVersionUID = 276766901486779200L;
	
	/**
	 * Stays null until init runs, and update dereferences it, so an update before init throws a
	 * NullPointerException.
	 */
	private Model model = null;
	
	private JLabel supportedTypesLabel;
	
	private JLabel localDeviceLabel;
	private JLabel remoteDeviceLabel;
	private JLabel txMethodLabel;
	private JTextField localTextField;
	private JTree remoteTree;
	private JButton browseButton;
	private JButton scanButton;
	private JButton startTransferButton;
	private ButtonGroup txButtonGroup;
	private JRadioButton ftpTxRadioButton;
	private JRadioButton oppTxRadioButton;
	private JRadioButton sppTxRadioButton;
		
	public FileTransferTxPanel() {
		// Passing true makes the panel double buffered.
		super(true);

		GridBagLayout layout = new GridBagLayout();
		GridBagConstraints constraints = new GridBagConstraints();
		
		setLayout(layout);
		
		// A single GridBagConstraints object is reused for every component, and GridBagLayout
		// copies it on setConstraints, so each block resets every field; a field left out would
		// carry over from the component before it.
		supportedTypesLabel = new JLabel("Supported file types include: jpg, png, gif, mp3");
		constraints.gridx = 0;
		constraints.gridy = 0;
		// Spanning two columns lets the hint stretch across both the field column and the button
		// column.
		constraints.gridwidth = 2;
		constraints.gridheight = 1;
		constraints.fill = GridBagConstraints.NONE;
		constraints.ipadx = 0;
		constraints.ipady = 0;
		constraints.insets = new Insets(5,5,5,5);
		constraints.weightx = 0.0;
		constraints.weighty = 0.0;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		layout.setConstraints(supportedTypesLabel, constraints);
		add(supportedTypesLabel);
		
		localDeviceLabel = new JLabel("Local Filename");
		constraints.gridx = 0;
		constraints.gridy = 1;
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
		
		// With weightx 0 the field gets its width only from column 0, which grows because the tree
		// below has weightx 1.0.
		localTextField = new JTextField();
		constraints.gridx = 0;
		constraints.gridy = 2;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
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
		layout.setConstraints(browseButton, constraints);
		add(browseButton);
		
		remoteDeviceLabel = new JLabel("Destination Directory");
		constraints.gridx = 0;
		constraints.gridy = 3;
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
		// A null model leaves the tree empty until update installs a remote root, and update
		// relies on getModel() being null to know that no tree has been shown yet.
		remoteTree.setModel(null);
		// Single selection leaves one destination directory picked at a time.
		remoteTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);		
		JScrollPane treeScrollPane = new JScrollPane(remoteTree, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		constraints.gridx = 0;
		constraints.gridy = 4;
		constraints.gridwidth = 1;
		// The tree spans rows 4 and 5 and is the only component with weight, so it takes all extra
		// space when the window grows. The scan button sits beside its top row, and nothing else
		// occupies row 5.
		constraints.gridheight = 2;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.ipadx = 0;
		constraints.ipady = 0;
		constraints.insets = new Insets(5,5,5,5);
		constraints.weightx = 1.0;
		constraints.weighty = 1.0;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		layout.setConstraints(treeScrollPane, constraints);
		add(treeScrollPane);

		scanButton = new JButton("Scan");
		constraints.gridx = 1;
		constraints.gridy = 4;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.fill = GridBagConstraints.NONE;
		constraints.ipadx = 0;
		constraints.ipady = 0;
		constraints.insets = new Insets(5,5,5,5);
		constraints.weightx = 0.0;
		constraints.weighty = 0.0;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		layout.setConstraints(scanButton, constraints);
		add(scanButton);
		
		txMethodLabel = new JLabel("TX Method");
		constraints.gridx = 0;
		constraints.gridy = 6;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.fill = GridBagConstraints.NONE;
		constraints.ipadx = 0;
		constraints.ipady = 0;
		// From here down the bottom inset is 0, so the method label, start button and radio rows
		// sit closer together.
		constraints.insets = new Insets(5,5,0,5);
		constraints.weightx = 0.0;
		constraints.weighty = 0.0;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		layout.setConstraints(txMethodLabel, constraints);
		add(txMethodLabel);
		
		startTransferButton = new JButton("Start Transfer");
		constraints.gridx = 1;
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
		layout.setConstraints(startTransferButton, constraints);
		add(startTransferButton);
		
		ftpTxRadioButton = new JRadioButton("FTP");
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
		layout.setConstraints(ftpTxRadioButton, constraints);
		add(ftpTxRadioButton);
		
		oppTxRadioButton = new JRadioButton("OPP");
		constraints.gridx = 0;
		constraints.gridy = 8;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.fill = GridBagConstraints.NONE;
		constraints.ipadx = 0;
		constraints.ipady = 0;
		constraints.insets = new Insets(5,5,0,5);
		constraints.weightx = 0.0;
		constraints.weighty = 0.0;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		layout.setConstraints(oppTxRadioButton, constraints);
		add(oppTxRadioButton);
		
		sppTxRadioButton = new JRadioButton("SPP");
		constraints.gridx = 0;
		constraints.gridy = 9;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.fill = GridBagConstraints.NONE;
		constraints.ipadx = 0;
		constraints.ipady = 0;
		constraints.insets = new Insets(5,5,0,5);
		constraints.weightx = 0.0;
		constraints.weighty = 0.0;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		layout.setConstraints(sppTxRadioButton, constraints);
		add(sppTxRadioButton);
		
		// The group keeps the three radio buttons mutually exclusive, and update selects through
		// it.
		txButtonGroup = new ButtonGroup();
		txButtonGroup.add(ftpTxRadioButton);
		txButtonGroup.add(oppTxRadioButton);
		txButtonGroup.add(sppTxRadioButton);
	}
	
	/**
	 * Every control is given the listener returned by getFileTransferTxController. OPP starts
	 * selected, but all three methods, the tree and the scan button stay disabled until update
	 * enables them for a device.
	 */
	public void init(Model model, Controller controller) {
		this.model = model;
		browseButton.addActionListener(controller.getFileTransferTxController());
		scanButton.addActionListener(controller.getFileTransferTxController());	
		ftpTxRadioButton.addActionListener(controller.getFileTransferTxController());
		oppTxRadioButton.addActionListener(controller.getFileTransferTxController());	
		sppTxRadioButton.addActionListener(controller.getFileTransferTxController());		
		startTransferButton.addActionListener(controller.getFileTransferTxController());
		remoteTree.setEnabled(false);
		scanButton.setEnabled(false);
		ftpTxRadioButton.setSelected(false);
		ftpTxRadioButton.setEnabled(false);
		oppTxRadioButton.setSelected(true);
		oppTxRadioButton.setEnabled(false);
		sppTxRadioButton.setSelected(false);
		sppTxRadioButton.setEnabled(false);
	}
	
	public void update() { 
		// With no selected device the whole method does nothing, so the widgets keep whatever the
		// last device left in them.
		BtDevice device = model.getSelectedDevice();
		if (device != null) {
			
			// A null local file clears the field so the previous device's path is not shown.
			if (device.getTxLocalFile() != null) {
				localTextField.setText(device.getTxLocalFile().getAbsolutePath());
			} else {
				localTextField.setText("");
			}
			
			RemoteTreeNode root = device.getRemoteFileSystemRoot();
			if (root == null) {
				// A device with no remote root gets an empty tree.
				remoteTree.setModel(null);
			} else {
				// A new tree model is built only when the root object differs, so repeated updates
				// for the same device keep the tree's expansion and selection.
				if (remoteTree.getModel() == null) {
					remoteTree.setModel(new DefaultTreeModel(root));
				} else if (!remoteTree.getModel().getRoot().equals(root)) {
					remoteTree.setModel(new DefaultTreeModel(root));
				}
			}
			
			// The method must not be null, or equals throws. A value other than OPP, FTP or SPP
			// leaves the group's current selection untouched.
			if (device.getFileTransferTxMethod().equals(FileTransferMethod.OPP)) {
				txButtonGroup.setSelected(oppTxRadioButton.getModel(), true);
			} else if (device.getFileTransferTxMethod().equals(FileTransferMethod.FTP)) {
				txButtonGroup.setSelected(ftpTxRadioButton.getModel(), true);
			} else if (device.getFileTransferTxMethod().equals(FileTransferMethod.SPP)) {
				txButtonGroup.setSelected(sppTxRadioButton.getModel(), true);		
			}
			
			// Only OPP and FTP follow the device's support flags. A device that supports FTP but
			// not OPP gets FTP enabled and OPP disabled.
			if (device.isFileTransferSupported(FileTransferMethod.OPP)) {
				oppTxRadioButton.setEnabled(true);
			} else {
				oppTxRadioButton.setEnabled(false);
			}
			
			if (device.isFileTransferSupported(FileTransferMethod.FTP)) {
				ftpTxRadioButton.setEnabled(true);
			} else {
				ftpTxRadioButton.setEnabled(false);
			}
			
			// SPP is disabled whatever the device supports, even when it is the selected method.
			sppTxRadioButton.setEnabled(false);
			
			// The tree and scan button are usable only while FTP is chosen. For example, a device
			// supporting FTP but set to OPP shows FTP enabled while the tree and scan stay greyed
			// out.
			if (device.getFileTransferTxMethod().equals(FileTransferMethod.FTP)) {
				remoteTree.setEnabled(true);
				scanButton.setEnabled(true);
			} else {
				remoteTree.setEnabled(false);
				scanButton.setEnabled(false);
			}
			
		}
			
	}
	
	/**
	 * Returns the serialization constant declared above.
	 */
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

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

	public JButton getStartTransferButton() {
		return startTransferButton;
	}
	
	public ButtonGroup getTxButtonGroup() {
		return txButtonGroup;
	}

	public JRadioButton getFtpTxRadioButton() {
		return ftpTxRadioButton;
	}

	public JRadioButton getOppTxRadioButton() {
		return oppTxRadioButton;
	}

	public JRadioButton getSppTxRadioButton() {
		return sppTxRadioButton;
	}


}
