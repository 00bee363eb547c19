package com.dorvatec.spamcallblocker.pro.prefs;

public class MonthNames {

	// Indexed by Calendar.MONTH and DatePicker.getMonth(): January is 0.
	public static final String[] NAMES = { "January", "February", "March",
			"April", "May", "June", "July", "August", "September", "October",
			"November", "December" };
}
