package util.html;

import java.util.HashMap;

/** This class converts special characters into html code.
 * It can process a simple character, as "a" or a complete string, as "convert" */
public class SpecialChars {
	
	/** Static map with all special characters.*/
	private static HashMap<String, String> charCodes = new HashMap<String, String>();
	/** Initializes the static memory with the characters codes.*/
	static {
		// Keys are one-character strings because covertChar looks each char up as
		// charToConvert+"", so a longer key would never match. Characters missing from the map
		// pass through unchanged.
		charCodes.put("‘" , "&lsquo;" );
		charCodes.put("’" , "&rsquo;" );
		charCodes.put("‚" , "&sbquo;" );
		charCodes.put("“" , "&ldquo;" );
		charCodes.put("”" , "&rdquo;" );
		charCodes.put("„" , "&bdquo;" );
		charCodes.put("†" , "&dagger;" );
		charCodes.put("‡" , "&Dagger;" );
		charCodes.put("‰" , "&permil;" );
		charCodes.put("‹" , "&lsaquo;" );
		charCodes.put("›" , "&rsaquo;" );
		charCodes.put("\"" , "&quot;" );
		// "&" is looked up like any other character and the output is never rescanned, so input
		// that already holds "&lt;" comes out as "&amp;lt;".
		charCodes.put("&" , "&amp;" );
		charCodes.put("/" , "&frasl;" );
		charCodes.put("<" , "&lt;" );
		charCodes.put(">" , "&gt;" );
		charCodes.put("–" , "&ndash;" );
		charCodes.put("—" , "&mdash;" );
		charCodes.put("¡" , "&iexcl;" );
		charCodes.put("¢" , "&cent;" );
		charCodes.put("£" , "&pound;" );
		charCodes.put("¤" , "&curren;" );
		charCodes.put("¥" , "&yen;" );
		charCodes.put("¦" , "&brvbar;" );
		charCodes.put("§" , "&sect;" );
		charCodes.put("¨" , "&uml;" );
		charCodes.put("©" , "&copy;" );
		charCodes.put("ª" , "&ordf;" );
		charCodes.put("«" , "&laquo;" );
		charCodes.put("¬" , "&not;" );
		charCodes.put("\u00ad" , "&shy;" );
		charCodes.put("®" , "&reg;" );
		charCodes.put("¯" , "&macr;" );
		charCodes.put("°" , "&deg;" );
		charCodes.put("±" , "&plusmn;" );
		charCodes.put("²" , "&sup2;" );
		charCodes.put("³" , "&sup3;" );
		charCodes.put("´" , "&acute;" );
		charCodes.put("µ" , "&micro;" );
		charCodes.put("¶" , "&para;" );
		charCodes.put("·" , "&middot;" );
		charCodes.put("¸" , "&cedil;" );
		charCodes.put("¹" , "&sup1;" );
		charCodes.put("º" , "&ordm;" );
		charCodes.put("»" , "&raquo;" );
		charCodes.put("¼" , "&frac14;" );
		charCodes.put("½" , "&frac12;" );
		charCodes.put("¾" , "&frac34;" );
		charCodes.put("¿" , "&iquest;" );
		charCodes.put("À" , "&Agrave;" );
		charCodes.put("Á" , "&Aacute;" );
		charCodes.put("Â" , "&Acirc;" );
		charCodes.put("Ã" , "&Atilde;" );
		charCodes.put("Ä" , "&Auml;" );
		charCodes.put("Å" , "&Aring;" );
		charCodes.put("Æ" , "&AElig;" );
		charCodes.put("Ç" , "&Ccedil;" );
		charCodes.put("È" , "&Egrave;" );
		charCodes.put("É" , "&Eacute;" );
		charCodes.put("Ê" , "&Ecirc;" );
		charCodes.put("Ë" , "&Euml;" );
		charCodes.put("Ì" , "&Igrave;" );
		charCodes.put("Í" , "&Iacute;" );
		charCodes.put("Î" , "&Icirc;" );
		charCodes.put("Ï" , "&Iuml;" );
		charCodes.put("Ð" , "&ETH;" );
		charCodes.put("Ñ" , "&Ntilde;" );
		charCodes.put("Ò" , "&Ograve;" );
		charCodes.put("Ó" , "&Oacute;" );
		charCodes.put("Ô" , "&Ocirc;" );
		charCodes.put("Õ" , "&Otilde;" );
		charCodes.put("Ö" , "&Ouml;" );
		charCodes.put("×" , "&times;" );
		charCodes.put("Ø" , "&Oslash;" );
		charCodes.put("Ù" , "&Ugrave;" );
		charCodes.put("Ú" , "&Uacute;" );
		charCodes.put("Û" , "&Ucirc;" );
		charCodes.put("Ü" , "&Uuml;" );
		charCodes.put("Ý" , "&Yacute;" );
		charCodes.put("Þ" , "&THORN;" );
		charCodes.put("ß" , "&szlig;" );
		charCodes.put("à" , "&agrave;" );
		charCodes.put("á" , "&aacute;" );
		charCodes.put("â" , "&acirc;" );
		charCodes.put("ã" , "&atilde;" );
		charCodes.put("ä" , "&auml;" );
		charCodes.put("å" , "&aring;" );
		charCodes.put("æ" , "&aelig;" );
		charCodes.put("ç" , "&ccedil;" );
		charCodes.put("è" , "&egrave;" );
		charCodes.put("é" , "&eacute;" );
		charCodes.put("ê" , "&ecirc;" );
		charCodes.put("ë" , "&euml;" );
		charCodes.put("ì" , "&igrave;" );
		charCodes.put("í" , "&iacute;" );
		charCodes.put("î" , "&icirc;" );
		charCodes.put("ï" , "&iuml;" );
		charCodes.put("ð" , "&eth;" );
		charCodes.put("ñ" , "&ntilde;" );
		charCodes.put("ò" , "&ograve;" );
		charCodes.put("ó" , "&oacute;" );
		charCodes.put("ô" , "&ocirc;" );
		charCodes.put("õ" , "&otilde;" );
		charCodes.put("ö" , "&ouml;" );
		charCodes.put("÷" , "&divide;" );
		charCodes.put("ø" , "&oslash;" );
		charCodes.put("ù" , "&ugrave;" );
		charCodes.put("ú" , "&uacute;" );
		charCodes.put("û" , "&ucirc;" );
		charCodes.put("ü" , "&uuml;" );
		charCodes.put("ý" , "&yacute;" );
		charCodes.put("þ" , "&thorn;" );
		charCodes.put("ÿ" , "&yuml;" );
	}
	
	/** Converts a character into html character code.
	 * It searches the static map, in order to find the character code. If this doesn't exist
	 * in the static map, then the character is returned.
	 * @param charToConvert The character to be converted
	 * @return The html code */
	public static String covertChar(char charToConvert){
		// Returns the entity when the char is a key, otherwise the char itself as a one-character
		// string; for example 'é' gives "&eacute;" and 'a' gives "a".
		String res=charCodes.get(charToConvert+"");
		return (res==null?charToConvert+"":res);
	}
	
	/** Processes a string.
	 * It has to process the entire string, searching each character for html code
	 * @param strToProcess The string to be processed
	 * @return The processed string*/
	public static String processString(String strToProcess){
		// Converts one char at a time, so a character stored as two surrogate chars is never a key
		// and is copied through as those two chars. Empty input returns ""; null input throws
		// NullPointerException at length().
		StringBuffer res=new StringBuffer();
		for(int i=0; i<strToProcess.length(); i++)
			res.append(covertChar(strToProcess.charAt(i)));
		return res.toString(); 
	}

}
