package com.meldaza.webapi;

/**
 * 消息体编码时的访问者：每个回调返回要追加的文本
 */
public interface VisitObject {

	/**
	 * 对象开始
	 * 
	 * @param index 在列表中的序号（从1开始）
	 * @param length 列表长度
	 * @param name 对象名
	 */
	public String onObjectBegin(int index, int length, String name);

	public String onObjectEnd(int index, int length, String name);

	/**
	 * 字段开始
	 * 
	 * @param type 1：值，2：嵌套对象列表
	 * @param index 字段序号（从1开始）
	 * @param count 字段个数
	 * @param name 字段名
	 */
	public String onFieldBegin(int type, int index, int count, String name);

	public String onFieldValue(int type, int index, int count, String value);

	public String onFieldEnd(int type, int index, int count, String name);
}
