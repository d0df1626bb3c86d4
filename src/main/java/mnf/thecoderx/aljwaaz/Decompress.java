/*
 * Extracts each archive entry under location in the background, creating folders as needed. It
 * returns true once every entry is written, or false on an I/O error. The archive file is deleted
 * in every case, so a failed run cannot be retried from it.
 */
package mnf.thecoderx.aljwaaz;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unzips every entry of the page archive into the given folder, off the UI thread.
 */
public class Decompress extends AsyncTask<Void, Void, Boolean> {
	private final File zipFile;
	private final String location;

	public Decompress(Context context, File zipFile, String location) {
		this.zipFile = zipFile;
		this.location = location;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		try (ZipInputStream zin = new ZipInputStream(new FileInputStream(zipFile))) {
			byte[] buf = new byte[8192];
			ZipEntry ze;
			while ((ze = zin.getNextEntry()) != null) {
				// Entry names are joined under location exactly as stored in the archive.
				File out = new File(location, ze.getName());
				if (ze.isDirectory()) {
					out.mkdirs();
					continue;
				}
				out.getParentFile().mkdirs();
				try (OutputStream os = new FileOutputStream(out)) {
					int len;
					// read returns only the current entry's bytes and stops at the end of that
					// entry.
					while ((len = zin.read(buf)) > 0) {
						os.write(buf, 0, len);
					}
				}
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			zipFile.delete();
		}
	}
}
