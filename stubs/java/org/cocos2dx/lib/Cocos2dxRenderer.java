// Stand-in for the Cocos2d-x renderer (engine, not rebuilt here): the engine sets the GL renderer
// name when its surface is created; nothing renders here, so it stays unset until something sets it.
package org.cocos2dx.lib;

public class Cocos2dxRenderer {
	public static String sGlRendererName = null;
}
