package com.meldaza.webapi;

import java.util.List;

/**
 * 消息体解码时的数据源
 */
public interface VisitSource {

	/**
	 * 获取字段值
	 * 
	 * @param name
	 * @return 字段值，没有值时为null
	 */
	public String getValue(String name);

	/**
	 * 获取嵌套对象列表
	 * 
	 * @param name
	 * @return 嵌套对象，没有时为空列表
	 */
	public List<VisitSource> getNestVisitSources(String name);
}
