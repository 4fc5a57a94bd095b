/* Stand-in for the camera's P2P SDK (com.tutk.IOTC): byte helpers; decodes a little-endian 4-byte int. */
package com.tutk.IOTC;

public class Packet {
	public static int byteArrayToInt_Little(byte[] b, int offset) {
		return (b[offset] & 0xff)
				| ((b[offset + 1] & 0xff) << 8)
				| ((b[offset + 2] & 0xff) << 16)
				| ((b[offset + 3] & 0xff) << 24);
	}
}
