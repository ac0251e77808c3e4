package com.squareup.picasso;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;

import java.io.IOException;

import okio.Okio;
import okio.Source;

class b_2 extends RequestHandler {
	private static final int d = ("file:///android_asset/").length();
	private AssetManager c;
	private final Context a;
	private final Object b = new Object();

	b_2(Context context) {
		this.a = context;
	}

	static String j(Request request) {
		return request.uri.toString().substring(d);
	}

	@Override
	public boolean canHandleRequest(Request data) {
		Uri uri = data.uri;
		return ("file".equals(uri.getScheme())
				&& !uri.getPathSegments().isEmpty()
				&& "android_asset".equals(uri.getPathSegments().get(0)));
	}

	@Override
	public Result load(Request request, int networkPolicy) throws IOException {
		// Assets are fetched on first load; the lock on b makes only one thread assign c.
		if (c == null) {
			synchronized (b) {
				if (c == null) {
					c = a.getAssets();
				}
			}
		}
		Source source = Okio.source(c.open(j(request)));
		return new Result(source, Picasso.LoadedFrom.DISK);
	}
}
