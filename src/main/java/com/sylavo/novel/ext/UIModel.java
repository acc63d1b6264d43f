/*
 * Observable base for screen models. notifyChanged calls setChanged first, because
 * java.util.Observable skips notifyObservers unless a change is marked; subclasses bind and
 * refresh an Activity's views.
 */
package com.sylavo.novel.ext;

import android.app.Activity;
import android.content.Intent;

import java.util.Observable;

public abstract class UIModel extends Observable {

	public void notifyChanged(Object data) {
		setChanged();
		notifyObservers(data);

	}

	public void notifyChanged() {
		setChanged();
		notifyObservers();
	}


	public abstract void bindViews(Activity activity);


	public abstract void updateViews(Activity activity,
			Observable observable, Object data);


	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

}
