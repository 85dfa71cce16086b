/*
 * Reads, for the session's user, the work screens, role names and screen metadata from two
 * database views. Table and column names for those views come from the server configuration. Each
 * query method checks that a data source was set, then builds a user-bound prepared statement
 * through one of the protected builders, which share formatColumns. The screen and metadata
 * queries first ask for three environment flag columns; if that throws SQLException they retry
 * without them, which leaves the client environment unknown and so turns the environment filter
 * off. Access checks go to a lazily created database access controller, with a trailing
 * "WorkScreen" cut from the names first.
 */
package com.obnodor.apps.server.object;

import com.obnodor.rad.persist.jdbc.DBAccess;
import com.obnodor.rad.persist.jdbc.DBStorage;
import com.obnodor.rad.server.config.DBObjects;
import com.obnodor.rad.server.security.DBSecurityManager;
import com.obnodor.rad.server.security.IAccessController;
import com.obnodor.util.ArrayUtil;
import com.obnodor.util.log.ILogger;
import com.obnodor.util.log.LoggerFactory;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;

import javax.rad.persist.MetaData;
import javax.rad.server.IConfiguration;
import javax.rad.server.ISession;
import javax.rad.server.SessionContext;

/**
 * Database based access to work screen configuration of StudioApps.
 * 
 * @see IWorkScreenAccess
 */
public class DBWorkScreenAccess implements IWorkScreenAccess, IAccessController
{

    /** the logger. */
    private static ILogger log = LoggerFactory.getInstance(DBWorkScreenAccess.class);

    /** view of available work-screens. */
    protected static final String V_USERSCREENS = "V_USERSCREENS";

    /** view of role names. */
    protected static final String V_USERROLES = "V_USERROLES";

    /** the respective database access. */
    private DBAccess dataSource;

    /** the {@link DBSecurityManager.DBAccessController}. */
    private DBSecurityManager.DBAccessController dbac;
    
    /** Enables the filtering by the environment configuration */
    private boolean bEnvironmentCheck = true;

