package com.dlsc.djt.table;

import java.awt.Color;
import java.awt.Font;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;

/**
 * The <code>DjtCategory</code> represents a column in a 
 * <code>DjtTable</code> by maintaining all displaying information like
 * name and icon.<p>
 *
 *<b>Important!</b>If you change anything with respect to visualization, the 
 * interested clients will be informed by calling 
 * <code>informClients()</code>!
 */

public class DjtCategory {

    /**
     * Also the tooltip default and the key the popup menu uses to find hidden columns, so names
     * should be unique within a table.
     */
    private String name;

    // defines, if the category is displayed on the table
    private boolean visible = true;

    // defines if category can be used as sorting mechanism
    private boolean sortable = true;

    // icon that can substitute the category name
    private Icon icon;

    // clients that need to get informed on changes
    private Vector clients;

    // defines the alignment for the category (4 = left, 512 = center, 16 = right)
    private int alignment = 4;

    // defines the font for the category
    private Font font = null;

    // defines the foreground color for the category
    private Color foreground = null;

    // defines the background color for the category
    private Color background = null;

    // defines the preferred width for this category [pixel]; -1 means optimal width
    private int preferredWidth = -1;

    private DjtCategoryEditor editor;

    // tooltip information
    private String tooltip = null;

    // popup menu with alignment capabilities
    private JPopupMenu menu = null;

    private DjtTable table = null;
    /**
     * Constructor using name for a category.
     * @param name category name
     * @param icon icon that can be used to substitute category name
     * @param visible category is visible or not
     * @param sortable defines if category is used for sorting
     */
    public DjtCategory(String name, Icon icon, boolean visible, boolean sortable) {
        // Fields are set directly, so no listener is notified during construction.
        this.name              = name;
        this.icon              = icon;
        this.visible           = visible;
        this.sortable          = sortable;
        // The tooltip starts equal to the name but does not follow later name changes.
        this.tooltip           = name;
        // Every category gets its own default menu, which captures this instance.
        this.menu              = new DjtCategoryMenu(this);
    }

    /**
     * Constructor using name and icon for a category.
     * @param name category name
     * @param icon icon that can be used to substitute category name
     * @param visible category is visible or not
     */
    public DjtCategory(String name, Icon icon, boolean visible) {
        this(name, icon, visible, true);
    }

    /**
     * Constructor using name and icon for a category.
     * @param name category name
     * @param icon icon that can be used to substitute category name
     */
    public DjtCategory(String name, Icon icon) {
        this(name, icon, true, true);
    }

    /**
     * Constructor using name for a category.
     * @param name category name
     * @param visible category is visible or not
     * @param sortable defines if category is used for sorting
     */
    public DjtCategory(String name, boolean visible, boolean sortable) {
        this(name, (Icon)null, visible, sortable);
    }

    /**
     * Constructor using name for a category.
     * @param name category name
     * @param visible category is visible or not
     */
    public DjtCategory(String name, boolean visible) {
        this(name, (Icon)null, visible, true);
    }

    /**
     * Constructor using name for a category.
     * @param name category name
     */
    public DjtCategory(String name) {
        this(name, (Icon)null, true, true);
    }

    /**
     * Assign new popup menu for the category.
     */
    public void setPopupMenu(JPopupMenu pop) {
        menu = pop;
    }

    /**
     * Returns current popup menu for the category.
     */
    public JPopupMenu getPopupMenu() {
        return menu;
    }

    /**
     * Assign tooltip text for this category.
     */
    public void setToolTipText(String text) {
        this.tooltip = text;
        informClients();
    }

    /**
     * Return tooltip text for this category.
     */
    public String getToolTipText() {
        return tooltip;
    }

    /**
     * Assign new editor for category.
     */
    public void setEditor(DjtCategoryEditor c) {
        // Only editors that are Swing components are accepted, so they can be placed in a cell;
        // anything else throws and keeps the previous editor.
        if(c instanceof JComponent)
            editor = c;
        else throw new IllegalArgumentException("DjtCategory:setEditor():editor "
                                                +"must be an instance of JComponent!");
    }
    /**
     * Return editor for this category.
     */
    public DjtCategoryEditor getEditor() {
        return editor;
    }

