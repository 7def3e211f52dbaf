package com.solrovia.toolbox.branch;

import android.content.Context;

/**
 * Entry point for the speedup feature; createSpeedup currently does nothing with the given
 * context.
 */
public class Toolbox {

    public static void createSpeedup(Context ctx) {
    }

}