    // //////////////////////////////////////////////////////////////////////////////////////////////
    // Implementation
    // //////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public String[][] getAvailableWorkScreens() throws Exception
    {
        // Built from an ArrayUtil whose entries are the eight-element arrays from
        // WorkScreenConfig.getContent, one for each row that passes the class and environment
        // checks.
        String[][] result;
        ArrayUtil util;
        WorkScreenConfig screenConfig;
        ResultSet set;

        // Without a data source no statement can be prepared, so the caller gets null rather than
        // an empty array and must handle the two cases differently.
        if (dataSource == null)
        {
            log.error("Database access was not set!");
            return null;
        }
        else
        {
            // The session supplies three things: the configuration that maps view and column
            // names, the user name bound into the query, and the client environment property.
            ISession session = SessionContext.getCurrentSession();
            IConfiguration config = session.getConfig();
            PreparedStatement statement = null;
            String className;
            String lifeCycleName;
            // Both stay null when the wide query fails and the fallback runs. The null userEnv
            // keeps the loop from reading columns 9 to 11, which the fallback query does not
            // select.
            String userEnv = null;
            String yesValue = null;
            
            try
            {
                // Columns are passed in the order the loop reads them by index: 1 class name, 2
                // life cycle name, 3 text, 4 side bar text, 5 menu structure, 6 image, 7 side bar
                // image, 8 shortcut, then 9 to 11 the desktop, web and mobile flags.
                statement = getAvailableWorkScreensStatement(session, config, 
                                                             DBObjects.getColumnName(config, V_USERSCREENS, "CLASSNAME"), 
                                                             DBObjects.getColumnName(config, V_USERSCREENS, "LIFECYCLENAME"), 
                                                             DBObjects.getColumnName(config, V_USERSCREENS, "TEXT"), 
                                                             DBObjects.getColumnName(config, V_USERSCREENS, "SIDEBAR_TEXT"), 
                                                             DBObjects.getColumnName(config, V_USERSCREENS, "MENU_STRUCTURE"), 
                                                             DBObjects.getColumnName(config, V_USERSCREENS, "IMAGE"), 
                                                             DBObjects.getColumnName(config, V_USERSCREENS, "SIDEBAR_IMAGE"), 
                                                             DBObjects.getColumnName(config, V_USERSCREENS, "SHORTCUT"),
                                                             DBObjects.getColumnName(config, V_USERSCREENS, "ENV_DESKTOP"),
                                                             DBObjects.getColumnName(config, V_USERSCREENS, "ENV_WEB"),
                                                             DBObjects.getColumnName(config, V_USERSCREENS, "ENV_MOBILE"));
            
                set = statement.executeQuery();
                // Read only after the query succeeds, so any failure above leaves the environment
                // unknown.
                userEnv = (String)session.getProperty("client.Launcher.environment");
                // The configured value that marks a flag column as set; a row is shown in an
                // environment only when its flag equals this value exactly.
                yesValue = DBObjects.getYesValue(config);
            }
            catch (SQLException e)
            {
                // The statement from the failed attempt is closed before a new one is prepared; it
                // is still null if preparing it already threw.
                if (statement != null)
                {
                    statement.close();
                }
                
                // Same query without the three environment columns, so only indexes 1 to 8 exist
                // in this result set. An SQLException thrown here is not caught and leaves the
                // method.
                statement = getAvailableWorkScreensStatement(session, config, 
                        DBObjects.getColumnName(config, V_USERSCREENS, "CLASSNAME"), 
                        DBObjects.getColumnName(config, V_USERSCREENS, "LIFECYCLENAME"), 
                        DBObjects.getColumnName(config, V_USERSCREENS, "TEXT"), 
                        DBObjects.getColumnName(config, V_USERSCREENS, "SIDEBAR_TEXT"), 
                        DBObjects.getColumnName(config, V_USERSCREENS, "MENU_STRUCTURE"), 
                        DBObjects.getColumnName(config, V_USERSCREENS, "IMAGE"), 
                        DBObjects.getColumnName(config, V_USERSCREENS, "SIDEBAR_IMAGE"), 
                        DBObjects.getColumnName(config, V_USERSCREENS, "SHORTCUT"));
                    
                set = statement.executeQuery();
            }
            
            // Keeps rows in query order, which follows the sequence, menu structure and text sort
            // built into the statement.
            util = new ArrayUtil();
            ClassLoader loader = null;
            
            // Read once per call, so changing the flag while the loop runs has no effect until the
            // next call.
            boolean checkEnvironment = isEnvironmentCheckEnabled();
                    
            while (set.next())
            {
                screenConfig = new WorkScreenConfig();

                className = set.getString(1);
                screenConfig.setClassName(className);

                lifeCycleName = set.getString(2);

                // A missing life cycle name is derived from the class name, e.g.
                // com.x.OrdersWorkScreen gives com.x.Orders. A class name without that suffix
                // leaves it null.
                if (lifeCycleName == null && className.endsWith("WorkScreen"))
                {
                    lifeCycleName = className.substring(0, className.length() - "WorkScreen".length());
                }
                
                try
                {
                    // The loader is fetched on the first row and reused for the rest, so the
                    // session lookup happens once per call.
                    if (loader == null)
                    {
                        // Uses the class loader of the object returned by session.get(null) to
                        // resolve life cycle classes.
                        loader = session.get(null).getClass().getClassLoader();
                    }
                    
                    // Only checks that the life cycle class can be found through that loader,
                    // without running its static initialisers. A missing class, or a null name
                    // from the step above, throws, and the catch below skips the row.
                    Class.forName(lifeCycleName, false, loader);
                    
                    // The remaining fields are copied only after the class check passed, so
                    // skipped rows never build a full config.
                    screenConfig.setLifeCycleName(lifeCycleName);
                    screenConfig.setText(set.getString(3));
                    screenConfig.setSideBarText(set.getString(4));
                    screenConfig.setMenuStructure(set.getString(5));
                    screenConfig.setImage(set.getString(6));
                    screenConfig.setSideBarImage(set.getString(7));
                    screenConfig.setShortcut(set.getString(8));
    
                    // Rows are shown by default, so a disabled check, a null environment or an
                    // environment other than DESKTOP, WEB or MOBILE keeps every row. With DESKTOP,
                    // a row whose column 9 holds null or anything but the yes value is dropped.
                    boolean show = true; 
                    if (checkEnvironment && userEnv != null)
                    {
                        if (userEnv.equals("DESKTOP"))
                        {
                            show = yesValue.equals(set.getString(9));
                        }
                        else if (userEnv.equals("WEB"))
                        {
                            show = yesValue.equals(set.getString(10));
                        }
                        else if (userEnv.equals("MOBILE"))
                        {
                            show = yesValue.equals(set.getString(11));
                        }
                    }
                    
                    if (show)
                    {
                        util.add(screenConfig.getContent());
                    }
                }
                catch (Throwable th)
                {
                    // only add existing work screens
                    log.debug(th);
                }
            }

            // Closed once all rows are read, before the result array is built.
            set.close();
            statement.close();

            // Sized to the collected rows; zero matching rows give an empty array, not null.
            result = new String[util.size()][];
            util.toArray(result);

            return result;
        }
    }

