package com.dlsc.djt.gantt;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Shape;
import java.util.Calendar;

/**
 * Erzeugt einen Diagramm-Image-Eintrag mit einem im Image kodierten Bild.
 */
public class DjtDiagramImage extends DjtDiagramEntry {
	private Image img;
	/**
	 * Valid values for setMode; any other value is rejected there.
	 */
	public static final int NORMAL=0;
	public static final int SCALING=1;
	public static final int PATTERN=2;

	private int mode=NORMAL;

	/**
	 * Erzeugt einen neuen Diagramm-Image-Eintrag mit dem angegebenen Namen,
	 * dem Image und Start- und End-TimeUnit. Die Ziehrichtung
	 * dieses Eintrags ist die angegebene.
	 * @param name Der Name.
	 * @param img Das Image.
	 * @param startUnit Die Start-TimeUnit.
	 * @param endUnit Die End-TimeUnit.
	 * @param dragDirection Die Ziehrichtung, einer der DRAG_-Werte von DjtDiagramEntry.
	 * @see DjtDiagramEntry
	 */
	public DjtDiagramImage(String name, Image img, long startUnit, long endUnit, int dragDirection) {
		super(name,startUnit,endUnit,dragDirection);
		this.img=img;
	}

	/**
	 * Erzeugt einen neuen Diagramm-Image-Eintrag mit dem angegebenen Name,
	 * dem Image und den Start- und End-Zeitpunkt. Die Ziehrichtung
	 * dieses Eintrags ist die angegebene.
	 * @param name Der Name.
	 * @param img Das Image.
	 * @param startTime Die Start-Zeit.
	 * @param endTime Die End-Zeit.
	 * @param dragDirection Die Ziehrichtung, einer der DRAG_-Werte von DjtDiagramEntry.
	 * @see DjtDiagramEntry
	 */
	public DjtDiagramImage(String name, Image img, Calendar startTime, Calendar endTime, int dragDirection) {
		super(name,startTime,endTime,dragDirection);
		this.img=img;
	}

	/**
	 * Erzeugt einen neuen Diagramm-Image-Eintrag mit dem angegebenen Image
	 * und Start- und End-TimeUnit. Die Ziehrichtung
	 * dieses Eintrags ist die angegebene.
	 * @param img Das Image.
	 * @param startUnit Die Start-TimeUnit.
	 * @param endUnit Die End-TimeUnit.
	 * @param dragDirection Die Ziehrichtung, einer der DRAG_-Werte von DjtDiagramEntry.
	 * @see DjtDiagramEntry
	 */
	public DjtDiagramImage(Image img, long startUnit, long endUnit, int dragDirection) {
		this(null,img,startUnit,endUnit,dragDirection);
	}

	/**
	 * Erzeugt einen neuen Diagramm-Image-Eintrag mit dem angegebenen
	 * Image und den Start- und End-Zeitpunkt. Die Ziehrichtung
	 * dieses Eintrags ist die angegebene.
	 * @param img Das Image.
	 * @param startTime Die Start-Zeit.
	 * @param endTime Die End-Zeit.
	 * @param dragDirection Die Ziehrichtung, einer der DRAG_-Werte von DjtDiagramEntry.
	 * @see DjtDiagramEntry
	 */
	public DjtDiagramImage(Image img, Calendar startTime, Calendar endTime, int dragDirection) {
		this(null,img,startTime,endTime,dragDirection);
	}

	/**
	 * Erzeugt einen neuen Diagramm-Image-Eintrag mit dem angegebenen Name,
	 * dem Image und Start- und End-TimeUnit. Die Ziehrichtung
	 * dieses Eintrags ist DRAG_BOTH.
	 * @param name Der Name.
	 * @param img Das Image.
	 * @param startUnit Die Start-TimeUnit.
	 * @param endUnit Die End-TimeUnit.
	 * @see DjtDiagramEntry
	 */
	public DjtDiagramImage(String name, Image img, long startUnit, long endUnit) {
		this(name,img,startUnit,endUnit,DRAG_BOTH);
	}

