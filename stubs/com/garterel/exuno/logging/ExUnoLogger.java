package com.garterel.exuno.logging;

import java.util.logging.Logger;

/**
 * Stand-in for the collector's own logger. Messages go to standard error through java.util.logging.
 */
public class ExUnoLogger
{
    private static final Logger LOGGER = Logger.getLogger( ExUnoLogger.class.getName() );

    public static void warn(String message)
    {
        LOGGER.warning( message );
    }

    public static void error(String message)
    {
        LOGGER.severe( message );
    }
}
