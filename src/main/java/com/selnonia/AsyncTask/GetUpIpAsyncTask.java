/*
 * Runs one background job that resolves a server address through WIFIOrGPRS.getIP and, if one is
 * found, posts to it with the "SWGL" tag via GetPost; no result is produced.
 */
package com.selnonia.AsyncTask;

import android.content.Context;
import android.os.AsyncTask;

import com.selnonia.interfaces.Variables;
import com.selnonia.model.IPPost;
import com.selnonia.utils.GetPost;
import com.selnonia.utils.WIFIOrGPRS;

public class GetUpIpAsyncTask extends AsyncTask<Integer, Integer, Integer>
		implements Variables {
	private Context context;

	public GetUpIpAsyncTask(Context context) {
		this.context = context;
	}

	@Override
	protected Integer doInBackground(Integer... params) {
		IPPost ip = WIFIOrGPRS.getIP(context, null, null, 1);
		// A null address or a blank IP skips the post.
		if (ip != null && !ip.getIp().trim().equals("")) {
			GetPost p = new GetPost();
			p.getPost(ip, "SWGL", context);
		}
		return null;
	}

	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

}