	/**
	 * Erzeugt einen neuen Diagramm-Image-Eintrag mit dem angegebenen Name,
	 * dem Image und den Start- und End-Zeitpunkt. Die Ziehrichtung
	 * dieses Eintrags ist DRAG_BOTH.
	 * @param name Der Name.
	 * @param img Das Image.
	 * @param startTime Die Start-Zeit.
	 * @param endTime Die End-Zeit.
	 * @see DjtDiagramEntry
	 */
	public DjtDiagramImage(String name, Image img, Calendar startTime, Calendar endTime) {
		this(name,img,startTime,endTime,DRAG_BOTH);
	}

	/**
	 * Erzeugt einen neuen Diagramm-Image-Eintrag mit dem angegebenen
	 * Image und Start- und End-TimeUnit. Die Ziehrichtung
	 * dieses Eintrags ist DRAG_BOTH.
	 * @param img Das Image.
	 * @param startUnit Die Start-TimeUnit.
	 * @param endUnit Die End-TimeUnit.
	 * @see DjtDiagramEntry
	 */
	public DjtDiagramImage(Image img, long startUnit, long endUnit) {
		this(img,startUnit,endUnit,DRAG_BOTH);
	}

	/**
	 * Erzeugt einen neuen Diagramm-Image-Eintrag mit dem angegebenen
	 * Image und den Start- und End-Zeitpunkt. Die Ziehrichtung
	 * dieses Eintrags ist DRAG_BOTH.
	 * @param img Das Image.
	 * @param startTime Die Start-Zeit.
	 * @param endTime Die End-Zeit.
	 * @see DjtDiagramEntry
	 */
	public DjtDiagramImage(Image img, Calendar startTime, Calendar endTime) {
		this(null,img,startTime,endTime);
	}

	/**
	 * Setzt die Darstellungsart des Bildes. Mögliche Werte sind:
	 * normal, Skalierung und Pattern (Kachelung)
	 * @param mode Die Darstellungsart.
	 * @see DjtDiagramImage#NORMAL
	 * @see DjtDiagramImage#SCALING
	 * @see DjtDiagramImage#PATTERN
	 */
	public void setMode(int mode) {
		switch(mode) {
			case NORMAL:
			case SCALING:
			case PATTERN:
				this.mode=mode;
			break;
			default:
				// An invalid mode leaves the current mode as it was.
				throw(new IllegalArgumentException("DjtDiagramImage:setMode():unknown mode!"));
		}
	}

	// ---------- Methoden von DjtDiagramEntry ----------

	protected void paintContent(Graphics g, int x, int y, int width, int height) {
		if(img!=null) {
			DjtDiagramPanel panel=diagram.getDiagramPanel();

			// Returns -1 while the image is still loading; the panel is the observer and is
			// repainted once loading finishes.
			int imgWidth=img.getWidth(panel);
			int imgHeight=img.getHeight(panel);

			switch(mode) {
				case NORMAL:
					{
						// Centres on the pixel span of the time units rather than on the given x
						// and width.
						int unitStartX=timeLine.getTimeUnitStart(startUnit);
						int unitEndX=timeLine.getTimeUnitEnd(endUnit);
						int unitWidth=unitEndX-unitStartX;

						int centerY=y+height/2;
						int centerX=unitStartX+unitWidth/2;

						g.drawImage(img,centerX-imgWidth/2,centerY-imgHeight/2,panel);

						// The insets record the gap around the picture, e.g. height 40 with a
						// 20-high image gives 10 at top and bottom. A larger image gives negative
						// values.
						insets.top=(height-imgHeight)/2;
						insets.bottom=insets.top;

						insets.left=(unitWidth-imgWidth)/2;
						insets.right=insets.left;
					}
				break;
				case SCALING:
					// Stretches the image to fill the whole area and ignores its aspect ratio.
					g.drawImage(img,x,y,width,height,panel);
				break;
				case PATTERN:
					{
						int startX=x;
						int startY=y;

						//Kacheln nur mit bekannter Bildgroesse, sonst endet die Schleife nicht
						if(imgWidth>0 && imgHeight>0) {
							// The clip limits the tiles at the right and bottom edges; it is put
							// back afterwards so later painting is not cut off.
							Shape orgClip = g.getClip();
							g.clipRect(x, y, width, height);
							for(int i=startY; i<y+height; i+=imgHeight)
								for(int j=startX; j<x+width; j+=imgWidth)
									g.drawImage(img, j, i, panel);
							g.setClip(orgClip);
						}
					}
				break;
			}
		}
		else
			System.err.println("DjtDiagramImage:no image specified!?!");
	}
}
