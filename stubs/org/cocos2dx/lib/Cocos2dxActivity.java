/*
 * Stand-in for the cocos2d-x engine's activity, which is not rebuilt here: a plain Activity, so
 * that the game's own activity starts as Android starts it.
 */
package org.cocos2dx.lib;

import android.app.Activity;

/**
 * Empty body: the cocos2d-x Cocos2dxActivity builds its GL surface view in onCreate, but this stub
 * builds no view at all.
 */
public class Cocos2dxActivity extends Activity {
}
