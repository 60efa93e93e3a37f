package com.dlsc.djt;

import com.dlsc.djt.util.DjtHTMLPanel;
import com.dlsc.djt.util.DjtUtil;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AudioClip;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;

/**
 * `URL action':  Diese Klasse kapselt alle nur denkbaren Aktionen,
 * die eine angeklickte Area durchführen kann (wenn sie denn angeklickt wird).
 * So können z.B. Status-Meldungen am Browser angezeigt, Audio-Clips
 * abgespielt und natürlich URL's angezeigt werden.
 */
public class DjtURLAction {
	//Instanzvariablen...
	private URL url;
	/**
	 * Null unless given to a constructor; no code here reads it, showURL ignores it.
	 */
	private String targetFrame;
	private String statusMessage;
	private AudioClip audioClip;
	/**
	 * Defaults to true, so showURL opens the page inside the application unless
	 * setInternalBrowser(false) is called.
	 */
	private boolean useInternalBrowser = true;
	//Standard-Positon und -Groesse des Frames...
	private int x = 100, y = 100, width = 600, height = 650;

	/**
	 * Erzeugt einen neuen `URL-Action' mit der angegebenen URL, Target-Frame,
	 * Statu-sMessage und dem Audio-Clip.
	 * @param url Die URL.
	 * @param targetFrame Das Target-Frame oder `null'.
	 * @param statusMessage Die Statusmeldung oder `null'.
	 * @param clip Der Audio-Clip oder `null'.
	 */
	public DjtURLAction(URL url, String targetFrame, String statusMessage, AudioClip clip) {
		this.url = url;
		this.targetFrame = targetFrame;
		this.statusMessage = statusMessage;
		this.audioClip = clip;
	}

	/**
	 * Erzeugt einen neuen `URL-Action' mit dem angegebenen URL-String, Target-Frame,
	 * Statu-sMessage und dem Audio-Clip.
	 * @param urlString Die URL.
	 * @param targetFrame Das Target-Frame oder `null'.
	 * @param statusMessage Die Statusmeldung oder `null'.
	 * @param clip Der Audio-Clip oder `null'.
	 */
	public DjtURLAction(String urlString, String targetFrame, String statusMessage, AudioClip clip) throws MalformedURLException {
		// The String constructors throw MalformedURLException from new URL before any field is
		// set, so no half-built action exists.
		this(new URL(urlString), targetFrame, statusMessage, clip);
	}

	/**
	 * Erzeugt einen neuen `URL-Action' mit der angegebenen URL, dem Target-Frame
	 * und der StatusMessage.
	 * @param url Die URL.
	 * @param targetFrame Das Target-Frame oder `null'.
	 * @param statusMessage Die Statusmeldung.
	 */
	public DjtURLAction(URL url, String targetFrame, String statusMessage) {
		this(url, targetFrame, statusMessage, null);
	}

	/**
	 * Erzeugt einen neuen `URL-Action' mit der angegebenen URL, dem Target-Frame
	 * und der StatusMessage.
	 * @param urlString Der URL-String.
	 * @param targetFrame Das Target-Frame oder `null'.
	 * @param statusMessage Die Statusmeldung.
	 */
	public DjtURLAction(String urlString, String targetFrame, String statusMessage) throws MalformedURLException {
		this(new URL(urlString), targetFrame, statusMessage);
	}

	/**
	 * Erzeugt einen neuen `URL-Action' mit der angegebenen URL und dem Target-Frame.
	 * @param url Die URL.
	 * @param targetFrame Das Target-Frame oder `null'.
	 */
	public DjtURLAction(URL url, String targetFrame) {
		this(url, targetFrame, null, null);
	}

	/**
	 * Erzeugt einen neuen `URL-Action' mit der angegebenen URL und dem Target-Frame.
	 * @param urlString Der URL-String.
	 * @param targetFrame Das Target-Frame oder `null'.
	 */
	public DjtURLAction(String urlString, String targetFrame) throws MalformedURLException {
		this(new URL(urlString), targetFrame);
	}

	/**
	 * Erzeugt einen neuen `URL-Action' mit der angegebenen URL.
	 * @param url Die URL.
	 */
	public DjtURLAction(URL url) {
		this(url, null, null, null);
	}

	/**
	 * Erzeugt einen neuen `URL-Action' mit der angegebenen URL.
	 * @param urlString Der URL-String.
	 */
	public DjtURLAction(String urlString) throws MalformedURLException {
		this(new URL(urlString));
	}

	/**
	 * Liefert die URL.
	 * @return Die URL.
	 */
	public URL getURL() {
		return url;
	}

	/**
	 * Liefert das Target Frame.
	 * @return Das Target Frame.
	 */
	public String getTargetFrame() {
		return targetFrame;
	}

	/**
	 * Liefert die StatusMesssage.
	 * @return Die StatusMessage.
	 */
	public String getStatusMessage() {
		return statusMessage;
	}

