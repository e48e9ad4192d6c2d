// Stand-in for the Cocos2d-x engine's Java-to-JavaScript bridge: the game engine (and its
// JavaScript engine) is not here, so evalString only logs the script.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static void evalString(String script) {
        Log.i("Cocos2dxJavascriptJavaBridge", String.valueOf(script));
    }
}
