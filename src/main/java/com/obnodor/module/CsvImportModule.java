/*
 * Hands a fixed list of two client jar paths to the module context's updateClasspath, once when
 * the module is installed and again, unchanged, when it is uninstalled.
 */
package com.obnodor.module;

import com.obnodor.visionx.api.module.IModule;
import com.obnodor.visionx.api.module.IModuleContext;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The module class for the CSV import client functionality.
 * 
 */
public class CsvImportModule implements IModule {
    
    /**
     * The list is wrapped as unmodifiable, so neither lifecycle call nor the context can alter the
     * entries through this reference.
     */
    private static final List<String> LIBRARIES = Collections.unmodifiableList(Arrays.asList("libs/client/csvimportclient.jar", "libs/client/opencsv-2.4.jar"));
    
    @Override
    public void install(IModuleContext pContext) throws Exception {
        pContext.updateClasspath(LIBRARIES);
    }
    
    @Override
    public void uninstall(IModuleContext pContext) throws Exception {
        pContext.updateClasspath(LIBRARIES);
    }
}
