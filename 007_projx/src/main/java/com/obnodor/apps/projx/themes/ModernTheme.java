package com.obnodor.apps.projx.themes;

import com.obnodor.apps.components.NavigationTable;

import javax.rad.application.genui.Application;
import javax.rad.genui.UIImage;

/**
 * The "Modern" image theme.
 * 
 */
public class ModernTheme implements ITheme
{

	/** {@inheritDoc} */
	@Override
	public void apply(Application application)
	{
		// Every path here points below the modern folder, so this theme never mixes in files from
		// the classic image set.
		UIImage.setImageMapping("REGISTER_SMALL", "/com/obnodor/apps/projx/images/modern/16x16/register.png");
		UIImage.setImageMapping("REGISTER_LARGE", "/com/obnodor/apps/projx/images/modern/24x24/register.png");
		
		UIImage.setImageMapping("LOGIN_SMALL", "/com/obnodor/apps/projx/images/modern/16x16/login.png");
		UIImage.setImageMapping("LOGIN_LARGE", "/com/obnodor/apps/projx/images/modern/24x24/login.png");
		
		UIImage.setImageMapping("LOGOUT_SMALL", "/com/obnodor/apps/projx/images/modern/16x16/logout.png");
		UIImage.setImageMapping("LOGOUT_LARGE", "/com/obnodor/apps/projx/images/modern/24x24/logout.png");
		
		UIImage.setImageMapping("EXIT_SMALL", "/com/obnodor/apps/projx/images/modern/16x16/exit.png");
		UIImage.setImageMapping("EXIT_LARGE", "/com/obnodor/apps/projx/images/modern/24x24/exit.png");
		
		UIImage.setImageMapping("SAVE_SMALL", "/com/obnodor/apps/projx/images/modern/16x16/save.png");
		UIImage.setImageMapping("SAVE_LARGE", "/com/obnodor/apps/projx/images/modern/24x24/save.png");
		
		// Redo and undo map both keys to the same 24x24 file, so unlike the other actions here the
		// small key is not 16x16.
		UIImage.setImageMapping("REDO_SMALL", "/com/obnodor/apps/projx/images/modern/24x24/redo.png");
		UIImage.setImageMapping("REDO_LARGE", "/com/obnodor/apps/projx/images/modern/24x24/redo.png");
		
		UIImage.setImageMapping("UNDO_SMALL", "/com/obnodor/apps/projx/images/modern/24x24/undo.png");
		UIImage.setImageMapping("UNDO_LARGE", "/com/obnodor/apps/projx/images/modern/24x24/undo.png");
		
		UIImage.setImageMapping("EDIT_SMALL", "/com/obnodor/apps/projx/images/modern/16x16/pencil.png");
		UIImage.setImageMapping("EDIT_LARGE", "/com/obnodor/apps/projx/images/modern/24x24/pencil.png");
		
		UIImage.setImageMapping("MOVE_UP_SMALL", "/com/obnodor/apps/projx/images/modern/16x16/up.png");
		UIImage.setImageMapping("MOVE_DOWN_SMALL", "/com/obnodor/apps/projx/images/modern/16x16/down.png");
		UIImage.setImageMapping("MOVE_NEXT_SMALL", "/com/obnodor/apps/projx/images/modern/16x16/next.png");
		UIImage.setImageMapping("MOVE_PREVIOUS_SMALL", "/com/obnodor/apps/projx/images/modern/16x16/previous.png");
		
		UIImage.setImageMapping("SEARCH_SMALL", "/com/obnodor/apps/projx/images/modern/16x16/search.png");
		UIImage.setImageMapping("SEARCH_LARGE", "/com/obnodor/apps/projx/images/modern/24x24/search.png");
		
		UIImage.setImageMapping("ADD_SMALL", "/com/obnodor/apps/projx/images/modern/16x16/new.png");
		UIImage.setImageMapping("ADD_LARGE", "/com/obnodor/apps/projx/images/modern/24x24/new.png");
		
		UIImage.setImageMapping("REMOVE_SMALL", "/com/obnodor/apps/projx/images/modern/16x16/delete.png");
		UIImage.setImageMapping("REMOVE_LARGE", "/com/obnodor/apps/projx/images/modern/24x24/delete.png");
		
		UIImage.setImageMapping("EXPORT_SMALL", "/com/obnodor/apps/projx/images/modern/16x16/export.png");
		// Export and import have no large image in this theme either; the other paired actions
		// here have both sizes.
		UIImage.setImageMapping("EXPORT_LARGE", null);
		
		UIImage.setImageMapping("IMPORT_SMALL", "/com/obnodor/apps/projx/images/modern/16x16/import.png");
		UIImage.setImageMapping("IMPORT_LARGE", null);
		
		UIImage.setImageMapping("COPY_SMALL", "/com/obnodor/apps/projx/images/modern/16x16/copy.png");
		UIImage.setImageMapping("COPY_LARGE", "/com/obnodor/apps/projx/images/modern/24x24/copy.png");
		
		UIImage.setImageMapping("RELOAD_SMALL", "/com/obnodor/apps/projx/images/modern/16x16/reload.png");
		UIImage.setImageMapping("RELOAD_LARGE", "/com/obnodor/apps/projx/images/modern/24x24/reload.png");
		
		UIImage.setImageMapping("CHANGE_PASSWORD_SMALL", "/com/obnodor/apps/projx/images/modern/16x16/change_password.png");
		UIImage.setImageMapping("CHANGE_PASSWORD_LARGE", "/com/obnodor/apps/projx/images/modern/24x24/change_password.png");

		UIImage.setImageMapping("HELP_SMALL", "/com/obnodor/apps/projx/images/modern/16x16/help.png");
		UIImage.setImageMapping("HELP_LARGE", "/com/obnodor/apps/projx/images/modern/24x24/help.png");
		
		// ABOUT is the one pair shifted up a size: 24x24 small and 32x32 large, matching the 32x32
		// message images below.
		UIImage.setImageMapping("ABOUT_SMALL", "/com/obnodor/apps/projx/images/modern/24x24/about.png");
		UIImage.setImageMapping("ABOUT_LARGE", "/com/obnodor/apps/projx/images/modern/32x32/about.png");
		
		// IMAGE_OK, CANCEL, IMAGE_USERS and IMAGE_GROUP are set only by this theme, not by
		// ClassicTheme, so applying ClassicTheme afterwards does not touch them.
		UIImage.setImageMapping("IMAGE_OK_SMALL", "/com/obnodor/apps/projx/images/modern/16x16/ok.png");
		UIImage.setImageMapping("IMAGE_OK_LARGE", "/com/obnodor/apps/projx/images/modern/24x24/ok.png");
		
		UIImage.setImageMapping("CANCEL_SMALL", "/com/obnodor/apps/projx/images/modern/16x16/cancel.png");
		UIImage.setImageMapping("CANCEL_LARGE", "/com/obnodor/apps/projx/images/modern/24x24/cancel.png");
		
		UIImage.setImageMapping("IMAGE_USERS_SMALL", "/com/obnodor/apps/projx/images/modern/16x16/users.png");
		UIImage.setImageMapping("IMAGE_USERS_LARGE", "/com/obnodor/apps/projx/images/modern/24x24/users.png");
		
		UIImage.setImageMapping("IMAGE_GROUP_SMALL", "/com/obnodor/apps/projx/images/modern/16x16/group.png");
		UIImage.setImageMapping("IMAGE_GROUP_LARGE", "/com/obnodor/apps/projx/images/modern/24x24/group.png");
		
		UIImage.setImageMapping("MESSAGE_INFO_SMALL", "/com/obnodor/apps/projx/images/modern/16x16/information.png");
		UIImage.setImageMapping("MESSAGE_INFO_LARGE", "/com/obnodor/apps/projx/images/modern/32x32/information.png");
		
		UIImage.setImageMapping("MESSAGE_WARNING_SMALL", "/com/obnodor/apps/projx/images/modern/16x16/warning.png");
		UIImage.setImageMapping("MESSAGE_WARNING_LARGE", "/com/obnodor/apps/projx/images/modern/32x32/warning.png");
		
		// MESSAGE_ERROR_SMALL reuses the 16x16 delete image that REMOVE_SMALL also uses, so
		// replacing that file changes both icons; the large error key has its own error image.
		UIImage.setImageMapping("MESSAGE_ERROR_SMALL", "/com/obnodor/apps/projx/images/modern/16x16/delete.png");
		UIImage.setImageMapping("MESSAGE_ERROR_LARGE", "/com/obnodor/apps/projx/images/modern/32x32/error.png");
		
		UIImage.setImageMapping("IMAGE_TAB_VIEW", "/com/obnodor/apps/projx/images/modern/24x24/tab_view.png");
		UIImage.setImageMapping("IMAGE_FRAME_VIEW", "/com/obnodor/apps/projx/images/modern/24x24/frame_view.png");
		UIImage.setImageMapping("IMAGE_CLOSEALL", "/com/obnodor/apps/projx/images/modern/24x24/closeall.png");
		UIImage.setImageMapping("IMAGE_HELPDYNAMIC", "/com/obnodor/apps/projx/images/modern/24x24/help_dynamic.png");
		UIImage.setImageMapping("IMAGE_HELPCREATE", "/com/obnodor/apps/projx/images/modern/24x24/help_create.png");
		
		// ClassicTheme sets 24; the value is applied after the mappings and changes with each
		// theme.
		NavigationTable.setDefaultButtonSize(21);
	}

}
