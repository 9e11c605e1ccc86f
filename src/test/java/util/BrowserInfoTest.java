/*
 * Checks what BrowserInfo reads from a request's User-Agent and Accept-Language headers, with no
 * servlet container. info builds a fake request from a dynamic proxy, and describe flattens the
 * parsed fields into one pipe-separated string so each agent is checked with a single assertion.
 */
package util;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.servlet.http.HttpServletRequest;

import org.junit.Test;

public class BrowserInfoTest {

	private static BrowserInfo info(final String userAgent, final String acceptLanguage) {
		// Every interface method returns the User-Agent value when its first argument is exactly
		// "User-Agent", and the language value for any other first argument; a call with no
		// arguments would get a null args array, so the stub only covers methods that take one.
		InvocationHandler headers = new InvocationHandler() {
			public Object invoke(Object proxy, Method method, Object[] args) {
				return "User-Agent".equals(args[0]) ? userAgent : acceptLanguage;
			}
		};
		return new BrowserInfo((HttpServletRequest) Proxy.newProxyInstance(HttpServletRequest.class.getClassLoader(),
				new Class<?>[] { HttpServletRequest.class }, headers));
	}

	private static String describe(String userAgent) {
		BrowserInfo b = info(userAgent, null);
		// The fields appear in the order company, name, version, main version, OS, supported flag;
		// null values print as "null".
		return b.getCompany() + "|" + b.getName() + "|" + b.getVersion() + "|" + b.getMainVersion() + "|" + b.getOs()
				+ "|" + b.isSupportedBrowser();
	}

	@Test
	public void browsersAreRecognised() {
		assertEquals("Netscape Communications|Chrome|120.0.0.0|120|Windows NT|true", describe(
				"Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36"));
		assertEquals("Netscape Communications|Firefox|121.0|121|Windows NT|true",
				describe("Mozilla/5.0 (Windows NT 6.1; rv:121.0) Gecko/20100101 Firefox/121.0"));
		assertEquals("Netscape Communications|Safari|17.1|17|Macintosh|true", describe(
				"Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_7) AppleWebKit/605.1.15 (KHTML, like Gecko) Version/17.1 Safari/605.1.15"));
		assertEquals("Microsoft|Microsoft Internet Explorer|8.0|8|Windows NT|true",
				describe("Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 6.1; Trident/4.0)"));
		// The main version is the number before the first dot, so "9.80" gives 9.
		assertEquals("Opera Software|Operasoftware Opera|9.80|9|Windows NT|false",
				describe("Opera/9.80 (Windows NT 6.1; U; en) Presto/2.10.289 Version/12.00"));
		assertEquals("Microsoft|Microsoft Internet Explorer|5.0|5|Macintosh Power PC|false",
				describe("Mozilla/4.0 (compatible; MSIE 5.0; Mac_PowerPC)"));
		// An agent that is not recognised still yields a version, 7.68.0 with main version 7, but
		// no OS and no support.
		assertEquals("unknown|unknown|7.68.0|7|null|false", describe("curl/7.68.0"));
		// A missing header gives an empty version, with null main version and OS.
		assertEquals("unknown|unknown||null|null|false", describe(null));
	}

	@Test
	public void languageIsTheMostPreferredSupportedOne() {
		String agent = "Mozilla/5.0 (Windows NT 6.1; rv:121.0) Gecko/20100101 Firefox/121.0";
		// The first language in the header is used when it is supported; "fr" alone and a missing
		// header both fall back to "pt".
		assertEquals("en", info(agent, "en-US,en;q=0.9").getLocale().getLanguage());
		assertEquals("pt", info(agent, "pt-PT,pt;q=0.9,en;q=0.8").getLanguage());
		assertEquals("pt", info(agent, "fr").getLanguage());
		assertEquals("pt", info(agent, null).getLanguage());
	}
}
