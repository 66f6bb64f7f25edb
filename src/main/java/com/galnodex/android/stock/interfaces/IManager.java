/*
 * Lifecycle hooks that each manager implements, one for setup and one for exit.
 */
package com.galnodex.android.stock.interfaces;

public interface IManager {

    public void onInit();

    public void onExit();
}
