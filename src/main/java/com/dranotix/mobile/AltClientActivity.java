/*
 * Declares a separate game activity that inherits all of GameActivity's behavior.
 */
package com.dranotix.mobile;

public final class AltClientActivity extends GameActivity {
}
