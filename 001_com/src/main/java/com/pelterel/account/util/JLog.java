/*
 * Prints messages to standard output only when isDebug is true; since it is a false constant,
 * info() prints nothing.
 */
package com.pelterel.account.util;

/** 
* @ClassName: JLog 
* @Description: 日志类，debug标签，看是否发布前需要印去，默认是不输出log
*
*/
public class JLog {
	public static final boolean isDebug = false;
	public static void info(String msg){
		if(isDebug){
			System.out.println(msg);
		}
	}

}
