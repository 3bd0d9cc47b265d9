/*
 * Static helpers that read a whole file into a byte array and write a byte array to a file in a
 * given directory on external storage.
 */
package com.example.newstool;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class Tools {
	/**
	 * 读取SD卡文件
	 */
	public static byte[] readFileFromSdcard(String directory, String fileName){
		// Stays null if the file cannot be opened. Otherwise it is sized from available() and
		// filled by one read call.
		byte[] buffer = null;
		FileInputStream inputStream = null;
		try{
			inputStream = new FileInputStream(directory + "/" + fileName);
			int length = inputStream.available();
			buffer = new byte[length];
			inputStream.read(buffer);
		} catch(Exception e){
		} finally{
			try{
				// If opening failed, inputStream is null, and the resulting exception here is
				// swallowed.
				inputStream.close();
			} catch(Exception e){
			}
		}
		return buffer;
	}

	/**
	 * 写文件到SD卡
	 */
	public static void writeToSdcard(byte[] buffer, String directory, String fileName){
		FileOutputStream outputStream = null;
		try{
			String sdcardState = Environment.getExternalStorageState();
			// Nothing is written unless external storage is mounted. A missing directory is
			// created first.
			if (Environment.MEDIA_MOUNTED.equals(sdcardState)){
				File file = new File(directory);
				if (!file.exists()){
					file.mkdirs();
				}
				outputStream = new FileOutputStream(directory + File.separator + fileName);
				outputStream.write(buffer);
				outputStream.flush();
			}
		} catch (Exception e){
			e.printStackTrace();
		} finally{
			if (outputStream != null){
				try{
					outputStream.close();
				} catch(Exception iex){
				}
			}
		}
	}

}
