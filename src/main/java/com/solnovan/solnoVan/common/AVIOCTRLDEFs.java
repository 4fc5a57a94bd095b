package com.solnovan.solnoVan.common;

import android.content.Context;

import com.solnovan.solnoVan.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * <p>
 * 发给设备的命令内容
 * </p>
 * Each request is a row of little-endian ints (as Packet.byteArrayToInt_Little reads them),
 * laid out as the device's reply to the same setting is.
 */
public class AVIOCTRLDEFs {

	private static byte[] ints(int... values) {
		byte[] data = new byte[values.length * 4];
		for (int i = 0; i < values.length; i++) {
			putInt(data, i * 4, values[i]);
		}
		return data;
	}

	private static void putInt(byte[] data, int offset, int value) {
		for (int i = 0; i < 4; i++) {
			data[offset + i] = (byte) (value >> (8 * i));
		}
	}

	/** 32784: channel, count, speed, return to centre (1) or to preset 1 (0). */
	public static class SMsgAVIoctrlSetMotoReq {
		public static byte[] parseContent(int channel, int count, int speed, int returnCenter) {
			return ints(channel, count, speed, returnCenter);
		}
	}

	/** 32786, 1113, 1117: a request with no parameters, one reserved int. */
	public static class SMsgAVIoctrlDeviceInfoReq {
		public static byte[] parseContent() {
			return ints(0);
		}
	}

	/** 808: a request with no parameters. */
	public static class SMsgAVIoctrlGetSupportStreamReq {
		public static byte[] parseContent() {
			return ints(0);
		}
	}

	/** 1137: a request with no parameters. */
	public static class SMsgAVIoctrlTimeZone {
		public static byte[] parseContent() {
			return ints(0);
		}
	}

	/** 8723: stream (11-13), on/off, duration in seconds, then two reserved ints. */
	public static class SMsgAVIoctrlSetRecReq {
		public static byte[] parseContent(int stream, int onOff, int duration, int reserve1, int reserve2) {
			return ints(stream, onOff, duration, reserve1, reserve2);
		}
	}

	/**
	 * 8731: the schedule, {@code which} (0 events, 1 recording) as an int, then a week of
	 * half-hour slots, one byte each (1 on, 0 off): 48 for Sunday, 48 for Monday and so on to
	 * Saturday, 340 bytes in all. Each entry of the list is a day's name followed by
	 * "HH:MM——HH:MM"; its slots from the start up to the stop (24:00 at most) are set.
	 */
	public static class SMsgAVIoctrlSetScheduleReq {
		public static final int SLOTS_PER_DAY = 48;

		public static byte[] parseContent(int which, ArrayList<String> list, Context context) {
			byte[] data = new byte[4 + 7 * SLOTS_PER_DAY];
			putInt(data, 0, which);
			List<String> week = Arrays.asList(context.getResources().getStringArray(R.array.week));
			for (String entry : list) {
				int times = entry.length() - "HH:MM——HH:MM".length();
				int day = week.indexOf(entry.substring(0, times));
				if (day < 0) {
					continue;
				}
				int start = slot(entry.substring(times, times + 5));
				int stop = slot(entry.substring(entry.length() - 5));
				for (int i = start; i < stop; i++) {
					data[4 + day * SLOTS_PER_DAY + i] = 1;
				}
			}
			return data;
		}

		private static int slot(String time) {
			return (Integer.parseInt(time.substring(0, 2)) * 60 + Integer.parseInt(time.substring(3, 5))) / 30;
		}
	}

	/** 8721, 1056: channel and a reserved int. */
	public static class SMsgAVIoctrlGetMotionDetectReq {
		public static byte[] parseContent(int channel) {
			return ints(channel, 0);
		}
	}

	/** 1340: channel and a reserved int. */
	public static class SMsgAVIoctrlGetEnvironmentReq {
		public static byte[] parseContent(int channel) {
			return ints(channel, 0);
		}
	}

	/** 804: channel, sensitivity (0 is off). */
	public static class SMsgAVIoctrlSetMotionDetectReq {
		public static byte[] parseContent(int channel, int sensitivity) {
			return ints(channel, sensitivity);
		}
	}

	/** 32768: channel, brightness, saturation, contrast, reserved. */
	public static class SMsgAVIoctrlSetImageParamReq {
		public static byte[] parseContent(int channel, int brightness, int saturation, int contrast, int reserve) {
			return ints(channel, brightness, saturation, contrast, reserve);
		}
	}

	/** 880: channel, then the flip mode in byte 4. */
	public static class SMsgAVIoctrlSetVideoModeReq {
		public static byte[] parseContent(int channel, byte mode) {
			return ints(channel, mode & 0xFF);
		}
	}

	/** 16400: the infrared mode. */
	public static class SMsgAVIoctrlGetRecordReq {
		public static byte[] parseContent(int value) {
			return ints(value);
		}
	}

	/** 1058: channel, then bytes on, sensitivity, preset, reserved. */
	public static class SMsgAVIoctrlSetGuardReqEn {
		public static byte[] parseContent(int channel, byte on, byte sensitivity, byte preset, byte reserve) {
			byte[] data = ints(channel, 0);
			data[4] = on;
			data[5] = sensitivity;
			data[6] = preset;
			data[7] = reserve;
			return data;
		}
	}

	/** 1338: channel, image to FTP, video to FTP, image to SD card, video to SD card. */
	public static class SMsgAVIoctrlSetAlarmLinkageReq {
		public static byte[] parseContent(int channel, int imageFtp, int videoFtp, int imageSd, int videoSd) {
			return ints(channel, imageFtp, videoFtp, imageSd, videoSd);
		}
	}

	/**
	 * 1139: size (0x0114), supported, offset in hours, a 256-byte zone name, the local time in
	 * seconds, DST on/off.
	 */
	public static class SMsgAVIoctrlTimeZoneExt {
		public static byte[] parseContent(int cbSize, int isSupport, int gmtDiff, byte[] zoneName, long time, int dst) {
			byte[] data = new byte[0x0114];
			putInt(data, 0, cbSize);
			putInt(data, 4, isSupport);
			putInt(data, 8, gmtDiff);
			if (zoneName != null) {
				System.arraycopy(zoneName, 0, data, 12, Math.min(zoneName.length, 255));
			}
			putInt(data, 268, (int) time);
			putInt(data, 272, dst);
			return data;
		}
	}

	/** 1119: NTP on/off, server index, channel. */
	public static class SMsgAVIoctrlSetNTPCfgReq {
		public static byte[] parseContent(int channel, int on, int server) {
			return ints(on, server, channel);
		}
	}

	/** 1115: the time in seconds, channel. */
	public static class SMsgAVIoctrlSet {
		public static byte[] parseContent(int channel, long millis) {
			return ints((int) (millis / 1000), channel);
		}
	}
}
