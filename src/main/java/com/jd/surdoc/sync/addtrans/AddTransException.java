package com.jd.surdoc.sync.addtrans;

import com.jd.surdoc.services.SurdocException;

/**
 * 
 * 添加转转文异常类
 * 
 * <p> 
 * <ul> 
 *   <li>{@linkplain #AddTransException(int) 构造函数}</li> 
 * </ul> 
 */
public class AddTransException extends SurdocException {
	
	/**
	 * 构造函数.
	 */
	public AddTransException(int id) {
		super(id);
	}
	
}
