/*
 * Reports true only when external storage is mounted with read and write access.
 */
package com.example.newstool;

import android.os.Environment;

public class HaveSdCard {
	
public static boolean hasSdcard(){
	return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	
}
}
