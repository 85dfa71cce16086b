/*
 * Static helpers for data books and data rows, most of them taking a Var that supplies the data
 * row and column name to work on. They cover row selection, showing and hiding columns in the
 * table column view, toggling read-only, setting values (resolving columns with a linked cell
 * editor through their referenced data book), changing one column quietly, and depth-first
 * searching of tree-shaped books. The only shared state is the stored-selection map, created by
 * the first storeSelection call and set back to null by a doClearStoredSelections call scheduled
 * through invokeLater on the singleton, so restoreSelection only finds selections stored before
 * that deferred call has run.
 */
package com.obnodor.apps.util;

import com.obnodor.rad.model.remote.RemoteDataBook;
import com.obnodor.util.ArrayUtil;

import java.util.IdentityHashMap;

import javax.rad.genui.UIComponent;
import javax.rad.model.IDataBook;
import javax.rad.model.IDataPage;
import javax.rad.model.IDataRow;
import javax.rad.model.ModelException;
import javax.rad.model.SortDefinition;
import javax.rad.model.TreePath;
import javax.rad.model.TreePathFinder;
import javax.rad.model.condition.Equals;
import javax.rad.model.condition.ICondition;
import javax.rad.model.event.DataRowEvent;
import javax.rad.model.event.IDataBookListener;
import javax.rad.model.event.IDataRowListener;
import javax.rad.model.reference.ReferenceDefinition;
import javax.rad.model.ui.ICellEditor;
import javax.rad.model.ui.ITableControl;
import javax.rad.ui.celleditor.ILinkedCellEditor;

/**
 * Utility methods for working with data books and data rows.
 */
public class DataBookUtil {
    /**
     * Lazily created singleton, needed only as the object that invokeLater calls
     * doClearStoredSelections on.
     */
    private static DataBookUtil instance = null;

    /**
     * Null means nothing has been stored since the last clear; keys are compared by identity, so
     * an entry is found only with the very same data book instance.
     */
    private static IdentityHashMap<IDataBook, TreePathFinder> storedSelections = null;

    protected DataBookUtil() {
    }

    /**
     * Does nothing unless the Var's data row is a data book; in that case the index that
     * searchNext returns for an Equals condition on the column is passed straight to
     * setSelectedRow.
     */
    public static void selectRowHavingValue(Var v, Object value) throws ModelException {
        if (v.getDataRow() instanceof IDataBook) {
            ((IDataBook) v.getDataRow()).setSelectedRow(((IDataBook) v.getDataRow()).searchNext(
                    new Equals(v.getColumnName(), value)));
        }
    }

    /**
     * Sorts descending on the primary key columns so that row 0 holds the highest key values,
     * selects that row, then puts the caller's previous sort back.
     */
    public static void selectLastInsertedRow(IDataBook databook) throws ModelException {
        SortDefinition sd = databook.getSort();

        databook.setSort(new SortDefinition(false, databook.getRowDefinition().getPrimaryKeyColumnNames()));
        databook.setSelectedRow(0);

        databook.setSort(sd);
    }

    /**
     * Changes only the column view used for ITableControl; the column definition and its values
     * are untouched.
     */
    public static void hideColumn(Var v) throws ModelException {
        v.getDataRow().getRowDefinition().getColumnView(ITableControl.class)
                .removeColumnNames(new String[] { v.getColumnName() });
    }

    /**
     * The index check keeps the name from being added to the column view a second time when it is
     * already shown.
     */
    public static void showColumn(Var v) throws ModelException {
        if (v.getDataRow().getRowDefinition().getColumnView(ITableControl.class)
                .getColumnNameIndex(v.getColumnName()) < 0) {
            v.getDataRow().getRowDefinition().getColumnView(ITableControl.class)
                    .addColumnNames(new String[] { v.getColumnName() });
        }
    }

    public static void setColumnReadOnly(Var v) throws ModelException {
        v.getDataRow().getRowDefinition().getColumnDefinition(v.getColumnName()).setReadOnly(true);
    }

