/*
 * Static fields that every class reads; packageName stays null until MiniAppsApplication.onCreate
 * assigns it.
 */
package com.dorlador.miniapp_100_lugares;

/**
 * App-wide values. packageName is set when the app starts; serverUrl is the backend address, the
 * one setting that points the app at another backend.
 */
public class Constants {

	public static String packageName;

	public static String serverUrl = "https://miniapps.example/api";
}
