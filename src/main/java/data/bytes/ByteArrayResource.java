package data.bytes;

import g3.i_2;

import l2.u_2;

public class ByteArrayResource implements u_2<byte[]> {
	private final byte[] data;

	public ByteArrayResource(byte[] data) {
		// get returns whatever i_2.d returned, the same reference each call.
		this.data = i_2.d(data);
	}

	@Override
	public Class<byte[]> d() {
		return byte[].class;
	}

	@Override
	public byte[] get() {
		return this.data;
	}

	@Override
	public int b() {
		// Size is the array length in bytes.
		return this.data.length;
	}

	@Override
	public void c() {

	}
}
