/*
 * Subclass of Application that adds no behaviour to the base class.
 */
package net.brivabex.fakecalllib;

import android.app.Application;

public class MainLibApplication extends Application {
}
