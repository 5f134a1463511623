/*
 * Message codes 0 to 5 for a Handler; the fields are static but not final, so code can reassign
 * them at runtime.
 */
package com.google.zxing.camera;

/**
 * 
 * @类描述：Handler的消息常量
 * 
 */
public class Constant {

	/** 解码成功 */
	public static int decode_succeeded = 0;
	/** 重新预览 */
	public static int restart_preview = 1;
	/** 解码失败 */
	public static int decode_failed = 2;

	public static int decode = 3;
	/** 返回扫描结果 */
	public static int return_scan_result = 4;

	public static int quit = 5;
}
