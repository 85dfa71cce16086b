package com.obnodor.apps.components.web;

import javax.rad.genui.UIImage;
import javax.rad.genui.component.UIButton;
import javax.rad.genui.menu.UIMenuItem;
import javax.rad.genui.menu.UIPopupMenu;
import javax.rad.model.ui.IControl;
import javax.rad.ui.menu.IPopupMenu;

import com.obnodor.apps.components.NavigationTable;

/**
 * The menu button of a {@link NavigationTable}: a control of the table's data book whose popup
 * menu holds the table's actions, "Export" among them.
 */
public class TableMenuButton extends UIButton implements IControl
{
	/** the table. */
	private NavigationTable navigationTable;

	/** the popup menu. */
	private UIPopupMenu popupMenu = new UIPopupMenu();

	/**
	 * Creates the menu button of a table.
	 * 
	 * @param pNavigationTable the table
	 */
	public TableMenuButton(NavigationTable pNavigationTable)
	{
		navigationTable = pNavigationTable;

		setText("...");
		setFocusable(false);

		UIMenuItem miExport = new UIMenuItem("Export");
		miExport.setImage(UIImage.getImage("EXPORT_SMALL"));
		miExport.eventAction().addListener(this, "doExport");

		popupMenu.add(miExport);
	}

	/**
	 * Gets the popup menu.
	 * 
	 * @return the popup menu
	 */
	public IPopupMenu getPopupMenu()
	{
		return popupMenu;
	}

	/**
	 * Exports the rows of the table.
	 * 
	 * @throws Throwable if the export fails
	 */
	public void doExport() throws Throwable
	{
		navigationTable.doExport();
	}

	/**
	 * {@inheritDoc}
	 */
	public void notifyRepaint()
	{
		setEnabled(navigationTable.getDataBook() != null);
	}

	/**
	 * {@inheritDoc}
	 */
	public void saveEditing()
	{
	}

	/**
	 * {@inheritDoc}
	 */
	public void cancelEditing()
	{
	}
}	// TableMenuButton
