/*
 * Turns a "yyyy-MM-dd HH:mm:ss" timestamp, read as Shanghai time, into a relative Chinese label by
 * comparing it with the current time. Thread-local formatters give each thread its own
 * SimpleDateFormat for the month-day and full-date fallbacks.
 */
package com.sylavo.novel.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public abstract class FriendlyTimeUtils {

	private final static long YEAR_INTER = 1000L * 60 * 60 * 24 * 365;
	private final static int HOUR_INTER = 1000 * 60 * 60;
	private final static int MINUTE_INTER = 1000 * 60;

	private static final ThreadLocal<SimpleDateFormat> dateFormater1 =
		new ThreadLocal<SimpleDateFormat>(){
			@Override
			protected SimpleDateFormat initialValue() {
				return new SimpleDateFormat("MM-dd");
			}
	};

	private static final ThreadLocal<SimpleDateFormat> dateFormater2 =
		new ThreadLocal<SimpleDateFormat>(){
			@Override
			protected SimpleDateFormat initialValue() {
				return new SimpleDateFormat("yyyy-MM-dd");
			}
	};
	public static String friendlyTime2(String time) {
		Date ctime =new Date();
		 SimpleDateFormat SF = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
		 SF.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
		try {
			  ctime = SF.parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
			// An unparseable string is returned unchanged as its own label.
			return time;
		}
        Date otime = new Date(System.currentTimeMillis());
        long diff = otime.getTime() - ctime.getTime();
        String msg ="";
        // A time in the future shows the full date.
        if(diff < 0){
        	msg= dateFormater2.get().format(ctime);
        }else{
           // Years are counted as whole 365-day blocks.
           if((int)(diff / YEAR_INTER) == 0){//不到一年
        	   // Milliseconds since local midnight; a smaller gap means the time was today. E.g.
        	   // at 10:30:00 this is 37,800,000, so a time 7,200,000 ms earlier is today, not
        	   // within the hour, and gives 7,200,000 / 3,600,000 = "2小时前".
        	   long todayTime = (otime.getHours()*3600+otime.getMinutes()*60+otime.getSeconds())*1000;
               if(otime.getTime() - ctime.getTime()  < todayTime ){//今天
                  if((int)((otime.getTime() - ctime.getTime()) / HOUR_INTER) == 0){//1个小时内
                	  if((int)((otime.getTime() - ctime.getTime()) / MINUTE_INTER)<1){
                		  msg="刚刚";
                	  }else{
                		  msg=(int)((otime.getTime() - ctime.getTime())/ MINUTE_INTER) + "分钟前";
                	  }
                   }else{//一个小时前
                	   msg=(int)((otime.getTime() - ctime.getTime())/ HOUR_INTER) + "小时前";
                   }
               }else{
            	   // A gap up to one more full day (86,400,000 ms) past midnight counts as
            	   // yesterday; older times under a year show month-day.
            	   if(otime.getTime() - ctime.getTime()  < todayTime+ 86400000 ){
            		   msg ="昨天";
            	   }else{
            		   msg =dateFormater1.get().format(ctime);
            	   }
               }
            }else{//一年前
        	  msg= dateFormater2.get().format(ctime);
           }
        }
        return msg;
	}

}
