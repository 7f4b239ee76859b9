/*
 * Download contract: given a task, a model and a target file, return an int result.
 */
package com.selnonia.interfaces;

import com.selnonia.model.AsyncTaskUI;
import com.selnonia.model.KHzlAsyncTaskModel;

import java.io.File;

public interface Download{
	public int getDown(final AsyncTaskUI asynctask, KHzlAsyncTaskModel d, File file) ;
}
