package org.seltavio;

import java.awt.Frame;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.seltavio.view.View;

/**
 * Test helpers: the devices of the Bluetooth stand-in in $BT_STUB_HOME, the program started as
 * SeltaVioApp.main starts it, and a user's clicks on its window, made on the event thread.
 */
public class AppDriver
{
	/**
	 * Read once when the class loads; if BT_STUB_HOME is not set, loading the class fails.
	 */
	public static final File HOME = new File(System.getenv("BT_STUB_HOME"));
	
	/**
	 * Empty the stand-in's folder, then give the computer an adapter or none
	 */
	public static void reset(boolean adapter) throws IOException
	{
		if(HOME.exists())
			try(Stream<Path> paths = Files.walk(HOME.toPath()))
			{
				// Reverse order deletes a folder's contents before the folder itself, since a
				// non-empty folder cannot be deleted. The top folder goes too, hence the mkdirs
				// after.
				paths.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
			}
		HOME.mkdirs();
		if(adapter)
			Files.writeString(new File(HOME, "adapter").toPath(), "00:1A:7D:DA:71:13\n");
	}
	
	/**
	 * Write a remote device with service lines such as "0x1106 10 OBEX File Transfer"; returns
	 * its file system folder
	 */
	public static File addDevice(String address, String name, String deviceClass, String... services) throws IOException
	{
		File device = new File(HOME, address);
		new File(device, "files").mkdirs();
		Files.writeString(new File(device, "name").toPath(), name + "\n");
		Files.writeString(new File(device, "class").toPath(), deviceClass + "\n");
		// One service per line; with no services, this still writes one empty line.
		Files.writeString(new File(device, "services").toPath(), String.join("\n", services) + "\n");
		return new File(device, "files");
	}
	
	/**
	 * Start the program as its main method does and return its window
	 */
	public static View start()
	{
		SeltaVioApp.main(new String[0]);
		View newest = null;
		// Windows from earlier starts may still exist; the last displayable View listed is
		// returned, or null when there is none.
		for(Frame frame : Frame.getFrames())
			if(frame instanceof View && frame.isDisplayable())
				newest = (View)frame;
		return newest;
	}
	
	public static void onEdt(Runnable action) throws Exception
	{
		// Waits for the action, so a test sees its effects on return; calling this from the event
		// thread itself throws.
		SwingUtilities.invokeAndWait(action);
	}
	
	public static void click(AbstractButton button) throws Exception
	{
		// Zero press time, so the click does not hold up the event thread.
		onEdt(() -> button.doClick(0));
	}
	
	/**
	 * Select a row of the table and click it
	 */
	public static void clickRow(JTable table, int row) throws Exception
	{
		onEdt(() -> {
			table.setRowSelectionInterval(row, row);
			// Example: with 16-pixel rows, row 2 is clicked at y = 34, two pixels into the row.
			table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED,
					System.currentTimeMillis(), 0, 10, table.getRowHeight() * row + 2, 1, false));
		});
	}
	
	/**
	 * Select the node of the tree reached through the given names below its root
	 */
	public static void select(JTree tree, String... names) throws Exception
	{
		onEdt(() -> {
			TreeNode node = (TreeNode)tree.getModel().getRoot();
			TreePath path = new TreePath(node);
			for(String name : names)
			{
				for(int i = 0; i < node.getChildCount(); i++)
					if(node.getChildAt(i).toString().equals(name))
						node = node.getChildAt(i);
				path = path.pathByAddingChild(node);
			}
			tree.setSelectionPath(path);
		});
	}
	
	/**
	 * Click a button whose action opens a modal message; close it and return its text
	 */
	public static String clickForMessage(AbstractButton button) throws Exception
	{
		// invokeLater, not onEdt, because the modal dialog would block invokeAndWait until it
		// closed.
		SwingUtilities.invokeLater(() -> button.doClick(0));
		// Up to 200 polls 50 ms apart, about ten seconds in all.
		for(int wait = 0; wait < 200; wait++)
		{
			for(Window window : Window.getWindows())
				if(window instanceof JDialog && window.isShowing())
				{
					JOptionPane pane = (JOptionPane)((JDialog)window).getContentPane().getComponent(0);
					onEdt(window::dispose);
					// This empty task returns only after the event thread has handled the dispose
					// and the rest of the click.
					onEdt(() -> {});
					return String.valueOf(pane.getMessage());
				}
			Thread.sleep(50);
		}
		throw new AssertionError("no message was shown");
	}
	
	public static String status(View view)
	{
		// The status label is the bar's only component.
		return ((JLabel)view.getStatusBarPanel().getComponent(0)).getText();
	}
}
