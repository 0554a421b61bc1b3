/*
 * Turns servlet-style parameter maps, whose values are String arrays, into typed values and bean
 * properties. Dates use the pattern yyyy-MM-dd through str2UtilDate, and the static block
 * registers the same parsing with BeanUtils so map2Bean can fill Date properties. The map2Bean
 * methods copy only keys shaped ClassName.property onto the objects whose simple class name
 * matches.
 */
package xx.mvc.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.beanutils.ConvertUtils;
import org.apache.commons.beanutils.Converter;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 *
 *
 * 页面表单操作工具类
 */
public class FormUtil {

    private static final Log logger = LogFactory.getLog(FormUtil.class);
    static {
        // Runs when the class is first loaded and registers the converter globally in
        // ConvertUtils, so from then on BeanUtils uses it for every Date property, including
        // properties set by other code.
        ConvertUtils.register(new Converter() {

            public Object convert(Class type, Object value) {

                // A null value becomes the text "null", which fails to parse, so the converter
                // yields null after logging.
                return str2UtilDate(String.valueOf(value));

            }
        }, Date.class);
    }

    public static Date str2UtilDate(String strValue) {
        if (null == strValue) {
            return null;
        }
        Date d = null;
        // A new formatter is made on each call because SimpleDateFormat keeps mutable parse state;
        // unparsable text is logged at SEVERE and null is returned.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        try {
            d = sdf.parse(strValue);
        } catch (ParseException e) {

            Logger.getLogger(FormUtil.class.getName()).log(Level.SEVERE, null, e);
        }

        return d;
    }

    public static Date Convert2UtilDate(Object value) {
        if (value == null) {
            return null;
        }
        // Date values pass through unchanged, Strings are parsed, and any other type yields null.
        if (value instanceof Date) {
            return (Date) value;
        }
        Date d = null;
        if (value instanceof String) {
            d = str2UtilDate((String) value);
        }
        return d;
    }

    public static void map2Bean(Map map, Object o) {
        // One try covers the whole loop, so the first failing setProperty stops all remaining
        // entries, and the error is only printed and logged.
        try {

            Iterator entries = map.entrySet().iterator();
            while (entries.hasNext()) {
                Map.Entry entry = (Map.Entry) entries.next();

                // Only keys with exactly one dot apply: "User.name" sets name on an object whose
                // simple class name is User, while "name" or "User.address.city" are skipped.
                String[] nature = ((String) entry.getKey()).split("\\.");

                String className = "";
                String propertyName = "";
                if (nature != null) {
                    if (nature.length == 2) {
                        className = nature[0];
                        propertyName = nature[1];
                        String beanName = o.getClass().getSimpleName();
                        if (beanName.equals(className)) {
                            BeanUtils.setProperty(o, propertyName, entry.getValue());
                        }
                    }
                }


            }
        } catch (Exception e) {
            e.printStackTrace();
            logger.error(e.getMessage());
        }
    }

    public static void map2Bean(Map map, Object[] objArr) {
        try {

            Iterator entries = map.entrySet().iterator();
            while (entries.hasNext()) {
                Map.Entry entry = (Map.Entry) entries.next();

                String[] nature = ((String) entry.getKey()).split("\\.");

                String className = "";
                String propertyName = "";
                if (nature != null) {
                    if (nature.length == 2) {
                        className = nature[0];
                        propertyName = nature[1];
                        // Every object whose simple class name matches receives the value, so two
                        // beans with the same simple name in different packages both get it.
                        for (Object o : objArr) {
                            String beanName = o.getClass().getSimpleName();
                            if (beanName.equals(className)) {
                                BeanUtils.setProperty(o, propertyName, entry.getValue());
                            }
                        }

                    }
                }


            }
        } catch (Exception e) {
            e.printStackTrace();
            logger.error(e.getMessage());
        }
    }
    /**
     * 返回字符串参数
     *
     * @param key Parameter的名字
     * @return 请求参数
     */
    public static String getStr(String key,Map map) {
        String[] strs = (String[]) map.get(key);
        if (strs != null) {
            // Only the first value is returned; an empty array would throw
            // ArrayIndexOutOfBoundsException.
            return strs[0];
        }
        return null;
    }

    public static String[] getStrArr(String strKey,Map map) {
        return (String[]) map.get(strKey);
    }

    /**
     * 返回Integer参数
     *
     * @param key Parameter的名字
     * @return 请求参数
     */
    public static Integer getInteger(String key,Map map) {
        String[] strs = (String[]) map.get(key);
        if (strs != null) {
            // parseInt is not guarded: a non-numeric or empty value throws NumberFormatException
            // to the caller, unlike the date getters, which return null.
            return Integer.parseInt(strs[0]);
        }
        return null;
    }

    public static Integer[] getIntegerArr(String strKey,Map map) {
        String[] strArr = (String[]) map.get(strKey);
        if (null == strArr) {
            return null;
        }
        Integer[] intArr = new Integer[strArr.length];

        for (int i = 0; i < strArr.length; i++) {
            intArr[i] = Integer.parseInt(strArr[i]);
        }
        return intArr;
    }

    /**
     * 根据key获取一个日期格式的JAVA类型
     *
     * @param strKey Key
     * @return 一个日期格式的Java类型 如果参数不存在或者为空，则返回空
     */
    public static Date getUtilDate(String strKey,Map map) {
        String[] strArr = (String[]) map.get(strKey);
        if (null == strArr) {
            return null;
        }

        return str2UtilDate(strArr[0]);
    }

    /**
     * 根据key获取一个日期格式的JAVA类型
     *
     * @param strKey Key
     * @return 一个日期格式的Java类型 如果参数不存在或者为空，则返回空
     */
    public static Date[] getUtilDateArr(String strKey,Map map) {
        String[] strArr = (String[]) map.get(strKey);
        if (null == strArr) {
            return null;
        }
        Date[] udArr = new Date[strArr.length];
        for (int i = 0; i < udArr.length; i++) {
            // Unparsable elements become null entries, so the result keeps the input's length and
            // positions.
            udArr[i] = str2UtilDate(strArr[i]);
        }
        return udArr;
    }
}
