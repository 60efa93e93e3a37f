/*
 * Builds a column popup menu for one table category, with items to hide this column, show hidden
 * columns, sort ascending, descending or not at all, set alignment and optimize width. Every item
 * reports to actionPerformed, which identifies the choice by comparing the action command, the
 * item's own text, against the same localized strings used to label it. The show submenu and the
 * hiddenCategories list are rebuilt together by updateMenu from the table's categories, so the
 * submenu only reflects the table as of the last updateMenu call. While the category has no table,
 * updateMenu leaves the submenu empty and disabled.
 */
package com.dlsc.djt.table;

import com.dlsc.djt.DjtSystem;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;

public class DjtCategoryMenu extends JPopupMenu implements ActionListener {

    private DjtCategory category;

    private JMenu show;

    /**
     * Names of the hidden categories found by the last updateMenu; actionPerformed uses them to
     * recognize a click on a show item.
     */
    private Vector hiddenCategories;

    public DjtCategoryMenu(DjtCategory category) {
        super(DjtSystem.getString("TABLE_COLUMN"));
		
        // A null category is rejected because every action works on it.
        if(category==null)
            throw new IllegalArgumentException("DjtCategoryMenu:<init>:category==null!");
        this.category = category;



        JMenuItem jmi = new JMenuItem(DjtSystem.getString("TABLE_HIDE_COLUMN"));
        add(jmi);

        show = new JMenu(DjtSystem.getString("TABLE_SHOW_COLUMN"));
        // Disabled until updateMenu finds at least one hidden category.
        show.setEnabled(false);
        add(show);

        JMenu sort = new JMenu(DjtSystem.getString("TABLE_SORT_COLUMN"));
        add(sort);
        JMenuItem ascending = new JMenuItem(DjtSystem.getString("TABLE_SORT_ASCENDING"));
        JMenuItem descending = new JMenuItem(DjtSystem.getString("TABLE_SORT_DESCENDING"));
        JMenuItem none = new JMenuItem(DjtSystem.getString("TABLE_SORT_NONE"));
        sort.add(ascending);
        sort.add(descending);
        sort.addSeparator();
        sort.add(none);

        JMenu align = new JMenu(DjtSystem.getString("TABLE_ALIGNMENT"));
        add(align);
        JMenuItem left = new JMenuItem(DjtSystem.getString("LEFT"));
        JMenuItem center = new JMenuItem(DjtSystem.getString("CENTER"));
        JMenuItem right = new JMenuItem(DjtSystem.getString("RIGHT"));
        align.add(left);
        align.add(center);
        align.add(right);

        JMenuItem optWidth = new JMenuItem(DjtSystem.getString("TABLE_OPTIMIZE_WIDTH"));
        add(optWidth);

        // A JMenuItem's default action command is its text, so actionPerformed can tell these
        // items apart by their localized labels.
        jmi.addActionListener(this);
        ascending.addActionListener(this);
        descending.addActionListener(this);
        none.addActionListener(this);
        left.addActionListener(this);
        center.addActionListener(this);
        right.addActionListener(this);
        optWidth.addActionListener(this);

        updateMenu();
    }

    protected void updateMenu() {
        // Clears earlier show items so repeated updates do not pile up duplicates.
        if(show.getItemCount()>0)
            show.removeAll();

        boolean isHidden = false;

        hiddenCategories = new Vector();

        DjtTable table = category.getTable();
        if(table!=null) {
            DjtCategory[] cat = table.getCategories();
            if(cat!=null)
                for(int i = 0; i<cat.length; i++) {
                    if(cat[i].isVisible()==false) {
                            // The item text is the category name, which becomes the action command
                            // matched against hiddenCategories.
                            JMenuItem jmi = new JMenuItem(cat[i].getName(), cat[i].getIcon());
                            jmi.setHorizontalTextPosition(SwingConstants.RIGHT);
                            hiddenCategories.addElement(cat[i].getName());
                        isHidden = true;
                            show.add(jmi);
                            jmi.addActionListener(this);
                    }
                }
        }
        // The show submenu is enabled only when some category is hidden.
        show.setEnabled(isHidden);
    }

    public void actionPerformed(ActionEvent ae) {
        String command = ae.getActionCommand();

        // Fixed labels are tested before hidden-column names, so a hidden column whose name equals
        // one of those labels triggers that fixed action instead.
        if(command.equals(DjtSystem.getString("TABLE_HIDE_COLUMN")))
            category.setVisible(false);
        else if (command.equals(DjtSystem.getString("LEFT")))
            category.setAlignment(4);
        else if (command.equals(DjtSystem.getString("CENTER")))
            category.setAlignment(512);
        else if (command.equals(DjtSystem.getString("RIGHT")))
            category.setAlignment(16);
        else if (command.equals(DjtSystem.getString("TABLE_SORT_ASCENDING")))
            category.sort(true);
        else if(command.equals(DjtSystem.getString("TABLE_SORT_DESCENDING")))
            category.sort(false);
        else if(command.equals(DjtSystem.getString("TABLE_SORT_NONE")))
            category.getTable().sortingOff();
        else if(command.equals(DjtSystem.getString("TABLE_OPTIMIZE_WIDTH")))
			category.setPreferredWidth(-1);
		else if(hiddenCategories!=null)
            for(int i = 0; i<hiddenCategories.size(); i++)
                if (command.equals(hiddenCategories.elementAt(i))) {
                    // The command names a hidden column, so the table's categories are searched by
                    // name. Only the first category with that name is made visible.
                    DjtTable table = category.getTable();
                    if(table!=null) {
                        DjtCategory[] cat = table.getCategories();
                        if(cat!=null)
                            for(int j = 0; j<cat.length; j++)
                                if(cat[j].getName().equals(command)) {
                                    // setVisible informs the category's listeners of the change.
                                    cat[j].setVisible(true);
                                    break;
                                }
                    }
                }
    }
}
