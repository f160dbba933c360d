package com.zaltedor.opensdk.interfaces;

/**
 * The game's side of leaving: showExit() shows the game's own exit dialog.
 */
public interface ExitIAPListener {

	void onCancle();

	void onFinish();

	void showExit();
}
