/*
 * Returns the current system time as a SQL Timestamp or as a Date; main prints the current Date.
 */
package xx.mvc.util;

import java.sql.Timestamp;
import java.util.Date;

/**
 *
 *
 * 时间工具
 */
public class TimeUtil {
    public static void main(String[] args) {
        System.out.println(getDateNow());
    }
 /**
  * 获取当前时间戳
  *
  * @return 当前系统时间戳
  */
    public static Timestamp getTimestampNow(){
       return new Timestamp(System.currentTimeMillis());
        
    }
    public static Date getDateNow(){
       return new Date() ;
        
    }
}
