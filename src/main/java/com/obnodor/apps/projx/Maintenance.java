package com.obnodor.apps.projx;

/**
 * The maintenance of a {@link ProjX} application, as the state listeners get it.
 */
public class Maintenance
{
}	// Maintenance
