/*
 * Reads the request's User-Agent and Accept-Language headers once, in the constructor, and keeps
 * the parsed maker, browser name, version parts, operating system, language and Locale for the
 * getters and the is-checks. The constructor's call order is required: the agent is lower-cased
 * before anything reads it, setCompany runs before setName and setVersion because both branch on
 * the company, setVersion feeds the major and minor splits, and setLanguage must precede
 * setLocale. The is-methods test the company plus a substring of the agent, and isSupportedBrowser
 * combines their major-version thresholds.
 */
package util;

import java.util.Hashtable;
import java.util.Locale;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;

public class BrowserInfo extends HttpServlet {
	protected String userAgent;
	
	protected String company;
	protected String name;
	protected String version;
	protected String mainVersion;
	protected String minorVersion;
	protected String os;
	
	/**
	 * Also kept when the request carries no Accept-Language header at all.
	 */
	protected String language = "pt";
	protected Locale locale;
	
	protected HttpServletRequest request;
	
	private Hashtable<String, String> supportedLanguages;
	
	public BrowserInfo(HttpServletRequest request) {
		// Runs first so the supported-language table exists before setLanguage reads it.
		initialize();
		
		this.request = request;
		setUserAgent(this.request.getHeader("User-Agent"));
		
		setCompany();
		setName();
		setVersion();
		setMainVersion();
		setMinorVersion();
		setOs();
		setLanguage();
		setLocale();
	}
	
	private String getChromeVersion() {
		int pos = userAgent.indexOf("chrome") + "chrome".length();
		int pos2 = userAgent.indexOf("/", pos) + 1;
		int pos3 = userAgent.indexOf(" ", pos2);

		return userAgent.substring(pos2, pos3);
	}
	
	public String getCompany() {
		return this.company;
	}
	
	private String getFFVersion() {
		// Takes everything after "firefox/" to the end of the agent, so "... gecko/20100101
		// firefox/3.6.13" gives "3.6.13"; anything appended after the version stays in it.
		int pos = userAgent.indexOf("firefox") + "firefox".length();
		int pos2 = userAgent.indexOf("/", pos) + "/".length();

		return userAgent.substring(pos2, userAgent.length());
	}
	
	public String getLanguage() {
		return this.language;
	}
	
	public Locale getLocale() {
		return this.locale;
	}
	
	public String getMainVersion() {
		return this.mainVersion;
	}
	
	public String getMinorVersion() {
		return this.minorVersion;
	}
	
	public String getName() {
		return this.name;
	}
	
	public String getOs() {
		return this.os;
	}
	
	private String getSafariVersion() {
		// Safari reports its release in a separate "version/" token, so "version/5.0.3
		// safari/533.19.4" gives "5.0.3"; as with Chrome, a space must follow.
		int pos = userAgent.indexOf("version") + "version".length();
		int pos2 = userAgent.indexOf("/", pos) + 1;
		int pos3 = userAgent.indexOf(" ", pos2);

		return userAgent.substring(pos2, pos3);
	}
	
	public String getVersion() {
		return this.version;
	}
	
	public void initialize() {
		// Only the keys are consulted, by setLanguage, and they are lower-case, so matching a
		// header tag is case-sensitive.
		supportedLanguages = new Hashtable<String, String>(2);
		supportedLanguages.put("en", "");
		supportedLanguages.put("pt", "");
	}
	
	public boolean isChrome() {
		// The company is "Netscape Communications" only when the agent contains "mozilla" and
		// neither "opera" nor "msie", so these checks depend on that shared token being present.
		return "Netscape Communications".equals(getCompany()) && userAgent.contains("chrome");
	}
	
	private boolean isChrome7More() {
		if (isChrome()) {
			try {
				String version = getVersion();
				String versao = version.substring(0, version.indexOf("."));
				
				return Integer.parseInt(versao) >= 7;
			}catch (NumberFormatException e) {
				return false;
			}
		}
		
		return false;
	}
	
