/*
 * Evaluates a text comparison with one operator, such as "a >= b", by splitting it into a left
 * argument, an operator and a right argument and comparing the two strings. eval passes the text
 * through the getExpression hook, getArg and getOperator locate the operator by index, and execute
 * applies it; subclasses override these hooks to resolve arguments. Ordering operators compare
 * lexicographically with compareTo, so "10" < "9" holds, and LIKE is case-insensitive equality.
 */
package util;

public abstract class Condition {
	protected final static char FIRST_ARG = 'F';
	protected final static char SECOND_ARG = 'S';
		
	public boolean eval(String word) {
		String exp = getExpression(word);
		String arg1, arg2, oper;
		
		arg1 = getArg(exp, FIRST_ARG);
		arg2 = getArg(exp, SECOND_ARG);
		oper = getOperator(exp);
		
		return execute(arg1, arg2, oper);
	}
	
	protected boolean execute(String arg1, String arg2, String oper) {
		boolean res = false;
		
		// Any operator text not listed here throws RuntimeException.
		if (oper.equals("==")) {
			res = arg1.equals(arg2);
		} else if (oper.equals("!=")) {
			res = !arg1.equals(arg2);
		} else if (oper.equals("<=")) {
			res = arg1.compareTo(arg2) <= 0; 
		} else if (oper.equals(">=")) {
			res = arg1.compareTo(arg2) >= 0;
		} else if (oper.equals(">")) {
			res = arg1.compareTo(arg2) > 0;
		} else if (oper.equals("<")) {
			res = arg1.compareTo(arg2) < 0;
		} else if (oper.toUpperCase().equals("LIKE")) {
			res = arg1.toLowerCase().equals(arg2.toLowerCase());
		} else {
			throw new RuntimeException("Unkown operation in " + this.getClass().getName() + ".execute(" + arg1 + "," +  arg2 + "," + oper + ")");
		}
		
		return res;
	}
	
	protected String getArg(String exp, char argNum) {
		String arg;
		
		if (argNum == FIRST_ARG) {
			arg = exp.substring(0, getIndexOfOperStart(exp));
		} else {
			arg = exp.substring(getIndexOfOperEnd(exp));
		}
				
		return stripSpaces(arg);
	}
	
	protected String getExpression(String exp) {
		return exp;
	}
	
	protected int getIndexOfOperEnd(String exp) {
		
		int ind;
		// Operators are found by precedence rather than position: '!' first, then '<', '>', '='
		// and "LIKE", the same order as getIndexOfOperStart. A '<' or '>' counts as two characters
		// when any '=' appears anywhere after it, so "a <= b" gives start 2 and end 4.
		if ((ind = exp.indexOf('!')) != -1) {
			ind++;
			ind++;
		} else if ((ind = exp.indexOf('<')) != -1) {
			if (exp.indexOf('=', ind) != -1) {
				ind++;
				ind++;
			} else {
				ind++;
			}
		} else if ((ind = exp.indexOf('>')) != -1) {
			if (exp.indexOf('=', ind) != -1) {
				ind++;
				ind++;
			} else {
				ind++;
			}
		} else if ((ind = exp.indexOf('=')) != -1) {
			ind++;
			ind++;
		} else if ((ind = exp.indexOf("LIKE")) != -1){
			// With none of these found, the result stays -1.
			ind += 4;
		}
		
		return ind;
	}
	
	protected int getIndexOfOperStart(String exp) {
		int ind;
		if (
				(ind = exp.indexOf('!')) == -1 &&
				(ind = exp.indexOf('<')) == -1 &&
				(ind = exp.indexOf('>')) == -1 &&
				(ind = exp.indexOf('=')) == -1
		   ) {
			// LIKE is found only in upper case; with no operator at all the result is -1.
			ind = exp.indexOf("LIKE");	
		}
		
		return ind;
	}
	
	protected String getOperator(String exp) {
		return exp.substring(getIndexOfOperStart(exp), getIndexOfOperEnd(exp));
	}
	
	protected boolean isNumeric(String value) {
	  try {
	    Double.parseDouble(value);
	  } catch (NumberFormatException  nfe) {
	    return false;
	  }
	  
	  return true;
	}
	
	/**
	 * A value that parses as a number loses all its spaces; other text loses only the spaces around
	 * it, so "x == y" compares "x" with "y".
	 */
	protected String stripSpaces(String value) {
		StringBuffer res = null;
		
		if (this.isNumeric(value)) {
			res = new StringBuffer();
			
			for (int i = 0; i < value.length(); i++) {
				if (value.charAt(i) != ' ') {
					res.append(value.charAt(i));
				}
			}
		} else {
		  res = new StringBuffer(value.trim());
		}
		
		return res.toString();
	}
}
