/*
 * Runnable that calls startActivity with the stored Context and Intent when run.
 */
package com.mivorio.dev660614.app720089;

import android.content.Context;
import android.content.Intent;

public final class StartActivityRunnable implements Runnable {

	private final Context context;
	private final Intent intent;
	
	public StartActivityRunnable(Context context, Intent intent) {
		this.context = context;
		this.intent = intent;
	}
	
	@Override
	public void run() {
		context.startActivity(intent);
	}

}
