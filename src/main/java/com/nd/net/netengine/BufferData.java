package com.nd.net.netengine;

import java.util.Arrays;

/**
 * Growable byte buffer that HttpEngine fills with a reply.
 */
public class BufferData {

	public void append(byte[] bytes, int offset, int count) {
		if (_length + count > _data.length) {
			// The buffer at least doubles, so many small appends copy little in total. Example:
			// length 0 with 3000 bytes appended grows to max(2048, 3000) = 3000.
			_data = Arrays.copyOf(_data, Math.max(_data.length * 2, _length + count));
		}
		System.arraycopy(bytes, offset, _data, _length, count);
		_length += count;
	}

	/** A copy of the bytes received so far. */
	public byte[] getData() {
		return Arrays.copyOf(_data, _length);
	}

	private byte[] _data = new byte[1024];
	private int _length = 0;
}