    public static void setColumnEditable(Var v) throws ModelException {
        v.getDataRow().getRowDefinition().getColumnDefinition(v.getColumnName()).setReadOnly(false);
    }

    /**
     * The first call after a clear creates the map and schedules the clear; later calls before it
     * runs add entries or replace the entry for the same book.
     */
    public static void storeSelection(IDataBook databook) throws ModelException {
        if (storedSelections == null) {
            storedSelections = new IdentityHashMap<IDataBook, TreePathFinder>();
            UIComponent.invokeLater(getInstance(), "doClearStoredSelections");
        }

        storedSelections.put(databook, new TreePathFinder(databook));
    }

    /**
     * Silently does nothing when the map has been cleared or no selection was stored for this
     * book.
     */
    public static void restoreSelection(IDataBook databook) throws ModelException {
        if (storedSelections != null) {
            TreePathFinder tpf = storedSelections.get(databook);
            if (tpf != null) {
                tpf.selectTreePath();
            }
        }
    }

    protected static DataBookUtil getInstance() {
        if (instance == null) {
            instance = new DataBookUtil();
        }

        return instance;
    }
    
    /**
     * invokeLater receives this method by its name as a string, so renaming it breaks the
     * scheduled clear.
     */
    public void doClearStoredSelections() {
        storedSelections = null;
    }
 
    public static void set(Var v, Object value) throws ModelException {
        setValue(v.getDataRow(), v.getColumnName(), value);
    }

    public static Object val(Var v) throws ModelException {
        return v.getDataRow().getValue(v.getColumnName());
    }

    /**
     * For a linked cell editor the value is looked up in the referenced book and all reference
     * columns are copied, e.g. columns [CUST_ID, CUST_NAME] referencing [ID, NAME] with value 5
     * filter the referenced book on ID = 5, select row 0 and set both columns from it. The filter
     * stays set on the referenced book after the call.
     */
    public static void setValue(IDataRow dataRow, String pColumnName, Object pValue) throws ModelException {
        ICellEditor ce = dataRow.getRowDefinition().getColumnDefinition(pColumnName).getDataType().getCellEditor();
        
        if (ce instanceof ILinkedCellEditor) {
            ILinkedCellEditor lce = (ILinkedCellEditor) ce;
            ReferenceDefinition refDef = lce.getLinkReference();
            
            ICondition search = new Equals(refDef.getReferencedColumnName(pColumnName), pValue);

            if (lce.getAdditionalCondition() != null) {
                search = search.and(lce.getAdditionalCondition());
            }
            
            if (lce.getSearchColumnMapping() != null) {
                String[] columnNames           = lce.getSearchColumnMapping().getColumnNames();
                String[] referencedColumnNames = lce.getSearchColumnMapping().getReferencedColumnNames();
                
                for (int i = 0; i < columnNames.length; i++) {
                    // Each mapped column adds a condition comparing the referenced column with the
                    // current value of this data row's column.
                    search = search.and(new Equals(dataRow, columnNames[i], referencedColumnNames[i]));
                }
            }
            
            IDataBook linkedDataBook = refDef.getReferencedDataBook();
            
            linkedDataBook.setFilter(search);
            linkedDataBook.setSelectedRow(0);
            
            Object[] values = linkedDataBook.getValues(refDef.getReferencedColumnNames());
            
            // Only a non-null value without a match is checked; with validation off, the given
            // value is written into the position of its own column among the values read.
            if (pValue != null && linkedDataBook.getSelectedRow() < 0) {
                if (lce.isValidationEnabled()) {
                    throw new ModelException("The value \"" + pValue + "\" for column [" + pColumnName + "] does not exist in referenced data book!");
                } else {
                    values[ArrayUtil.indexOf(refDef.getColumnNames(), pColumnName)] = pValue;
                }
            }
            
            dataRow.setValues(refDef.getColumnNames(), values);
        } else {
            dataRow.setValue(pColumnName, pValue);
        }
        
    }
    
