/*
 * Hashes strings to hex MD5, and turns phone numbers and request parameters into coded strings.
 * encode and encryptMD5 both digest the platform-default bytes of the input into 32 lowercase hex
 * characters, and return an empty string if MD5 is unavailable. createPhoneCode splits a number
 * and sends each part through createCode's base-35 conversion. Ksort builds a key-sorted query
 * string.
 */
package com.galvevia.merchant.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;

public class MD5 {
    public static String createOrderEncryption = "YOUR_CREATE_ORDER_SECRET";
    public static String paramEncryption = "4O37DGCVK6ZIYBMRAFHENQUPXW5J2S189TL";
    public static String summationEncryption = "YOUR_SUMMATION_SECRET";


    /**
     * 加密（16进制）
     */
    public static String encode(String password) {
        try {
            MessageDigest instance = MessageDigest.getInstance("md5");
            byte[] digest = instance.digest(password.getBytes());//参数字节数组
            StringBuilder sb = new StringBuilder();
            for (byte item : digest) {
                //不足两位时前面补0
                String hexString = Integer.toHexString(item & 0xff);
                if (hexString.length() == 1) {
                    sb.append("0" + hexString);
                } else {
                    sb.append(hexString);
                }
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String encryptMD5(String key) {
        String result = "";
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(key.getBytes());//加密之后还是字节
            byte[] bytes = digest.digest();

            StringBuffer sb = new StringBuffer("");//用来拼接16进制字符串
            int temp;
            for (int offset = 0; offset < bytes.length; offset++) {
                temp = bytes[offset];
                // Java bytes are signed, so adding 256 restores the unsigned value. Values under
                // 16 then get a leading zero, which keeps two hex digits per byte.
                if (temp < 0) {
                    temp += 256;
                }
                if (temp < 16) {
                    sb.append("0");
                }
                sb.append(Integer.toHexString(temp));
            }
            result = sb.toString();
            return result;

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return result;
    }


    //按前3位和其余部分切割，分别把十进制数转化为35进制
    public static String phoneEncryption = "M4IWH6NTLZV5K9G1AJX7RESO82BYUDF3PCQ";


    public static String createPhoneCode(String phone) {

        String front = phone.substring(0, 3);//取前3位
        System.out.println(front);
        //把前三位转化
        String frontStr = createCode(front);
        String behind = phone.substring(3);//其余部分，第一位有可能是0
        String beStr = behind.substring(0, 1);//第一位
        // Integer.parseInt in createCode would drop a leading zero, so a 9 is put in front of it.
        // The phone string needs at least four characters, or substring throws.
        if (beStr.equals("0")) {
            behind = "9" + behind;
        }
        //把其余部分转化
        String afterStr = createCode(behind);
        return frontStr + afterStr;
    }


    public static String createCode(String number) {
        char[] baseChar = phoneEncryption.toCharArray();
        //正整数
        int num = Integer.parseInt(number);
        String target = "";
        // Repeated division by 35 yields digits least significant first, and each is prepended
        // using phoneEncryption as the digit table. For example, 138 = 3·35 + 33 gives table
        // entries 3 then 33.
        while (num > 0) {
            int i = num % 35;
            num = (num - i) / 35;
            target = baseChar[i] + target;
        }
        int length = target.length();
        // Results shorter than three characters are padded with zeros to four characters, so 138
        // becomes four characters and 0 becomes "0000". Longer results are left unchanged.
        if (length < 3) {
            for (int i = length; i < 4; i++) {
                target = "0" + target;
            }
        }

        return target;
    }

    public static String Ksort(Map<String, String> map) {
        int size = map.size();
        String[] keys = new String[size];
        Iterator<String> iterator = map.keySet().iterator();
        int index = 0;
        while (iterator.hasNext()) {
            keys[index] = iterator.next();
            index++;
        }
        //按键名升序排列
        Arrays.sort(keys);
        String params = "";
        for (int i = 0; i < size; i++) {
            String key = keys[i];
            // A null value is concatenated as the text null.
            params = params + key + "=" + map.get(key) + "&";
        }
        //去掉末尾的&
        String result = params.isEmpty() ? params : params.substring(0, params.length() - 1);
        try {
            result = URLEncoder.encode(result, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        //=和&保持不编码
        return result.replace("%3D", "=").replace("%26", "&");
    }
}
