/*
 * Subclass of AppCompatActivity with no behaviour of its own beyond the base class.
 */
package net.brivabex.fakecalllib;

import android.support.v7.app.AppCompatActivity;

public class MainLibActivity extends AppCompatActivity {
}
