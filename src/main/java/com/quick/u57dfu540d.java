/*
 * Holds the static host name that MainActivity joins into its web addresses.
 */
package com.quick;

public class u57dfu540d {

   public static String 域名 = "quicksearch.example";

}
