/*
 * Registers symbolic image names against PNG paths on the classpath through the static
 * UIImage.setImageMapping, then sets the default NavigationTable button size; together these make
 * up the classic theme. The apply method never reads the application it receives. All of its
 * effects go into static settings, so they are not tied to that one application instance. Each
 * name is set exactly once, and no call depends on another, so the order of the calls does not
 * matter.
 */
package com.obnodor.apps.projx.themes;

import com.obnodor.apps.components.NavigationTable;

import javax.rad.application.genui.Application;
import javax.rad.genui.UIImage;

/**
 * The classic image theme.
 * 
 */
public class ClassicTheme implements ITheme
{
	
	/** {@inheritDoc} */
	@Override
	public void apply(Application application)
	{
		// Names mostly come in SMALL and LARGE pairs. In this pair only the small name gets a
		// 16x16 file and the large name is mapped to null. ADD, REMOVE, EXPORT, IMPORT and COPY
		// follow the same pattern.
		UIImage.setImageMapping("REGISTER_SMALL", "/com/obnodor/apps/projx/images/16x16/register.png");
		UIImage.setImageMapping("REGISTER_LARGE", null);
		
		// For LOGIN, LOGOUT, EXIT, REDO, UNDO, CHANGE_PASSWORD and HELP, both names point at the
		// same 24x24 file, so the small variant is not a smaller image.
		UIImage.setImageMapping("LOGIN_SMALL", "/com/obnodor/apps/projx/images/24x24/login.png");
		UIImage.setImageMapping("LOGIN_LARGE", "/com/obnodor/apps/projx/images/24x24/login.png");
		
		UIImage.setImageMapping("LOGOUT_SMALL", "/com/obnodor/apps/projx/images/24x24/logout.png");
		UIImage.setImageMapping("LOGOUT_LARGE", "/com/obnodor/apps/projx/images/24x24/logout.png");
		
		UIImage.setImageMapping("EXIT_SMALL", "/com/obnodor/apps/projx/images/24x24/exit.png");
		UIImage.setImageMapping("EXIT_LARGE", "/com/obnodor/apps/projx/images/24x24/exit.png");
		
		// SAVE, EDIT, SEARCH and RELOAD give each size its own folder: 16x16 for the small name
		// and 24x24 for the large one.
		UIImage.setImageMapping("SAVE_SMALL", "/com/obnodor/apps/projx/images/16x16/save.png");
		UIImage.setImageMapping("SAVE_LARGE", "/com/obnodor/apps/projx/images/24x24/save.png");
		
		UIImage.setImageMapping("REDO_SMALL", "/com/obnodor/apps/projx/images/24x24/redo.png");
		UIImage.setImageMapping("REDO_LARGE", "/com/obnodor/apps/projx/images/24x24/redo.png");
		
		UIImage.setImageMapping("UNDO_SMALL", "/com/obnodor/apps/projx/images/24x24/undo.png");
		UIImage.setImageMapping("UNDO_LARGE", "/com/obnodor/apps/projx/images/24x24/undo.png");
		
		UIImage.setImageMapping("EDIT_SMALL", "/com/obnodor/apps/projx/images/16x16/pencil.png");
		UIImage.setImageMapping("EDIT_LARGE", "/com/obnodor/apps/projx/images/24x24/pencil.png");
		
		// The four move names are registered only in a small variant; no LARGE name for them is
		// set here.
		UIImage.setImageMapping("MOVE_UP_SMALL", "/com/obnodor/apps/projx/images/16x16/moveup.png");
		UIImage.setImageMapping("MOVE_DOWN_SMALL", "/com/obnodor/apps/projx/images/16x16/movedown.png");
		UIImage.setImageMapping("MOVE_NEXT_SMALL", "/com/obnodor/apps/projx/images/16x16/next.png");
		UIImage.setImageMapping("MOVE_PREVIOUS_SMALL", "/com/obnodor/apps/projx/images/16x16/previous.png");
		
		UIImage.setImageMapping("SEARCH_SMALL", "/com/obnodor/apps/projx/images/16x16/search.png");
		UIImage.setImageMapping("SEARCH_LARGE", "/com/obnodor/apps/projx/images/24x24/search.png");
		
		UIImage.setImageMapping("ADD_SMALL", "/com/obnodor/apps/projx/images/16x16/add.png");
		UIImage.setImageMapping("ADD_LARGE", null);
		
		UIImage.setImageMapping("REMOVE_SMALL", "/com/obnodor/apps/projx/images/16x16/remove.png");
		UIImage.setImageMapping("REMOVE_LARGE", null);
		
		UIImage.setImageMapping("EXPORT_SMALL", "/com/obnodor/apps/projx/images/16x16/export.png");
		UIImage.setImageMapping("EXPORT_LARGE", null);
		
		UIImage.setImageMapping("IMPORT_SMALL", "/com/obnodor/apps/projx/images/16x16/import.png");
		UIImage.setImageMapping("IMPORT_LARGE", null);
		
		UIImage.setImageMapping("COPY_SMALL", "/com/obnodor/apps/projx/images/16x16/copy.png");
		UIImage.setImageMapping("COPY_LARGE", null);
		
		UIImage.setImageMapping("RELOAD_SMALL", "/com/obnodor/apps/projx/images/16x16/reload.png");
		UIImage.setImageMapping("RELOAD_LARGE", "/com/obnodor/apps/projx/images/24x24/reload.png");
		
		UIImage.setImageMapping("CHANGE_PASSWORD_SMALL", "/com/obnodor/apps/projx/images/24x24/change_password.png");
		UIImage.setImageMapping("CHANGE_PASSWORD_LARGE", "/com/obnodor/apps/projx/images/24x24/change_password.png");

		UIImage.setImageMapping("HELP_SMALL", "/com/obnodor/apps/projx/images/24x24/help.png");
		UIImage.setImageMapping("HELP_LARGE", "/com/obnodor/apps/projx/images/24x24/help.png");
		
		UIImage.setImageMapping("ABOUT_SMALL", "/com/obnodor/apps/projx/images/24x24/about.png");
		// ABOUT is the only pair whose two files come from the 24x24 and 32x32 folders.
		UIImage.setImageMapping("ABOUT_LARGE", "/com/obnodor/apps/projx/images/32x32/about.png");
		
		// The message pairs reverse the pattern used for ADD and the others: the small name maps
		// to null and only the large name gets a 32x32 file.
		UIImage.setImageMapping("MESSAGE_INFO_SMALL", null);
		UIImage.setImageMapping("MESSAGE_INFO_LARGE", "/com/obnodor/apps/projx/images/32x32/information.png");
		
		UIImage.setImageMapping("MESSAGE_WARNING_SMALL", null);
		UIImage.setImageMapping("MESSAGE_WARNING_LARGE", "/com/obnodor/apps/projx/images/32x32/warning.png");
		
		UIImage.setImageMapping("MESSAGE_ERROR_SMALL", null);
		UIImage.setImageMapping("MESSAGE_ERROR_LARGE", "/com/obnodor/apps/projx/images/32x32/error.png");
		
		// These names carry no SMALL or LARGE suffix, and each one gets a single 24x24 file.
		UIImage.setImageMapping("IMAGE_TAB_VIEW", "/com/obnodor/apps/projx/images/24x24/tab_view.png");
		UIImage.setImageMapping("IMAGE_FRAME_VIEW", "/com/obnodor/apps/projx/images/24x24/frame_view.png");
		UIImage.setImageMapping("IMAGE_CLOSEALL", "/com/obnodor/apps/projx/images/24x24/closeall.png");
		UIImage.setImageMapping("IMAGE_HELPDYNAMIC", "/com/obnodor/apps/projx/images/24x24/help_dynamic.png");
		UIImage.setImageMapping("IMAGE_HELPCREATE", "/com/obnodor/apps/projx/images/24x24/help_create.png");
		
		// The value 24 equals the size in the name of the 24x24 folder, which supplies 24 of the
		// 42 non-null paths above, more than the 16x16 and 32x32 folders combined.
		NavigationTable.setDefaultButtonSize(24);
	}
	
}