    /**
     * Null column names mean every column of the row definition; missing or short values give
     * null, e.g. columns [A, B, C] with values [1] set A = 1, B = null, C = null, each through
     * setValue so linked columns are resolved.
     */
    public static void setValues(IDataRow dataRow, String[] pColumnNames, Object[] pValues) throws ModelException {
        if (pColumnNames == null) {
            pColumnNames = dataRow.getRowDefinition().getColumnNames();
        }
        
        for (int i = 0; i < pColumnNames.length; i++) {
            setValue(dataRow, pColumnNames[i], pValues != null && i < pValues.length ? pValues[i] : null);
        }
    }
    
    /**
     * Returns false for anything other than a DataRowEvent, so any event object can be passed.
     */
    public static boolean isChangedColumnName(Object event, Var v) throws ModelException {
        if (event instanceof DataRowEvent) {
            return ((DataRowEvent) event).isChangedColumnName(v.getColumnName());
        } else {
            return false;
        }
    }

    /**
     * Sets a value of the selected row while the listeners of the data book are detached
     * and the writeback of a {@link RemoteDataBook} is disabled.
     * 
     * @param databook the data book
     * @param column the column name
     * @param value the new value
     * @throws ModelException if the value can't be set or saved
     */
    public static void setValueStateless(IDataBook databook, String column, Object value) throws ModelException {
        // Every column except the changed one; used to keep and reapply the other pending edits.
        String[] oColumnNames = ArrayUtil.remove(databook.getRowDefinition().getColumnNames(), column);

        // The states are captured before anything changes, because restore and save below alter
        // them.
        boolean bDeleting = databook.isDeleting();
        boolean bUpdating = databook.isUpdating();
        boolean bInserting = databook.isInserting();

        boolean bWriteback = false;
        if (databook instanceof RemoteDataBook) {
            bWriteback = ((RemoteDataBook) databook).isWritebackEnabled();
        }

        // Listeners are copied before removal and re-added in the finally block, so they come back
        // even when setting or saving fails; so does the writeback.
        IDataRowListener[] oValuesChanged = databook.eventValuesChanged().getListeners();
        IDataBookListener[] oBeforeRestore = databook.eventBeforeRestore().getListeners();
        IDataBookListener[] oAfterRestore = databook.eventAfterRestore().getListeners();
        IDataBookListener[] oBeforeUpdating = databook.eventBeforeUpdating().getListeners();
        IDataBookListener[] oAfterUpdating = databook.eventAfterUpdating().getListeners();
        IDataBookListener[] oBeforeUpdated = databook.eventBeforeUpdated().getListeners();
        IDataBookListener[] oAfterUpdated = databook.eventAfterUpdated().getListeners();
        IDataBookListener[] oBeforeDeleting = databook.eventBeforeDeleting().getListeners();
        IDataBookListener[] oAfterDeleting = databook.eventAfterDeleting().getListeners();

        databook.eventValuesChanged().removeAllListeners();
        databook.eventBeforeRestore().removeAllListeners();
        databook.eventAfterRestore().removeAllListeners();
        databook.eventBeforeUpdating().removeAllListeners();
        databook.eventAfterUpdating().removeAllListeners();
        databook.eventBeforeUpdated().removeAllListeners();
        databook.eventAfterUpdated().removeAllListeners();
        databook.eventBeforeDeleting().removeAllListeners();
        databook.eventAfterDeleting().removeAllListeners();

        // start changing the value, depending on currently active operations, restore and save has to be called to commit other changes first.
        try {
            // With no pending update or delete the value is set directly; during an insert nothing
            // is saved here.
            if (!bDeleting && !bUpdating) {
                databook.setValue(column, value);

                if (!bInserting) {
                    if (bWriteback) {
                        ((RemoteDataBook) databook).setWritebackEnabled(false);
                    }

                    // Writeback is turned off around the save and back on afterwards, and again in
                    // finally in case the save throws.
                    databook.saveSelectedRow();

                    if (bWriteback) {
                        ((RemoteDataBook) databook).setWritebackEnabled(true);
                    }
                }
            } else {
                // The other columns' pending values are read first, because restoreSelectedRow
                // discards them.
                Object[] oVals = databook.getValues(oColumnNames);

                // Discarding the pending edits means the following save stores only the one
                // changed column.
                databook.restoreSelectedRow();

                databook.setValue(column, value);

                if (bWriteback) {
                    ((RemoteDataBook) databook).setWritebackEnabled(false);
                }
                databook.saveSelectedRow();
                if (bWriteback) {
                    ((RemoteDataBook) databook).setWritebackEnabled(true);
                }

                // Putting the other values back makes them pending changes again, as they were
                // before the call.
                databook.setValues(oColumnNames, oVals);

                // if deleting, delete the selected row again.
                if (bDeleting) {
                    // Restore removed the pending delete, so the row is deleted again to return to
                    // the deleting state.
                    databook.delete();
                }
            }
        }
        finally {
            // Writeback is re-enabled only when it was enabled on entry.
            if (bWriteback) {
                ((RemoteDataBook) databook).setWritebackEnabled(true);
            }

            // restore our listeners.
            for (IDataRowListener listener : oValuesChanged) {
                databook.eventValuesChanged().addListener(listener);
            }
            for (IDataBookListener listener : oBeforeRestore) {
                databook.eventBeforeRestore().addListener(listener);
            }
            for (IDataBookListener listener : oAfterRestore) {
                databook.eventAfterRestore().addListener(listener);
            }
            for (IDataBookListener listener : oBeforeUpdating) {
                databook.eventBeforeUpdating().addListener(listener);
            }
            for (IDataBookListener listener : oAfterUpdating) {
                databook.eventAfterUpdating().addListener(listener);
            }
            for (IDataBookListener listener : oBeforeUpdated) {
                databook.eventBeforeUpdated().addListener(listener);
            }
            for (IDataBookListener listener : oAfterUpdated) {
                databook.eventAfterUpdated().addListener(listener);
            }
            for (IDataBookListener listener : oBeforeDeleting) {
                databook.eventBeforeDeleting().addListener(listener);
            }
            for (IDataBookListener listener : oAfterDeleting) {
                databook.eventAfterDeleting().addListener(listener);
            }
        }
    }
    
