/*
 * Declares one no-argument callback, onBackStack, for implementers to handle.
 */
package com.solrovia.toolbox.bootmanage;

public interface OnBackStackListener {

    void onBackStack();
}
