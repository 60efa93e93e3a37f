package com.dlsc.djt.util;

import com.dlsc.djt.DjtBorder;
import com.dlsc.djt.DjtComponent;
import com.dlsc.djt.DjtFrame;
import com.dlsc.djt.DjtFrameBorder;
import com.dlsc.djt.DjtIconList;
import com.dlsc.djt.DjtSystem;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.Document;

/**
 * A panel to load HTML files.
 * This component uses a JEditorPane to display HTML text.
 * It does not implement a full-fledged HTML browser!
 */
public class DjtHTMLPanel extends	DjtComponent
																	implements HyperlinkListener,
																						 ActionListener {


	/**
	 * Document view; it listens for its own hyperlinks unless disableLinks() removes the listener.
	 */
	private JEditorPane	html;
	private URL					homeURL;
	private URL					lastURL;
	private JLabel			statusLabel;
	private JInternalFrame	internalFrame;
	private JFrame					frame;
	/**
	 * Visited URLs in visit order without duplicates; the last element is the page currently
	 * shown.
	 */
	private Vector					backVector;
	/**
	 * Pages left by goBack(); goForward() takes them from the end, so the most recently left page
	 * returns first.
	 */
	private Vector					forwardVector;
	private JPanel					controls;
	private Action					homeAction;
	private Action					backAction;
	private Action					forwardAction;
	private Action					refreshAction;
	private JTextField			textField;
	private JToolBar				bar;

	
	/**
	 * Creates a new <code>DjtHTMLPanel</code> to be installed in an
	 * internal frame.
	 */
	public DjtHTMLPanel(URL in_url, JInternalFrame in_jif) {
		super();
		// stored first, so the first page sets the frame's title
		internalFrame = in_jif;
		setupPanel(in_url);
	}


	/**
	 * Creates a new <code>DjtHTMLPanel</code> to be installed in a
	 * frame.
	 */
	public DjtHTMLPanel(URL in_url, JFrame in_frame) {
		super();
		frame = in_frame;
		setupPanel(in_url);
	}


	/**
	 * Creates a new <code>DjtHTMLPanel</code>.
	 */
	public DjtHTMLPanel(URL in_url) {
		super();
		setupPanel(in_url);
	}


	/**
	 * Creates a new <code>DjtHTMLPanel</code>.
	 */
	public DjtHTMLPanel() {
		super();
		setupPanel(null);
	}


	/**
	 * Hides the panel with the navigation buttons and
	 * the text field to enter URLs.
	 */
	public void hideControls() {
		controls.setVisible(false);
	}

	/**
	 * Hides the status line.
	 */
	public void hideStatusLine() {
		statusLabel.setVisible(false);
	}


	/**
	 * Disables links. Clicking on a link will not follow the link.
	 */
	public void disableLinks() {
		html.removeHyperlinkListener(this);
	}


	/**
	 * Enables the links. Clicking on a link will follow the link.
	 */
	public void enableLinks() {
		html.addHyperlinkListener(this);
	}


	/**
	 * Builds the view, the toolbar and the status line; the toolbar must exist before setURL() or
	 * setHomeURL() runs, because both use its actions and text field.
	 */
	private void setupPanel(URL in_url) {
		backVector = new Vector();
		forwardVector = new Vector();

		setBorder(new DjtFrameBorder(8));
		setLayout(new BorderLayout());
		html = new JEditorPane();
		html.setEditable(false);
		html.addHyperlinkListener(this);
		JScrollPane scroller = new JScrollPane();
		scroller.setBorder(new DjtBorder());
		JViewport vp = scroller.getViewport();
		vp.add(html);
		vp.setBackingStoreEnabled(true);
		add("Center", scroller);
		add("North", controls = createControls());
		statusLabel = new JLabel(DjtSystem.getString("OK"));
		statusLabel.setBorder(new DjtBorder());
		add("South", statusLabel);
		
		// Loads the given URL before the home page is set, so a null URL leaves the view empty.
		if (in_url != null) setURL(in_url);

		// set default home page
		try {
			// The default home page replaces nothing loaded; it only sets what the home button
			// opens.
			homeURL = new URL("http://www.homepage.example");
			setHomeURL(homeURL);

		} catch (Exception e) {
			JOptionPane.showMessageDialog(this, e);			
		}
	}

	/**
	 * Null disables the home action, so goHome() cannot be reached with no home page.
	 */
	public void setHomeURL(URL in_url) {
		homeURL = in_url;
		
		if (homeURL != null) {
			homeAction.setEnabled(true);
		} else {
			homeAction.setEnabled(false);
		}
	}

	public URL getHomeURL()
	{ return homeURL; }

	public void setURL(URL in_url)
	{ setURL(in_url, true); }


	/**
	 * Null is ignored. When in_addToHistory is false, the back and forward lists are left to the
	 * caller, as goBack() and goForward() do.
	 */
	public void setURL(URL in_url, boolean in_addToHistory) {
		if (in_url != null) {
			lastURL = in_url;
			
			if (in_addToHistory) {
				// A URL already in the back list moves to its end, so the list keeps no duplicates
				// and its last entry is the page shown.
				backVector.removeElement(in_url);
				backVector.addElement(in_url);
				backAction.setEnabled(true);
			}
			if (internalFrame != null)
				internalFrame.setTitle(in_url.toString());
			else if (frame != null)
				frame.setTitle(in_url.toString());

			textField.setText(in_url.toString());

			// save current cursor
			Cursor savedCursor = html.getCursor();

			// change cursor while the document loads
			// The wait cursor stays until PanelThread runs a second time and puts back the cursor
			// saved above.
			html.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

			// load the new URL later on the event dispatch thread
			SwingUtilities.invokeLater( new PanelThread(in_url, savedCursor) );
		}
	}


	public void setFile(File file) {
		try {
			// Port 8080 becomes part of the file URL; the path is the absolute path of the file.
			setURL(new URL("file","localhost", 8080, file.getAbsolutePath()));

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}


	public void hyperlinkUpdate(HyperlinkEvent event){
		if (event.getEventType() == HyperlinkEvent.EventType.ACTIVATED)
		{
			setURL(event.getURL());
		}
	}


	/**
	 * Runs on the event dispatch thread in two passes: a first run with a URL loads the page, and
	 * a second run with url set to null restores the cursor.
	 */
	class PanelThread implements Runnable {

		URL		url;
		Cursor	cursor;

		PanelThread(URL in_url, Cursor in_cursor)
		{
			url = in_url;
			cursor = in_cursor;	
		}

		public void run() {
			try {
				// loading is done: restore the saved cursor
				if (url == null) {
					html.setCursor(cursor);
					html.getParent().repaint();

				} else {
					// keep previous document in case of error
					Document current = html.getDocument();

					// If loading fails, the previous document is kept and a beep is played.
					try {
						// this will fail if user names an invalid URL
						html.setPage(url);

					} catch (IOException ioe) {
						ioe.printStackTrace();
						
						// set current doc back if doc name invalid
						html.setDocument(current);
						Toolkit.getDefaultToolkit().beep();

					} finally {
						// run again to restore the cursor
						url = null;
						// Reposting this runnable lets the restore pass run after events already
						// queued by setPage().
						SwingUtilities.invokeLater(this);
					}
				}
			} catch (Exception e) {
			}
		}
	}


	public JToolBar getToolBar() {
		return bar;
	}

	public JTextField getTextField() {
		return textField;
	}

	/**
	 * Buttons show only their icons; their text is cleared after the actions are added, and the
	 * tooltips give the labels.
	 */
	private JPanel createControls() {
		bar = new JToolBar();
		bar.setMargin(new Insets(5,5,5,5));
		JButton homeButton, backButton, forwardButton, refreshButton;
		homeButton = bar.add(homeAction = new HomeAction(this));
		backButton = bar.add(backAction = new BackAction(this));
		forwardButton = bar.add(forwardAction = new ForwardAction(this));
		refreshButton = bar.add(refreshAction = new RefreshAction(this));
		homeButton.setText("");
		backButton.setText("");
		forwardButton.setText("");
		refreshButton.setText("");

		textField = new JTextField(30);

		refreshButton.setToolTipText(DjtSystem.getString("HTML_REFRESH"));
		backButton.setToolTipText(DjtSystem.getString("HTML_BACK"));
		forwardButton.setToolTipText(DjtSystem.getString("HTML_FORWARD"));

		// The panel as listener reacts only to the text field; the buttons work through their
		// actions.
		homeButton.addActionListener(this);
		refreshButton.addActionListener(this);
		backButton.addActionListener(this);
		forwardButton.addActionListener(this);
		textField.addActionListener(this);

		JPanel p = new JPanel();
		p.setBorder(new DjtBorder());
		p.setLayout(new BorderLayout());
		p.add("Center", textField);
		JPanel controlPanel = new JPanel();
		controlPanel.setLayout(new BorderLayout());
		controlPanel.add("Center", bar);
		controlPanel.add("South", p);
		return controlPanel;
	}


	static class HomeAction extends AbstractAction {

		private final DjtHTMLPanel	panel;

		public HomeAction(DjtHTMLPanel in_panel) {
			super(DjtSystem.getString("HTML_HOME"), DjtIconList.getIcon(DjtIconList.HOME));
			panel = in_panel;
		}

		public void actionPerformed(ActionEvent e) {
			panel.goHome();
		}
	}


	static class ForwardAction extends AbstractAction {

		private final DjtHTMLPanel	panel;

		public ForwardAction(DjtHTMLPanel in_panel) {
			super(DjtSystem.getString("HTML_FORWARD"), DjtIconList.getIcon(DjtIconList.FORWARD));
			panel = in_panel;
		}

		public void actionPerformed(ActionEvent e) {
			panel.goForward();
		}
	}


	static class BackAction extends AbstractAction {

		private final DjtHTMLPanel	panel;

		public BackAction(DjtHTMLPanel in_panel) {
			super(DjtSystem.getString("HTML_BACK"), DjtIconList.getIcon(DjtIconList.BACK));
			panel = in_panel;
		}

		public void actionPerformed(ActionEvent e) {
			panel.goBack();
		}
	}


	static class RefreshAction extends AbstractAction {

		private final DjtHTMLPanel	panel;

		public RefreshAction(DjtHTMLPanel in_panel) {
			super(DjtSystem.getString("HTML_REFRESH"), DjtIconList.getIcon(DjtIconList.REFRESH));
			panel = in_panel;
		}

		public void actionPerformed(ActionEvent e) {
			panel.goAgain();
		}
	}


	/**
	 * A text that is not a valid URL is shown as an error dialog, and the current page stays.
	 */
	public void actionPerformed(ActionEvent e) {
		// URL entered in the text field
		if (e.getSource() == textField) {
			try {
				setURL(new URL(e.getActionCommand()));

			} catch (Exception ex) {
				JOptionPane.showMessageDialog(this, ex);			
			}
		}
	}


	private void goHome() {
		setURL(homeURL);
	}


	/**
	 * Moves back one page: loads the entry before the last one, and moves the last one to the
	 * forward list. With one or no entries it only beeps and disables the back action.
	 */
	private void goBack() {
		int size = backVector.size();

		if (size > 1) {
			setURL((URL)backVector.elementAt(size-2), false);

			URL url = (URL)backVector.elementAt(size-1);
			forwardVector.addElement(url);
			// removeElement drops the first equal element; since the back list holds no
			// duplicates, this is the last one.
			backVector.removeElement(url);
			forwardAction.setEnabled(true);
			
		} else {
			backAction.setEnabled(false);
			Toolkit.getDefaultToolkit().beep();
		}
	}


	private void goAgain() {
		// The editor pane does not load the page it already shows unless the stream is forgotten.
		html.getDocument().putProperty(Document.StreamDescriptionProperty, null);
		setURL(lastURL);
	}


	/**
	 * Reloads the most recently left page and appends it to the back list again; with an empty
	 * forward list it only beeps.
	 */
	private void goForward() {
		int size = forwardVector.size();

		if (size > 0) {
			URL url = (URL)forwardVector.elementAt(size-1);
			forwardVector.removeElement(url);
			backVector.addElement(url);
			setURL(url, false);
			backAction.setEnabled(true);

		} else {
			forwardAction.setEnabled(false);
			Toolkit.getDefaultToolkit().beep();
		}
	}


	public void setStatus(String in_s) { statusLabel.setText(in_s); }


	public static void main(String args[]) {
		DjtFrame frame = new DjtFrame("HTML");
		frame.setSize(500, 600);
		frame.center();

		try {
			if (args.length > 0) {
				frame.getContentPane().add( new DjtHTMLPanel(new URL(args[0])));
			} else {
				frame.getContentPane().add(
						new DjtHTMLPanel(new URL("http://www.homepage.example")));
			}
			frame.show();
		} catch (Exception e) {
			JOptionPane.showMessageDialog(frame, e);			
		}
	}
}