    /**
     * The search starts at the root data page.
     */
    public static TreePath searchRow(IDataBook pDatabook, ICondition pCondition) throws ModelException {
        return searchRecursive(pDatabook, pCondition, TreePath.EMPTY);
    }
    
    public static boolean searchAndSelectRow(IDataBook pDatabook, ICondition pCondition) throws ModelException {
        TreePath tpRow = searchRow(pDatabook, pCondition);
        
        if (tpRow != null) {
            // The parent path selects the data page and the last path element is the row index
            // within it.
            pDatabook.setTreePath(tpRow.getParentPath());
            pDatabook.setSelectedRow(tpRow.getLast());
            
            return true;
        }
        
        return false;
    }
    
    /**
     * Checks the whole current page first and only then descends into each row's children in row
     * order, e.g. if no root row matches and row 0's children have a match at index 3, the result
     * is [0, 3] before any child of row 1 is checked. Each step loads a data page, so a search
     * with no match walks every page of the tree.
     */
    private static TreePath searchRecursive(IDataBook pDatabook, ICondition pCondition, TreePath pParentPath) throws ModelException {
        // Hole die Datapage basierend auf dem parentPath
        IDataPage pageToCheck = pDatabook.getDataPage(pParentPath);

        // Prüfe, ob in der aktuellen Datapage Treffer vorhanden sind
        int nRow = pageToCheck.searchNext(pCondition);

        // Daten wurden gefunden im aktuellen Parentnode, zurückgeben
        if (nRow >= 0) {
            return pParentPath.getChildPath(nRow);
        }

        // Prüfe nun die nachfahren Childpaths
        for (int i = 0, cnt = pageToCheck.getRowCount(); i < cnt; i++) {
            TreePath tp = searchRecursive(pDatabook, pCondition, pParentPath.getChildPath(i));
            
            if (tp != null) {
                return tp;
            }
        }
        
        return null;
    }
}
