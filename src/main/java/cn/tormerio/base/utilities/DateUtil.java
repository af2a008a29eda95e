package cn.tormerio.base.utilities;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates to and from text.
 */
public class DateUtil {

	/** The day of a "yyyy-MM-dd..." text; null when the text holds none. */
	public static Date getMothDateFromString(String text) {
		try {
			// parse reads from the start and ignores what follows, so a time after the day is
			// dropped.
			return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(text);
		} catch (ParseException e) {
			return null;
		}
	}

	public static String getStringFromDate(Date date, String pattern) {
		// A null date gives an empty text, not an exception.
		return date == null ? "" : new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}
}
