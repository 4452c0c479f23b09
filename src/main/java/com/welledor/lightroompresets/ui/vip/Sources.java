/*
 * Names the places a paywall can be opened from; BaseVipFragment.getSource falls back to APP_OPEN.
 */
package com.welledor.lightroompresets.ui.vip;

public class Sources
{
	public static final String APP_OPEN = "app_open";
	public static final String ONBOARDING = "onboarding";
	public static final String PRESETS = "presets";
	public static final String CATEGORY = "category";
	public static final String GET_PREMIUM = "get_premium";
}
