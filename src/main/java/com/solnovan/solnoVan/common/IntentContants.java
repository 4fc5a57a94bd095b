/*
 * String keys for the extras carried by intents between screens: a snapshot, a device's UUID,
 * nickname, channel, UID, view account and password and connection status, event type and times,
 * lists of photo or video files with the current index, a photo size, and start and stop times.
 */
package com.solnovan.solnoVan.common;

/**
 * <p>
 * intent跳转时，用到的常量
 */
public final class IntentContants {
	public static final String SNAPTHOT = "snapshot";
	
	public static final String DEV_UUID = "dev_uuid";
	public static final String DEV_NICKNAME = "dev_nickname";
	public static final String DEV_CHANNEL = "dev_channel";
	public static final String DEV_UID = "dev_uid";
	public static final String VIEW_ACC = "view_acc";
	public static final String VIEW_PWD = "view_pwd";
	public static final String DEV_CONNECTION_STATUS = "dev_conn_status";
	
	/** 事件 */
	public static final String EVENT_TYPE = "event_type", EVENT_TIME = "event_time", EVENT_UUID = "event_uuid",
			EVENT_EVENTTIME = "event_eventtime";
	
	/** 图片文档查看 */
	public static final String PHOTO_FILES = "photo_files", PHOTO_CUR_INDEX = "photo_cur_index", PHOTO_SIZE = "photo_size";
	
	/** 视频文档查看 */
	public static final String VIDEO_FILES = "video_files", VIDEO_CUR_INDEX = "video_cur_index";
	
	/** start time */
	public static final String START_TIME = "start_time";
	
	/** stop time */
	public static final String STOP_TIME = "stop_time";
}
