/*
 * Public static strings for "@", the feminine ordinal sign and several accented lower-case Latin
 * letters, written as Unicode escapes.
 */
package util;

public class ASCIIConstants {

    public static String acute = "\u00E1";
    public static String agrave = "\u00E0";
    public static String arroba = "@";
    public static String atilde = "\u00E3";
    public static String ccedil = "\u00E7";
    public static String aabreviado = "\u00AA";
    
    public static String iacute = "\u00ED";
    public static String oacute = "\u00F3";
    public static String otilde = "\u00F5";

}
