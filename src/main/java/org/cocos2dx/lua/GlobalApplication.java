/*
 * Application class whose onCreate only runs the YXApplication parent's setup.
 */
package org.cocos2dx.lua;

import com.zaltedor.opensdk.YXApplication;

public class GlobalApplication extends YXApplication{

	@Override
	public void onCreate(){
		super.onCreate();
	}
}
