package com.lanteria.network;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * BitmapFactory.decodeStream fails on slow connections when skip() returns 0 before the end of
 * the stream; this skip() reads a byte instead and only stops at the real end.
 */
public class FlushedInputStream extends FilterInputStream {

	public FlushedInputStream(InputStream inputStream) {
		super(inputStream);
	}

	@Override
	public long skip(long n) throws IOException {
		long totalBytesSkipped = 0L;
		while (totalBytesSkipped < n) {
			long bytesSkipped = in.skip(n - totalBytesSkipped);
			if (bytesSkipped == 0L) {
				int b = read();
				if (b < 0) {
					break; // end of stream
				}
				bytesSkipped = 1; // one byte read
			}
			totalBytesSkipped += bytesSkipped;
		}
		return totalBytesSkipped;
	}
}