	public boolean isFF() {
		return "Netscape Communications".equals(getCompany()) && userAgent.contains("firefox");
	}
	
	public boolean isFF3More() {
		if (isFF()) {
			try {
				String version = getVersion();
				String versao = version.substring(0, version.indexOf("."));
				
				return Integer.parseInt(versao) >= 3;
			}catch (NumberFormatException e) {
				return false;
			}
		}
		
		return false;
	}
	
	public boolean isIE() {
		return "Microsoft".equals(getCompany());
	}
	
	public boolean isIE6() {
		try {
			// A null or non-numeric main version makes parseInt throw NumberFormatException, so
			// the check answers false instead of failing.
			return isIE() && Integer.parseInt(this.getMainVersion()) == 6;
		}catch (NumberFormatException nfe) {
			return false;
		}
	}
	
	public boolean isIE7() {
		try {
			return isIE() && Integer.parseInt(this.getMainVersion()) == 7;
		}catch (NumberFormatException nfe) {
			return false;
		}
	}
	
	public boolean isIE7More() {
		if (isIE()) {
			try {
				String version = getVersion();
				String versao = version.substring(0, version.indexOf("."));
				
				return Integer.parseInt(versao) >= 7;
			}catch (NumberFormatException e) {
				return false;
			}
		}
		
		return false;
	}
	
	public boolean isIE8() {
		try {
			return isIE() && Integer.parseInt(this.getMainVersion()) == 8;
		}catch (NumberFormatException nfe) {
			return false;
		}
	}
	
	public boolean isSafari() {
		return "Netscape Communications".equals(getCompany()) && userAgent.contains("safari");
	}
	
	private boolean isSafari5More() {
		if (isSafari()) {
			try {
				String version = getVersion();
				String versao = version.substring(0, version.indexOf("."));
				
				return Integer.parseInt(versao) >= 5;
			}catch (NumberFormatException e) {
				return false;
			}
		}
		
		return false;
	}
	
	public boolean isSupportedBrowser() {
		// Opera, unknown agents and anything below these major versions count as unsupported.
		return (isIE7More() || isFF3More() || isChrome7More() || isSafari5More());
	}
	
	private String parseLocale(String language) {
		StringTokenizer st = new StringTokenizer(language, "-");
		String result = null;
		
		// "en-US" splits into two tokens and gives "en"; a bare "en" or a three-part tag such as
		// "zh-Hant-TW" is returned whole.
		if (st.countTokens() == 2) {
			result = st.nextToken();			
		} else {
			result = language;
		}
		return result;
	}
	
	private void setCompany() {
		// The tests run in this order, and Chrome and Safari agents commonly contain "mozilla" as
		// well, so those usually become "Netscape Communications"; the later "chrome" and "safari"
		// branches are reached only by agents lacking that token.
		if (userAgent.indexOf("opera") > -1) {
            company = "Opera Software";
        } else if (userAgent.indexOf("msie") > -1) {
            company = "Microsoft";
        } else if (userAgent.indexOf("mozilla") > -1) {
            company = "Netscape Communications";
        } else if (userAgent.indexOf("chrome") > -1) {
        	company = "Google";
        } else if (userAgent.indexOf("safari") > -1) {
        	company = "Apple";
        } else {
            company = "unknown";
        }
	}
	
	/**
	 * Takes the first supported entry in header order, the most preferred, looked up with its
	 * ";q=" weight, spaces and region dropped, and leaves "pt" when none matches.
	 */
	private void setLanguage() {
		String prefLanguage = request.getHeader("Accept-Language");
		
		if (prefLanguage != null) {
            String language = null;
            StringTokenizer st = new
                StringTokenizer(prefLanguage, ",");
            int elements = st.countTokens();
            for (int idx = 0; idx < elements; idx++) {
                // For "fr-FR,en-US;q=0.8" the first entry gives "fr", which is not supported, and
                // the second gives "en", which is kept and ends the loop.
                language = parseLocale(st.nextToken().split(";")[0].trim());
                if (supportedLanguages.containsKey(language)) {
                    this.language = language;
                    break;
                }
            }
        }
	}
	
