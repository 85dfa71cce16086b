/*
 * Registers a fixed table of symbolic image names, each mapped to a PNG path on the classpath
 * under the modern image folder, with one UIImage.setImageMapping call per name. It also sets the
 * default NavigationTable button size. Every call is static, so the mappings and the button size
 * are shared state for the whole program and are not held by this object. Most names come in
 * pairs: the _SMALL key points into the 16x16 folder and the _LARGE key into the 24x24 folder,
 * with a few exceptions noted below.
 */
package com.obnodor.apps.projx.themes;

import com.obnodor.apps.components.NavigationTable;

import javax.rad.application.genui.Application;
import javax.rad.genui.UIImage;

/**
 * Modern theme for ProjX.
 * 
 */
public class ModernTheme implements ITheme
{
  
  /**
   * {@inheritDoc}
   */
  @Override
  public void apply(Application application)
  {
    // Each pair here follows the usual size rule. For example, TRASH_SMALL resolves to
    // 16x16/trash.png and TRASH_LARGE to 24x24/trash.png; any name not listed in this method gets
    // no mapping from this theme.
    UIImage.setImageMapping("TRASH_SMALL",      "/com/obnodor/apps/projx/images/modern/16x16/trash.png");
    UIImage.setImageMapping("TRASH_LARGE",      "/com/obnodor/apps/projx/images/modern/24x24/trash.png");
    UIImage.setImageMapping("REGISTER_SMALL",   "/com/obnodor/apps/projx/images/modern/16x16/register.png");
    UIImage.setImageMapping("REGISTER_LARGE",   "/com/obnodor/apps/projx/images/modern/24x24/register.png");
    UIImage.setImageMapping("LOGIN_SMALL",      "/com/obnodor/apps/projx/images/modern/16x16/login.png");
    UIImage.setImageMapping("LOGIN_LARGE",      "/com/obnodor/apps/projx/images/modern/24x24/login.png");
    UIImage.setImageMapping("LOGOUT_SMALL",     "/com/obnodor/apps/projx/images/modern/16x16/logout.png");
    UIImage.setImageMapping("LOGOUT_LARGE",     "/com/obnodor/apps/projx/images/modern/24x24/logout.png");
    UIImage.setImageMapping("EXIT_SMALL",       "/com/obnodor/apps/projx/images/modern/16x16/exit.png");
    UIImage.setImageMapping("EXIT_LARGE",       "/com/obnodor/apps/projx/images/modern/24x24/exit.png");
    UIImage.setImageMapping("SAVE_SMALL",       "/com/obnodor/apps/projx/images/modern/16x16/save.png");
    UIImage.setImageMapping("SAVE_LARGE",       "/com/obnodor/apps/projx/images/modern/24x24/save.png");

    // Unlike the pairs above, REDO_SMALL and REDO_LARGE both point to the same 24x24 file, so the
    // small key yields the larger image.
    UIImage.setImageMapping("REDO_SMALL",       "/com/obnodor/apps/projx/images/modern/24x24/redo.png");
    UIImage.setImageMapping("REDO_LARGE",       "/com/obnodor/apps/projx/images/modern/24x24/redo.png");

    // UNDO follows the same pattern as REDO: both keys resolve to 24x24/undo.png.
    UIImage.setImageMapping("UNDO_SMALL",       "/com/obnodor/apps/projx/images/modern/24x24/undo.png");
    UIImage.setImageMapping("UNDO_LARGE",       "/com/obnodor/apps/projx/images/modern/24x24/undo.png");

    UIImage.setImageMapping("EDIT_SMALL",       "/com/obnodor/apps/projx/images/modern/16x16/pencil.png");
    UIImage.setImageMapping("EDIT_LARGE",       "/com/obnodor/apps/projx/images/modern/24x24/pencil.png");
    // The four move keys are registered only in their _SMALL form; this theme defines no
    // MOVE_*_LARGE key.
    UIImage.setImageMapping("MOVE_UP_SMALL",    "/com/obnodor/apps/projx/images/modern/16x16/up.png");
    UIImage.setImageMapping("MOVE_DOWN_SMALL",  "/com/obnodor/apps/projx/images/modern/16x16/down.png");
    UIImage.setImageMapping("MOVE_NEXT_SMALL",  "/com/obnodor/apps/projx/images/modern/16x16/next.png");
    UIImage.setImageMapping("MOVE_PREVIOUS_SMALL",  "/com/obnodor/apps/projx/images/modern/16x16/previous.png");
    UIImage.setImageMapping("SEARCH_SMALL",     "/com/obnodor/apps/projx/images/modern/16x16/search.png");
    UIImage.setImageMapping("SEARCH_LARGE",     "/com/obnodor/apps/projx/images/modern/24x24/search.png");
    UIImage.setImageMapping("ADD_SMALL",        "/com/obnodor/apps/projx/images/modern/16x16/new.png");
    UIImage.setImageMapping("ADD_LARGE",        "/com/obnodor/apps/projx/images/modern/24x24/new.png");
    UIImage.setImageMapping("REMOVE_SMALL",     "/com/obnodor/apps/projx/images/modern/16x16/delete.png");
    UIImage.setImageMapping("REMOVE_LARGE",     "/com/obnodor/apps/projx/images/modern/24x24/delete.png");
    UIImage.setImageMapping("EXPORT_SMALL",     "/com/obnodor/apps/projx/images/modern/16x16/export.png");
    UIImage.setImageMapping("EXPORT_LARGE",     "/com/obnodor/apps/projx/images/modern/24x24/export.png");
    UIImage.setImageMapping("IMPORT_SMALL",     "/com/obnodor/apps/projx/images/modern/16x16/import.png");
    UIImage.setImageMapping("IMPORT_LARGE",     "/com/obnodor/apps/projx/images/modern/24x24/import.png");
    UIImage.setImageMapping("COPY_SMALL",       "/com/obnodor/apps/projx/images/modern/16x16/copy.png");
    UIImage.setImageMapping("COPY_LARGE",       "/com/obnodor/apps/projx/images/modern/24x24/copy.png");
    UIImage.setImageMapping("RELOAD_SMALL",     "/com/obnodor/apps/projx/images/modern/16x16/reload.png");
    UIImage.setImageMapping("RELOAD_LARGE",     "/com/obnodor/apps/projx/images/modern/24x24/reload.png");

    // CHANGE_PASSWORD keeps the standard split, with 16x16 for the small key and 24x24 for the
    // large key.
    UIImage.setImageMapping("CHANGE_PASSWORD_SMALL",     "/com/obnodor/apps/projx/images/modern/16x16/change_password.png");
    UIImage.setImageMapping("CHANGE_PASSWORD_LARGE",     "/com/obnodor/apps/projx/images/modern/24x24/change_password.png");

    UIImage.setImageMapping("HELP_SMALL",       "/com/obnodor/apps/projx/images/modern/16x16/help.png");
    UIImage.setImageMapping("HELP_LARGE",       "/com/obnodor/apps/projx/images/modern/24x24/help.png");
    // ABOUT is shifted one size up: the small key uses the 24x24 folder and the large key uses the
    // 32x32 folder.
    UIImage.setImageMapping("ABOUT_SMALL",      "/com/obnodor/apps/projx/images/modern/24x24/about.png");
    UIImage.setImageMapping("ABOUT_LARGE",      "/com/obnodor/apps/projx/images/modern/32x32/about.png");
    
    UIImage.setImageMapping("CHECK_SMALL",      "/com/obnodor/apps/projx/images/modern/16x16/check.png");
    UIImage.setImageMapping("CHECK_LARGE",      "/com/obnodor/apps/projx/images/modern/24x24/check.png");

    UIImage.setImageMapping("CHECK_YES_SMALL",      "/com/obnodor/apps/projx/images/modern/16x16/check_yes.png");
    UIImage.setImageMapping("CHECK_YES_LARGE",      "/com/obnodor/apps/projx/images/modern/24x24/check_yes.png");

    UIImage.setImageMapping("CHECK_NO_SMALL",      "/com/obnodor/apps/projx/images/modern/16x16/check_no.png");
    UIImage.setImageMapping("CHECK_NO_LARGE",      "/com/obnodor/apps/projx/images/modern/24x24/check_no.png");

    // The OK keys carry an IMAGE_ prefix while the CANCEL keys beside them do not, so callers must
    // look up the exact strings registered here.
    UIImage.setImageMapping("IMAGE_OK_SMALL",      "/com/obnodor/apps/projx/images/modern/16x16/ok.png");
    UIImage.setImageMapping("IMAGE_OK_LARGE",      "/com/obnodor/apps/projx/images/modern/24x24/ok.png");
    UIImage.setImageMapping("CANCEL_SMALL",    "/com/obnodor/apps/projx/images/modern/16x16/cancel.png");
    UIImage.setImageMapping("CANCEL_LARGE",    "/com/obnodor/apps/projx/images/modern/24x24/cancel.png");
    UIImage.setImageMapping("IMAGE_USERS_SMALL",    "/com/obnodor/apps/projx/images/modern/16x16/users.png");
    UIImage.setImageMapping("IMAGE_USERS_LARGE",    "/com/obnodor/apps/projx/images/modern/24x24/users.png");
    UIImage.setImageMapping("IMAGE_GROUP_SMALL",    "/com/obnodor/apps/projx/images/modern/16x16/group.png");
    UIImage.setImageMapping("IMAGE_GROUP_LARGE",    "/com/obnodor/apps/projx/images/modern/24x24/group.png");

    // For the message icons the large key uses the 32x32 folder instead of 24x24, while the small
    // key stays at 16x16.
    UIImage.setImageMapping("MESSAGE_INFO_SMALL",      "/com/obnodor/apps/projx/images/modern/16x16/information.png");
    UIImage.setImageMapping("MESSAGE_INFO_LARGE",    "/com/obnodor/apps/projx/images/modern/32x32/information.png");

    UIImage.setImageMapping("MESSAGE_WARNING_SMALL",      "/com/obnodor/apps/projx/images/modern/16x16/warning.png");
    UIImage.setImageMapping("MESSAGE_WARNING_LARGE",    "/com/obnodor/apps/projx/images/modern/32x32/warning.png");

    // MESSAGE_ERROR_SMALL points to the same 16x16/delete.png file as REMOVE_SMALL, while the
    // large variant uses its own 32x32/error.png.
    UIImage.setImageMapping("MESSAGE_ERROR_SMALL",      "/com/obnodor/apps/projx/images/modern/16x16/delete.png");
    UIImage.setImageMapping("MESSAGE_ERROR_LARGE",    "/com/obnodor/apps/projx/images/modern/32x32/error.png");


    // These view, close and help keys have no size suffix, and each maps to a single 24x24 image.
    UIImage.setImageMapping("IMAGE_TAB_VIEW",    "/com/obnodor/apps/projx/images/modern/24x24/tab_view.png");
    UIImage.setImageMapping("IMAGE_FRAME_VIEW",  "/com/obnodor/apps/projx/images/modern/24x24/frame_view.png");
    UIImage.setImageMapping("IMAGE_CLOSEALL",    "/com/obnodor/apps/projx/images/modern/24x24/closeall.png");
    UIImage.setImageMapping("IMAGE_HELPDYNAMIC", "/com/obnodor/apps/projx/images/modern/24x24/help_dynamic.png");
    UIImage.setImageMapping("IMAGE_HELPCREATE",  "/com/obnodor/apps/projx/images/modern/24x24/help_create.png");

    // Sets 21 as the default button size through a static NavigationTable method, so the value is
    // program-wide and not tied to the given application.
    NavigationTable.setDefaultButtonSize(21);
    // The *_CANCEL keys have no size suffix and all point into the 16x16 folder. Each pairs an
    // action name with a cancel variant of its icon, for example ADD_CANCEL with new_cancel.png
    // and EDIT_CANCEL with pencil_cancel.png.
    UIImage.setImageMapping("ADD_CANCEL",  "/com/obnodor/apps/projx/images/modern/16x16/new_cancel.png");
    UIImage.setImageMapping("REMOVE_CANCEL",  "/com/obnodor/apps/projx/images/modern/16x16/delete_cancel.png");
    UIImage.setImageMapping("COPY_CANCEL",  "/com/obnodor/apps/projx/images/modern/16x16/copy_cancel.png");
    UIImage.setImageMapping("EDIT_CANCEL",  "/com/obnodor/apps/projx/images/modern/16x16/pencil_cancel.png");
 
  }
}
