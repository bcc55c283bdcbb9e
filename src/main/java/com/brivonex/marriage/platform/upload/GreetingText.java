/*
 * Returns a fixed greeting line made by joining two constant text fragments.
 */
package com.brivonex.marriage.platform.upload;

public class GreetingText {
    public static String getGreeting() {
        StringBuilder sb = new StringBuilder();
        sb.append("hi，很高兴遇到你");
        sb.append(", 求勾搭");
        return sb.toString();
    }
}
