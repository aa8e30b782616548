/*
 * Wraps a non-null byte array as a Glide Resource whose class is byte[] and whose size is the
 * array length.
 */
package data.bytes;

import com.bumptech.glide.util.Preconditions;

import com.bumptech.glide.load.engine.Resource;

public class ByteArrayResource implements Resource<byte[]> {
	private final byte[] data;

	public ByteArrayResource(byte[] data) {
		// get returns whatever Preconditions.checkNotNull returned, the same reference each call.
		this.data = Preconditions.checkNotNull(data);
	}

	@Override
	public Class<byte[]> getResourceClass() {
		return byte[].class;
	}

	@Override
	public byte[] get() {
		return this.data;
	}

	@Override
	public int getSize() {
		return this.data.length;
	}

	/**
	 * Recycling does nothing, so the array stays reachable through get until this object is
	 * dropped.
	 */
	@Override
	public void recycle() {

	}
}
