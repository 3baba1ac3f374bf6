// Stand-in for Mob's MobUIShell: a plain stand-in on this machine.
package com.mob.tools;

import android.app.Activity;

/**
 * The activity that hosts the sharing SDK's screens.
 */
public class MobUIShell extends Activity {
}
