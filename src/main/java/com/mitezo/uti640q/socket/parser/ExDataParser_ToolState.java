/*
 * Stores a tool-state string given by the caller; parserData reports success without examining it.
 */
package com.mitezo.uti640q.socket.parser;

public class ExDataParser_ToolState {

	// 底层发来的原始数据
	String srcInput;

	public ExDataParser_ToolState(String srcInput) {
		super();
		this.srcInput = srcInput;
	}
	
	
	
	
	public boolean parserData() {
		try 
		{
			
			return true;
		} catch (Exception e) {
			return false;
		}
	}
	
	
	
	
	
	
}