    @Override
    public String[] getAvailableRoles() throws Exception
    {
        String[] result;
        ArrayUtil util;
        ResultSet set;
        PreparedStatement statement;

        // Same null contract as getAvailableWorkScreens: no data source gives null.
        if (dataSource == null)
        {
            log.error("Database access was not set!");

            return null;
        }
        else
        {
            ISession session = SessionContext.getCurrentSession();
            IConfiguration config = session.getConfig();

            // Selects only the role name column, so each row's value is read at index 1. Rows come
            // back sorted by role name.
            statement = getAvailableRolesStatement(session, config, 
                                                   DBObjects.getColumnName(config, V_USERROLES, "ROLENAME"));

            set = statement.executeQuery();

            util = new ArrayUtil();

            // Role names are taken exactly as the view returns them, and nothing here removes
            // duplicates.
            while (set.next())
            {
                util.add(set.getString(1));
            }

            set.close();
            statement.close();

            // An empty array when the user has no roles.
            result = new String[util.size()];
            util.toArray(result);
        }

        return result;
    }

    @Override
    public Hashtable<String, MetaData> getAvailableMetaData() throws Exception
    {
        String className;
        String lifeCycleName;
        ResultSet set;
        PreparedStatement statement = null;

        if (dataSource == null)
        {
            log.error("Database access was not set!");

            return null;
        }
        else
        {
            ISession session = SessionContext.getCurrentSession();
            IConfiguration config = session.getConfig();
            // Left null if the query with environment columns fails, which switches the
            // environment filter off for the fallback rows.
            String userEnv = null;
            String yesValue = null;
            // Kept in locals because the loop reads the flags by column name rather than by index.
            String colEnvDesktop = DBObjects.getColumnName(config, V_USERSCREENS, "ENV_DESKTOP");
            String colEnvWeb     = DBObjects.getColumnName(config, V_USERSCREENS, "ENV_WEB");
            String colEnvMobile  = DBObjects.getColumnName(config, V_USERSCREENS, "ENV_MOBILE");
            
            try
            {
                // Besides the flags, only class name and life cycle name are selected. This query
                // has no ORDER BY, unlike the work screen query.
                statement = getAvailableMetaDataStatement(session, config, 
                                                          DBObjects.getColumnName(config, V_USERSCREENS, "CLASSNAME"),
                                                          DBObjects.getColumnName(config, V_USERSCREENS, "LIFECYCLENAME"),
                                                          colEnvDesktop, 
                                                          colEnvWeb, 
                                                          colEnvMobile);

                set = statement.executeQuery();
                userEnv = (String)session.getProperty("client.Launcher.environment");
                yesValue = DBObjects.getYesValue(config);
            }
            catch (SQLException e)
            {
                // Closed before the two-column fallback is prepared; an SQLException from the
                // fallback is not caught.
                if (statement != null)
                {
                    statement.close();
                }
                
                statement = getAvailableMetaDataStatement(session, config, 
                                                          DBObjects.getColumnName(config, V_USERSCREENS, "CLASSNAME"),
                                                          DBObjects.getColumnName(config, V_USERSCREENS, "LIFECYCLENAME"));
                
                set = statement.executeQuery();
            }

            // Starts with the metadata of the session's own life cycle, then merges the metadata
            // of every other visible screen. putAll lets a later table overwrite entries with the
            // same key.
            Hashtable<String, MetaData> hResult = new Hashtable<String, MetaData>();
            String lcname = session.getLifeCycleName();

            // The null check below allows for a life cycle with no stored metadata.
            Hashtable<String, MetaData> table = DBStorage.getMetaData(lcname);

            boolean checkEnvironment = isEnvironmentCheckEnabled();

            if (table != null)
            {
                hResult.putAll(table);
            }

            while (set.next())
            {
                className = set.getString(1);
                lifeCycleName = set.getString(2);

                boolean show = true; 
                // Same environment rules as in getAvailableWorkScreens, but columns are looked up
                // by their configured names. For example, with userEnv WEB a row is kept only if
                // its ENV_WEB column equals the yes value.
                if (checkEnvironment && userEnv != null)
                {
                    if (userEnv.equals("DESKTOP"))
                    {
                        show = yesValue.equals(set.getString(colEnvDesktop));
                    }
                    else if (userEnv.equals("WEB"))
                    {
                        show = yesValue.equals(set.getString(colEnvWeb));
                    }
                    else if (userEnv.equals("MOBILE"))
                    {
                        show = yesValue.equals(set.getString(colEnvMobile));
                    }
                }
                
                if (show)
                {
                    // Unlike getAvailableWorkScreens, no class loading check is made here. A class
                    // name without the suffix leaves the life cycle name null, so the row adds
                    // nothing.
                    if (lifeCycleName == null)
                    {
                        if (className.endsWith("WorkScreen"))
                        {
                            lifeCycleName = className.substring(0,
                                            className.length() - "WorkScreen".length());
                        }
                    }
    
                    if (lifeCycleName != null)
                    {
                        // The session's own life cycle was merged before the loop, so it is not
                        // loaded a second time.
                        if (!lcname.equals(lifeCycleName))
                        {
                            table = DBStorage.getMetaData(lifeCycleName);
    
                            if (table != null)
                            {
                                hResult.putAll(table);
                            }
                        }
                    }
                }
            }

            // Closed after the loop; the returned Hashtable is created anew on every call.
            set.close();
            statement.close();

            return hResult;
        }
    }

