package com.example.newstool;

import android.os.Environment;

/**
 * 常量类
 *
 */
public class Const {

	/** SD卡根路径 */
	public static final String SDCARD_ROOT = Environment	.getExternalStorageDirectory().getAbsolutePath();
	
	//对应的服务器IP
	public static final String SERVER_IP = "192.168.1.110";
	//对应的服务器端口
	public static final int SERVER_PORT = 8080;
	
	/** 音频文件的存储路径 */
	public static final String AUDIO_PATH = SDCARD_ROOT + "/allrun/audio";
	
}
