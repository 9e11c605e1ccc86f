/*
 * Translates the yes/no codes "S" and "N" into labels for a language key, using a static table
 * that is filled when the class loads, with entries for "PT", "EN" and "ES". A null or unlisted
 * key falls back to "PT", whose "no" label is stored as an HTML entity for use in markup.
 */
package util;

import java.util.HashMap;
import java.util.Map;

public class SimNaoData {
	public static final String CODE_YES = "S";
	public static final String CODE_NO = "N";
	
	private static final String DEFAULT_LANGUAGE = "PT";
	private static Map<String, SimNaoData> translations = new HashMap<String, SimNaoData>();
	static {
		translations.put(DEFAULT_LANGUAGE, new SimNaoData("Sim", "N&atilde;o"));
		translations.put("EN", new SimNaoData("Yes", "No"));
		translations.put("ES", new SimNaoData("Si", "No"));
	}
	
	public static String decodeDescription(String codYesNo, String keyLanguage) {
		if (codYesNo.equals(CODE_YES))
			return getYes(keyLanguage);
		else if (codYesNo.equals(CODE_NO))
			return getNo(keyLanguage);
		// Any code other than "S" or "N" gives an empty string.
		return "";
	}
	
	public static SimNaoData getData(String keyLanguage) {
		SimNaoData res = null;
		
		// Keys are matched case-sensitively, so "en" is not found and falls back to the Portuguese
		// labels.
		if (keyLanguage != null)
			res = translations.get(keyLanguage);
		
		if (res == null)
			res = translations.get(DEFAULT_LANGUAGE);
		
		return res;
	}
	
	public static String getNo(String keyLanguage) {
		return getData(keyLanguage).getDescNo();
	}
	
	public static String getYes(String keyLanguage) {
		return getData(keyLanguage).getDescYes();
	}
	
	private String descNo = null;
	private String descYes = null;
	
	public SimNaoData(String descYes, String descNo) {
		setDescYes(descYes);
		setDescNo(descNo);
	}
	
	public String getDescNo() {
		return descNo;
	}
	
	public String getDescYes() {
		return descYes;
	}
	
	public void setDescNo(String descNo) {
		this.descNo = descNo;
	}
	
	public void setDescYes(String descYes) {
		this.descYes = descYes;
	}
}