    @Override
    public boolean isAllowed(String pName)
    {
        // The controller is created on first use and kept for later checks and grants on this
        // instance.
        if (dbac == null)
        {
            dbac = new DBSecurityManager.DBAccessController();
        }

        // Names are stored and checked without the WorkScreen suffix, so com.x.OrdersWorkScreen
        // and com.x.Orders ask about the same entry.
        if (pName.endsWith("WorkScreen"))
        {
            pName = pName.substring(0, pName.length() - "WorkScreen".length());
        }

        return dbac.isAllowed(pName);
    }

    @Override
    public void addAccess(String pClass)
    {
        // A null class is ignored rather than passed on to the controller.
        if (pClass == null)
        {
            return;
        }

        if (dbac == null)
        {
            dbac = new DBSecurityManager.DBAccessController();
        }

        // Cut the same way as in isAllowed, so a grant made under either form of the name matches
        // later checks.
        if (pClass.endsWith("WorkScreen"))
        {
            pClass = pClass.substring(0, pClass.length() - "WorkScreen".length());
        }

        dbac.addAccess(pClass);
    }

    @Override
    public void removeAccess(String pClass)
    {
        // Without a controller no addAccess has run on this instance, so there is nothing to
        // remove and none is created.
        if (pClass == null || dbac == null)
        {
            return;
        }

        if (pClass.endsWith("WorkScreen"))
        {
            pClass = pClass.substring(0, pClass.length() - "WorkScreen".length());
        }

        dbac.removeAccess(pClass);
    }

    // //////////////////////////////////////////////////////////////////////////////////////////////
    // Default implementations
    // //////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Sets the database access with which {@link WorkScreenConfig}s from the database are stored or loaded.
     * 
     * @param pDataSource The database access for the {@link WorkScreenConfig}s.
     */
    public void setDBDataSource(DBAccess pDataSource)
    {
        // Must be set before any of the three query methods is called; they return null while this
        // is null.
        dataSource = pDataSource;
    }

    /**
     * Gets the database access with which {@link WorkScreenConfig}s will be stored or loaded.
     * 
     * @return The current database access for the stored {@link WorkScreenConfig}s.
     */
    public DBAccess getDBDataSource()
    {
        return dataSource;
    }

    /**
     * Gets the {@link PreparedStatement} to get available {@link WorkScreenConfig}s.
     * 
     * @param pSession the current session.
     * @param pConfig the current configuration.
     * @param pColumnNames the column names of {@link #V_USERSCREENS}.
     * @return the {@link PreparedStatement}.
     * @throws Exception if database access fails.
     */
    protected PreparedStatement getAvailableWorkScreensStatement(ISession pSession, 
                                                                 IConfiguration pConfig,
                                                                 String... pColumnNames) throws Exception
    {
        PreparedStatement statement;

        StringBuilder builder = new StringBuilder();

        // Builds "select <columns> from <view> where <user column> = ? order by <sequence>, <menu
        // structure>, <text>", with every name mapped through the configuration.
        builder.append("select ");
        builder.append(formatColumns(pColumnNames));
        builder.append(" from ");
        builder.append(DBObjects.getTableName(pConfig, V_USERSCREENS));
        builder.append(" where ");
        builder.append(DBObjects.getColumnName(pConfig, V_USERSCREENS, "USERNAME"));
        builder.append(" = ?");
        builder.append(" order by ");
        builder.append(DBObjects.getColumnName(pConfig, V_USERSCREENS, "SEQUENCE"));
        builder.append(", ");
        builder.append(DBObjects.getColumnName(pConfig, V_USERSCREENS, "MENU_STRUCTURE"));
        builder.append(", ");
        builder.append(DBObjects.getColumnName(pConfig, V_USERSCREENS, "TEXT"));

        // The user name is bound as a parameter, not written into the SQL text. Closing the
        // statement is left to the caller.
        statement = dataSource.getConnection().prepareStatement(builder.toString());

        statement.setObject(1, pSession.getUserName());

        return statement;
    }

