package com.obnodor.report.persist;

import com.obnodor.rad.persist.AbstractStorage;
import com.obnodor.report.AbstractDataNode;

import java.util.List;

import javax.rad.model.SortDefinition;
import javax.rad.model.condition.CompareCondition;
import javax.rad.model.condition.ICondition;
import javax.rad.model.condition.Not;
import javax.rad.model.condition.OperatorCondition;
import javax.rad.persist.DataSourceException;
import javax.rad.server.ISession;
import javax.rad.server.SessionContext;
import javax.rad.type.bean.IBean;

/**
 * The <code>StorageNode</code> represents a single <code>Storage</code> as a data provider. 
 * This node provides the data with rows that are retrieved from a <code>Storage</code>.
 */
public class StorageNode extends AbstractDataNode
{
    /** the <code>Storage</code> */
    private AbstractStorage storage;
    
    /** all the fetched rows */
    private List<IBean> liRows = null;
    
    /** the used fiter for fetching */
    private ICondition condFilter = null;
    
    /** the made up filter for fetching */
    private ICondition condCurrent = null;
    
    /** the sort definition for sorting fetched rows */
    private SortDefinition sort = null;
    
    /** the number of all fetched rows */
    private int iFetchedRows = 0;
    
    /** the current row */
    private int iCurrentRow = -1;

    /**
     * Create a new <code>StorageNode</code> with the given <code>Storage</code>.
     * 
     * @param pStorage the given <code>Storage</code> for this dataprovider
     */
    public StorageNode(AbstractStorage pStorage)
    {
        storage = pStorage;
    }
    
    /**
     * Create a new <code>StorageNode</code> with the given <code>Storage</code> name.
     * 
     * @param pStorageName the name of the <code>Storage</code> to wrap
     * @throws Throwable if the storage is not declared in context
     */
    public StorageNode(String pStorageName) throws Throwable
    {
        // Needs a current session. The storage is looked up by name in it and must be an
        // AbstractStorage, otherwise the cast throws a ClassCastException.
        ISession session = SessionContext.getCurrentSession();
        
        if (session != null)
        {
            storage = (AbstractStorage) session.get(pStorageName);
        }
        else
        {
            throw new RuntimeException("SessionContext is not initialized!");
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean initialize() throws Exception
    {
        // initFilter writes the resolved values into the conditions, so it runs on a clone and
        // condFilter keeps its DynamicValue markers for the next initialize. A filter set later
        // applies from the next initialize on.
        if (condFilter != null)
        {
            condCurrent = condFilter.clone();
            initFilter(condCurrent);
        }
        else
        {
            condCurrent = null;
        }
        // With the position reset, the next call of next() fetches again from row 0.
        iCurrentRow = -1;
        iFetchedRows = 0;
        return true;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    protected void reset()
    {
        liRows = null;
        condCurrent = null;
        iFetchedRows = 0;
        iCurrentRow = -1;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean next()
    {
        // Rows already fetched are served without a new fetch. The first call, with iCurrentRow at
        // -1, always fetches.
        if (iCurrentRow >= 0 && iCurrentRow + 1 < iFetchedRows)
        {
            iCurrentRow++;
            return true;
        }
        
        try
        {
            // Fetches a block of at most 100 rows, starting after the rows fetched so far. An
            // empty block makes the result false.
            liRows = storage.fetchBean(condCurrent, sort, iFetchedRows, 100);
            iFetchedRows += liRows.size();
            iCurrentRow++;
            
            return iCurrentRow < iFetchedRows;
        }
        catch (DataSourceException e)
        {
            throw new RuntimeException(e);
        }            
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    protected IBean getRow()
    {
        return liRows.get(iCurrentRow - iFetchedRows + liRows.size());
    }
    
    /**
     * Refreshes the made up filter with the actual data. The data will be replaced by <code>DynamicValue</code>.
     * 
     * @param pCondition the filter to be made up 
     */
    private void initFilter(ICondition pCondition)
    {
        // Walks Not and OperatorCondition trees. Only CompareCondition values that are a
        // DynamicValue are replaced: by a set parameter first, else by the parent's value of that
        // name, else by null.
        if (pCondition instanceof Not)
        {
            initFilter(((Not) pCondition).getCondition());
        }
        else if (pCondition instanceof OperatorCondition)
        {
            ICondition[] ca = ((OperatorCondition) pCondition).getConditions();
            
            for (int i = 0; i < ca.length; i++)
            {
                initFilter(ca[i]);
            }
        }
        else if (pCondition instanceof CompareCondition)
        {
            CompareCondition cc = (CompareCondition) pCondition;
            
            Object value = cc.getValue();
            if (value instanceof DynamicValue)
            {
                String sName = ((DynamicValue) value).getParameterName();
                
                if (isParameterSet(sName))
                {
                    cc.setValue(getParameter(sName));
                }
                else if (getParent() != null)
                {
                    cc.setValue(getParent().get(sName));
                }
                else
                {
                    cc.setValue(null);
                }
            }
        }
    }

    /**
     * Sets a filter.
     * 
     * @param pFilter the new filter
     */
    public void setFilter(ICondition pFilter)
    {
        condFilter = pFilter;
    }
    
    /**
     * Gets a filter.
     * 
     * @return the filter
     */
    public ICondition getFilter()
    {
        return condFilter;
    }

    /**
     * Sets the sort order.
     * 
     * @param pSort the new sort order
     */
    public void setSort(SortDefinition pSort)
    {
        this.sort = pSort;
    }
    
    /**
     * Gets the sort order.
     * 
     * @return the sort order
     */
    public SortDefinition getSort()
    {
        return sort;
    }
}
