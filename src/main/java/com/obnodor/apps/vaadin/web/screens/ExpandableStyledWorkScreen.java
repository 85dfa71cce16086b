package com.obnodor.apps.vaadin.web.screens;

import com.obnodor.apps.projx.screens.StyledWorkScreen;
import com.obnodor.apps.vaadin.web.IExpandableView;

import java.util.Map;

import javax.rad.application.IWorkScreenApplication;
import javax.rad.remote.AbstractConnection;

/**
 * Basic expandable {@link StyledWorkScreen} implementation.
 * Overwrite {@link #doViewStateChanged(ExpandableViewState oldState, ExpandableViewState newState)}
 * to react on view state changes.
 * 
 */
public class ExpandableStyledWorkScreen extends StyledWorkScreen implements IExpandableView
{
    /** the ViewState used for UI binding. */
    private ExpandableViewState viewState = ExpandableViewState.Default;
	
	/**
	 * Creates a new instance of {@link ExpandableStyledWorkScreen}.
	 * 
	 * @param pApplication the application instance.
	 * @param pConnection the connection to server.
	 * @throws Exception if initialization fails.
	 */
	public ExpandableStyledWorkScreen(IWorkScreenApplication pApplication, AbstractConnection pConnection) throws Exception
	{
		super(pApplication, pConnection);
	}

	/**
	 * Creates a new instance of {@link ExpandableStyledWorkScreen}.
	 * 
	 * @param pApplication the application instance.
	 * @param pConnection the connection to server.
	 * @param pParameter initialization parameter of this screen.
	 * @throws Exception if initialization fails.
	 */
	public ExpandableStyledWorkScreen(IWorkScreenApplication pApplication, AbstractConnection pConnection, Map<String, Object> pParameter) throws Exception
	{
		super(pApplication, pConnection, pParameter);
	}
	
    /**
     * {@inheritDoc}
     */
    public void setViewState(ExpandableViewState pViewState)
    {
        ExpandableViewState oldState = viewState;
        
        if (pViewState == null)
        {
            this.viewState = ExpandableViewState.Default;
        }
        else
        {
            this.viewState = pViewState;
        }        
        
        doViewStateChanged(oldState, viewState);
    }
    
    /**
     * {@inheritDoc}
     */
    public ExpandableViewState getViewState()
    {
        return viewState;
    }	
    
    /**
     * Do something when the view state has changed.
     * The default implementation is empty.
     * 
     * @param pOldState the old view state.
     * @param pNewState the new view state.
     */
    public void doViewStateChanged(ExpandableViewState pOldState, ExpandableViewState pNewState)
    {
        //empty
    }	
}
