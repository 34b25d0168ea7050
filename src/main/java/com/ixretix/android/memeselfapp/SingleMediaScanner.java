package com.ixretix.android.memeselfapp;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;

/**
 * Hands one saved file to the media scanner, so that it shows up in the gallery.
 */
public class SingleMediaScanner {
	public SingleMediaScanner(Context context, File file) {
		// With no MIME type and no callback, nothing reports when the scan finishes.
		MediaScannerConnection.scanFile(context, new String[] {file.getAbsolutePath()}, null, null);
	}
}
