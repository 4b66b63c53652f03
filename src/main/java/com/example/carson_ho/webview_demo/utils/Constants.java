package com.example.carson_ho.webview_demo.utils;

/**
 * Publisher details placed in the privacy policy. These are placeholders: a publisher replaces
 * them with its own company name, contact address and the policy's update date.
 */
public class Constants {
    public static String Company = "示例公司";
    public static String Email = "privacy@example.com";
    public static String Date = "2026-01-01";
}
