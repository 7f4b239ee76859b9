/*
 * Interface for objects that supply a ViewGroup through getView.
 */
package com.selnonia.interfaces;

import android.view.ViewGroup;

public interface Connet {
	public ViewGroup getView();
}
