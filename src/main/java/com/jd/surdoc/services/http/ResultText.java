/*
 * Classifies a string as "Number", "Json" or "String". getType asks isNumber first, which combines
 * isInteger and isDouble, and then isJson. Every check treats a parser exception as "no", and main
 * prints the type of four sample strings.
 */
package com.jd.surdoc.services.http;

import org.json.JSONException;
import org.json.JSONObject;

public class ResultText {
        public static String getType(String str) {
            Boolean isNum = isNumber(str);
            Boolean checkJSON = isJson(str);
            String checkType;
            // The order matters: a numeric string is reported as Number before JSON parsing is
            // tried.
            if (isNum) {
                checkType = "Number";
            }else if(checkJSON){
                checkType = "Json";
            } else {
                checkType = "String";
            }
            return checkType;
        }

        // A numeric string only counts as a double when it contains a decimal point.
        public static boolean isDouble(String str) {
            boolean isDouble = false;
            try {
                // "1e5" parses here but has no point, so it still yields false.
                Double.parseDouble(str);
                if (str.contains(".")) {
                    isDouble = true;
                }
            } catch (NumberFormatException nfe) {
                isDouble = false;
            }
            return isDouble;
        }

        public static boolean isInteger(String str) {
            boolean isInt = false;
            try {
                // Values beyond int range, such as "3000000000", throw here; lacking a point,
                // isDouble rejects them too, so isNumber is false.
                Integer.parseInt(str);
                isInt = true;
            } catch (NumberFormatException nfe) {
                isInt = false;
            }
            return isInt;
        }

        public static boolean isJson(String text) {
            boolean isJson = false;
            try {
                // Only text forming a JSON object passes; an array such as string3 throws, so
                // getType reports it as String.
                new JSONObject(text);
                isJson = true;
            } catch (JSONException e) {
                isJson = false;
            }
            return isJson;
        }

        public static boolean isNumber(String str) {
            boolean isNum = false;
            if (isInteger(str) || isDouble(str)) {
                isNum = true;
            }
            return isNum;
        }

        /**
         * Traced through getType, the four lines print Number, String, String and String.
         */
        public static void main(String[] args) {
            String string1 = "123";
            System.out.println("string1::" + getType(string1));
            String string2 = "fdgsewe323";
            System.out.println("string2::" + getType(string2));
            String string3 = "[{\"task\":\"324vfsdfg\"}]";
            System.out.println("string3::" + getType(string3));
            String string4 = "<ww>3243</ww>";
            System.out.println("string4::" + getType(string4));
        }
    }