    /**
     * Set font which substitutes the effective default font.
     */
    public void setFont(Font font) {
        this.font = font;
        informClients();
    }

    /**
     * Get font used as category representation.
     */
    public Font getFont() {
        return font;
    }

    /**
     * Set foreground color for cells in this category.
     */
    public void setForeground(Color color) {
        foreground = color;
        informClients();
    }

    /**
     * Get foreground color for this category.
     */
    public Color getForeground() {
        return foreground;
    }

    /**
     * Set background color for cells in this category.
     */
    public void setBackground(Color color) {
        background = color;
        informClients();
    }

    /**
     * Get background color for this category.
     */
    public Color getBackground() {
        return background;
    }

    /**
     * Set alignment of values in this category.
     * @param alignment can be 4 (left), 512 (center) or 16 (right) (default = 4)
     */
    public void setAlignment(int alignment) {
        // Any value other than 4, 16 or 512 throws before listeners are notified and leaves the
        // alignment unchanged.
        switch(alignment) {
        case 4:
        case 16:
        case 512:
            this.alignment = alignment;
            break;
        default: throw new IllegalArgumentException("DjtCategory:"
                                                    +"setAlignment():unknown "
                                                    +"alignment:"+alignment);
        }
        informClients();
    }
    public int getAlignment() {
        return alignment;
    }

    /**
     * Answer whether the category is shown by a table or not.
     */
    public boolean isVisible() {
        return visible;
    }

    /**
     * Set category to be shown or not shown.
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
        informClients();
    }

      /**
     * Answer whether the category is sortable.
     */
    public boolean isSortable() {
        return sortable;
    }
    /**
     * Set defines if category is used for sorting cells along this category.
     */
    public void setSortable(boolean sortable) {
        this.sortable = sortable;
        informClients();
    }
    /**
     * Set the table, category is contained in.
     */
    protected void setTable(DjtTable table) {
        // No listener is notified, since table membership is not a display property.
        this.table = table;
    }

    /**
     * Get the underlying table.
     */
    public DjtTable getTable() {
        return table;
    }

    /**
     * Sort cells along this category.
     * @param sort true means ascending sorting, false means descending sorting
     */
    public void sort(boolean sort) {
        // Has no effect until the category belongs to a table.
        if(table!=null)
            table.sort(this, sort);
    }

    /**
     * Answer category name.
     */
    public String getName() {
        return name;
    }

    /**
     * Set category name. Clients will be informed about changes.
     */
    public void setName(String name) {
        this.name = name;
        informClients();
    }

    /**
     *  Answer an icon which substitutes category name. Not all subclasses may
     * use this icon.
     */
    public Icon getIcon() {
        return icon;
    }

    /**
     * Set an icon which substitutes category name.
     */
    public void setIcon(Icon icon) {
        this.icon = icon;
        informClients();
    }

    /**
     * Inform all clients that need to know dynamic category state changes.
     */
    private void informClients() {
        // Listeners run synchronously in registration order; the vector is created only on the
        // first add, so it is null until then.
        if(clients!=null) {
            Enumeration t = clients.elements();
            while (t.hasMoreElements())
                ((DjtCategoryListener)t.nextElement()).categoryChanged(this);
        }
    }

  /**
   * Add a client that will be informed whenever one of the properties of 
   * this category changes.
   */
    public void addCategoryListener(DjtCategoryListener l) {
         if(clients==null)
             clients = new Vector();
        // Duplicates are not checked, so a listener added twice is notified twice.
        clients.addElement(l);
    }

  /**
     * Remove a client.
     */
    public void removeCategoryListener(DjtCategoryListener l) {
        if(clients!=null)
            clients.removeElement(l);
    }

   /**
     * Set preferred width for this category [pixel].
     * @param width if -1 optimal width is computed
     */
    public void setPreferredWidth(int width){
        preferredWidth = width;
        // Other widths are only stored, and no listener is notified either way.
        if(preferredWidth==-1&&table!=null)
            table.optimizeWidth(this);
    }
    public int getPreferredWidth(){
        return preferredWidth;
    }
}
