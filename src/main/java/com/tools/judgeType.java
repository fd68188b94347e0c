/*
 * Maps a value's runtime class to the integer codes listed in the class comment: 1 Boolean, 2
 * Integer, 3 Long, 4 Float, 5 Double, 6 String. Every other type returns 0, and spData uses these
 * codes to choose a preference setter or getter.
 */
package com.tools;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Array;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Stack;

public class judgeType  {
/*
其他 0
Boolean 1
Integer 2
Long 3
Float 4
Double 5
String 6
 */  
	public static int getType(Object value) {
       // A null value fails every instanceof test and falls through to 0.
       if (value instanceof Boolean) {
        return 1;
    } if (value instanceof Byte || value instanceof Character || value instanceof Short) {
        return 0;
    } if (value instanceof Integer) {
        return 2;
    } if (value instanceof Long) {
        return 3;
    } if (value instanceof Float) {
        return 4;
    } if (value instanceof Double) {
        return 5;
    } if (value instanceof String) {
        return 6;
    } if (value instanceof Date) {
        return 0;
    } if (value instanceof Array || value instanceof Map || value instanceof List || value instanceof Stack) {
        return 0;
    } if (value instanceof BigDecimal || value instanceof BigInteger) {
        return 0;
    } else {
        return 0;
    }
   
}
}
