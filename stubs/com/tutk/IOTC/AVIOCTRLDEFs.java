/* Stand-in for the camera's P2P SDK (com.tutk.IOTC): builds the request body of a brightness query. */
package com.tutk.IOTC;

public class AVIOCTRLDEFs {
	public static class SMsgAVIoctrlGetBrightReq {
		/* channel as a little-endian int, then 4 reserved zero bytes */
		public static byte[] parseContent(int channel) {
			byte[] result = new byte[8];
			result[0] = (byte) channel;
			result[1] = (byte) (channel >>> 8);
			result[2] = (byte) (channel >>> 16);
			result[3] = (byte) (channel >>> 24);
			return result;
		}
	}
}