    /**
     * Gets the {@link PreparedStatement} to get available roles.
     * 
     * @param pSession the current session.
     * @param pConfig the current configuration.
     * @param pColumnNames the column names of {@link #V_USERROLES}.
     * @return the {@link PreparedStatement}.
     * @throws Exception if database access fails.
     */
    protected PreparedStatement getAvailableRolesStatement(ISession pSession, 
                                                           IConfiguration pConfig,
                                                           String... pColumnNames) throws Exception
    {
        PreparedStatement statement;

        StringBuilder builder = new StringBuilder();

        // Same shape as the work screen query, against the role view and sorted by role name.
        builder.append("select ");
        builder.append(formatColumns(pColumnNames));
        builder.append(" from ");
        builder.append(DBObjects.getTableName(pConfig, V_USERROLES));
        builder.append(" where ");
        builder.append(DBObjects.getColumnName(pConfig, V_USERROLES, "USERNAME"));
        builder.append(" = ?");
        builder.append(" order by ");
        builder.append(DBObjects.getColumnName(pConfig, V_USERROLES, "ROLENAME"));

        statement = dataSource.getConnection().prepareStatement(builder.toString());

        statement.setObject(1, pSession.getUserName());

        return statement;
    }

    /**
     * Gets the {@link PreparedStatement} to get available {@link MetaData}.
     * 
     * @param pSession the current session.
     * @param pConfig the current configuration.
     * @param pColumnNames the column names of {@link #V_USERSCREENS}.
     * @return the {@link PreparedStatement}.
     * @throws Exception if database access fails.
     */
    protected PreparedStatement getAvailableMetaDataStatement(ISession pSession, 
                                                              IConfiguration pConfig, 
                                                              String... pColumnNames) throws Exception
    {
        // Same shape as the work screen query, but without an ORDER BY clause.
        String query = "select " + formatColumns(pColumnNames) + " from "
                       + DBObjects.getTableName(pConfig, V_USERSCREENS)
                       + " where " + DBObjects.getColumnName(pConfig, V_USERSCREENS, "USERNAME") + " = ?";

        PreparedStatement statement = dataSource.getConnection().prepareStatement(query);

        statement.setObject(1, pSession.getUserName());

        return statement;
    }

    /**
     * Concats the names of the columns.
     * 
     * @param pColumnNames the column names.
     * @return the concated column names.
     */
    protected String formatColumns(String... pColumnNames)
    {
        // With no columns the query selects all with *. For example, formatColumns() gives * and
        // formatColumns("A", "B") gives A, B.
        if (pColumnNames == null || pColumnNames.length == 0)
        {
            return "*";
        }

        StringBuilder builder = new StringBuilder();

        for (int index = 0; index < pColumnNames.length; index++)
        {
            // The separator goes before every name except the first, so no trailing comma is left.
            if (index > 0)
            {
                builder.append(", ");
            }

            builder.append(pColumnNames[index]);
        }

        return builder.toString();
    }
    
    /**
     * Sets whether the work screens are filtered by the client environment.
     * 
     * @param pbCheck <code>true</code> to enable the environment check.
     */
    public void setEnvironmentCheckEnabled(boolean pbCheck)
    {
        // Takes effect on the next query call, because each call reads the flag once before its
        // loop.
        bEnvironmentCheck = pbCheck;
    }
    
    /**
     * Gets whether the work screens are filtered by the client environment.
     * 
     * @return <code>true</code> if the environment check is enabled.
     */
    public boolean isEnvironmentCheckEnabled()
    {
        return bEnvironmentCheck;
    }
}	// DBWorkScreenAccess
