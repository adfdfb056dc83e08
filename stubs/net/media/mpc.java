// Stand-in for the P2P streaming engine's entry class (not rebuilt here).
// A plain stand-in: it only records that start was called and does no P2P.
package net.media;

import android.content.Context;
import android.util.Log;

public class mpc {
    private static mpc instance;
    public boolean started;

    public static synchronized mpc getInstance() {
        if (instance == null) instance = new mpc();
        return instance;
    }

    public void start(Context context) {
        started = true;
        Log.i("mpc", "P2P stand-in started (no P2P engine in this build)");
    }
}