	private void setLocale() {
		// An empty country gives a language-only Locale such as "en".
		locale = new Locale(this.language, "");
	}
	
	private void setMainVersion() {
		try {
            // "8.0" gives "8"; with no "." the substring end is -1, the exception is caught and
            // the main version becomes null.
            mainVersion = version.substring(0, version.indexOf("."));
        } catch (StringIndexOutOfBoundsException siobe) {
            mainVersion = null;
        }
	}
	
	private void setMinorVersion() {
		try {
            // "8.0" gives "0"; with no "." the start index becomes 0 and the whole version is
            // returned.
            minorVersion = version.substring(version.indexOf(".") + 1).trim();
        } catch (StringIndexOutOfBoundsException siobe) {
            minorVersion = null;
        }
	}
	
	private void setName() {
		// The == tests work because setCompany assigns these same string literals, which the
		// language interns. Firefox is tested first and Chrome before Safari, since Chrome agents
		// also carry "safari".
		if (company == "Microsoft") {
            name = "Microsoft Internet Explorer";
        } else if (company == "Netscape Communications") {
        	if (isFF()) {
        		name = "Firefox";
        	} else if (isChrome()) {
        		name = "Chrome";
        	} else if (isSafari()) {
        		name = "Safari";
        	} else {
        		name = "Netscape Navigator";
        	}
        } else if (company == "Opera Software") {
            name = "Operasoftware Opera";
        } else {
            name = "unknown";
        }
	}
	
	private void setOs() {
		// Only Windows and Mac agents are classified; other agents, and Windows agents matching
		// none of the four patterns, leave os null. For example, "windows nt 6.1" maps to "Windows
		// NT".
		if (userAgent.indexOf("win") > -1) {
            if ((userAgent.indexOf("windows 95") > -1) ||
                (userAgent.indexOf("win95") > -1)) {
                os = "Windows 95";
            }
            else if ((userAgent.indexOf("windows 98") > -1) ||
                (userAgent.indexOf("win98") > -1)) {
                os = "Windows 98";
            }
            else if ((userAgent.indexOf("windows nt") > -1) ||
                (userAgent.indexOf("winnt") > -1)) {
                os = "Windows NT";
            }
            else if ((userAgent.indexOf("win16") > -1) ||
                (userAgent.indexOf("windows 3.") > -1)) {
                os = "Windows 3.x";
            }
        }
        else if (userAgent.indexOf("mac") > -1) {
            if ((userAgent.indexOf("mac_powerpc") > -1) ||
                (userAgent.indexOf("mac_ppc") > -1)) {
                os = "Macintosh Power PC";
            }
            else if (userAgent.indexOf("macintosh") > -1) {
                os = "Macintosh";
            }
            else {
                os = "Unknown Mac";
            }
        }
	}
	
	public void setUserAgent(String userAgent) {
		// A request without the header is read as an empty agent.
		this.userAgent = userAgent == null ? "" : userAgent.toLowerCase();
	}
	
	private void setVersion() {
		if (company == "Microsoft") {
            // The offset 5 skips "msie" and the space after it, so "msie 8.0; windows nt" gives
            // "8.0".
            String str = userAgent.substring(userAgent.indexOf("msie") + 5);
            version = str.substring(0, str.indexOf(";"));
        } else {
        	// Same order as setName: Chrome is tested before Safari because Chrome agents also
        	// contain "safari".
        	if (isFF()) {
        		version = getFFVersion();
        	} else if (isChrome()){
        		version = getChromeVersion();
        	} else if (isSafari()) {
        		version = getSafariVersion();
        	} else {
	            // The text after the first "/" up to the next space, or to the end when none follows.
	            String tmpString = userAgent
	                .substring(userAgent.indexOf("/") + 1).trim() + " ";
	            version = tmpString.substring(0, tmpString.indexOf(" "));
        	}
        }
	}
}
