/*
 * Formats YouTube data for display. formatDuration turns a duration like PT1H2M3S into two-digit
 * fields joined by colons. getRelativeTimeDateString turns the gap between two millisecond
 * timestamps into one count followed by a localized "ago" phrase from the app's string resources.
 * Both methods are static and share no state.
 */
package com.calronex.youtubeapp.utils;

import android.content.Context;

import com.calronex.youtubeapp.R;

import java.text.DecimalFormat;

/**
 * Contains some useful method in dealing with YouTube data
 *
 */
public class YouTubeUtils {
	
	/**
	 * Converts a String, presumed to be from YouTube format, to something
	 * that looks natural.
	 */
	public static String formatDuration(String durationStr) {
		// Stays null when the input lacks "PT", so such input returns null.
		String output = null;
		// Starts just past the "PT" prefix, and each parsed field moves it past that field's unit
		// letter so the next substring begins there.
		int startPos = 2; 
		// Pads each field to at least two digits, so 5 becomes "05"; values above 99 keep all
		// their digits.
		DecimalFormat formatter = new DecimalFormat("00");
		if(durationStr.contains("PT")){
			if(output== null){
				output = "";
			}
			if(durationStr.contains("H")){
				String hours = durationStr.substring(startPos, durationStr.indexOf("H"));
				// If parsing fails, the raw substring is used unformatted.
				try{
					hours = formatter.format(Long.parseLong(hours));
				}catch(Exception e){
					e.printStackTrace();
				}
				startPos = durationStr.indexOf("H")+1;
				output += hours + ":";
			}
			if(durationStr.contains("M")){
				String minutes = durationStr.substring(startPos, durationStr.indexOf("M"));
				try{
					minutes = formatter.format(Long.parseLong(minutes));
				}catch(Exception e){
					e.printStackTrace();
				}
				startPos = durationStr.indexOf("M")+1;
				output += minutes + ":";
			}else if(durationStr.contains("H")){
				output += "00:";
			}
			if(durationStr.contains("S")){
				String seconds =  durationStr.substring(startPos, durationStr.indexOf("S"));
				try{
					seconds = formatter.format(Long.parseLong(seconds));
				}catch(Exception e){
					e.printStackTrace();
				}
				output += seconds;
			}else{
				output += "00";
			}
		}
		return output;
	}
	
	/**
	 * <p>Outputs a string indicating the amount of time has passed between the two given
	 * times.  This method assumes that years contain 365 days (the start time must be 
	 * prior to the end time), months contain 30 days, and weeks contain 7 days.</p><p>
	 * 
	 * Example outputs:<br/>
	 * 1) 5 years ago<br/>
	 * 2) 7 months ago<br/>
	 * 3) 2 days ago
	 * </p>
	 */
	public static String getRelativeTimeDateString(Context context, long startDate, long endDate) { 
	    // Stays null for a gap under one second, zero or negative, because every branch below
	    // needs a positive count.
	    String timeDate = null;
	    long dateDiff = endDate - startDate;

	    // unit lengths in seconds
	    long minuteSecs = 60;
	    long hourSecs = 60 * minuteSecs;
	    long daySecs = 24 * hourSecs;
	
	    dateDiff = dateDiff / 1000;
	    // Months, weeks and days each measure the same remainder left after whole 365-day years,
	    // so they are alternatives, not parts. For example, 20 days gives 0 months, 2 weeks and 20
	    // days.
	    long numyears = (int) Math.floor(dateDiff / (365*daySecs));
	    long nummonths = (int) Math.floor((dateDiff % (365*daySecs)) / (30*daySecs));
	    long numweeks = (int) Math.floor((dateDiff % (365*daySecs)) / (7*daySecs));
	    long numdays = (int) Math.floor((dateDiff % (365*daySecs)) / daySecs);
	    // Hours, minutes and seconds come from what is left after whole days; 90,061 seconds is 1
	    // day, 1 hour, 1 minute and 1 second.
	    long numhours = (int) Math.floor(((dateDiff % (365*daySecs)) % daySecs) / hourSecs);
	    long numminutes = (int) Math.floor((((dateDiff % (365*daySecs)) % daySecs) % hourSecs) / minuteSecs);
	    long numseconds = (((dateDiff % (365*daySecs)) % daySecs) % hourSecs) % minuteSecs;         

	    // Only the largest nonzero unit is reported, using the singular resource when its count is
	    // exactly 1; 400 days reads "1" plus year_ago, and 20 days reads "2" plus weeks_ago.
	    if (numyears > 0) {
	    	if(numyears == 1) {
	    		timeDate = Long.toString(numyears)+" "+context.getString(R.string.year_ago);
	    	} else {
	    		timeDate = Long.toString(numyears)+" "+context.getString(R.string.years_ago);	
	    	}
	    } else if (nummonths > 0) {
	    	if(nummonths == 1) {
	    		timeDate = Long.toString(nummonths)+" "+context.getString(R.string.month_ago);
	    	} else {
	    		timeDate = Long.toString(nummonths)+" "+context.getString(R.string.months_ago);
	    	}
	    } else if (numweeks > 0) {
	    	if(numweeks == 1) {
	    		timeDate = Long.toString(numweeks)+" "+context.getString(R.string.week_ago);
	    	} else {
	    		timeDate = Long.toString(numweeks)+" "+context.getString(R.string.weeks_ago);
	    	}
	    } else if (numdays > 0) {
	    	if(numdays == 1) {
	    		timeDate = Long.toString(numdays)+" "+context.getString(R.string.day_ago);
	    	} else {
	    		timeDate = Long.toString(numdays)+" "+context.getString(R.string.days_ago);
	    	}
	    } else if (numhours > 0) {
	    	if(numhours == 1) {
	    		timeDate = Long.toString(numhours)+" "+context.getString(R.string.hour_ago);
	    	} else {
	    		timeDate = Long.toString(numhours)+" "+context.getString(R.string.hours_ago);
	    	}
	    } else if (numminutes > 0) {
	    	if(numminutes == 1) {
	    		timeDate = Long.toString(numminutes)+" "+context.getString(R.string.min_ago);
	    	} else {
	    		timeDate = Long.toString(numminutes)+" "+context.getString(R.string.mins_ago);
	    	}
	    } else if (numseconds > 0) {
	    	if(numseconds == 1) {
	    		timeDate = Long.toString(numseconds)+" "+context.getString(R.string.sec_ago);
	    	} else {
	    		timeDate = Long.toString(numseconds)+" "+context.getString(R.string.secs_ago);	
	    	}
	    } 
	    
	    return timeDate;
	}
	
}
