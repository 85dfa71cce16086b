/*
 * Manages work screens for a portlet UI, choosing the layout from the window mode that
 * PortletApplicationSetup reports for the application. In "window" mode only the first work screen
 * goes into a panel, and later screens become internal frames handled by a lazily created
 * InternalFrameWorkScreenManager. In every other mode each screen goes into a panel and gets an
 * entry in a navigation list. activate then shows that panel as the Vaadin UI content, wrapped
 * with an optional live-preview reload button and, in "embedded" mode, a bar of buttons that
 * reopen listed screens. destroyContainer drops the entry and reopens the previous screen unless
 * automatic close is set.
 */
package com.obnodor.apps.vaadin.portlet;

import com.obnodor.apps.projx.InternalFrameWorkScreenManager;
import com.obnodor.apps.projx.ProjX;
import com.obnodor.apps.vaadin.PanelWorkScreenManager;
import com.obnodor.rad.ui.vaadin.ext.ui.SimplePanel;
import com.obnodor.util.ArrayUtil;
import com.vaadin.ui.Component;
import com.vaadin.ui.CssLayout;
import com.vaadin.ui.Label;
import com.vaadin.ui.UI;
import com.vaadin.ui.VerticalLayout;

import java.util.List;

import javax.rad.application.IContent;
import javax.rad.application.IWorkScreen;
import javax.rad.application.IWorkScreenApplication;
import javax.rad.genui.UIDimension;
import javax.rad.genui.component.UIButton;
import javax.rad.genui.container.UIPanel;
import javax.rad.ui.IContainer;
import javax.rad.ui.component.IButton;
import javax.rad.ui.container.IInternalFrame;
import javax.rad.ui.event.UIActionEvent;

/**
 * The <code>PortletWorkScreenManager</code> creates a simple panel around the container.
 *
 * @see InternalFrameWorkScreenManager
 */
public class PortletWorkScreenManager extends PanelWorkScreenManager
{

  /** the first workscreen. */
  private IWorkScreen workscreen;

  /** the frame manager. */
  private InternalFrameWorkScreenManager frameManager;

  /** the navigation. */
  private List<Navigator> liNavigation = new ArrayUtil<Navigator>();

  /**
   * When true, closing a listed screen does not reopen its predecessor, and closing the first
   * listed screen also clears the UI content.
   */
  private boolean bAutomaticClose = false;

