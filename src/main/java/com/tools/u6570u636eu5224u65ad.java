package com.tools;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class u6570u636eu5224u65ad {
	//判断是否为整数
	public static boolean num(String str)  
	{  
		try{
		// With matches(), the whole string must be digits, and the empty string also matches. A
		// null input throws inside the try and gives false.
		Pattern pattern = Pattern.compile("[0-9]*");  
		Matcher isNum = pattern.matcher(str);  


		return isNum.matches();
		}catch(Exception e){
			e.printStackTrace();
		}

return false; 
	}

	/**
	 * Returns p when both sides of "x" are non-empty, non-"0" digit strings, and "2x2" otherwise.
	 * For example, "3x4" gives "3x4", while "0x4" or "3x" gives "2x2".
	 */
	public static String nums(String p){
		
		if(p.contains("x")){
		// The limit 2 keeps trailing empty parts, so "3x" splits into "3" and "", and parts[1] always
		// exists. A further "x" stays in parts[1], so "3x4x5" fails num and gives "2x2".
		final String[] parts=p.split("[x]",2);
		if(parts[0].equals("0")||parts[0].equals("")||parts[1].equals("0")||parts[1].equals("")){
			return "2x2";
		}else if(u6570u636eu5224u65ad.num(parts[0])&&u6570u636eu5224u65ad.num(parts[1])){
			return p;}else{
				return "2x2";
			}}else{
				return "2x2";
				
			}
		
	}
}
