package org.cocos2dx.lib;

import android.util.Log;

/**
 * Stand-in for the Cocos2d-x script bridge: no script engine runs here, so evalString writes the
 * script it is given to the log under this class's name. That log is the script side.
 */
public class Cocos2dxJavascriptJavaBridge {

    public static int evalString(String value) {
        return Log.i("Cocos2dxJavascriptJavaBridge", value);
    }
}
