package base;

import android.content.BroadcastReceiver;

/**
 * Common parent of the app's broadcast receivers.
 */
public abstract class BaseReceiver extends BroadcastReceiver {
}