  /**
   * {@inheritDoc}
   */
  public void setTitle(IContainer contToChange, String sTitle)
  {
    // Internal frames keep their own title, while other containers show theirs on the navigation
    // button, if createScreenPanel has built one for them.
    if (contToChange instanceof IInternalFrame)
    {
      ((IInternalFrame)contToChange).setTitle(sTitle);
    }
    else
    {
      IButton btnNavigation = getNavigationButton(contToChange);

      if (btnNavigation != null)
      {
        btnNavigation.setText(sTitle);
      }
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public IContainer createContainer(IWorkScreen iws,
                                    IWorkScreenApplication.Modality modality)
  {
    // Remembered so the failure path below can undo the assignment and let the next call count as
    // the first again.
    boolean bFirstCall = (workscreen == null);

    if (bFirstCall)
    {
      workscreen = iws;
    }

    try
    {
      ProjX project = getApplication();

      boolean bInternFrameMode = "window".equals(PortletApplicationSetup.getWindowMode(project));

      // In window mode the first screen still uses the panel path, and only later screens are
      // routed to internal frames.
      if (bInternFrameMode && iws != workscreen)
      {
        if (frameManager == null)
        {
          frameManager = new InternalFrameWorkScreenManager();
          frameManager.init(project);
        }

        return frameManager.createContainer(iws, modality);
      }
      else
      {
        Navigator navigator = null;

        // The entry is added with a null container, which is filled in once the parent has built
        // it; if the parent throws, the entry is removed again so the list holds no entry without
        // a container.
        if (!bInternFrameMode)
        {
          navigator = new Navigator(null, iws);

          liNavigation.add(navigator);
        }

        try
        {
          IContainer container = super.createContainer(iws, modality);

          // assign the associated container for later use.
          if (navigator != null)
          {
            navigator.container = container;
          }

          return container;
        }
        catch (RuntimeException e)
        {
          liNavigation.remove(navigator);

          throw e;
        }
      }
    }
    catch (RuntimeException e)
    {
      if (bFirstCall)
      {
        workscreen = null;
      }

      throw e;
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void activate(IContainer contWorkScreen)
  {
    super.activate(contWorkScreen);

    // The else branch assumes component 0 of the container is a UIPanel backed by a SimplePanel.
    // It replaces whatever the UI showed before with the wrapped panel.
    if (contWorkScreen instanceof IInternalFrame && frameManager != null)
    {
      frameManager.activate(contWorkScreen);
    }
    else
    {
      ProjX project = getApplication();

      UI ui = (UI)project.getLauncher().getResource();

      ui.setContent(createScreenPanel((SimplePanel)((UIPanel)contWorkScreen.getComponent(0)).getResource(),
                                      PortletApplicationSetup.isLivePreview(project),
                                      PortletApplicationSetup.getWindowMode(project)));
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void destroyContainer(IContainer contWorkScreen)
  {
    if (contWorkScreen instanceof IInternalFrame)
    {
      if (frameManager != null)
      {
        frameManager.destroyContainer(contWorkScreen);
      }
      else
      {
        ((IInternalFrame)contWorkScreen).dispose();
      }
    }
    else
    {
      // remove the navigation entry
      int iIndex = -1;

      // Identity search that stops at the first matching entry and leaves -1 when the container is
      // not listed.
      for (int i = 0, cnt = liNavigation.size(); i < cnt && iIndex == -1; i++)
      {
        if (liNavigation.get(i).container == contWorkScreen)
        {
          iIndex = i;
        }
      }

      // An entry with a predecessor reopens that predecessor by class name; for example, with [A,
      // B, C], closing C removes C and opens B again. Failures go to handleException instead of
      // propagating.
      if (iIndex > 0)
      {
        Navigator navigator = liNavigation.get(iIndex-1);

        liNavigation.remove(iIndex);

        if (!bAutomaticClose)
        {
          // open the previous screen.
          try
          {
            getApplication().openWorkScreen(navigator.screen.getClass().getName());
          }
          catch (Throwable t)
          {
            getApplication().handleException(t);
          }
        }
      }
      else
      {
        // Reached for the first entry (0) or an unlisted container (-1). The first entry is
        // removed and the UI emptied only with automatic close; otherwise it stays listed, but the
        // first-screen marker is reset in both cases.
        if (iIndex == 0 && bAutomaticClose)
        {
          liNavigation.remove(iIndex);

          ((UI)getApplication().getLauncher().getResource()).setContent(null);
        }

        workscreen = null;
      }
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String getTitle(IContainer contWorkScreen)
  {
    // Uses the same lookup as setTitle and falls back to the parent when there is no frame or
    // button.
    if (contWorkScreen instanceof IInternalFrame)
    {
      return ((IInternalFrame)contWorkScreen).getTitle();
    }
    else
    {
      IButton btnNavigation = getNavigationButton(contWorkScreen);

      if (btnNavigation != null)
      {
        return btnNavigation.getText();
      }
    }

    return super.getTitle(contWorkScreen);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void destroy()
  {
    // Resets the first-screen marker and the navigation list; the frame manager is kept.
    super.destroy();

    workscreen = null;

    liNavigation.clear();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void doConfigureContainer(ProjX application,
                                   IContainer contNew,
                                   IContent content)
  {
    // Work screens shown in internal frames get 660x510 unless their content has a preferred size
    // set, and are then centred on the desktop pane.
    if (content instanceof IWorkScreen && contNew instanceof IInternalFrame)
    {
      if (!content.isPreferredSizeSet())
      {
        contNew.setPreferredSize(new UIDimension(660, 510));
      }
      else
      {
        contNew.setPreferredSize(content.getPreferredSize());
      }

      ((IInternalFrame)contNew).centerRelativeTo(application.getDesktopPane());
    }
    else
    {
      super.doConfigureContainer(application, contNew, content);
    }
  }

  /**
   * Gets the navigation button to the associated container.
   *
   * @param contWorkScreen the WorkScreen container
   * @return the navigation button or <code>null</code>, if no WorkScreen entry was found
   */
  protected IButton getNavigationButton(IContainer contWorkScreen)
  {
    // The result is null when the container is not listed, and also when it is listed but no
    // button has been built for it yet.
    int iIndex = -1;

    for (int i = 0, cnt = liNavigation.size(); i < cnt && iIndex == -1; i++)
    {
      if (liNavigation.get(i).container == contWorkScreen)
      {
        iIndex = i;
      }
    }

    if (iIndex >= 0)
    {
      return liNavigation.get(iIndex).button;
    }

    return null;
  }

  /**
   * Creates a panel that is used for embedded mode navigations.
   *
   * @param simplePanel
   *          the panel
   * @return the embedded panel
   */
  private Component createScreenPanel(SimplePanel simplePanel,
                                      boolean bLivePreviewEnabled,
                                      String sWindowMode)
  {
    // Without live preview, "window" and "embedded_nomenu" show the panel unwrapped. Otherwise it
    // is stacked below an optional reload row and, for "embedded", a navigation row.
    if (!bLivePreviewEnabled && ("window".equals(sWindowMode) || "embedded_nomenu".equals(sWindowMode)))
    {
      return simplePanel;
    }
    else
    {
      VerticalLayout vlyScreenOptions = new VerticalLayout();
      vlyScreenOptions.setStyleName("workscreenoptions");

      UIButton btn = null;

      if (bLivePreviewEnabled)
      {
        CssLayout clyOptions = new CssLayout();
        clyOptions.setStyleName("livepreview-options");

        // "lastoption" is used when no navigation row follows this row, and "firstoption"
        // otherwise.
        if ("window".equals(sWindowMode) || "embedded_nomenu".equals(sWindowMode))
        {
          clyOptions.addStyleName("lastoption");
        }
        else
        {
          clyOptions.addStyleName("firstoption");
        }

        btn = new UIButton();
        btn.setText("Reload");
        // The reload action goes to the launcher object registered under
        // PortletApplicationSetup.OBJECT_NAME, on its doLiveReload method.
        btn.eventAction().addListener(getApplication().getLauncher().getObject(PortletApplicationSetup.OBJECT_NAME), "doLiveReload");
        btn.setTranslation(getApplication().getLauncher().getTranslation());

        clyOptions.addComponent((Component)btn.getResource());

        vlyScreenOptions.addComponent(clyOptions);
      }

      if ("embedded".equals(sWindowMode))
      {
        CssLayout pnlBottom = new CssLayout();
        pnlBottom.setStyleName("workscreen-navigation");
        pnlBottom.addStyleName("lastoption");

        Label lblSeparatorStart = new Label("|");
        lblSeparatorStart.setStyleName("navigation-start");
        lblSeparatorStart.setSizeUndefined();

        pnlBottom.addComponent(lblSeparatorStart);

        ProjX project = getApplication();

        // Buttons are rebuilt in list order on every call and stored on their entries, which is
        // how setTitle and getTitle reach them. Each action command is the screen's class name,
        // read back by doOpenEmbeddedWorkScreen.
        for (Navigator navigation : liNavigation)
        {
          UIButton btnNextWorkScreen = new UIButton();
          btnNextWorkScreen.setText(project.getTitle(navigation.screen));
          btnNextWorkScreen.setActionCommand(navigation.screen.getClass().getName());
          btnNextWorkScreen.eventAction().addListener(this, "doOpenEmbeddedWorkScreen");
          btnNextWorkScreen.setTranslation(project.getLauncher().getTranslation());
          btnNextWorkScreen.setFocusable(false);

          navigation.button = btnNextWorkScreen;

          pnlBottom.addComponent((Component)btnNextWorkScreen.getResource());

          btnNextWorkScreen.addNotify();

          Label lblSeparator = new Label(" | ");
          lblSeparator.setStyleName("navigation-separator");
          lblSeparator.setSizeUndefined();

          pnlBottom.addComponent(lblSeparator);
        }

        vlyScreenOptions.addComponent(pnlBottom);

        // only show the navigation panel, if more than one work screen is opened
        pnlBottom.setVisible(liNavigation.size() > 1);
      }

      vlyScreenOptions.addComponent(simplePanel);
      // An expand ratio of 1 gives the screen panel all height left over by the option rows.
      vlyScreenOptions.setExpandRatio(simplePanel, 1f);

      if (btn != null)
      {
        btn.addNotify();
      }

      return vlyScreenOptions;
    }
  }

  /**
   * Opens a work screen.
   *
   * @param event the event holds the class name of the work screen in the action command.
   * @throws Throwable if the workscreen could not be opened
   */
  public void doOpenEmbeddedWorkScreen(UIActionEvent event) throws Throwable
  {
    // Exceptions from opening the screen propagate to the caller of this listener.
    String sClass = event.getActionCommand();

    getApplication().openWorkScreen(sClass);
  }

  /**
   * Sets if the application is closed if the current workscreen is also closed.
   *
   * @param bAutomaticClose <code>true</code> to automatic close, <code>false</code> see default
   * @see #bAutomaticClose
   */
  void setAutomaticClose(boolean bAutomaticClose)
  {
    this.bAutomaticClose = bAutomaticClose;
  }

  /**
   * A <code>Navigator</code> contains a work screen and the associated container and its navigation button.
   */
  private static final class Navigator
  {
    /** the container */
    private IContainer container;

    /** the associated WorkScreen */
    private IWorkScreen screen;

    /** the navigation button. */
    private IButton button;

    /**
     * Constructor
     *
     * @param container the associated container
     * @param screen the workscreen
     */
    private Navigator(IContainer container, IWorkScreen screen)
    {
      // A new entry's container is null until createContainer fills it in, and its button is set
      // later by createScreenPanel.
      this.container = container;
      this.screen = screen;
    }
  }
}