	/**
	 * Liefert den Audio-Clip.
	 * @return Das Audio Clip.
	 */
	public AudioClip getAudioClip() {
		return audioClip;
	}

	/**
	 * Liefert den `Appletcontext' für die angegebene Component
	 * oder `null'.
	 */
	private AppletContext getAppletContext(Component c) {
		//Hole Parent...
		Container parent = c.getParent();
		//...und dann solange, bis das Applet gefunden ist...
		if(parent != null) {
			// Stops at the first Applet, or at the topmost container if none is found; the top
			// itself is never tested inside the loop.
			while(parent.getParent() != null) {
				if(parent instanceof Applet)
					break;
				parent = parent.getParent();
			}
			//Parent ein Applet?
			//--> Parent gefunden! Jetzt Kontext holen...
			if(parent != null && parent instanceof Applet) {
				return getAppletContext((Applet)parent);
			}
		}
		return null;
	}

	/**
	 * Liefert den `AppletContext' des Applets, oder `null'.
	 */
	private AppletContext getAppletContext(Applet parent) {
		if(parent != null)
			return parent.getAppletContext();
		else
			return null;
	}

	/**
	 * Zeigt die im DjtURLAction enthaltene Statusmeldung
	 * im Browser an.
	 * @param comp Die Componente, die dieses Browser kennt.
	 */
	public void setAppletStatus(Component comp) {
		if(statusMessage != null) {
			// Only asks the applet context when a message exists; with no Applet ancestor nothing
			// is shown.
			AppletContext context = getAppletContext(comp);
			if(context != null)
				context.showStatus(statusMessage);
		}
	}

	/**
	 * Loescht die Statusneldung im Browser (durch Setzen des Leerstrings.)
	 * @param comp Die Componente, die dieses Browser kennt.
	 */
	public void clearAppletStatus(Component comp) {
		// Clears the status even when this action has no message of its own.
		AppletContext context = getAppletContext(comp);
		if(context != null)
			context.showStatus("");
	}

	/**
	 * Zeigen die im `DjtURLAction' enthaltene URL an.
	 */
	public void showURL(Component comp) {
		// A null component or URL makes this a silent no-op, including the external browser path.
		if(comp != null && url != null) {
			if(!useInternalBrowser)
				showURLExternal();
			else {
				//Hole Parent...
				Container parent = comp.getParent();
				//...und dann solange, bis ein Desktop oder Fenster gefunden ist...
				if(parent != null) {
					// Same walk as getAppletContext: the first JDesktopPane or Window ancestor
					// wins, otherwise the root is used.
					while(parent.getParent() != null) {
						if(parent instanceof JDesktopPane || parent instanceof Window)
							break;
						parent = parent.getParent();
					}
					//Parent ein Window?
					//--> Parent gefunden! Jetzt HTMLPanel hinzufuegen...
					if(parent instanceof Window) {
						DjtFrame djtFrame = new DjtFrame(url.toString());
						djtFrame.setDispose(true);
						djtFrame.setBounds(x, y, width, height);
						djtFrame.getContentPane().add(new DjtHTMLPanel(url, djtFrame));
						djtFrame.show();
					}
					//Parent ein JDesktopPane?
					//--> Parent gefunden! Jetzt JInternalFrame hinzufuegen...
					else if(parent instanceof JDesktopPane) {
						JInternalFrame internalFrame = new JInternalFrame(url.toString(), true, true, true, true);
						internalFrame.setBounds(x, y, width, height);
						internalFrame.getContentPane().add(new DjtHTMLPanel(url, internalFrame));
						((JDesktopPane)parent).add(internalFrame);
						internalFrame.setVisible(true);
					}
				}
			}
		}
	}

	/**
	 * Zeigt die URL mit Hilfe des Default-Browser an.
	 */
	private void showURLExternal() {
		DjtUtil.displayURL(url.toString());
	}


	/**
	 * Spielt den Audio-Clip ab.
	 * @param comp Die Componente, die dieses Browser kennt.
	 */
	public void playClip(Component comp) {
		if(audioClip != null)
			audioClip.play();
	}

	/**
	 * Ob die URLs im internen Browser angezeigt werden sollen.
	 * @param b true = Intern, false = Extern.
	 */
	public void setInternalBrowser(boolean b) {
		useInternalBrowser = b;
	}

	/**
	 * Liefert true, wenn die URLs im internen Browser angezeigt werden sollen.
	 * @return true = Intern, false = Extern.
	 */
	public boolean isUsingInternalBrowser() {
		return useInternalBrowser;
	}

	/**
	 * Setzt die Position un Groesse des zukünftigen Frames für den Fall,
	 * dass die URL im Desktop angezeigt wird.
	 * @param x Die X-Position.
	 * @param y Die Y-Position.
	 * @param width Die Breite.
	 * @param height Die Hoehe.
	 */
	public void setBounds(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}
}
